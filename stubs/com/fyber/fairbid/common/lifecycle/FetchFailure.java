// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.ads.RequestFailure;

/** A failed fetch: a is the failure, b the message. */
public class FetchFailure {
    public final RequestFailure a;
    public final String b;

    public FetchFailure(RequestFailure failure, String message) {
        this.a = failure;
        this.b = message;
    }

    @Override
    public String toString() {
        return a + ": " + b;
    }
}
