/*
 * Log wrappers that write only while Config.IS_OPEN_LOG is on.
 */
package com.elrevan.utils;

import android.util.Log;

import com.elrevan.Config;

public class WSLog {

    public static void i(String tag, String msg) {
        if (Config.IS_OPEN_LOG) {
            // String.valueOf makes a null message print as "null" rather than throwing inside Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Config.IS_OPEN_LOG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
