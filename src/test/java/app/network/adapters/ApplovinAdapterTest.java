/*
 * Robolectric tests that drive ApplovinAdapter through Host: configure it, start it, fetch an ad
 * type, show the cached ad, then inspect the events and listeners on the returned AdDisplay. The
 * adapter's sdk field is static, so every start replaces it, and assertions read whichever SDK was
 * built last. The Activity built in setUp is the foreground activity unless a test passes null.
 * Some tests call the adapter's listeners directly to reach reward and failure paths that a normal
 * load never takes.
 */
package app.network.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter.ConfigurationError;
import com.fyber.fairbid.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplovinAdapterTest {
    /**
     * Every ad type has a zone, so all capabilities count as configured. "zone" in the reward test
     * is deliberately absent from this map.
     */
    private static final Map<AdType, String> ALL = Map.of(AdType.INTERSTITIAL, "inter-zone", AdType.REWARDED, "rewarded-zone", AdType.BANNER, "banner-zone");

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Inits with the sdk_key credential and the full zone map, then starts, so a test that only
     * needs a working adapter makes one call.
     */
    private ApplovinAdapter started(String sdkKey, Activity foreground) throws ConfigurationError {
        ApplovinAdapter adapter = Host.init(new ApplovinAdapter(), "sdk_key", sdkKey, ALL, foreground);
        adapter.start();
        return adapter;
    }

    @Test
    public void describesItselfToTheHost() throws ConfigurationError {
        // Only a banner zone is given here. The configured capabilities shrink to BANNER, while
        // the supported ones remain every AdType.
        ApplovinAdapter adapter = Host.init(new ApplovinAdapter(), "sdk_key", "key", Map.of(AdType.BANNER, "zone"), activity);

        assertEquals(Network.APPLOVIN, adapter.getNetwork());
        assertEquals(AppLovinSdk.VERSION, adapter.getMarketingVersion());
        assertEquals(List.of("com.applovin.adview.AppLovinInterstitialActivity"), adapter.getActivities());
        assertEquals(Arrays.asList("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"), adapter.getPermissions());
        assertEquals(EnumSet.allOf(AdType.class), adapter.getAllAdTypeCapabilities());
        assertEquals(EnumSet.of(AdType.BANNER), adapter.getConfiguredAdTypeCapabilities());
        assertEquals(R.drawable.fb_ic_network_applovin, adapter.getIconResource());
        assertEquals(R.string.fb_ts_network_instance_zone_id, adapter.getInstanceNameResource());
        assertTrue(adapter.isOnBoard());
        assertTrue(adapter.areCredentialsAvailable());
        assertEquals(List.of("SDK key: key"), adapter.getCredentialsInfo());
    }

    @Test
    public void initChecksTheKeyBeforeThePlacements() {
        try {
            // With no credential and no placements at all, init must fail on the key first,
            // because its message names the key and not the placements.
            Host.init(new ApplovinAdapter(), null, null, Map.of(), activity);
            fail();
        } catch (ConfigurationError e) {
            assertTrue(e.getMessage().contains("key is missing"));
        }
        try {
            // A key is present, but the only zone is empty, which counts as having no placements.
            Host.init(new ApplovinAdapter(), "sdk_key", "key", Map.of(AdType.REWARDED, ""), activity);
            fail();
        } catch (ConfigurationError e) {
            assertEquals("No placements for Applovin", e.getMessage());
        }
    }

    @Test
    public void startBuildsTheSdkWithTheKeyAndLoggersVerbosity() throws ConfigurationError {
        // Logger's enabled flag is global, and start copies it into the new SDK's settings. Each
        // start must therefore follow the setEnabled call it is meant to reflect.
        Logger.setEnabled(true);
        started("verbose-key", activity);
        assertEquals("verbose-key", ApplovinAdapter.sdk.getSdkKey());
        assertTrue(ApplovinAdapter.sdk.getSettings().isVerboseLoggingEnabled());
        assertTrue(ApplovinAdapter.sdk.isInitialized());

        Logger.setEnabled(false);
        // This second start builds a fresh static sdk, so the assertion below sees the quiet
        // setting and not the earlier verbose one.
        started("quiet-key", activity);
        assertFalse(ApplovinAdapter.sdk.getSettings().isVerboseLoggingEnabled());
    }

    @Test
    public void interstitialIsFetchedAndShown() throws ConfigurationError {
        ApplovinAdapter adapter = started("key", activity);
        // Host.fetch idles the main looper, so the load callbacks have already run when the result
        // comes back.
        DisplayableFetchResult result = Host.fetch(adapter, AdType.INTERSTITIAL, "inter-zone");
        AdDisplay display = Host.show(result.cachedAd);

        assertEquals(List.of(DisplayResult.SUCCESS), display.displayEventStream.sentEvents);
        // The close listener completing true shows that the hidden callback reached the display
        // after a successful show.
        assertTrue(display.closeListener.a.getNow(false));
    }

    @Test
    public void emptyPlacementFailsWithoutCallingTheSdk() throws ConfigurationError {
        ApplovinAdapter adapter = started("key", activity);
        // With the shared sdk nulled, any call into the SDK would throw. Getting
        // CONFIGURATION_ERROR therefore shows that the empty zone is rejected before the SDK is
        // touched.
        ApplovinAdapter.sdk = null;

        assertEquals(RequestFailure.CONFIGURATION_ERROR, Host.fetch(adapter, AdType.INTERSTITIAL, "").fetchFailure.a);
    }

    @Test
    public void rewardedIsFetchedShownAndRewardedOnce() throws ConfigurationError {
        ApplovinAdapter adapter = started("key", activity);
        // The cast exposes rewardedListener and display, which the next test drives by hand.
        ApplovinAdapter.IncentivizedCachedAd ad = (ApplovinAdapter.IncentivizedCachedAd) Host.fetch(adapter, AdType.REWARDED, "rewarded-zone").cachedAd;
        AdDisplay display = Host.show(ad);

        assertEquals(List.of(DisplayResult.SUCCESS), display.displayEventStream.sentEvents);
        assertTrue(display.rewardListener.a.getNow(false));
        assertTrue(display.closeListener.a.getNow(false));

        // Shown already: the next show finds it not ready.
        Host.show(ad);
        // The second show reports into the display returned by the first show, so its NOT_READY is
        // appended after the earlier SUCCESS.
        assertEquals(List.of(DisplayResult.SUCCESS, DisplayResult.NOT_READY), display.displayEventStream.sentEvents);
    }

    @Test
    public void rewardNeedsVerificationAndTheWholeVideo() throws ConfigurationError {
        ApplovinAdapter adapter = started("key", activity);
        // Zone "zone" is not in the configured map, yet it still loads, because the fetch uses the
        // id passed in its FetchOptions.
        ApplovinAdapter.IncentivizedCachedAd verifiedOnly = (ApplovinAdapter.IncentivizedCachedAd) Host.fetch(adapter, AdType.REWARDED, "zone").cachedAd;
        // Verification alone, followed by hiding, must complete the reward false. Using
        // getNow(true) makes a listener that never completed fail this assertion too.
        verifiedOnly.rewardedListener.userRewardVerified(null, Map.of());
        verifiedOnly.rewardedListener.adHidden(null);
        assertFalse(verifiedOnly.display.rewardListener.a.getNow(true));

        ApplovinAdapter.IncentivizedCachedAd playedOnly = (ApplovinAdapter.IncentivizedCachedAd) Host.fetch(adapter, AdType.REWARDED, "zone").cachedAd;
        // Playback ends at 100 with the fully-watched flag set but without verification, and the
        // reward is still false. Both signals are needed.
        playedOnly.rewardedListener.videoPlaybackEnded(null, 100, true);
        playedOnly.rewardedListener.adHidden(null);
        assertFalse(playedOnly.display.rewardListener.a.getNow(true));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerComesThroughTheDisplayStream() throws ConfigurationError {
        ApplovinAdapter adapter = started("key", activity);
        DisplayableFetchResult result = Host.fetch(adapter, AdType.BANNER, "banner-zone");
        ApplovinAdapter.BannerCachedAd ad = (ApplovinAdapter.BannerCachedAd) result.cachedAd;
        AdDisplay display = Host.show(ad);

        // The banner's first display event carries its wrapper, and the cast exposes it as
        // AppLovinBanner to reach the view it holds.
        ApplovinAdapter.AppLovinBanner banner = (ApplovinAdapter.AppLovinBanner) display.displayEventStream.sentEvents.get(0).bannerWrapper;
        assertSame(ad.adView, banner.getRealBannerView());
        assertEquals(100, banner.getAdHeight());
        // destroyBanner returns true and clears adView, so a destroyed banner no longer references
        // the view.
        assertTrue(banner.destroyBanner(true));
        assertNull(banner.adView);
    }

    @Test
    public void bannerFailsWithoutForegroundActivityOrOnLoadError() throws ConfigurationError {
        // With a null foreground activity there is nothing to build the banner view in, and the
        // fetch fails as INTERNAL instead of loading.
        ApplovinAdapter adapter = started("key", null);
        assertEquals(RequestFailure.INTERNAL, Host.fetch(adapter, AdType.BANNER, "banner-zone").fetchFailure.a);

        adapter = started("key", activity);
        ApplovinAdapter.BannerCachedAd ad = (ApplovinAdapter.BannerCachedAd) Host.fetch(adapter, AdType.BANNER, "banner-zone").cachedAd;
        // A fresh future and display replace the ones the successful load already completed, so
        // the failure below is observable on them.
        ad.future = SettableFuture.create();
        ad.display = AdDisplay.newBuilder().build();
        // BannerListener is an inner class, hence adapter.new. Code -103 is grouped as in
        // toRequestFailure, and the failure goes both to the fetch future and as a REQUEST_ERROR
        // event on the display stream.
        adapter.new BannerListener(ad, ad.adView, ad.display).failedToReceiveAd(-103);

        assertEquals(RequestFailure.NETWORK_ERROR, ad.future.a.getNow(null).fetchFailure.a);
        DisplayResult.Error error = ad.display.displayEventStream.sentEvents.get(0).error;
        assertEquals(DisplayResult.ErrorType.REQUEST_ERROR, error.errorType);
        assertEquals(RequestFailure.NETWORK_ERROR, error.requestFailure);
    }

    @Test
    public void toRequestFailureGroupsTheCodes() {
        // One sample per group pins the grouping: changing where any of these codes lands breaks
        // exactly one assertion.
        assertEquals(RequestFailure.NETWORK_ERROR, ApplovinAdapter.toRequestFailure(-103));
        assertEquals(RequestFailure.REMOTE_ERROR, ApplovinAdapter.toRequestFailure(-500));
        assertEquals(RequestFailure.NO_FILL, ApplovinAdapter.toRequestFailure(204));
        assertEquals(RequestFailure.CONFIGURATION_ERROR, ApplovinAdapter.toRequestFailure(-6));
        assertEquals(RequestFailure.UNKNOWN, ApplovinAdapter.toRequestFailure(0));
    }

    @Test
    public void gdprConsentIsForwardedFromMajorVersionEight() throws ConfigurationError {
        ApplovinAdapter adapter = started("key", activity);
        // marketingVersion is static. It is saved and restored in finally so that a failing
        // assertion cannot leave 7.4.0 behind for later tests.
        String version = ApplovinAdapter.marketingVersion;
        ApplovinAdapter.marketingVersion = "7.4.0";
        try {
            // With major version 7 the consent value must not reach AppLovinPrivacySettings, which
            // therefore still reports null.
            started("key", activity).setGdprConsent(1);
            assertNull(AppLovinPrivacySettings.hasUserConsent(RuntimeEnvironment.getApplication()));
        } finally {
            ApplovinAdapter.marketingVersion = version;
        }

        // The first adapter still sees the restored version, so 1 is forwarded as true and 0 as
        // false.
        adapter.setGdprConsent(1);
        assertEquals(Boolean.TRUE, AppLovinPrivacySettings.hasUserConsent(RuntimeEnvironment.getApplication()));
        adapter.setGdprConsent(0);
        assertEquals(Boolean.FALSE, AppLovinPrivacySettings.hasUserConsent(RuntimeEnvironment.getApplication()));
    }
}
