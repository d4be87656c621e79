// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.common.lifecycle;

/** Options of a show; the adapters read none. */
public class DisplayOptions {
}
