// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.mediation.abstr;

import java.util.Map;

import app.mediation.sdk.config.placements.PlacementIds;

/** One network's configuration as the host hands it to its adapter: values by key, and placements. */
public class AdapterConfiguration {
    private final Map<String, String> values;
    private final PlacementIds placementIds;

    public AdapterConfiguration(Map<String, String> values, PlacementIds placementIds) {
        this.values = values;
        this.placementIds = placementIds;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public PlacementIds getPlacementIds() {
        return placementIds;
    }
}
