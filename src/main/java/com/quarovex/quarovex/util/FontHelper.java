package com.quarovex.quarovex.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the fonts shipped in assets/fonts/<name>.ttf, once each.
 */
public class FontHelper {

	private static final String TAG = "FontHelper";
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	/**
	 * The named font, keeping the style of the current typeface; the current one when the font
	 * can't be loaded.
	 */
	public static Typeface loadTypeface(Context context, Typeface current, String fontName) {
		Typeface typeface = typefaces.get(fontName);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
				typefaces.put(fontName, typeface);
			} catch (RuntimeException e) {
				Logger.error(TAG, "Could not load font " + fontName);
				return current;
			}
		}
		return current == null ? typeface : Typeface.create(typeface, current.getStyle());
	}
}
