/*
 * Text helpers: counts in units of ten thousand, byte sizes, dates, a colored span, and splitting
 * the colon-separated Config.sessionToken.
 */
package telecom.mdesk.widgetprovider.app.common;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class StringUtils {

	/**
	 * Truncates rather than rounds: 25000 gives 2万+, and any count under 10000 gives 0万+.
	 */
	public static String formatTenThousand(long count) {
		StringBuilder sb = new StringBuilder();
		long wan = count / 10000;
		sb.append(wan).append("万").append("+");
		return sb.toString();
	}

	/**
	 * 高亮显示文字
	 */
	public static SpannableStringBuilder highlightText(String content,
			String color, int index) {
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(
				Color.parseColor(color));
		// The span always starts at index 3 and ends at index, so index must be at least 3 and no
		// greater than the length of content.
		builder.setSpan(blueSpan, 3, index,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}
	
	public static boolean isEmpty(String string){
		return string == null || string.length() == 0;
	}
	
	public static String[] splitConfigString() {
		// Requires sessionToken to be non-null and to contain a colon, since both of the first two
		// parts are read.
		String[] str = Config.sessionToken.split(":");
		Logger.debug("StringUtils", str[0]);
		Logger.debug("StringUtils", str[1]);
		return str;
	}
	
	public static String formatSize(long size){
		float formatedSize;
		DecimalFormat df = new DecimalFormat("0.00");
		// Example: 1536 gives 1.50KB, 3145728 gives 3.00MB, and 1023 gives 1023B.
		if(size >= 1024 * 1024){
			formatedSize = (float)size/(1024 * 1024);
			return df.format(formatedSize) + "MB";
		}else if(size >=1024){
			formatedSize = (float)size/1024;
			return df.format(formatedSize) + "KB";
		}else{
			return size + "B";
		}
	}
	
	public static String formatDate(long time){
		// A new formatter is built on each call and uses the default time zone.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(time);
		String date = sdr.format(curDate);
		return date;
	}
	
}
