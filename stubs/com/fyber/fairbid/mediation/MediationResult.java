// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.mediation;

/** The mediation outcome a show belongs to; the adapters read none of it. */
public class MediationResult {
}
