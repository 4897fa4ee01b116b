package com.quarovex.quarovex.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display texts for counts, timestamps and durations.
 */
public class UnitHelper {

	/**
	 * The count as is, or in short form 1.2K / 3.4M from a thousand up.
	 */
	public static String formatCount(int count, boolean shortForm) {
		if (shortForm && count >= 999950) {
			return String.format(Locale.US, "%.1fM", count / 1000000.0).replace(".0M", "M");
		}
		if (shortForm && count >= 1000) {
			return String.format(Locale.US, "%.1fK", count / 1000.0).replace(".0K", "K");
		}
		return String.valueOf(count);
	}

	/**
	 * Date and time of an ISO-8601 UTC timestamp in the device's locale; "" when there is none.
	 */
	public static String formatTimestamp(String timestamp) {
		Date date = DateHelper.parseDate(timestamp);
		if (date == null) {
			return "";
		}
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
	}

	/**
	 * The time from start to end, or to now while end is empty (a live broadcast).
	 */
	public static String formatElapsed(String start, String end) {
		Date startDate = DateHelper.parseDate(start);
		if (startDate == null) {
			return "";
		}
		Date endDate = DateHelper.parseDate(end);
		long endTime = endDate == null ? System.currentTimeMillis() : endDate.getTime();
		return formatDuration((int) Math.max(0, endTime - startDate.getTime()));
	}

	/**
	 * How long ago the timestamp was: "now", "5m", "3h" or "2d".
	 */
	public static String formatRelativeTime(String timestamp) {
		Date date = DateHelper.parseDate(timestamp);
		if (date == null) {
			return "";
		}
		long minutes = Math.max(0, System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "now";
		}
		if (minutes < 60) {
			return minutes + "m";
		}
		if (minutes < 60 * 24) {
			return (minutes / 60) + "h";
		}
		return (minutes / (60 * 24)) + "d";
	}

	/**
	 * Milliseconds as mm:ss, or h:mm:ss from an hour up.
	 */
	public static String formatDuration(int millis) {
		int seconds = millis / 1000;
		if (seconds >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
