// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads.inlineplacement;

import android.content.Context;
import android.view.View;

import com.verizon.ads.ErrorInfo;

import java.util.Map;

/** A loaded banner of one size. */
public class InlineAdView extends View {
    private final AdSize adSize;

    InlineAdView(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Releases nothing here; the real view frees its ad resources.
     */
    public void destroy() {
    }

    public interface InlineAdListener {
        void onError(InlineAdView inlineAdView, ErrorInfo errorInfo);

        void onAdLeftApplication(InlineAdView inlineAdView);

        void onClicked(InlineAdView inlineAdView);

        void onResized(InlineAdView inlineAdView);

        void onExpanded(InlineAdView inlineAdView);

        void onCollapsed(InlineAdView inlineAdView);

        void onEvent(InlineAdView inlineAdView, String source, String eventId, Map<String, Object> arguments);

        void onAdRefreshed(InlineAdView inlineAdView);
    }
}
