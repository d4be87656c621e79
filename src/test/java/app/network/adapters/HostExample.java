/*
 * Runs each of the three adapters through a full host cycle in turn and prints every stage instead
 * of asserting. The cycle is: init with an example credential, start, give consent, then fetch and
 * show each configured ad type that the adapter supports. All calls go through Host, so the main
 * looper is drained after each fetch and show, and one Activity serves all three adapters. Vungle
 * gets no banner placement, in line with its interstitial-and-rewarded capabilities.
 */
package app.network.adapters;

import android.app.Activity;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;
import java.util.Map;

/**
 * The start: plays the mediation host's part for each adapter in turn and prints what comes back.
 * Run it with mvn -B test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void driveEachAdapter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each call names the credential key its adapter reads. The value sent is "example-" plus
        // that key, for example example-sdk_key.
        drive(new ApplovinAdapter(), "sdk_key", Map.of(AdType.INTERSTITIAL, "inter-zone", AdType.REWARDED, "rewarded-zone", AdType.BANNER, "banner-zone"), activity);
        drive(new VerizonAdapter(), "site_id", Map.of(AdType.INTERSTITIAL, "inter", AdType.REWARDED, "rewarded", AdType.BANNER, "banner"), activity);
        drive(new VungleAdapter(), "app_id", Map.of(AdType.INTERSTITIAL, "inter", AdType.REWARDED, "rewarded"), activity);
    }

    private static void drive(NetworkAdapter adapter, String key, Map<AdType, String> placements, Activity activity) throws Exception {
        System.out.println("== " + adapter.getNetwork() + " SDK " + adapter.getMarketingVersion());
        Host.init(adapter, key, "example-" + key, placements, activity);
        EnumSet<AdType> supported = adapter.getAllAdTypeCapabilities();
        System.out.println("init: supports " + supported + ", configured " + adapter.getConfiguredAdTypeCapabilities());
        adapter.start();
        // Draining the looper lets any start work posted to the UI thread finish before
        // adapterStarted is printed.
        Host.idle();
        System.out.println("started: " + adapter.adapterStarted.get() + (adapter.isAdapterStartAsync() ? " (async)" : ""));
        // Consent 1 is given after start. The adapter tests treat this value as consent granted.
        adapter.setGdprConsent(1);

        for (AdType adType : adapter.getConfiguredAdTypeCapabilities()) {
            // Like a mediation host, serve only the configured types that the adapter supports.
            if (!supported.contains(adType)) {
                continue;
            }
            DisplayableFetchResult result = Host.fetch(adapter, adType, placements.get(adType));
            System.out.println(adType + " fetch: " + result);
            // A null result means the fetch had not completed when the looper went idle. A result
            // without a cached ad is a failure, already printed above.
            if (result == null || result.cachedAd == null) {
                continue;
            }
            AdDisplay display = Host.show(result.cachedAd);
            // Banners arrive as display events carrying a BannerWrapper. Full-screen ads send
            // events without one, so the null check picks out banners.
            for (DisplayResult displayResult : display.displayEventStream.sentEvents) {
                System.out.println("  display: " + displayResult);
                BannerWrapper banner = displayResult.bannerWrapper;
                if (banner != null) {
                    System.out.println("  banner view: width " + banner.getAdWidth() + ", height " + banner.getAdHeight() + " px");
                }
            }
            System.out.println("  clicks: " + display.clickEventStream.sentEvents.size());
            System.out.println("  reward: " + outcome(display.rewardListener) + ", close: " + outcome(display.closeListener));
        }
    }

    private static String outcome(SettableFuture<Boolean> future) {
        // Prints none for a listener that has not completed, for example the reward listener of an
        // interstitial, which never finishes.
        return future.isDone() ? String.valueOf(future.a.join()) : "none";
    }
}
