package com.quarovex.quarovex.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps travel as ISO-8601 UTC strings, e.g. 2015-03-01T18:30:00Z.
 */
public class DateHelper {

	private static SimpleDateFormat utcFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/**
	 * The date of an ISO-8601 UTC string, or null when it is empty or malformed.
	 */
	public static Date parseDate(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			return utcFormat().parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatUtc(Date date) {
		return date == null ? "" : utcFormat().format(date);
	}

	/**
	 * The date alone, in the device's locale and time zone.
	 */
	public static String formatLocal(Date date) {
		return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}
}
