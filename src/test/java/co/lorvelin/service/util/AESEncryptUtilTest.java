/*
 * Checks AESEncryptUtil with its default key and with keys passed in. It covers round trips,
 * including non-ASCII text, and that the output is deterministic. It also checks that a different
 * key gives different output and does not read back the original value.
 */
package co.lorvelin.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AESEncryptUtilTest {

	@Test
	void defaultKeyRoundTripsAndIsDeterministic() throws Exception {
		String pin = "1234";
		String encrypted = AESEncryptUtil.encrypt(pin);
		// The same input always gives the same text, so two encrypted values can be compared
		// directly.
		assertEquals(encrypted, AESEncryptUtil.encrypt(pin));
		assertNotEquals(pin, encrypted);
		assertNotEquals(encrypted, AESEncryptUtil.encrypt("1235"));
		assertEquals(pin, AESEncryptUtil.decrypt(encrypted));
		assertEquals("密码 ü", AESEncryptUtil.decrypt(AESEncryptUtil.encrypt("密码 ü")));
	}

	@Test
	void givenKeyRoundTripsAndOtherKeysDoNotRead() throws Exception {
		String encrypted = AESEncryptUtil.encrypt("12", "AES", "CHANGE_ME_16BYTE");
		assertEquals("12", AESEncryptUtil.decrypt(encrypted, "AES", "CHANGE_ME_16BYTE"));
		assertNotEquals(encrypted, AESEncryptUtil.encrypt("12", "AES", "AES_KEY_16_BYTES"));
		// A key of another length is used too, so a licence comparison runs instead of failing.
		String licence = AESEncryptUtil.encrypt("[{\"mac\":\"00-11\"}]", "AES", "AES_KEY_PLACEHOLDER");
		assertEquals(licence, AESEncryptUtil.encrypt("[{\"mac\":\"00-11\"}]", "AES", "AES_KEY_PLACEHOLDER"));
		// Decrypting with the wrong key either throws or yields text that is not the number, so
		// parseInt throws in both cases.
		assertThrows(Exception.class, () -> Integer.parseInt(AESEncryptUtil.decrypt(encrypted, "AES", "AES_KEY_16_BYTES")));
	}
}
