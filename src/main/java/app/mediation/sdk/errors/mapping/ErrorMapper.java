/*
 * Converts a Verizon SDK ErrorInfo into the host's FetchFailure and keeps the SDK's description as
 * the failure message.
 */
package app.mediation.sdk.errors.mapping;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.verizon.ads.ErrorInfo;

/**
 * Turns the Verizon SDK's load errors into the host's fetch failures.
 */
public final class ErrorMapper {
    /**
     * The code the Verizon SDK reports for a request that timed out.
     */
    public static final int TIMEOUT = 8;

    private ErrorMapper() {
    }

    public static FetchFailure toFetchFailure(ErrorInfo errorInfo) {
        // Only the timeout code maps to NETWORK_ERROR. Every other code, for example 2, becomes
        // UNKNOWN.
        RequestFailure failure = errorInfo.getErrorCode() == TIMEOUT ? RequestFailure.NETWORK_ERROR : RequestFailure.UNKNOWN;
        return new FetchFailure(failure, errorInfo.getDescription());
    }
}
