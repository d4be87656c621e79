// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.mediation.abstr;

import com.fyber.fairbid.common.lifecycle.FetchFailure;

/** What a fetch gives: a cached ad or a failure. */
public class DisplayableFetchResult {
    public final CachedAd cachedAd;
    public final FetchFailure fetchFailure;

    public DisplayableFetchResult(CachedAd cachedAd) {
        this.cachedAd = cachedAd;
        this.fetchFailure = null;
    }

    public DisplayableFetchResult(FetchFailure fetchFailure) {
        this.cachedAd = null;
        this.fetchFailure = fetchFailure;
    }

    @Override
    public String toString() {
        return cachedAd != null ? "cached ad " + cachedAd.getClass().getSimpleName() : "failure " + fetchFailure;
    }
}
