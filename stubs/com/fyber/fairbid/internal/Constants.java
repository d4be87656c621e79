// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.internal;

public final class Constants {
    public enum AdType {
        INTERSTITIAL, REWARDED, BANNER
    }
}
