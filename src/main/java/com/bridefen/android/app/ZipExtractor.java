/*
 * Extracts the entries of a zip file, read with Apache Ant's ZipFile, into a target folder,
 * creating folders as needed. unzip walks the entries and uses isWithin to skip any entry whose
 * resolved path falls outside the target. It copies each file through a buffer held by the
 * instance. Any IOException is printed and rethrown to the caller.
 */
package com.bridefen.android.app;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ZipExtractor {
	private int bufferSize;
	private ZipFile zipFile;

	/**
	 * buffer and readCount are fields, so all unzip calls on one instance share them.
	 */
	private byte[] buffer;
	private int readCount;

	public ZipExtractor() {
		this(512); // 缺省缓冲区大小
	}

	public ZipExtractor(int bufferSize) {
		this.bufferSize = bufferSize;
		buffer = new byte[this.bufferSize]; // 缓冲区
	}

	/**
	 * 解压zip
	 * 
	 * @param zipFileName
	 *            zip文件
	 * @param extPlace
	 *            解压路径
	 */
	public void unzip(String zipFileName, String extPlace) throws IOException {
		try {
			this.zipFile = new ZipFile(zipFileName);
			File base = new File(extPlace + File.separator);
			for (Enumeration entries = this.zipFile.getEntries(); entries
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File dest = new File(extPlace + File.separator + entry.getName());
				// An entry named "../x.txt" resolves outside base and is skipped without error.
				if (!isWithin(base, dest)) {
					continue;
				}
				if (entry.isDirectory()) { // 如果zip entry是个目录，那么先在目标目录里创建好
					dest.mkdirs();
					continue;
				} else { // 如果是个文件，首先确保该文件父目录存在
					File dir = dest.getParentFile();
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
				InputStream in = this.zipFile.getInputStream(entry);
				FileOutputStream out = new FileOutputStream(dest);
				while ((readCount = in.read(buffer)) > 0) {
					out.write(buffer, 0, readCount);
				}
				out.close(); // 关闭输出文件
				in.close(); // 关闭输入流
			}
			this.zipFile.close();

		} catch (IOException e) {
			e.printStackTrace();
			throw e; // 解压失败交给调用者处理
		}
	}

	private static boolean isWithin(File base, File dest) throws IOException {
		String basePath = base.getCanonicalPath();
		String destPath = dest.getCanonicalPath();
		// The trailing separator keeps a sibling such as out2 from passing as inside out;
		// canonical paths resolve ".." and symbolic links before the comparison.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return destPath.equals(basePath) || destPath.startsWith(prefix);
	}

}
