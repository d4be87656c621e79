// Plain stand-in for the Vungle SDK (an ad service): no network, just enough for the adapter to run.
package com.vungle.warren;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK: init, then load and play ads by placement. Consent is kept in the preferences of the
 * app it was initialized with.
 */
public class Vungle {
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static volatile Context context;

    /**
     * Succeeds at once without network and never calls onAutoCacheAdAvailable; the real init
     * completes asynchronously.
     */
    public static void init(String appId, Context appContext, InitCallback callback) {
        if (TextUtils.isEmpty(appId) || appContext == null) {
            context = null;
            callback.onError(new VungleException(appContext == null ? "No context" : "No app id"));
            return;
        }
        context = appContext;
        callback.onSuccess();
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (context == null) {
            callback.onError(placementId, new VungleException("Vungle is not initialized"));
            return;
        }
        LOADED.add(placementId);
        callback.onAdLoad(placementId);
    }

    /**
     * Reports a completed end straight after start without showing anything, unlike the real
     * player.
     */
    public static void playAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        if (!LOADED.remove(placementId)) {
            callback.onError(placementId, new VungleException("No ad loaded for " + placementId));
            return;
        }
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }

    /**
     * Ignores the message version, which the real SDK records.
     */
    public static void updateConsentStatus(Consent consent, String consentMessageVersion) {
        preferences().edit().putString("consent", consent.name()).apply();
    }

    /** The consent given, or null when none was or the SDK is not initialized. */
    public static Consent getConsentStatus() {
        String consent = context == null ? null : preferences().getString("consent", null);
        return consent == null ? null : Consent.valueOf(consent);
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("com.vungle.consent", Context.MODE_PRIVATE);
    }

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }
}
