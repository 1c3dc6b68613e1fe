package com.haima.hmcp.utils;

import android.util.Log;

/**
 * Stand-in of the cloud game stream SDK: its log helper, writing to the Android log.
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
