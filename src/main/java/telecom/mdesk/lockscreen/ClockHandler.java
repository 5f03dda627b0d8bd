/*
 * Drives a lock-screen clock. The handler posts message 0 to itself once per second. Each pass
 * reads the current time in a fixed GMT+8 zone, shows the hour and minute as four digit images,
 * and writes the weekday and a year-month-day line into two text views. The constructor looks up
 * all six views from the given layout and starts the loop. pause stops the loop by making the next
 * pass return before it re-posts itself.
 */
package telecom.mdesk.lockscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import telecom.mdesk.DrawableRes;
import telecom.mdesk.StringResourceIds;
import telecom.mdesk.ViewIds;

/**
 * 小时分钟更新
 */
public final class ClockHandler extends Handler {
	
	private Context context;
	
	private View view;
	
	private ImageView hourTens, hourOnes, minuteTens, minuteOnes;

	private TextView dateView, weekView;

	private boolean paused;
	
	public ClockHandler(Context context, View view) {
		this.context = context;
		this.view = view;
		hourTens = (ImageView) view.findViewById(ViewIds.hour1);
		hourOnes = (ImageView) view.findViewById(ViewIds.hour2);
		minuteTens = (ImageView) view.findViewById(ViewIds.min1);
		minuteOnes = (ImageView) view.findViewById(ViewIds.min2);
		dateView = (TextView) view.findViewById(ViewIds.date_year_month_day);
		weekView = (TextView) view.findViewById(ViewIds.week);
		// The loop starts only when no message 0 is already queued, so each handler keeps a single
		// one-second cycle.
		if (!this.hasMessages(0))
			this.sendEmptyMessage(0);
	}
	
	/**
	 * Maps a single digit 0–9 to its drawable. Any other value, such as a tens digit of 10 for an
	 * input of 100 or more, falls back to the zero image.
	 */
	private static int digitResource(int n) {
		int id;
		switch (n) {
			case 0:
				id = DrawableRes.da0;
				break;
			case 1:
				id = DrawableRes.da1;
				break;
			case 2:
				id = DrawableRes.da2;
				break;
			case 3:
				id = DrawableRes.da3;
				break;
			case 4:
				id = DrawableRes.da4;
				break;
			case 5:
				id = DrawableRes.da5;
				break;
			case 6:
				id = DrawableRes.da6;
				break;
			case 7:
				id = DrawableRes.da7;
				break;
			case 8:
				id = DrawableRes.da8;
				break;
			case 9:
				id = DrawableRes.da9;
				break;
			default:
				id = DrawableRes.da0;
				break;
		}
		return id;
	}

	/**
	 * Splits a value into two digit images: 7 gives 0 and 7, and 45 gives 4 and 5, so values under
	 * 10 keep a leading zero image.
	 */
	private static void setDigits(int value, ImageView tens, ImageView ones) {
		int ten = 0, one = value % 10;
		if (value >= 10) {
			ten = value / 10;
		}
		
		tens.setBackgroundResource(digitResource(ten));
		ones.setBackgroundResource(digitResource(one));
	}

	/**
	 * Once set, the current pass and every later message 0 return early without scheduling
	 * another, so the clock stops updating.
	 */
	public final void pause() {
		this.paused = true;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (this.paused)
				return;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

			
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			// HOUR is 0 at both midnight and noon, and in that case HOUR_OF_DAY is read instead.
			// In 12-hour mode this shows 12 at 12:30 PM and 00 at 00:30.
			int hour12 = calendar.get(Calendar.HOUR); //12小时制的小时, 为0时改用24小时制的值

			boolean is24HourFormat = DateFormat.is24HourFormat(context);
			//24小时制 1~12小时制
			int hour = is24HourFormat ? Calendar.HOUR_OF_DAY : Calendar.HOUR;
			if(hour12 == 0) {
				hour = Calendar.HOUR_OF_DAY;
			}
			int hourNum = calendar.get(hour);
			int minute = calendar.get(Calendar.MINUTE);
			
			setDigits(hourNum, hourTens, hourOnes);
			setDigits(minute, minuteTens, minuteOnes);

			// DAY_OF_WEEK runs from 1 for Sunday through 7 for Saturday.
			int weekResId = 0;
			switch (week) {
			case 1:
				weekResId = StringResourceIds.lockscreen_sunday;
				break;
			case 2:
				weekResId = StringResourceIds.lockscreen_monday;
				break;
			case 3:
				weekResId = StringResourceIds.lockscreen_tuesday;
				break;
			case 4:
				weekResId = StringResourceIds.lockscreen_wednesday;
				break;
			case 5:
				weekResId = StringResourceIds.lockscreen_thursday;
				break;
			case 6:
				weekResId = StringResourceIds.lockscreen_friday;
				break;
			case 7:
				weekResId = StringResourceIds.lockscreen_saturday;
				break;
			}
			
			weekView.setText(weekResId);
			// The date line is the year, month and day, each followed by its own suffix string,
			// with no zero padding. The month is Calendar.MONTH plus one because that field is
			// 0-based.
			String yearStr = year + context.getString(StringResourceIds.lockscreen_year);
			String monthStr = month + context.getString(StringResourceIds.lockscreen_month);
			String dayStr = day + context.getString(StringResourceIds.lockscreen_day);
			dateView.setText(yearStr + monthStr + dayStr);
			
			// The next pass is scheduled only after a full update, giving roughly one refresh per
			// second while not paused.
			this.sendEmptyMessageDelayed(0, 1000);

			break;
		}
		super.handleMessage(msg);
	}

}
