package com.quarovex.quarovex.util;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parsing for response bodies. The parse methods return null for a missing or malformed body,
 * since callers null-check the result instead of catching.
 */
public class JsonHelper {

	public static JSONObject parseObject(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONArray parseArray(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The string at key, or "" when the key is missing or JSON null (optString would give "null").
	 */
	public static String optStringSafe(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/**
	 * Copies the top-level values; booleans, numbers and strings keep their types, anything else is
	 * stored as its JSON text.
	 */
	public static Bundle toBundle(JSONObject json) {
		Bundle bundle = new Bundle();
		if (json == null) {
			return bundle;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Number) {
				bundle.putDouble(key, ((Number) value).doubleValue());
			} else if (value instanceof String) {
				bundle.putString(key, (String) value);
			} else if (value != null && value != JSONObject.NULL) {
				bundle.putString(key, value.toString());
			}
		}
		return bundle;
	}
}
