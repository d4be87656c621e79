// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.ads;

/** Why a fetch failed. */
public enum RequestFailure {
    BAD_CREDENTIALS, CONFIGURATION_ERROR, INTERNAL, NETWORK_ERROR, NO_FILL, REMOTE_ERROR, UNKNOWN
}
