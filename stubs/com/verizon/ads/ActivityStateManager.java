// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/** The state the SDK was told each activity is in. */
public class ActivityStateManager {
    private final Map<Activity, ActivityState> states = new WeakHashMap<>();

    public synchronized void setState(Activity activity, ActivityState state) {
        states.put(activity, state);
    }

    public synchronized ActivityState getState(Activity activity) {
        return states.get(activity);
    }

    /**
     * Only RESUMED here, while the Verizon Ads SDK lists more activity states.
     */
    public enum ActivityState {
        RESUMED
    }
}
