package co.lorvelin.service.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deterministic AES text encryption (the provider's default mode for "AES", ECB with PKCS5
 * padding), so equal plain texts give equal Base64 texts and PINs can be compared encrypted.
 * The key text's UTF-8 bytes are cut or zero-padded to 16 bytes.
 */
public class AESEncryptUtil {

	private static final String DEFAULT_ALGORITHM = "AES";
	private static final String DEFAULT_KEY = "AES_KEY_16_BYTES";

	public static String encrypt(String plain) throws Exception {
		return encrypt(plain, DEFAULT_ALGORITHM, DEFAULT_KEY);
	}

	public static String decrypt(String cipherText) throws Exception {
		return decrypt(cipherText, DEFAULT_ALGORITHM, DEFAULT_KEY);
	}

	public static String encrypt(String plain, String algorithm, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, toKey(algorithm, key));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String cipherText, String algorithm, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, toKey(algorithm, key));
		return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec toKey(String algorithm, String key) {
		return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), algorithm);
	}
}
