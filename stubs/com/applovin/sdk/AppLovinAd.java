// Plain stand-in for the AppLovin SDK (an ad service): no network, just enough for the adapter to run.
package com.applovin.sdk;

/** An ad of one zone. */
public class AppLovinAd {
    private final String zoneId;

    public AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
