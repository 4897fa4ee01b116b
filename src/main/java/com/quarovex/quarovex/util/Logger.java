/*
 * Thin wrapper over android.util.Log at the debug, error and info levels; each short or long alias
 * calls straight through to log, error or info, so every message reaches Log through one of those
 * three.
 */
package com.quarovex.quarovex.util;

import android.util.Log;

/**
 * Logging over android.util.Log; the aliases log/debug/d, error/e and info/i write at the same
 * levels.
 */
public class Logger {

	public static void log(String tag, String message) {
		// String.valueOf turns a null message into the text null, so no null message reaches Log.
		Log.d(tag, String.valueOf(message));
	}

	public static void debug(String tag, String message) {
		log(tag, message);
	}

	public static void d(String tag, String message) {
		log(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, String message) {
		error(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void i(String tag, String message) {
		info(tag, message);
	}
}
