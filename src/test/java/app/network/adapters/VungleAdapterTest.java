/*
 * Robolectric tests for VungleAdapter, driven through Host with a null foreground activity and no
 * banner placement. They cover the SDK version gate at init, start reporting through
 * adapterStarted, consent held until start, fetch and show of both full-screen types, and how load
 * and play errors surface. Some tests overwrite the static BuildConfig.VERSION_CODE, which is
 * restored in finally, or the adapter's appId to force failures.
 */
package app.network.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter.ConfigurationError;
import com.fyber.fairbid.sdk.R;
import com.vungle.warren.BuildConfig;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;

@RunWith(RobolectricTestRunner.class)
public class VungleAdapterTest {
    private static final Map<AdType, String> PLACEMENTS = Map.of(AdType.INTERSTITIAL, "inter", AdType.REWARDED, "rewarded");

    private static VungleAdapter initialized() throws ConfigurationError {
        // No foreground activity is given, and the fetch and show tests below still succeed with
        // it null.
        return Host.init(new VungleAdapter(), "app_id", "app", PLACEMENTS, null);
    }

    private static VungleAdapter started() throws ConfigurationError {
        VungleAdapter adapter = initialized();
        adapter.start();
        return adapter;
    }

    @Test
    public void describesItselfToTheHost() throws ConfigurationError {
        VungleAdapter adapter = initialized();

        assertEquals(Network.VUNGLE, adapter.getNetwork());
        assertEquals(BuildConfig.VERSION_NAME, adapter.getMarketingVersion());
        assertEquals(List.of("com.vungle.warren.ui.VungleActivity"), adapter.getActivities());
        assertEquals(List.of("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"), adapter.getPermissions());
        assertEquals(EnumSet.of(AdType.INTERSTITIAL, AdType.REWARDED), adapter.getAllAdTypeCapabilities());
        assertEquals(adapter.getAllAdTypeCapabilities(), adapter.getConfiguredAdTypeCapabilities());
        assertTrue(adapter.isAdapterStartAsync());
        assertEquals(R.drawable.fb_ic_network_vungle, adapter.getIconResource());
        assertEquals(R.string.fb_ts_network_instance_placement_reference_id, adapter.getInstanceNameResource());
        assertTrue(adapter.isOnBoard());
        assertEquals(List.of("App ID: app"), adapter.getCredentialsInfo());
    }

    @Test
    public void initNeedsASupportedSdkAndAnAppId() {
        String versionCode = BuildConfig.VERSION_CODE;
        try {
            // Both a plain numeric code and a dotted one are rejected, each with a message that
            // starts with "Vungle version".
            for (String code : new String[]{"60323", "6.3.24"}) {
                BuildConfig.VERSION_CODE = code;
                try {
                    initialized();
                    fail(code);
                } catch (ConfigurationError expected) {
                    assertTrue(expected.getMessage().startsWith("Vungle version"));
                }
            }
        } finally {
            // VERSION_CODE is static. Restoring it keeps the rejected value from reaching later
            // tests in the same run.
            BuildConfig.VERSION_CODE = versionCode;
        }
        try {
            Host.init(new VungleAdapter(), null, null, PLACEMENTS, null);
            fail();
        } catch (ConfigurationError expected) {
            assertEquals("Vungle App ID not present.", expected.getMessage());
        }
    }

    @Test
    public void startCompletesAdapterStartedAsTheSdkAnswers() throws ConfigurationError {
        // adapterStarted is already complete right after start, with no idling in between.
        assertTrue(started().adapterStarted.a.getNow(false));

        VungleAdapter failing = initialized();
        // Clearing appId after init makes start fail. That completes adapterStarted exceptionally
        // and leaves isInitialized false.
        failing.appId = "";
        failing.start();
        assertTrue(failing.adapterStarted.a.isCompletedExceptionally());
        assertFalse(failing.isInitialized());
    }

    @Test
    public void consentGivenBeforeStartReachesVungleOnceStarted() throws ConfigurationError {
        VungleAdapter adapter = initialized();
        // Consent given before start is held and applied once start succeeds. After that, each
        // call reaches Vungle immediately.
        adapter.setGdprConsent(1);
        adapter.start();
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.getConsentStatus());

        adapter.setGdprConsent(0);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
        adapter.setGdprConsent(5);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
    }

    @Test
    public void interstitialAndRewardedAreFetchedAndShown() throws ConfigurationError {
        VungleAdapter adapter = started();
        AdDisplay interstitial = Host.show(Host.fetch(adapter, AdType.INTERSTITIAL, "inter").cachedAd);
        assertEquals(List.of(DisplayResult.SUCCESS), interstitial.displayEventStream.sentEvents);
        // The interstitial leaves its reward listener unfinished, while the rewarded ad below
        // completes it true.
        assertFalse(interstitial.rewardListener.isDone());
        assertTrue(interstitial.closeListener.a.getNow(false));

        AdDisplay rewarded = Host.show(Host.fetch(adapter, AdType.REWARDED, "rewarded").cachedAd);
        assertEquals(List.of(DisplayResult.SUCCESS), rewarded.displayEventStream.sentEvents);
        assertTrue(rewarded.rewardListener.a.getNow(false));
        assertTrue(rewarded.closeListener.a.getNow(false));
    }

    @Test
    public void clickAndIncompleteRewardComeFromTheAdsEnd() throws ConfigurationError {
        VungleAdapter.VungleAd ad = (VungleAdapter.VungleAd) Host.fetch(started(), AdType.REWARDED, "rewarded").cachedAd;
        // onAdEnd is invoked directly with completed false and clicked true. This sends one click
        // event, a false reward and the close.
        ad.playCallback.onAdEnd("rewarded", false, true);

        assertEquals(List.of(true), ad.display.clickEventStream.sentEvents);
        assertFalse(ad.display.rewardListener.a.getNow(true));
        assertTrue(ad.display.closeListener.a.getNow(false));
    }

    @Test
    public void playAndLoadErrorsAreReported() throws ConfigurationError {
        VungleAdapter adapter = started();
        CachedAd ad = Host.fetch(adapter, AdType.INTERSTITIAL, "inter").cachedAd;
        // The first show consumes the loaded ad. The second finds none and appends, on the same
        // display, an INTERNAL_ERROR naming the placement as the second event.
        Host.show(ad);
        DisplayResult.Error playError = Host.show(ad).displayEventStream.sentEvents.get(1).error;
        assertEquals(DisplayResult.ErrorType.INTERNAL_ERROR, playError.errorType);
        assertEquals("No ad loaded for inter", playError.message);

        VungleAdapter failing = initialized();
        // A null appId makes start fail, so a later fetch reports NO_FILL with the message that
        // Vungle is not initialized.
        failing.appId = null;
        failing.start();
        FetchFailure loadError = Host.fetch(failing, AdType.INTERSTITIAL, "inter").fetchFailure;
        assertEquals(RequestFailure.NO_FILL, loadError.a);
        assertEquals("Vungle is not initialized", loadError.b);
    }

    /**
     * An empty placement does not produce a failed fetch result. The fetch future itself completes
     * exceptionally, so waiting on it throws CompletionException.
     */
    @Test(expected = CompletionException.class)
    public void emptyPlacementFailsTheFetchWithAnException() throws ConfigurationError {
        started().performNetworkFetch(new FetchOptions(AdType.INTERSTITIAL, "")).a.join();
    }
}
