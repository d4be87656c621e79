// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.mediation;

public enum Network {
    APPLOVIN, VERIZON, VUNGLE
}
