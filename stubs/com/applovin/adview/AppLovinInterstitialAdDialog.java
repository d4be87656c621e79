// Plain stand-in for the AppLovin SDK (an ad service): no network, just enough for the adapter to run.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/** Shows an interstitial: displayed, then hidden. */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    public void setAdClickListener(AppLovinAdClickListener clickListener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * Hidden follows displayed at once here, while the SDK first shows the ad.
     */
    public void showAndRender(AppLovinAd ad) {
        displayListener.adDisplayed(ad);
        displayListener.adHidden(ad);
    }
}
