/*
 * Writes each tracked event as one info-level line under the Analytics tag through Logger; nothing
 * is stored or sent elsewhere.
 */
package com.quarovex.quarovex.util;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.User;

/**
 * Usage events. No analytics service is part of the app, so events go to the log.
 */
public class AnalyticsHelper {

	private static final String TAG = "Analytics";

	public static void trackScreenView(String screen) {
		Logger.info(TAG, "screen " + screen);
	}

	public static void trackLogin(User user) {
		// A null user logs an empty name instead of failing.
		Logger.info(TAG, "login " + (user == null ? "" : user.getUsername()));
	}

	public static void trackLogout() {
		Logger.info(TAG, "logout");
	}

	public static void trackSearch(String query, String category) {
		// A null query or category shows up as the text null through string concatenation.
		Logger.info(TAG, "search " + category + ": " + query);
	}

	public static void trackOpenContent(Content content) {
		// Null content logs an empty id; trackCloseContent does the same.
		Logger.info(TAG, "open content " + (content == null ? "" : content.getId()));
	}

	public static void trackCloseContent(Content content) {
		Logger.info(TAG, "close content " + (content == null ? "" : content.getId()));
	}
}
