// Plain stand-in for the AppLovin SDK (an ad service): no network, just enough for the adapter to run.
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's consent, kept in the app's preferences. */
public class AppLovinPrivacySettings {
    private static final String KEY = "has_user_consent";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        preferences(context).edit().putBoolean(KEY, hasUserConsent).apply();
    }

    /** The consent set, or null when none was. */
    public static Boolean hasUserConsent(Context context) {
        SharedPreferences preferences = preferences(context);
        return preferences.contains(KEY) ? preferences.getBoolean(KEY, false) : null;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.applovin.privacy", Context.MODE_PRIVATE);
    }
}
