// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.internal.Constants;

/** What to fetch: the ad type and the network's placement (instance) id. */
public class FetchOptions {
    private final Constants.AdType adType;
    private final String networkInstanceId;

    public FetchOptions(Constants.AdType adType, String networkInstanceId) {
        this.adType = adType;
        this.networkInstanceId = networkInstanceId;
    }

    public Constants.AdType getAdType() {
        return adType;
    }

    public String getNetworkInstanceId() {
        return networkInstanceId;
    }
}
