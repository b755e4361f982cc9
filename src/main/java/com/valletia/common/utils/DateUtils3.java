/*
 * Date helpers for formatting, parsing, calendar field reads, epoch-millisecond conversion, a
 * difference in seconds and a readable hour range. Formatters from getFormat are cached per
 * pattern, use the Chinese locale and are shared by every caller of that pattern. The NoCache
 * path, formatMillis and diffSeconds build a new formatter with the default locale on each call.
 */
package com.valletia.common.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateUtils3 {
	private static final Map<String, SimpleDateFormat> formatCache = new HashMap<String, SimpleDateFormat>();

	public static SimpleDateFormat getFormat(String format) {
		SimpleDateFormat sdf = formatCache.get(format);
		if (sdf == null) {
			sdf = new SimpleDateFormat(format, Locale.CHINESE);
			formatCache.put(format, sdf);
		}
		return sdf;
	}

	public static String formatDate(Date date, String dateFormat) {
		return (date == null) ? "" : getFormat(dateFormat).format(date);
	}

	public static String getCurrentDate(){
		return formatDateNoCache(new Date(), "yyyy-MM-dd");
	}
	
	public static String getCurrentDateChinese(){
		return formatDateNoCache(new Date(), "yyyy\u5e74MM\u6708dd\u65e5");
	}

	public static Date convertStrToDate(String str, String dateFormat) {
		Date date = null;

		// Null, empty and unparseable input all return null rather than throwing.
		if (str == null || str.equals(""))
			return date;

		SimpleDateFormat format = getFormat(dateFormat);

		try {
			date = format.parse(str);
		} catch (ParseException e) {
			Log.i("DateUtils",
					"convertStrToDate: "
						+ e.getMessage());
		}

		return date;
	}

	public static Date now() {
		return new Date();
	}
	
	public static String getWeekday(Date date){
		return getFormat("EEEE").format(date);
	}
	
	public static Date toDate(String str) {
		// The string holds epoch milliseconds, and non-numeric text throws NumberFormatException.
		return new Date(Long.parseLong(str));
	}
	
	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH counts from 0, so January comes back as 1.
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	public static int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	public static String formatMillis(String timemillis){
		Long timestamp = Long.parseLong(timemillis);
		Date date = new Date();
		date.setTime(timestamp);
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		return format.format(date);
	}

	public static long diffSeconds(String startf, String endf){
		long diff = 0;
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date startd = format.parse(startf);
			Date endd = format.parse(endf);
			// Start minus end, so a start 10 seconds after the end gives 10. On a parse error the
			// result stays 0.
			diff = startd.getTime() - endd.getTime();
			//秒
			diff = diff / (1000);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
	
	public static String formatNow(String dateFormat){
		return formatDateNoCache(new Date(), dateFormat);
	}
	
	public static String formatDateNoCache(Date date, String dateFormat) {
		return new SimpleDateFormat(dateFormat).format(date);
	}
	
	public static String timeRangeText(String timeFrom, String timeTo){
		String time = "";
		try{
			int formHour = Integer.parseInt(timeFrom.split(":")[0]);
			int toHour = Integer.parseInt(timeTo.split(":")[0]);
			// The label depends only on the start hour. Hours 9–11, 13–17 and 19–22 each get one
			// label, and other hours get none.
			if(formHour > 8 && formHour < 12){
				time += "\u4e0a\u5348 ";
			}
			else if(formHour > 12 && formHour < 18){
				time += "\u4e0b\u5348 ";
			}
			else if(formHour > 18 && formHour < 23){
				time += "\u665a\u4e0a ";
			}
			// Hours after 12 are shifted to a 12-hour clock while the minute part is kept as text.
			// For example, "14:30" and "16:00" give the second label followed by "2:30-4:00".
			if(formHour > 12){
				formHour -= 12;
				time += formHour+":"+timeFrom.split(":")[1];
			}else{
				time += timeFrom;
			}
			time += "-";
			if(toHour > 12){
				toHour -= 12;
				time += toHour+":"+timeTo.split(":")[1];
			}else{
				time += timeTo;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return time;
	}
	
}
