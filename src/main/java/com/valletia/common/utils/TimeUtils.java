/*
 * Formats second counts as text in three styles: day/hour/minute/second, minute/second, and
 * clock-style.
 */
package com.valletia.common.utils;

public class TimeUtils {

	/**
	 * 时间间隔格式化（天、小时、分、秒）
	 */
	public static String formatDHMS(long timespan) {
		long formatHH = timespan / 60/60;
		// Seconds within the minute: the remainder after whole hours, minus that remainder rounded
		// down to whole minutes. For example, 90061 gives 1 second, alongside 1 day, 1 hour and 1
		// minute from the lines below.
		long formatMM = timespan - formatHH * 60 * 60 - (timespan - formatHH * 60*60) / 60*60;
		long formatDD = timespan / 24/60/60;
		long formatHHH = (timespan - formatDD*24*60*60) / 60/60;
		long formatMMMM = (timespan - formatDD * 24*60*60 - formatHHH*60*60) / 60;
		return formatDD+"\u5929"+formatHHH+"\u5c0f\u65f6"+formatMMMM+"\u5206"+formatMM+"\u79d2";
	}

	public static String formatMinSec(long timespan) {
		long formatHH = timespan / 60/60;
		long formatMM = timespan - formatHH * 60 * 60 - (timespan - formatHH * 60*60) / 60*60;
		long formatDD = timespan / 24/60/60;
		long formatHHH = (timespan - formatDD*24*60*60)/60/60;
		long formatMMMM = (timespan - formatDD * 24*60*60 - formatHHH*60*60)/60;
		// Only minutes within the hour and seconds are printed, so 3725 shows 2 minutes and 5
		// seconds and the hour is dropped.
		return formatMMMM+"\u5206"+formatMM+"\u79d2";
	}

	/**
	 * Seconds as "mm:ss", or "H:mm:ss" from one hour on. For example, 599 gives "09:59" and 3725
	 * gives "1:02:05".
	 */
	public static String secToTime(int seconds) {
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(java.util.Locale.US, "%02d:%02d", minutes, secs);
	}
}
