// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.banner.BannerWrapper;

/** The outcome of a show: success, a state, a banner, or an error. */
public class DisplayResult {
    public static final DisplayResult SUCCESS = new DisplayResult("SUCCESS");
    public static final DisplayResult NOT_READY = new DisplayResult("NOT_READY");
    public static final DisplayResult TIMEOUT = new DisplayResult("TIMEOUT");

    public final String state;
    public final BannerWrapper bannerWrapper;
    public final Error error;

    private DisplayResult(String state) {
        this.state = state;
        this.bannerWrapper = null;
        this.error = null;
    }

    public DisplayResult(BannerWrapper bannerWrapper) {
        this.state = "BANNER";
        this.bannerWrapper = bannerWrapper;
        this.error = null;
    }

    public DisplayResult(Error error) {
        this.state = "ERROR";
        this.bannerWrapper = null;
        this.error = error;
    }

    @Override
    public String toString() {
        return error == null ? state : state + " " + error.errorType + " (" + error.message + ", " + error.requestFailure + ")";
    }

    public enum ErrorType {
        REQUEST_ERROR, INTERNAL_ERROR
    }

    public static final class Error {
        public final ErrorType errorType;
        public final String message;
        public final RequestFailure requestFailure;

        public Error(ErrorType errorType, String message, RequestFailure requestFailure) {
            this.errorType = errorType;
            this.message = message;
            this.requestFailure = requestFailure;
        }
    }
}
