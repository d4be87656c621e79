// Plain stand-in for the AppLovin SDK (an ad service): no network, just enough for the adapter to run.
package com.applovin.sdk;

/** Loads ads; with no network, every zone has one. */
public class AppLovinAdService {
    /**
     * Always succeeds at once here, unlike the networked SDK.
     */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        listener.adReceived(new AppLovinAd(zoneId));
    }
}
