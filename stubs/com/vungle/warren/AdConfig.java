// Plain stand-in for the Vungle SDK (an ad service): no network, just enough for the adapter to run.
package com.vungle.warren;

/** How an ad is played. */
public class AdConfig {
    private boolean muted;
    private int adOrientation;

    /**
     * Affects nothing here, unlike the real SDK.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }
}
