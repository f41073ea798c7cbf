package co.lorvelin.service.upgrade;

import java.util.Arrays;

/**
 * A dotted version such as "1.2.10", ordered part by part as numbers (1.2.10 is after 1.2.9); a
 * missing part counts as 0.
 */
public class SoftwareVersion implements Comparable<SoftwareVersion> {

	private final int[] parts;

	/**
	 * Throws NumberFormatException when a part is not a number.
	 */
	public SoftwareVersion(String version) {
		parts = Arrays.stream(version.trim().split("\\.")).mapToInt(p -> Integer.parseInt(p.trim())).toArray();
	}

	@Override
	public int compareTo(SoftwareVersion other) {
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
			int c = Integer.compare(i < parts.length ? parts[i] : 0, i < other.parts.length ? other.parts[i] : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * The parts joined by dots, e.g. "1.2.10".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int part : parts) {
			if (sb.length() > 0) {
				sb.append('.');
			}
			sb.append(part);
		}
		return sb.toString();
	}
}
