/*
 * Checks that PinYinUtil builds a search string containing both the full pinyin and the initials
 * of Chinese text, leaves Latin-only text unchanged and returns null for null. It also checks that
 * its compare method sorts null first and then orders Chinese names by their pinyin.
 */
package co.lorvelin.utils;

import static org.apache.commons.lang3.StringUtils.containsIgnoreCase;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PinYinUtilTest {

	@Test
	void searchStringHoldsFullPinyinAndInitials() {
		String search = PinYinUtil.getPinYinSearchString("可乐 Cola");
		// The matches ignore case, so letter case in the built string does not matter.
		assertTrue(containsIgnoreCase(search, "kele"), search);
		assertTrue(containsIgnoreCase(search, "KL"), search);
		assertEquals("Cola", PinYinUtil.getPinYinSearchString("Cola"));
		assertNull(PinYinUtil.getPinYinSearchString(null));
	}

	@Test
	void sortsChineseByPinyin() {
		List<String> names = Arrays.asList("上海", "北京", null, "广州");
		names.sort(PinYinUtil::compare);
		// Null sorts first, then beijing, guangzhou and shanghai in alphabetical pinyin order.
		assertEquals(Arrays.asList(null, "北京", "广州", "上海"), names);
	}
}
