// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads.interstitialplacement;

import android.content.Context;

import com.verizon.ads.ErrorInfo;

import java.util.Collections;
import java.util.Map;

/** A loaded interstitial: show plays it to the end and closes it. */
public class InterstitialAd {
    private final InterstitialAdListener listener;

    InterstitialAd(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fires shown, video complete and closed at once without displaying anything; the real ad
     * opens a full-screen activity.
     */
    public void show(Context context) {
        listener.onShown(this);
        listener.onEvent(this, "video", "onVideoComplete", Collections.emptyMap());
        listener.onClosed(this);
    }

    public void destroy() {
    }

    public interface InterstitialAdListener {
        void onShown(InterstitialAd interstitialAd);

        void onError(InterstitialAd interstitialAd, ErrorInfo errorInfo);

        void onClicked(InterstitialAd interstitialAd);

        void onClosed(InterstitialAd interstitialAd);

        void onEvent(InterstitialAd interstitialAd, String source, String eventId, Map<String, Object> arguments);

        void onAdLeftApplication(InterstitialAd interstitialAd);
    }
}
