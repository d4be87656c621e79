// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads.interstitialplacement;

import android.content.Context;
import android.text.TextUtils;

import com.verizon.ads.ErrorInfo;
import com.verizon.ads.RequestMetadata;

/** Loads interstitials of one placement. */
public class InterstitialAdFactory {
    private final Context context;
    private final String placementId;
    private final InterstitialAdFactoryListener listener;

    public InterstitialAdFactory(Context context, String placementId, InterstitialAdFactoryListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Ignores the metadata, unlike the real factory.
     */
    public void setRequestMetaData(RequestMetadata requestMetadata) {
    }

    /**
     * Calls back at once instead of loading over the network as the real factory does.
     */
    public void load(InterstitialAd.InterstitialAdListener adListener) {
        if (context == null || TextUtils.isEmpty(placementId)) {
            listener.onError(this, new ErrorInfo(context == null ? "No context" : "No placement id", -1));
        } else {
            listener.onLoaded(this, new InterstitialAd(adListener));
        }
    }

    public interface InterstitialAdFactoryListener {
        void onLoaded(InterstitialAdFactory factory, InterstitialAd interstitialAd);

        void onCacheLoaded(InterstitialAdFactory factory, int cacheSize, int requestSize);

        void onCacheUpdated(InterstitialAdFactory factory, int cacheSize);

        void onError(InterstitialAdFactory factory, ErrorInfo errorInfo);
    }
}
