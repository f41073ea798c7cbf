/*
 * Checks that SoftwareVersion compares dotted versions part by part as numbers and treats missing
 * parts as zero. It also checks that surrounding spaces are trimmed and that a part that is not a
 * number fails when the object is built.
 */
package co.lorvelin.service.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SoftwareVersionTest {

	@Test
	void ordersPartByPartAsNumbers() {
		// As numbers 10 > 9, although the text "10" sorts before "9".
		assertTrue(new SoftwareVersion("1.2.10").compareTo(new SoftwareVersion("1.2.9")) > 0);
		assertTrue(new SoftwareVersion("1.10.0").compareTo(new SoftwareVersion("1.9.99")) > 0);
		assertTrue(new SoftwareVersion("0.0.0").compareTo(new SoftwareVersion("0.0.1")) < 0);
		// The missing third part of "2.1" counts as 0.
		assertEquals(0, new SoftwareVersion("2.1").compareTo(new SoftwareVersion("2.1.0")));
		assertEquals("1.2.10", new SoftwareVersion(" 1.2.10 ").toString());
		assertThrows(NumberFormatException.class, () -> new SoftwareVersion("1.x.0"));
	}
}
