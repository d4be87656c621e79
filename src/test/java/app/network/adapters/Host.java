/*
 * Drives adapters the way the mediation host would. init assembles the AdapterConfiguration,
 * ContextReference and UI executor that an adapter needs. fetch and show call the adapter and then
 * drain Robolectric's main looper, so work posted to the UI thread has run before results are
 * read. Anyone calling an adapter directly instead must call idle themselves before checking
 * UI-thread effects.
 */
package app.network.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayOptions;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.UiThreadExecutorService;
import com.fyber.fairbid.mediation.MediationResult;
import com.fyber.fairbid.mediation.abstr.AdapterConfiguration;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.mediation.sdk.config.placements.PlacementIds;

/** Plays the mediation host's part for the tests and the example: it configures and drives an adapter. */
final class Host {
    private Host() {
    }

    /** Inits the adapter with one credential (none when key is null) and the given placements. */
    static <A extends NetworkAdapter> A init(A adapter, String key, String value, Map<AdType, String> placements,
                                             Activity foreground) throws NetworkAdapter.ConfigurationError {
        // A null key leaves the credential map empty, which lets tests reach each adapter's
        // missing-credential error.
        Map<String, String> values = new HashMap<>();
        if (key != null) {
            values.put(key, value);
        }
        // ContextReference pairs Robolectric's application with the given foreground activity,
        // which may be null. Each init gets its own UiThreadExecutorService.
        adapter.init(new AdapterConfiguration(values, new PlacementIds(placements)),
                new ContextReference(RuntimeEnvironment.getApplication(), foreground), new UiThreadExecutorService());
        return adapter;
    }

    /** Fetches, lets the UI executor run, and gives the result (null while there is none). */
    static DisplayableFetchResult fetch(NetworkAdapter adapter, AdType adType, String placementId) {
        SettableFuture<DisplayableFetchResult> future = adapter.performNetworkFetch(new FetchOptions(adType, placementId));
        // Idling runs the callbacks posted so far. A load that answers only later leaves the
        // future pending, and the result is null.
        idle();
        return future.a.getNow(null);
    }

    static AdDisplay show(CachedAd cachedAd) {
        // Empty request, result and display-option objects are passed, since the adapters here
        // read nothing from them.
        AdDisplay display = cachedAd.show(new MediationRequest(), new MediationResult(), new DisplayOptions());
        idle();
        return display;
    }

    static void idle() {
        // Runs the main looper's tasks that are due now. Tasks scheduled for later stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
