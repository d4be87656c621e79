// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.mediation.abstr;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayOptions;
import com.fyber.fairbid.mediation.MediationResult;
import com.fyber.fairbid.mediation.request.MediationRequest;

/** A fetched ad, ready to show. */
public interface CachedAd {
    AdDisplay show(MediationRequest mediationRequest, MediationResult mediationResult, DisplayOptions displayOptions);

    void setExpiryListener(ExpiryListener expiryListener);

    /** Told when a cached ad expires. */
    interface ExpiryListener {
    }
}
