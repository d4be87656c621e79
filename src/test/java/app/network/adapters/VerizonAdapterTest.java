/*
 * Robolectric tests for VerizonAdapter driven through Host. They cover the order of init checks,
 * the SDK setup done by start, interstitial and rewarded ads shown on the UI executor, banners
 * delivered at load time, and the mapping of SDK errors. Several tests construct
 * InterstitialAdCallback, InlineAdCallback or InlineFactoryCallback by hand and invoke them, to
 * reach error and reward paths that a successful load never takes.
 */
package app.network.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.AdapterConfiguration;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter.ConfigurationError;
import com.fyber.fairbid.sdk.R;
import com.verizon.ads.ActivityStateManager;
import com.verizon.ads.Configuration;
import com.verizon.ads.ErrorInfo;
import com.verizon.ads.VASAds;
import com.verizon.ads.edition.BuildConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import app.mediation.sdk.config.placements.PlacementIds;
import app.mediation.sdk.errors.mapping.ErrorMapper;

@RunWith(RobolectricTestRunner.class)
public class VerizonAdapterTest {
    /**
     * Every ad type has a placement, so all three capabilities are configured.
     */
    private static final Map<AdType, String> ALL = Map.of(AdType.INTERSTITIAL, "inter", AdType.REWARDED, "rewarded", AdType.BANNER, "banner");

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private VerizonAdapter started() throws ConfigurationError {
        VerizonAdapter adapter = Host.init(new VerizonAdapter(), "site_id", "site", ALL, activity);
        adapter.start();
        return adapter;
    }

    @Test
    public void describesItselfToTheHost() throws ConfigurationError {
        // Before start the marketing version is the bare SDK version name. After start it carries
        // the edition prefix, for example standard-edition- followed by that name.
        Configuration.set("", "com.verizon.ads", "editionVersion");
        VerizonAdapter adapter = Host.init(new VerizonAdapter(), "site_id", "site", Map.of(AdType.BANNER, "banner"), activity);
        assertEquals(BuildConfig.VERSION_NAME, adapter.getMarketingVersion());

        adapter.start();
        assertEquals("standard-edition-" + BuildConfig.VERSION_NAME, adapter.getMarketingVersion());
        assertEquals(Network.VERIZON, adapter.getNetwork());
        assertEquals(3, adapter.getActivities().size());
        assertEquals(List.of("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET"), adapter.getPermissions());
        assertEquals(EnumSet.of(AdType.INTERSTITIAL, AdType.REWARDED, AdType.BANNER), adapter.getAllAdTypeCapabilities());
        assertEquals(R.drawable.fb_ic_network_verizon, adapter.getIconResource());
        assertEquals(R.string.fb_ts_network_instance_placement_id, adapter.getInstanceNameResource());
        assertTrue(adapter.isOnBoard());
        assertEquals(List.of("Site ID: site"), adapter.getCredentialsInfo());
    }

    @Test
    public void initNeedsAppContextSiteIdAndPlacement() throws ConfigurationError {
        // Init checks the application context first, then the Site ID, then the placements. Each
        // case below supplies everything before the check it breaks.
        VerizonAdapter noApp = new VerizonAdapter();
        try {
            // The ContextReference has a null application and no executor is given, so the failure
            // must name the missing context.
            noApp.init(new AdapterConfiguration(Map.of("site_id", "site"), new PlacementIds(ALL)), new ContextReference(null, activity), null);
            fail();
        } catch (ConfigurationError expected) {
            assertTrue(expected.getMessage().startsWith("There is no application context"));
        }
        try {
            Host.init(new VerizonAdapter(), null, null, ALL, activity);
            fail();
        } catch (ConfigurationError expected) {
            assertEquals("No Site ID for Verizon", expected.getMessage());
        }
        try {
            // A lone empty banner entry leaves no placement at all.
            Host.init(new VerizonAdapter(), "site_id", "site", Map.of(AdType.BANNER, ""), activity);
            fail();
        } catch (ConfigurationError expected) {
            assertEquals("No placement for Verizon", expected.getMessage());
        }
        // With only two of the three types given, exactly those two are configured.
        VerizonAdapter adapter = Host.init(new VerizonAdapter(), "site_id", "site", Map.of(AdType.INTERSTITIAL, "i", AdType.BANNER, "b"), activity);
        assertEquals(EnumSet.of(AdType.INTERSTITIAL, AdType.BANNER), adapter.getConfiguredAdTypeCapabilities());
    }

    @Test
    public void startInitializesTheSdkAndUntilThenFetchesFail() throws ConfigurationError {
        VerizonAdapter adapter = Host.init(new VerizonAdapter(), "site_id", "site-1", ALL, activity);
        // Before start the adapter is not initialized, so a fetch fails with BAD_CREDENTIALS.
        assertEquals(RequestFailure.BAD_CREDENTIALS, Host.fetch(adapter, AdType.BANNER, "banner").fetchFailure.a);

        adapter.start();
        assertTrue(adapter.initialized);
        // start writes the site id into the SDK's core configuration, marks the foreground
        // activity as resumed in VASAds' activity state manager, and sets a mediator on the
        // request metadata.
        assertEquals("site-1", Configuration.getString("com.verizon.ads.core", "siteId", null));
        assertEquals(ActivityStateManager.ActivityState.RESUMED, VASAds.getActivityStateManager().getState(activity));
        assertNotNull(adapter.requestMetadata.getMediator());
    }

