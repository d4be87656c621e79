// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.common.concurrency.SettableFuture;

/** What comes back from showing an ad: display results, clicks, the reward and the close. */
public class AdDisplay {
    public final EventStream<DisplayResult> displayEventStream = new EventStream<>();
    public final EventStream<Boolean> clickEventStream = new EventStream<>();
    public final SettableFuture<Boolean> rewardListener = SettableFuture.create();
    public final SettableFuture<Boolean> closeListener = SettableFuture.create();

    public AdDisplay(Builder builder) {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public AdDisplay build() {
            return new AdDisplay(this);
        }
    }
}
