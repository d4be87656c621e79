// Plain stand-in for the AppLovin SDK (an ad service): no network, just enough for the adapter to run.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** A banner view of one zone (none: the SDK's default zone). */
public class AppLovinAdView extends View {
    private final AppLovinSdk sdk;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        this(sdk, size, null, context);
    }

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.sdk = sdk;
        this.zoneId = zoneId;
    }

    /**
     * Ignored here, unlike the AppLovin SDK, where it controls whether the view destroys itself.
     */
    public void setAutoDestroy(boolean autoDestroy) {
    }

    public void setAdLoadListener(AppLovinAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Dropped here, as is the display listener below, so clicks and displays are never reported,
     * unlike the AppLovin SDK.
     */
    public void setAdClickListener(AppLovinAdClickListener clickListener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
    }

    public void loadNextAd() {
        sdk.getAdService().loadNextAdForZoneId(zoneId, loadListener);
    }

    public void destroy() {
        loadListener = null;
    }
}
