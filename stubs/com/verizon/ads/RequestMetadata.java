// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads;

/** What an ad request carries besides its placement. */
public class RequestMetadata {
    private final String mediator;

    RequestMetadata(String mediator) {
        this.mediator = mediator;
    }

    public String getMediator() {
        return mediator;
    }

    public static class Builder {
        private String mediator;

        public Builder setMediator(String mediator) {
            this.mediator = mediator;
            return this;
        }

        public RequestMetadata build() {
            return new RequestMetadata(mediator);
        }
    }
}
