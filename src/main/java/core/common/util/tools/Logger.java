/*
 * Joins an array of values with single spaces and writes the result to logcat. The short forms use
 * debug priority and the tag CloudGame.
 */
package core.common.util.tools;

import android.util.Log;

/**
 * Logcat output; the message parts are joined with spaces.
 */
public final class Logger {

    private static final String TAG = "CloudGame";

    private Logger() {
    }

    public static void log(int priority, String tag, Object[] msgs) {
        StringBuilder text = new StringBuilder();
        for (Object msg : msgs) {
            // The space goes only between parts, so {"a", 1} prints "a 1" with no leading space,
            // and a null part prints as null.
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(msg);
        }
        Log.println(priority, tag, text.toString());
    }

    public static void log(Object[] msgs) {
        log(Log.DEBUG, TAG, msgs);
    }

    public static void log(String msg) {
        log(new Object[]{msg});
    }
}
