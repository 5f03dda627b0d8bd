/*
 * Turns a count into a rounded-up display string with comma separators and a trailing plus sign.
 */
package telecom.mdesk.utils;

public final class CountFormatter {

	/**
	 * Rounds up to one more than the count's leading unit, e.g. 12345 gives "20000" and 150 gives
	 * "200". Counts 10 to 99 give "100", and anything below 10, including negatives, gives "10".
	 * isPlus appends one zero, i.e. ten times the value.
	 */
	public static String formatCount(long count, boolean isPlus) {
		String formatedCount;

		// +"1的倍数（不足10保持两位数）"+"+"
		if (count >= 10000L) {
			// 万+
			formatedCount = ((count / 10000L) + 1L) + "0000";
		} else if (count >= 1000L) {
			// 千+
			formatedCount = ((count / 1000L) + 1L) + "000";
		} else if (count >= 100L) {
			// 百+
			formatedCount = ((count / 100L) + 1L) + "00";
		} else if (count >= 10L) {
			// 十+
			formatedCount = "100";
		} else {
			// 个
			formatedCount = "10";
		}
		if (isPlus) {
			formatedCount += "0";
		}
		// 每3位数字需加“，”
		StringBuilder builder = new StringBuilder();
		int length = formatedCount.length();
		for (int i = 0; i < length; ++i) {
			builder.append(formatedCount.charAt(i));
			int rightIndex = length-1-i;
			// rightIndex is the number of digits after position i. A comma follows each digit
			// whose rightIndex is a multiple of three, except the last digit: "20000" becomes
			// "20,000+" and "200000" becomes "200,000+".
			if (rightIndex % 3 == 0 && i != length-1) {
				builder.append(",");
			}
		}
		builder.append("+");
		return builder.toString();
	}

}
