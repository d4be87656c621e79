// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.common.banner;

import android.view.View;

/** A loaded banner as the host places it on screen. */
public interface BannerWrapper {
    void setSizeChangeListener(OnSizeChangeListener listener);

    int getAdWidth();

    int getAdHeight();

    View getRealBannerView();

    boolean canRefresh();

    boolean destroyBanner(boolean destroy);

    /** Told when a banner changes its size. */
    interface OnSizeChangeListener {
    }
}
