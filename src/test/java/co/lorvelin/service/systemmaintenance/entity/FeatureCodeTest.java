/*
 * Checks that FeatureCode.fromValue maps the ids 1 to n onto the constants in declaration order,
 * with ALL_FEATURES as id 1. Ids 0 and 999 are rejected with IllegalArgumentException.
 */
package co.lorvelin.service.systemmaintenance.entity;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class FeatureCodeTest {

	@Test
	void fromValueFindsEachCodeAndRejectsUnknownIds() {
		for (FeatureCode code : FeatureCode.values()) {
			// The id of each constant is its ordinal plus one.
			assertSame(code, FeatureCode.fromValue(code.ordinal() + 1));
		}
		assertSame(FeatureCode.ALL_FEATURES, FeatureCode.fromValue(1));
		assertThrows(IllegalArgumentException.class, () -> FeatureCode.fromValue(0));
		assertThrows(IllegalArgumentException.class, () -> FeatureCode.fromValue(999));
	}
}
