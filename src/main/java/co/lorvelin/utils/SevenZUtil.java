/*
 * Packs a file or directory tree into a 7z archive and unpacks 7z archives onto disk using Apache
 * Commons Compress. Packing walks the source recursively through addToArchive, which names each
 * entry by its path starting at the source's own name. Unpacking reads entries in archive order,
 * skips directory entries, and refuses any entry whose resolved path falls outside the target
 * directory.
 */
package co.lorvelin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.lang3.StringUtils;

public class SevenZUtil {

	public static void createZipFile(File source, File toFile)
			throws FileNotFoundException, IOException {
		// Any existing target is removed first so that the archive is written fresh.
		if (toFile.exists()) {
			toFile.delete();
		}
		try (SevenZOutputFile out = new SevenZOutputFile(toFile);) {
			// The empty prefix makes the source's own name the root of every entry path, so a
			// source directory "docs" yields names like "docs" + separator + "a.txt".
			addToArchive(out, source, "");
		}
	}

	public static void decompress(File file, File destDir) throws IOException {
		try (SevenZFile sevenZFile = new SevenZFile(file);) {
			File baseDir = destDir.getCanonicalFile();
			SevenZArchiveEntry entry;
			while ((entry = sevenZFile.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				File curfile, parent;
				curfile = new File(destDir, entry.getName());
				// Canonical paths resolve ".." segments, so an entry named "../x" fails this check
				// before anything is written for it.
				if (!curfile.getCanonicalFile().toPath().startsWith(baseDir.toPath())) {
					throw new IOException("Entry is outside of the target dir: "
							+ entry.getName());
				}
				parent = curfile.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				try (FileOutputStream out = new FileOutputStream(curfile)) {
					// Each entry's bytes are buffered whole. The read is repeated because one call
					// may return fewer bytes than asked for, and writing only off bytes keeps a
					// short stream from padding the file with zeros.
					byte[] content = new byte[(int) entry.getSize()];
					int off = 0, n;
					while (off < content.length
							&& (n = sevenZFile.read(content, off, content.length - off)) != -1) {
						off += n;
					}
					out.write(content, 0, off);
				}
			}
		}
	}

	private static void addToArchive(SevenZOutputFile out, File file,
			String dir) throws IOException {
		// Nested names are joined with the platform separator, and a blank dir marks the top-level
		// item.
		String name = StringUtils.isNotBlank(dir) ? dir + File.separator
				+ file.getName() : file.getName();
		if (file.isFile()) {
			SevenZArchiveEntry entry = out.createArchiveEntry(file, name);
			out.putArchiveEntry(entry);
			try (final FileInputStream in = new FileInputStream(file)) {
				final byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.closeArchiveEntry();
			}
		} else if (file.isDirectory()) {
			// An empty directory adds no entries, and listFiles returns null when the directory
			// cannot be listed.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addToArchive(out, child, name);
				}
			}
		} else {
			System.out.println(file.getName() + " is not supported");
		}
	}
}
