/*
 * Sends Google Analytics page views and events through the tracker held by the application object,
 * tagging each one with the device class. Screens of size LARGE or XLARGE count as tablets. Page
 * paths get a device and language prefix, event categories get a device suffix, and every call
 * dispatches at once instead of waiting for a batch.
 */
package com.quarovex.android.quarovex;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quarovex.livestream.screen.QuarovexApplication;
import com.quarovex.livestream.utils.ScreenUtils;
import com.quarovex.livestream.utils.ScreenUtils.ScreenSize;

import java.util.Locale;

public class GAUtils {

	public static final String GA_DEVICE_TABLET = "tablet";
	public static final String GA_DEVICE_PHONE = "phone";

	/**
	 * Builds the page path from the screen size and the current locale's language: page "home" on
	 * a phone in English gives "/phone/en/home".
	 */
	private static String appendPlatformPrefix(String path) {

		Context context = QuarovexApplication.getInstance().getApplicationContext();

		boolean isTablet = ScreenUtils.getScreenSize(context) == ScreenSize.XLARGE
				|| ScreenUtils.getScreenSize(context) == ScreenSize.LARGE;

		Resources res = context.getResources();
		Configuration conf = res.getConfiguration();
		Locale locale = conf.locale;

		return String.format("/%s/%s/%s", (isTablet ? GA_DEVICE_TABLET
				: GA_DEVICE_PHONE), locale.getLanguage(), path);
	}

	/**
	 * Marks an event category with the device class: "item42" on a tablet gives "item42-tablet".
	 */
	private static String appendPlatformSuffix(String path) {

		Context context = QuarovexApplication.getInstance().getApplicationContext();

		boolean isTablet = ScreenUtils.getScreenSize(context) == ScreenSize.XLARGE
				|| ScreenUtils.getScreenSize(context) == ScreenSize.LARGE;

		return String.format("%s-%s", path, (isTablet ? GA_DEVICE_TABLET
				: GA_DEVICE_PHONE));
	}

	public static void trackPageView(String page) {
		GoogleAnalyticsTracker tracker = QuarovexApplication.getInstance().getTracker();
		String formattedPage = appendPlatformPrefix(page);
		tracker.trackPageView(formattedPage);
		tracker.dispatch();
	}

	/**
	 * Appends the code as a further path segment before prefixing, so ("live", "ch1") on an
	 * English phone gives "/phone/en/live/ch1".
	 */
	public static void trackPageView(String page, String code) {
		String formattedPage = String.format("%s/%s", page, code);
		trackPageView(formattedPage);
	}

	public static void trackPageEvent(String item_uid, String label,
			String code, int value) {
		String uid = appendPlatformSuffix(item_uid);
		GoogleAnalyticsTracker tracker = QuarovexApplication.getInstance().getTracker();
		tracker.trackEvent(uid, label, code, value);
		tracker.dispatch();
	}
}
