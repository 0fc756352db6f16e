package com.bridefen.android.util;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Extracts every entry of a zip archive, read with the Apache Ant zip classes, into a target
 * directory, creating that directory if needed. resolveEntry checks each entry name by canonical
 * path and throws IOException for any entry that would land outside the target. File entries are
 * copied through one 2 MB buffer reused for every entry, and directory entries are created as
 * folders. Each entry's streams are closed in its own finally, and the archive is closed in the
 * outer finally.
 */
public class ZipExtractor {
	private String charset = "utf8";
	private String backupSuffix = "-backup.zip";

	/**
	 * With target /data/x, "a/b.txt" resolves to /data/x/a/b.txt and passes. "../y" resolves to
	 * /data/y, which does not start with /data/x/, so it throws. Adding the separator to the
	 * prefix also rejects a sibling such as /data/xy.
	 */
	private File resolveEntry(File targetDir, String name) throws IOException {
		String basePath = targetDir.getCanonicalPath();
		File entryFile = new File(targetDir, name);
		String entryPath = entryFile.getCanonicalPath();
		// A canonical base that already ends with the separator, such as the root "/", is used as
		// it is so the prefix does not end up with two separators.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + name);
		}
		return entryFile;
	}
	
	public void unzip(File zipFile,File targetDir) throws IOException {
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		
		int BUFFER = 1024*1024*2; //缓冲区大小 2MB
		byte data[] = new byte[BUFFER];
		String strEntry; //保存每个zip的条目名称

		ZipFile zin = null;
		BufferedOutputStream dest = null; //缓冲输出流
		try {
			zin = new ZipFile(zipFile);

			Enumeration<ZipEntry> entries = zin.getEntries();
			ZipEntry entry = null;
			while (entries.hasMoreElements()) {
				entry = entries.nextElement();
				strEntry = entry.getName();
				File entryFile = resolveEntry(targetDir, strEntry);
				if (!entry.isDirectory()) {
					// Parent folders are created here because an archive can list files without
					// listing their directory entries first.
					entryFile.getParentFile().mkdirs();
					dest = new BufferedOutputStream(new FileOutputStream(entryFile));
					InputStream in = null;
					try {
						in = zin.getInputStream(entry);

						int count;

						// Only the count bytes actually read are written, since the final read
						// usually fills only part of the buffer.
						while( (count = in.read(data)) != -1 ) {
							dest.write(data, 0, count);
						}

					} finally {
						if (in != null) {
							in.close();
						}
						//关闭输出流
						dest.flush();
						dest.close();//关闭流
					}
				} else {
					//目录条目则创建该文件夹
					entryFile.mkdirs();
				}
			}
		} finally {
			if (zin != null) {
				zin.close();
			}
			if (dest != null) {
				dest.close();
			}
		}
	}
}
