/*
 * Passes a tag and a message to Android's Log at debug, info and warning level.
 */
package com.talsavia.ptsdk.util;

import android.util.Log;

public class DebugLog {

    public static void debug(String tag, String text) {
        Log.d(tag, text);
    }

    public static void log(String tag, String text) {
        Log.i(tag, text);
    }

    public static void warn(String tag, String text) {
        Log.w(tag, text);
    }
}
