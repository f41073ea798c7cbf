/*
 * Turns text and numeric flags into primitive booleans, and treats null or blank input as false.
 */
package co.lorvelin.utils;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class BooleanUtil {
    public static boolean isTrue(String content) {
        Boolean result = null;
        if (StringUtils.isNotBlank(content)) {
            // T, TRUE and Y match in any case, but 1 must match exactly. So "y" gives true, while
            // " 1" falls through and gives false.
            if ("T".equalsIgnoreCase(content) || "TRUE".equalsIgnoreCase(content) || "1".equals(content) || "Y".equalsIgnoreCase(content)) {
                result = Boolean.TRUE;
            } else {
                // Any other text goes to parseBoolean, which is true only for "true" in any case,
                // so "yes" or "0" gives false.
                result = Boolean.parseBoolean(content);
            }
        }
        // A null result, left by blank input, becomes false here.
        return BooleanUtils.isTrue(result);
    }

    public static boolean isTrueShort(Short number) {
        if (number == null) {
            return false;
        }
        // Only exactly 1 counts as true; 2 or -1 give false.
        if (number.shortValue() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isTrueInt(Integer number) {
        if (number == null) {
            return false;
        }
        if (number.intValue() == 1) {
            return true;
        }
        return false;
    }
}
