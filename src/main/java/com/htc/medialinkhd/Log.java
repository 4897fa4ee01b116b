package com.htc.medialinkhd;

/**
 * Package log used by the DLNA classes; it writes to the Android log.
 */
class Log {
    static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
