// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads;

public class VASAds {
    private static final ActivityStateManager ACTIVITY_STATE_MANAGER = new ActivityStateManager();

    /**
     * Ignored here, unlike the Verizon Ads SDK.
     */
    public static void setLogLevel(int level) {
    }

    public static ActivityStateManager getActivityStateManager() {
        return ACTIVITY_STATE_MANAGER;
    }
}
