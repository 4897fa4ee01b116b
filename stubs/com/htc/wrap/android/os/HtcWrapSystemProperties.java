// Stand-in for the device vendor's wrapper of Android system properties, written from its callers.
package com.htc.wrap.android.os;

/** Reads a system property; "" when it is not set. */
public class HtcWrapSystemProperties {
    public static String get(String key) {
        return android.os.SystemProperties.get(key);
    }
}
