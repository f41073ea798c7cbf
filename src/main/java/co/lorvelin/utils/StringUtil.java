/*
 * Measures and trims strings by display width, counting each char in the range U+4E00 to U+9FA5 as
 * two columns and every other char as one. The two trimming methods take chars from the front or
 * from the back until the width is reached. A final wide char that would overshoot the width is
 * replaced with a single space.
 */
package co.lorvelin.utils;

public class StringUtil {

	public static int getNumOfSingleWidthChar(String str) {
		char[] charArray = str.toCharArray();
		int length = 0;
		for (int i = 0; i < charArray.length; i++) {
			String subStr = Character.toString(charArray[i]);
			// Each UTF-16 char is tested on its own, so "ab中" gives 1 + 1 + 2 = 4.
			if (subStr.matches("[\\u4E00-\\u9FA5]+")) {
				length = length + 2;
			} else {
				length = length + 1;
			}
		}		
		return length;
	}
	
	public static String getNumOfSingleWidthCharSubString(String str, int length) {
		char[] charArray = str.toCharArray();
		int currentLength = 0;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < charArray.length; i++) {
			String subStr = Character.toString(charArray[i]);
			result.append(subStr);
			if (subStr.matches("[\\u4E00-\\u9FA5]+")) {
				currentLength = currentLength + 2;
			} else {
				currentLength = currentLength + 1;
			}
			// With a length of 0 or less, any non-empty string returns a single space, because the
			// first char already exceeds it.
			if(currentLength < length){
				continue;
			} else if(currentLength > length){
				// Only a wide char can overshoot. For example, "a中b" at width 2 gives "a ", and
				// the space keeps the result at exactly the requested width.
				result.delete(result.length()-1, result.length()).append(" ");
				break;
			} else {
				break;
			}
		}		
		return result.toString();
	}
	
	public static String getNumOfSingleWidthCharSubStringReverse(String str, int length) {
		char[] charArray = str.toCharArray();
		int currentLength = 0;
		StringBuilder result = new StringBuilder();
		for (int i = charArray.length-1; i >=0; i--) {
			String subStr = Character.toString(charArray[i]);
			result.insert(0, subStr);
			if (subStr.matches("[\\u4E00-\\u9FA5]+")) {
				currentLength = currentLength + 2;
			} else {
				currentLength = currentLength + 1;
			}
			if(currentLength < length){
				continue;
			} else if(currentLength > length){
				// Mirrors the forward case at the front, so "a中b" at width 2 gives " b".
				result.delete(0, 1).insert(0, " ");
				break;
			} else {
				break;
			}
		}		
		return result.toString();
	}
}
