/*
 * Copies and deletes files and folder trees. copy checks its arguments and what kind of thing the
 * source and target are. It copies single files through copyFile and calls itself for each child
 * of a folder, using findSameNameFile to find an existing entry in the target folder that has the
 * source's name. delete removes a file, or a folder after first removing its children; copy also
 * uses it to clear a file before overwriting it.
 */
package com.bridefen.android.app;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提供文件或者文件夹的拷贝功能以及删除功能
 * 
 * 
 */
public class FileUtils {
	/**
	 * 查找parent文件夹下的是否存在与sourceFile同一个名字的文件或者文件夹
	 * <p>
	 * 区分大小写的查找规则，在windows环境中，如"AaA"和"aaa"会被认为是同一个文件名，返回"AaA"
	 * 
	 * @param sourceFile
	 *            源文件
	 * @param targetList
	 *            目标文件夹中的文件列表
	 * @return 返回同名文件/文件夹，没有则返回null
	 */
	private static File findSameNameFile(File sourceFile, File[] targetList) {
		// A null list, which listFiles gives when the target cannot be listed, means no match.
		if (sourceFile == null || targetList == null) {
			return null;
		}
		for (int i = 0; i < targetList.length; i++) {
			// os.name is read again on each pass; elsewhere names must match exactly, so "AaA" and
			// "aaa" count as different.
			if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
				if (targetList[i].getName().equalsIgnoreCase(
						sourceFile.getName())) {
					return targetList[i];
				}
			} else {
				if (targetList[i].getName().equals(sourceFile.getName())) {
					return targetList[i];
				}
			}
		}
		return null;
	}

	/**
	 * 将from表示的文件复制到to表示的文件中
	 * <p>
	 * to应该是一个文件而不是文件夹，如to为文件夹，函数的运行结果将造成未知后果,to不存在时，函数将自动新建一个文件。
	 * </p>
	 * 
	 * @param from
	 *            待复制的文件
	 * @param to
	 *            目标的文件
	 * @throws IOException
	 *             相关文件参数为null或者文件不存在时
	 */
	private static void copyFile(File from, File to) throws IOException {
		if (from == null) {
			throw new IOException("Parameter[from] is null!");
		}
		if (to == null) {
			throw new IOException("Parameter[to] is null!");
		}
		if (!from.exists()) {
			throw new IOException("Parameter[from] did not exist!");
		}
		if (!from.isFile()) {
			throw new IOException("Parameter[from] is not a file!");
		}

		// FileOutputStream creates or truncates to, so an existing file is overwritten rather than
		// appended to.
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				from));
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(to));
		try {
			byte[] buffer = new byte[1024];
			while (true) {
				int count = bis.read(buffer, 0, 1024);
				if (count == -1)
					break;
				bos.write(buffer, 0, count);
			}
		} finally {
			// The nested finally closes the input even when closing the output throws.
			try {
				bos.close();
			} finally {
				bis.close();
			}
		}

	}

	/**
	 * 删除文件或者文件夹
	 * <p>
	 * </p>
	 * 
	 * @param file
	 *            file不论是什么类型的文件，将被彻底删除。例如，如果file是文件夹，那么file文件夹下面的
	 *            所有子文件或者子孙文件都将被删除。另外，如果删除文件夹操作过程失败，则只有部分子文件或者子孙文件或者
	 *            一个子文件都没有删除
	 * @return 如果存在并删除文件或者文件夹成功，则返回true；其它返回false
	 */
	public static boolean delete(File file) {
		// deleted stays false for a null or missing file.
		boolean deleted = false;
		if (file != null && file.exists()) {
			if (file.isFile()) {
				deleted = file.delete();
			} else if (file.isDirectory()) {
				// Children go first because File.delete only removes an empty folder; their
				// results are ignored, so one failed child makes the final folder delete return
				// false.
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);
				}
				return file.delete();
			}
		}
		return deleted;
	}

	/**
	 * 将source文件拷贝到target文件中，该函数存在递归调用
	 * <p>
	 * <li>如果souce是文件，则target可以是一个不存在的文件、已经存在的文件或者文件夹。</li>
	 * <li>如果source是文件夹，则target只能是已经存在的文件夹，不能为文件。</li>
	 * </p>
	 * 
	 * @param source
	 *            待复制的源文件/文件夹
	 * @param target
	 *            目标文件/文件夹
	 * @param isReplace
	 *            如果遇到重名文件时，是否需要覆盖目标文件
	 * @return 返回处理的结果
	 * @throws IOException
	 *             如果source为文件，而target是文件夹，并且在target下还存在与source同名的文件夹，将直接抛出异常
	 *             如果source为文件，target不存在并且target的parent文件夹也不存在，将直接抛出异常
	 *             如果source为文件夹，而target不存在、是文件或者其下存在与source同名的文件，将直接抛出异常
	 */
	public static boolean copy(File source, File target, boolean isReplace)
			throws IOException {
		/** 复制是否成功 */
		boolean copied = false;

		/** 参数检查 */
		if (source == null) {
			throw new IOException("Parameter[source] is null!");
		}
		if (target == null) {
			throw new IOException("Parameter[target] is null!");
		}
		if (!source.exists()) {
			throw new IOException("Parameter[source] did not exist!");
		}

		/** 只要有一个子项返回false，就是对整个目录处理失败 */
		if (source.isFile()) {
			// A new file is only created where its folder already exists: for target a/b.txt,
			// folder a must exist.
			if (!target.exists()) {
				/** target文件或者文件夹不存在的情况，如果是新建文件，父目录不存在，则抛出异常 */
				if (target.getParentFile() != null
						&& target.getParentFile().exists()) {
					copyFile(source, target);
					copied = true;
				} else {
					throw new IOException(
							"Parent directory of the parameter[target] did not exist!");
				}
			} else if (target.isFile()) {
				/** target是个文件的情况 */
				if (isReplace) {
					// Without isReplace this branch is skipped and copy returns false, leaving the
					// existing target file untouched.
					if (delete(target)) {
						copyFile(source, target);
						copied = true;
					}
				}
			} else if (target.isDirectory()) {
				/** target是个文件夹的情况 */
				File sameNameTarget = findSameNameFile(source, target
						.listFiles());
				if (sameNameTarget != null) {
					if (sameNameTarget.isFile()) {
						if (isReplace) {
							if (delete(sameNameTarget)) {
								copyFile(source, sameNameTarget);
								copied = true;
							}
						}
					} else if (sameNameTarget.isDirectory()) {
						throw new IOException(
								"Parameter[target] included a same name directory as parameter[source]!");
					}
				} else {
					// With no same-name entry, source x.txt copied into folder d lands at d/x.txt.
					copyFile(source, new File(target, source.getName()));
					copied = true;
				}
			}
		} else if (source.isDirectory()) {
			if (!target.exists()) {
				throw new IOException("Parameter[target] did not exist!");
			} else if (target.isFile()) {
				throw new IOException("Directory can't copy to a file!");
			} else if (target.isDirectory()) {
				File sameNameTarget = findSameNameFile(source, target
						.listFiles());
				if (sameNameTarget != null) {
					if (sameNameTarget.isFile()) {
						throw new IOException(
								"Parameter[target] included a same name file as parameter[source]!");
					} else if (sameNameTarget.isDirectory()) {
						// An existing same-name folder is merged into; the first child copy that
						// returns false stops the loop and returns false, leaving earlier copies
						// in place.
						File[] sourceList = source.listFiles();
						for (int i = 0; i < sourceList.length; i++) {
							if (!copy(sourceList[i], sameNameTarget, isReplace))
								return copied;
						}
						return true;
					}
				} else {
					File directory = new File(target, source.getName());
					// If mkdir fails, the method falls through and returns false.
					if (directory.mkdir()) {
						File[] sourceList = source.listFiles();
						for (int i = 0; i < sourceList.length; i++) {
							if (!copy(sourceList[i], directory, isReplace))
								return copied;
						}
						return true;
					}
				}
			}
		}
		return copied;
	}

}
