/*
 * Turns dates, byte counts, label/value pairs and elapsed times into display strings. A null input
 * to the date or size formatters returns a localized "unknown" string from the Context that
 * ServiceLocator resolves, and timeAgo fills localized patterns from the Context it is given.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import telecom.mdesk.StringResourceIds;

/**
 * 格式化文件、时间等等
 */
public final class FormatUtils {

	
	/**
	 * 格式化 yyyy-MM-dd HH-mm-ss 
	 */
	/**
	 * @param date Object
	 */
	public static String formatDateTimeSeconds(final Object date) {
		// A new formatter per call, since SimpleDateFormat keeps mutable state; date may be a Date
		// or a Number of epoch milliseconds, both of which DateFormat.format accepts.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		return date != null ? formatter.format(date) : ServiceLocator.resolve(Context.class).getString(StringResourceIds.time_unknown);
	}
	
	/**
	 * 格式输出文件大小
	 */
	public static String formatFileSize(Long filesize) {
		// Builds "#.##" plus a unit, so at most two decimals and no trailing zeros are shown. For
		// example, 1536 is 1536/1024 = 1.5 in the KB branch and prints "1.5KB", while 500 prints
		// "500B".
		StringBuilder pattern = new StringBuilder("#");
		pattern.append(".");
		for(int i = 0; i < 2; i++) {
			pattern.append("#");
		}
		float value = 0F;
		if(null != filesize) {
			
			if (filesize < 1024F) {
				pattern.append("B");
				value = filesize/1.0F;
			} else if (filesize >= 1024F && filesize < 1024F*1024F) {
				pattern.append("KB");
				value = filesize / (1024F);
			} else if (filesize >= 1024F*1024F && filesize < 1024F*1024F*1024F) {
				pattern.append("MB");
				value = filesize / (1024F * 1024F);
			} else {
				// Every size from 1024^3 bytes up stays in GB, so 2048 GB prints "2048GB".
				pattern.append("GB");
				value =
						filesize / (1024F * 1024F * 1024F);
			}
		} else {
			return ServiceLocator.resolve(Context.class).getString(StringResourceIds.size_unknown);
		}

		
		DecimalFormat decimalFormat = new DecimalFormat(pattern.toString());
		String fileSizeString = decimalFormat.format(value);
		return fileSizeString;
	}
	
	/**
	 * 转化文件大小
	 * @param fileSize Long
	 */
	public static String formatSize(Long fileSize){
		return formatFileSize(fileSize);
	}


		
	/**
	 * 格式化 yyyy-MM-dd HH:mm
	 */
	/**
	 * @param date Object
	 */
	public static String formatDateTime(final Object date) {
		// Same as formatDateTimeSeconds but without seconds and with colons in the time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return date != null ? formatter.format(date) : ServiceLocator.resolve(Context.class).getString(StringResourceIds.time_unknown);
	}
	
	
	/**
	 * 
	 * @param pairNames String[]
	 * @param pairValues String[]
	 */
	public static String joinPairs(String[] pairNames, String[] pairValues) {
		
		// Null or mismatched arrays give an empty string rather than a partial list.
		if(pairNames == null || pairValues == null || pairNames.length != pairValues.length) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		
		// Names {"a", ""} with values {"1", "2"} give "a(1), 2", since an empty label shows the
		// value alone.
		for(int i = 0, len = pairNames.length; i < len; i++) {
		
			if(i != 0) builder.append(", ");
			builder.append(labelWithValue(pairNames[i], pairValues[i]));
		}
		
		return builder.toString();
	}
	
	public static String labelWithValue(String label, String value) {
		return TextUtils.isEmpty(label) ? value : (label + "(" + value + ")");
	}
	
	
	public static String firstNonEmpty(String test, String def) {
		return !TextUtils.isEmpty(test) ? test : def;
	}
	
	/**
	 * earlyTimems is reused to hold now minus early. Under one second, including any negative
	 * difference, gives 0 seconds. Weeks run up to 30 days, then months divide by 30 days up to
	 * 364 days, and years divide by 364 days. A 40-day difference is 3,456,000,000 ms, and
	 * dividing by 2,592,000,000 gives 1 month.
	 */
	public static String timeAgo(Context context,
			long earlyTimems, long nowTimems) {
		earlyTimems = nowTimems - earlyTimems;
		String string = null;
		if (earlyTimems < 1000) {
			string = String.format(context.getString(StringResourceIds.seconds_ago), 0L);
		} else if (earlyTimems < 1000 * 60) {
			long seconds = earlyTimems/1000;
			string = String.format(context.getString(StringResourceIds.seconds_ago), seconds);
		} else if (earlyTimems < 1000 * 60 * 60) {
			long min = earlyTimems/(1000 * 60);
			string = String.format(context.getString(StringResourceIds.minutes_ago), min);
		} else if (earlyTimems < 24 * 1000 * 60 * 60) {
			long hours= earlyTimems/(1000 * 60 * 60);
			string = String.format(context.getString(StringResourceIds.hours_ago), hours);
		} else if (earlyTimems < 24 * 1000 * 60 * 60 * 7) {
			long days= earlyTimems/(24 * 1000 * 60 * 60);
			string = String.format(context.getString(StringResourceIds.days_ago), days);
		} else if (earlyTimems < (long) 30 * 24 * 1000 * 60 * 60) {
			// The long casts keep these products from overflowing int; 30 days is 2,592,000,000
			// ms, above the int maximum.
			long weeks = earlyTimems/((long) 24 * 1000 * 60 * 60 * 7);
			string = String.format(context.getString(StringResourceIds.weeks_ago), weeks);
		} else if (earlyTimems < (long) 52 * 7 * 24 * 1000 * 60 * 60) {
			long moths = earlyTimems/((long) 24 * 1000 * 60 * 60 * 30);
			string = String.format(context.getString(StringResourceIds.months_ago), moths);
		} else {
			long years = earlyTimems/((long) 52 * 7 * 24 * 1000 * 60 * 60);
			string = String.format(context.getString(StringResourceIds.years_ago), years);
		}
		return string;
	}
	
}
