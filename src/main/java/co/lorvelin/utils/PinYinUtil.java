package co.lorvelin.utils;

import com.ibm.icu.text.Collator;
import com.ibm.icu.text.Transliterator;
import com.ibm.icu.util.ULocale;

/**
 * Pinyin helpers for Chinese text, through ICU4J.
 */
public class PinYinUtil {

	private static final Transliterator HAN_TO_PINYIN = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	private static final Collator PINYIN_COLLATOR = Collator.getInstance(ULocale.SIMPLIFIED_CHINESE).freeze();

	/**
	 * Orders by pinyin, e.g. "北京" before "上海"; null sorts first.
	 */
	public static int compare(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return PINYIN_COLLATOR.compare(a, b);
	}

	/**
	 * Full pinyin without tones, a space and the initials, e.g. "可乐 Cola" gives
	 * "kele cola kl cola". Text without Chinese characters and null are returned as given.
	 */
	public static String getPinYinSearchString(String description) {
		if (description == null || !description.codePoints().anyMatch(PinYinUtil::isHan)) {
			return description;
		}
		StringBuilder full = new StringBuilder();
		StringBuilder initials = new StringBuilder();
		description.codePoints().forEach(cp -> {
			String ch = new String(Character.toChars(cp));
			if (isHan(cp)) {
				String pinyin = transliterate(ch).trim();
				full.append(pinyin);
				if (!pinyin.isEmpty()) {
					initials.append(pinyin.charAt(0));
				}
			} else {
				String lower = ch.toLowerCase();
				full.append(lower);
				initials.append(lower);
			}
		});
		return full.append(' ').append(initials).toString();
	}

	private static boolean isHan(int codePoint) {
		return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
	}

	private static synchronized String transliterate(String text) {
		return HAN_TO_PINYIN.transliterate(text);
	}
}
