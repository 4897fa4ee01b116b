// Stand-in for the device vendor's DLNA middle-layer content provider (authority "htcdlna"), written from its callers.
package com.htc.htcdlnamiddlelayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the renderer each session cookie chose ("current") and the renderer the user made
 * the default. Questions are asked through getType(uri): a setter answers "true", a getter answers
 * the id or "" when there is none.
 */
public class DLNAProvider extends ContentProvider {
    private final Map<String, String> mCurrent = new HashMap<String, String>();
    private String mDefault = "";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized String getType(Uri uri) {
        String func = uri.getLastPathSegment();
        String cookie = uri.getQueryParameter("cookie");
        if ("dmr_func_set_current".equals(func)) {
            mCurrent.put(cookie, uri.getQueryParameter("id"));
            return "true";
        } else if ("dmr_func_get_current".equals(func)) {
            String id = mCurrent.get(cookie);
            return id != null ? id : "";
        } else if ("dmr_func_set_default".equals(func)) {
            mDefault = uri.getQueryParameter("id");
            return "true";
        } else if ("dmr_func_get_default".equals(func)) {
            return mDefault;
        }
        return "";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
