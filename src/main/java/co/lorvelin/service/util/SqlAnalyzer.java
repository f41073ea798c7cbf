package co.lorvelin.service.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the table and the column values of the sync statements "update or insert into T (cols)
 * values (vals)", "insert into T (cols) values (vals)" and "update T set col = val, ... where ...".
 */
public class SqlAnalyzer {

	private static final Pattern HEAD = Pattern.compile(
			"^\\s*(update\\s+or\\s+insert\\s+into|insert\\s+into|update)\\s+(\"(?:[^\"]|\"\")+\"|[A-Za-z0-9_$]+)",
			Pattern.CASE_INSENSITIVE);

	/**
	 * The table name, upper case unless quoted; null when the statement is none of the three forms.
	 */
	public static String getTableNameFromUpdateInsertSql(String sql) {
		Matcher m = sql == null ? null : HEAD.matcher(sql);
		return m != null && m.find() ? toName(m.group(2)) : null;
	}

	/**
	 * Column name (upper case unless quoted) to value text: a string literal without its quotes,
	 * null for NULL, anything else as written (e.g. "12", "$$BLOB$$").
	 */
	public static HashMap<String, String> getColumnAndValues(String sql) {
		HashMap<String, String> result = new HashMap<>();
		Matcher m = sql == null ? null : HEAD.matcher(sql);
		if (m == null || !m.find()) {
			return result;
		}
		int pos = m.end();
		if (m.group(1).toLowerCase().contains("insert")) {
			int colStart = sql.indexOf('(', pos);
			if (colStart < 0) {
				return result;
			}
			int colEnd = closingParen(sql, colStart);
			int valuesAt = indexOfKeyword(sql, "values", colEnd + 1);
			int valStart = valuesAt < 0 ? -1 : sql.indexOf('(', valuesAt);
			int valEnd = valStart < 0 ? -1 : closingParen(sql, valStart);
			if (colEnd < 0 || valEnd < 0) {
				return result;
			}
			List<String> columns = split(sql.substring(colStart + 1, colEnd));
			List<String> values = split(sql.substring(valStart + 1, valEnd));
			for (int i = 0; i < columns.size() && i < values.size(); i++) {
				result.put(toName(columns.get(i)), toValue(values.get(i)));
			}
		} else {
			int setAt = indexOfKeyword(sql, "set", pos);
			if (setAt < 0) {
				return result;
			}
			int whereAt = indexOfKeyword(sql, "where", setAt);
			for (String assignment : split(sql.substring(setAt + 3, whereAt < 0 ? sql.length() : whereAt))) {
				int eq = assignment.indexOf('=');
				if (eq > 0) {
					result.put(toName(assignment.substring(0, eq)), toValue(assignment.substring(eq + 1)));
				}
			}
		}
		return result;
	}

	private static String toName(String name) {
		name = name.trim();
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
			return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		}
		return name.toUpperCase();
	}

	private static String toValue(String value) {
		value = value.trim();
		if ("null".equalsIgnoreCase(value)) {
			return null;
		}
		if (value.startsWith("'") && endOfQuoted(value, 0) == value.length() - 1) {
			return value.substring(1, value.length() - 1).replace("''", "'");
		}
		return value;
	}

	/**
	 * Splits at commas outside quotes and parentheses.
	 */
	private static List<String> split(String text) {
		List<String> parts = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'' || c == '"') {
				i = endOfQuoted(text, i);
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		return parts;
	}

	/**
	 * Index of the parenthesis closing the one at open, or -1.
	 */
	private static int closingParen(String text, int open) {
		int depth = 0;
		for (int i = open; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'' || c == '"') {
				i = endOfQuoted(text, i);
			} else if (c == '(') {
				depth++;
			} else if (c == ')' && --depth == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Index of the first whole-word keyword at or after from, outside quotes and parentheses, or -1.
	 */
	private static int indexOfKeyword(String text, String keyword, int from) {
		int depth = 0;
		for (int i = from; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'' || c == '"') {
				i = endOfQuoted(text, i);
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (depth == 0 && text.regionMatches(true, i, keyword, 0, keyword.length())
					&& (i == 0 || !isWordChar(text.charAt(i - 1)))
					&& (i + keyword.length() == text.length() || !isWordChar(text.charAt(i + keyword.length())))) {
				return i;
			}
		}
		return -1;
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$';
	}

	/**
	 * Index of the quote closing the one at start; a doubled quote is part of the text.
	 */
	private static int endOfQuoted(String text, int start) {
		char quote = text.charAt(start);
		for (int i = start + 1; i < text.length(); i++) {
			if (text.charAt(i) == quote) {
				if (i + 1 < text.length() && text.charAt(i + 1) == quote) {
					i++;
				} else {
					return i;
				}
			}
		}
		return text.length();
	}
}
