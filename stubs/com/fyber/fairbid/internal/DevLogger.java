// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.internal;

import android.util.Log;

/** Messages meant for the app's developer. */
public final class DevLogger {
    public static void error(String message) {
        Log.e("MediationHostDev", message);
    }
}
