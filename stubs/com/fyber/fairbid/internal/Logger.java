// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.internal;

import android.util.Log;

/** The host's log; debug lines are written only while it is enabled. */
public final class Logger {
    private static final String TAG = "MediationHost";
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
