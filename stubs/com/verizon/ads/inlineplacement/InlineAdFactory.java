// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads.inlineplacement;

import android.content.Context;
import android.text.TextUtils;

import com.verizon.ads.ErrorInfo;
import com.verizon.ads.RequestMetadata;

import java.util.List;

/** Loads banners of one placement, in the first of the sizes asked for. */
public class InlineAdFactory {
    private final Context context;
    private final String placementId;
    private final List<AdSize> adSizes;
    private final InlineAdFactoryListener listener;

    public InlineAdFactory(Context context, String placementId, List<AdSize> adSizes, InlineAdFactoryListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.adSizes = adSizes;
        this.listener = listener;
    }

    public void setRequestMetaData(RequestMetadata requestMetadata) {
    }

    /**
     * Answers at once with a view of the first size and drops the ad listener; the real factory
     * loads over the network and reports later.
     */
    public void load(InlineAdView.InlineAdListener adListener) {
        if (context == null || TextUtils.isEmpty(placementId)) {
            listener.onError(this, new ErrorInfo(context == null ? "No context" : "No placement id", -1));
        } else {
            listener.onLoaded(this, new InlineAdView(context, adSizes.get(0)));
        }
    }

    public interface InlineAdFactoryListener {
        void onLoaded(InlineAdFactory factory, InlineAdView inlineAdView);

        void onCacheLoaded(InlineAdFactory factory, int cacheSize, int requestSize);

        void onCacheUpdated(InlineAdFactory factory, int cacheSize);

        void onError(InlineAdFactory factory, ErrorInfo errorInfo);
    }
}
