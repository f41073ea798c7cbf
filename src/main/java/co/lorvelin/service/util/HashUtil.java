package co.lorvelin.service.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;

public class HashUtil {

	/**
	 * MD5 of the file's content as 32 lower-case hex digits.
	 */
	public static String getMd5Checksum(File file) throws IOException {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			return DigestUtils.md5Hex(in);
		}
	}
}
