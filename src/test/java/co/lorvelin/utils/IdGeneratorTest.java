/*
 * Checks that IdGenerator returns strictly increasing ids over 20000 calls, each holding the
 * worker number in bits 12 to 21, and rejects a worker of 1024.
 */
package co.lorvelin.utils;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IdGeneratorTest {

	@Test
	void idsIncreaseAndCarryTheWorker() {
		IdGenerator generator = new IdGenerator(5);
		long last = 0;
		for (int i = 0; i < 20000; i++) {
			long id = generator.nextId();
			assertTrue(id > last);
			// The shift and the mask of 1023 read a 10-bit field, so worker numbers run from 0 to
			// 1023, which is why 1024 is refused.
			assertTrue(((id >> 12) & 1023) == 5);
			last = id;
		}
		assertThrows(IllegalArgumentException.class, () -> new IdGenerator(1024));
	}
}
