package co.garrivik.oper.log;

import android.util.Log;

/**
 * The SDK's log over android.util.Log.
 */
public class Logger {
    static final String TAG = "GarrivikSDK";

    /** Whether the detailed event lines are wanted. */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /** One step of an ad unit's work: which unit (name, type, page) and what happened. */
    public static void event(String tag, String message, String name, String type, String page,
                             String detail) {
        Log.d(tag, message + " [" + name + "/" + type + "/" + page + "] " + detail);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
