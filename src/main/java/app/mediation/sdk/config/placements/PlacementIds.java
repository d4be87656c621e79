/*
 * Wraps a network configuration's map from ad type to placement id and reports whether any of the
 * requested types has a usable id.
 */
package app.mediation.sdk.config.placements;

import android.text.TextUtils;

import com.fyber.fairbid.internal.Constants.AdType;

import java.util.Map;

/**
 * The placement id of each ad type in a network's configuration.
 */
public final class PlacementIds {
    private final Map<AdType, String> placementIds;

    public PlacementIds(Map<AdType, String> placementIds) {
        this.placementIds = placementIds;
    }

    /**
     * True when any of the given types has a non-empty placement id.
     */
    public boolean containsAny(AdType... adTypes) {
        for (AdType adType : adTypes) {
            // A type missing from the map and a type mapped to an empty id both count as absent.
            // Calling with no types, or only such types, returns false.
            if (!TextUtils.isEmpty(placementIds.get(adType))) {
                return true;
            }
        }
        return false;
    }
}
