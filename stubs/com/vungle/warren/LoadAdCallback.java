// Plain stand-in for the Vungle SDK (an ad service): no network, just enough for the adapter to run.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
