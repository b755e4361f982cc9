/*
 * String checks: a trim for ASCII and full-width spaces, an emptiness test that also treats the
 * text "null" as empty, number parsing with a default, and a mobile-number pattern.
 */
package com.valletia.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
	public static String trim(String s) {
		if (s == null) {
			s = "";
		} else {
			int first = 0;
			int last = s.length();

			for (; first < last; first++) {
				// Only ' ' and the full-width space U+3000 are stripped; tabs and newlines stay.
				if (s.charAt(first) != ' ' && s.charAt(first) != '\u3000') {
					break;
				}
			}
			for (; last > first; last--) {
				if (s.charAt(last - 1) != ' ' && s.charAt(last - 1) != '\u3000') {
					break;
				}
			}

			// The original string is returned when nothing was trimmed.
			if (first > 0 || last < s.length()) {
				s = s.substring(first, last);
			}
		}

		return s;
	}

	public static boolean isEmpty(String s) {
		return trim(s).equals("") || trim(s).equals("null");
	}

	/**
	 * <p>判断字符串是否是手机号!</p>
	 */
	/**
	 * The number in s, or defaultValue when s is no whole number.
	 */
	public static long toLong(String s, long defaultValue) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean isMobile(String mobiles){
		// Eleven digits: a 1, then a digit from 3 to 8, then nine more.
		Pattern p = Pattern.compile("^1[345678]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Same rule as isMobile; null is not a phone number.
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && isMobile(phone);
	}
}