    @Test
    public void interstitialAndRewardedAreShownOnTheUiExecutor() throws ConfigurationError {
        VerizonAdapter adapter = started();
        VerizonAdapter.CachedInterstitial interstitial = (VerizonAdapter.CachedInterstitial) Host.fetch(adapter, AdType.INTERSTITIAL, "inter").cachedAd;
        // When called directly, show only posts to the UI executor, so no event exists until the
        // looper is idled.
        AdDisplay display = interstitial.show(null, null, null);
        assertTrue(display.displayEventStream.sentEvents.isEmpty());

        Host.idle();
        assertEquals(List.of(DisplayResult.SUCCESS), display.displayEventStream.sentEvents);
        // An interstitial never completes its reward listener. Only the close listener finishes.
        assertFalse(display.rewardListener.isDone());
        assertTrue(display.closeListener.a.getNow(false));

        // Host.show idles by itself, and the rewarded video that plays through gives reward true.
        AdDisplay rewarded = Host.show(Host.fetch(adapter, AdType.REWARDED, "rewarded").cachedAd);
        assertTrue(rewarded.rewardListener.a.getNow(false));
        assertTrue(rewarded.closeListener.a.getNow(false));
    }

    @Test
    public void rewardIsFalseWhenClosedBeforeTheVideoCompleted() throws ConfigurationError {
        VerizonAdapter adapter = started();
        VerizonAdapter.CachedInterstitial ad = (VerizonAdapter.CachedInterstitial) Host.fetch(adapter, AdType.REWARDED, "rewarded").cachedAd;
        // Built with true for a rewarded ad, this callback closes before any completion event. The
        // reward is false while close is still true.
        new VerizonAdapter.InterstitialAdCallback(ad.display, true).onClosed(ad.interstitialAd);

        assertFalse(ad.display.rewardListener.a.getNow(true));
        assertTrue(ad.display.closeListener.a.getNow(false));
    }

    @Test
    public void showErrorsAndMissingActivityAreReported() throws ConfigurationError {
        VerizonAdapter adapter = started();
        VerizonAdapter.CachedInterstitial ad = (VerizonAdapter.CachedInterstitial) Host.fetch(adapter, AdType.INTERSTITIAL, "inter").cachedAd;
        VerizonAdapter.InterstitialAdCallback callback = new VerizonAdapter.InterstitialAdCallback(ad.display, false);
        // Code 8 equals ErrorMapper.TIMEOUT and becomes a TIMEOUT display event. Any other code,
        // here 2, becomes NOT_READY.
        callback.onError(ad.interstitialAd, new ErrorInfo("timed out", 8));
        callback.onError(ad.interstitialAd, new ErrorInfo("other", 2));
        assertEquals(List.of(DisplayResult.TIMEOUT, DisplayResult.NOT_READY), ad.display.displayEventStream.sentEvents);

        AdDisplay display = AdDisplay.newBuilder().build();
        // In this ContextReference the activity sits in the application slot and the foreground is
        // null. NOT_READY arrives without idling, so the check runs before anything is posted.
        new VerizonAdapter.CachedInterstitial(adapter.uiThreadExecutorService, new ContextReference(activity, null), display).show(null, null, null);
        assertEquals(List.of(DisplayResult.NOT_READY), display.displayEventStream.sentEvents);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerResultComesAtLoadInPixels() throws ConfigurationError {
        VerizonAdapter adapter = started();
        // For a banner the fetch result is the BannerAd itself, which already sent its display
        // event at load time.
        VerizonAdapter.BannerAd banner = (VerizonAdapter.BannerAd) Host.fetch(adapter, AdType.BANNER, "banner").cachedAd;

        // The wrapper in the first display event is that same BannerAd, and show returns the
        // display created at load instead of a new one.
        assertSame(banner, banner.display.displayEventStream.sentEvents.get(0).bannerWrapper);
        assertSame(banner.display, Host.show(banner));
        // At xhdpi the density is 2, so 640 by 100 px corresponds to a 320 by 50 dp banner.
        assertEquals(640, banner.getAdWidth());
        assertEquals(100, banner.getAdHeight());

        VerizonAdapter.InlineAdCallback callback = new VerizonAdapter.InlineAdCallback(banner);
        // While expanded the banner must not refresh. Collapsing allows refresh again.
        callback.onExpanded(banner.adView);
        assertFalse(banner.canRefresh());
        callback.onCollapsed(banner.adView);
        assertTrue(banner.canRefresh());
        assertTrue(banner.destroyBanner(false));
    }

    @Test
    public void loadErrorsAreMappedToFetchFailures() throws ConfigurationError {
        VerizonAdapter adapter = started();
        // An empty placement fails with UNKNOWN and the message "No placement id".
        FetchFailure interstitialFailure = Host.fetch(adapter, AdType.INTERSTITIAL, "").fetchFailure;
        assertEquals(RequestFailure.UNKNOWN, interstitialFailure.a);
        assertEquals("No placement id", interstitialFailure.b);

        // A hand-built BannerAd and future let the factory callback's error path be checked
        // without a real load.
        VerizonAdapter.BannerAd banner = new VerizonAdapter.BannerAd(AdDisplay.newBuilder().build());
        SettableFuture<DisplayableFetchResult> future = SettableFuture.create();
        // The error goes both to the fetch future, mapped by ErrorMapper, and to the banner's
        // display as a REQUEST_ERROR carrying the SDK's description.
        new VerizonAdapter.InlineFactoryCallback(future, banner).onError(null, new ErrorInfo("timed out", 8));
        assertEquals(RequestFailure.NETWORK_ERROR, future.a.getNow(null).fetchFailure.a);
        DisplayResult.Error error = banner.display.displayEventStream.sentEvents.get(0).error;
        assertEquals(DisplayResult.ErrorType.REQUEST_ERROR, error.errorType);
        assertEquals("timed out", error.message);
        assertEquals(RequestFailure.NETWORK_ERROR, error.requestFailure);
    }
}
