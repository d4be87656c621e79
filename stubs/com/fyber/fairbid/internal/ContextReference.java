// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.internal;

import android.app.Activity;
import android.content.Context;

/** The application and the activity in the foreground, as the host tracks them. */
public class ContextReference {
    private final Context app;
    private final Activity foregroundActivity;

    public ContextReference(Context app, Activity foregroundActivity) {
        this.app = app;
        this.foregroundActivity = foregroundActivity;
    }

    public Context getApp() {
        return app;
    }

    public Activity getForegroundActivity() {
        return foregroundActivity;
    }
}
