/*
 * Connects the AppLovin SDK to the FairBid mediation layer. onInit checks the sdk_key and
 * placement IDs and trims the configured ad types, and onStart builds the static sdk instance that
 * later fetches and shows dereference, so fetching depends on onStart having run.
 * performNetworkFetch returns a SettableFuture that a per-type listener completes later:
 * FetchLoadListener for interstitials, RewardedListener for rewarded ads, and BannerListener for
 * banners. Each cached ad hands out an AdDisplay whose event streams and listeners are driven by
 * SDK callbacks. A banner fetch queues two UI-thread tasks in order: one builds the view and the
 * next loads into it.
 */
package app.network.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayOptions;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.MediationResult;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import app.mediation.sdk.config.placements.PlacementIds;
import app.mediation.sdk.utils.SdkUtils;

/**
 * This adapter aims to serve as an integration for Applovin's SDK.
 */
public final class ApplovinAdapter extends NetworkAdapter {
    /**
     * Shared by all adapter instances and null until onStart assigns it; the fetch and show paths
     * below dereference it without a null check.
     */
    public static AppLovinSdk sdk = null;
    /**
     * Read reflectively from the SDK's VERSION constant, with "0" passed as the default;
     * setGdprConsent matches it against VERSION_PATTERN.
     */
    public static String marketingVersion = SdkUtils.getStaticStringField("com.applovin.sdk.AppLovinSdk", "VERSION", "0");

    /**
     * Starts with all three supported types; in this class only onInit changes it, and it only
     * removes types that have no placement.
     */
    public final EnumSet<Constants.AdType> configuredAdTypes = EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    /**
     * Null until the first setGdprConsent call, which creates it and stores the version check, so
     * later calls reuse that result.
     */
    public AtomicBoolean gdprEnabled;

    @Override
    public boolean areCredentialsAvailable() {
        // Only the sdk_key entry counts as a credential here; placements are checked later in
        // onInit.
        return !isConfigEmpty("sdk_key");
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.applovin.adview.AppLovinInterstitialActivity");
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        // A fixed set, unlike getConfiguredAdTypeCapabilities, which returns the live set that
        // onInit trims.
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER);
    }

    @Override
    public EnumSet<Constants.AdType> getConfiguredAdTypeCapabilities() {
        return configuredAdTypes;
    }

    @Override
    @NonNull
    public List<String> getCredentialsInfo() {
        // The key is concatenated as returned, so a null value would read "SDK key: null".
        return Collections.singletonList("SDK key: " + getConfiguration().getValue("sdk_key"));
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_applovin;
    }

    @Override
    @StringRes
    public int getInstanceNameResource() {
        return R.string.fb_ts_network_instance_zone_id;
    }

    @Override
    public String getMarketingVersion() {
        return marketingVersion;
    }

    @Override
    public Network getNetwork() {
        return Network.APPLOVIN;
    }

    @Override
    public List<String> getPermissions() {
        return Arrays.asList("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
    }

    @Override
    public boolean isOnBoard() {
        // Probes the classpath for the SDK entry class, so the adapter reports itself absent when
        // the SDK classes are not bundled.
        return SdkUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onInit() throws ConfigurationError {
        // An empty or missing key stops init with ConfigurationError before any placement is
        // examined.
        if (TextUtils.isEmpty(getConfiguration().getValue("sdk_key"))) {
            throw new ConfigurationError("Applovin applovinSdk key is missing. Applovin applovinSdk will not start.");
        }

        PlacementIds placementIds = getConfiguration().getPlacementIds();
        // At least one of the three types must have a placement, otherwise init fails here.
        if (!placementIds.containsAny(Constants.AdType.REWARDED, Constants.AdType.INTERSTITIAL, Constants.AdType.BANNER)) {
            throw new ConfigurationError("No placements for Applovin");
        }

        // Each type without placements is then removed; for example, a config with only REWARDED
        // placements leaves configuredAdTypes holding just REWARDED after these three checks.
        if (!placementIds.containsAny(Constants.AdType.INTERSTITIAL)) {
            configuredAdTypes.remove(Constants.AdType.INTERSTITIAL);
        }

        if (!placementIds.containsAny(Constants.AdType.REWARDED)) {
            configuredAdTypes.remove(Constants.AdType.REWARDED);
        }

        if (!placementIds.containsAny(Constants.AdType.BANNER)) {
            configuredAdTypes.remove(Constants.AdType.BANNER);
        }
    }

    @Override
    public void onStart() {
        // Verbose SDK logging follows the adapter Logger's enabled state at the moment onStart
        // runs.
        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        settings.setVerboseLogging(Logger.isEnabled());
        // Replaces any earlier value of the static sdk field, using the application context from
        // the context reference.
        sdk = AppLovinSdk.getInstance(getConfiguration().getValue("sdk_key"), settings, getContextReference().getApp());
        // The plugin version and mediation provider are set on the instance before initializeSdk
        // is called.
        sdk.setPluginVersion("HeyZapBanner-1.0");
        sdk.setMediationProvider("heyzap");
        sdk.initializeSdk();
    }

    /**
     * Returns at once with a future that is completed either here, for a missing placement or an
     * unsupported type, or later by an SDK or UI-thread callback, so callers must read the outcome
     * from the future.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(final FetchOptions fetchOptions) {

        final SettableFuture<DisplayableFetchResult> resultFuture = SettableFuture.create();

        String placementId = fetchOptions.getNetworkInstanceId();

        // An empty network instance ID fails the fetch with CONFIGURATION_ERROR and makes no SDK
        // call.
        if (TextUtils.isEmpty(placementId)) {
            resultFuture.set(new DisplayableFetchResult(new FetchFailure(
                    RequestFailure.CONFIGURATION_ERROR, "No placement found.")));
            return resultFuture;
        }

        Constants.AdType creativeType = fetchOptions.getAdType();
        switch (creativeType) {
            case REWARDED:
                // The cached ad builds its RewardedListener in its constructor, and that listener
                // completes future from adReceived or failedToReceiveAd, so future is assigned
                // before preload starts.
                IncentivizedCachedAd incentivizedCachedAd = new IncentivizedCachedAd();
                incentivizedCachedAd.future = resultFuture;

                incentivizedCachedAd.incentivizedAd =
                        AppLovinIncentivizedInterstitial.create(placementId, sdk);
                incentivizedCachedAd.incentivizedAd.preload(incentivizedCachedAd.rewardedListener);
                break;

            case INTERSTITIAL:
                // No cached ad exists up front here; FetchLoadListener wraps the loaded AppLovinAd
                // into an InterstitialCachedAd only when the load succeeds.
                FetchLoadListener loadListener = new FetchLoadListener(resultFuture);
                sdk.getAdService().loadNextAdForZoneId(placementId, loadListener);
                break;

            case BANNER:
                // The constructor queues view creation on the UI executor; BannerLoadRunnable,
                // queued afterwards on the same executor, expects that task to have set adView.
                BannerCachedAd bannerCachedAd = new BannerCachedAd(placementId);
                bannerCachedAd.future = resultFuture;

                // Set before BannerLoadRunnable is queued, since that runnable hands this
                // AdDisplay to the BannerListener it creates.
                bannerCachedAd.display = new AdDisplay(AdDisplay.newBuilder());

                BannerLoadRunnable bannerLoadRunnable = new BannerLoadRunnable(bannerCachedAd, resultFuture);
                uiThreadExecutorService.execute(bannerLoadRunnable);
                break;

            default:
                // Any other ad type completes the future immediately with an INTERNAL failure.
                resultFuture.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.INTERNAL, "Unsupported Creative Type")));
        }

        return resultFuture;
    }

    @Override
    public void setGdprConsent(int consent) {
        // Logs the call with the SDK version before any check, so rejected calls are still traced.
        Logger.debug(String.format(Locale.ENGLISH, "AppLovin applovinSdk v%s called with gdprConsent = %s", marketingVersion, consent));

        if (gdprEnabled == null) {
            gdprEnabled = new AtomicBoolean(false);

            // The version gate is computed once; a string that doesn't match VERSION_PATTERN keeps
            // gdprEnabled false for the adapter's lifetime.
            Matcher matcher = SdkUtils.VERSION_PATTERN.matcher(marketingVersion);
            if (matcher.matches()) {
                // Consent is forwarded when the first captured group parses to 8 or more; for
                // example, a captured 9 enables forwarding and a captured 7 leaves it off and
                // takes the warning branch below.
                gdprEnabled.set(Integer.parseInt(matcher.group(1)) >= 8);
            }
        }

        if (gdprEnabled.get()) {
            Context context = getContextReference().getApp();

            // Without an application context no privacy setting is written and the consent value
            // is only logged.
            if (context != null) {
                // Only 0 and 1 are acted on; any other consent value falls through with no privacy
                // call and no log.
                switch (consent) {
                    case 0: // no consent
                        AppLovinPrivacySettings.setHasUserConsent(false, context);
                        break;
                    case 1: // consent given
                        AppLovinPrivacySettings.setHasUserConsent(true, context);
                        break;
                }
            } else {
                Logger.warn("There was no `context`, not calling AppLovin for gdpr consent = " + consent);
            }
        } else {
            Logger.warn(String.format(Locale.ENGLISH, "This version of AppLovin applovinSdk - v%s - is not supporting GDPR yet.\n" +
                    "Please update to %s.+", marketingVersion, 8));
        }
    }

    /**
     * Completes one interstitial fetch: success wraps the ad for a later show, and any error code,
     * whatever its value, is reported as NO_FILL.
     */
    public class FetchLoadListener implements AppLovinAdLoadListener {
        public final SettableFuture<DisplayableFetchResult> future;

        public FetchLoadListener(SettableFuture<DisplayableFetchResult> future) {
            this.future = future;
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            InterstitialCachedAd interstitialCachedAd = new InterstitialCachedAd(appLovinAd);
            future.set(new DisplayableFetchResult(interstitialCachedAd));
        }

        @Override
        public void failedToReceiveAd(int applovinErrorCode) {
            future.set(new DisplayableFetchResult(
                    new FetchFailure(RequestFailure.NO_FILL, "No ads available from Applovin")));
        }
    }

    /**
     * Keeps a loaded interstitial until show, which builds a fresh dialog and AdDisplay on each
     * call.
     */
    public class InterstitialCachedAd implements CachedAd {

        public AppLovinAd ad;

        public InterstitialCachedAd(AppLovinAd ad) {
            this.ad = ad;
        }

        @Override
        public AdDisplay show(MediationRequest mediationRequest, MediationResult result, DisplayOptions options) {

            // A new AdDisplay per show, fed by InterstitialListener's click, display and hide
            // callbacks and returned to the caller.
            AdDisplay adDisplay = new AdDisplay(AdDisplay.newBuilder());

            InterstitialListener listener = new InterstitialListener(adDisplay);

            // The dialog is built from the static sdk and the application context rather than a
            // foreground activity.
            AppLovinInterstitialAdDialog interstitial = AppLovinInterstitialAd.create(ApplovinAdapter.sdk, getContextReference().getApp());
            interstitial.setAdClickListener(listener);
            interstitial.setAdDisplayListener(listener);

            interstitial.showAndRender(ad);

            return adDisplay;
        }

        @Override
        public void setExpiryListener(ExpiryListener expiryListener) {

        }
    }

    /**
     * Ties one rewarded ad to its fetch future and one AdDisplay; a single RewardedListener
     * receives both the preload callbacks and the show callbacks, so every show of this ad reports
     * on the same display.
     */
    public class IncentivizedCachedAd implements CachedAd {

        public AppLovinIncentivizedInterstitial incentivizedAd;
        public RewardedListener rewardedListener;

        /**
         * Assigned by performNetworkFetch before preload and completed by RewardedListener's
         * adReceived or failedToReceiveAd.
         */
        public SettableFuture<DisplayableFetchResult> future;
        public AdDisplay display;

        public IncentivizedCachedAd() {
            // display and the listener are both built here, so they exist before
            // performNetworkFetch calls preload with rewardedListener.
            this.display = AdDisplay.newBuilder().build();
            this.rewardedListener = new RewardedListener(this);
        }

        @Override
        public AdDisplay show(MediationRequest mediationRequest, MediationResult result, DisplayOptions options) {
            // If the SDK reports the ad isn't ready, NOT_READY goes out on the display stream and
            // the same display is returned without showing anything.
            if (incentivizedAd.isAdReadyToDisplay()) {
                // The same listener fills all four listener slots, so every rewarded callback
                // during the show arrives at RewardedListener.
                incentivizedAd.show(getContextReference().getApp(),
                        rewardedListener, rewardedListener, rewardedListener, rewardedListener);
            } else {
                display.displayEventStream.sendEvent(DisplayResult.NOT_READY);
                Logger.error("Ad is not ready");
            }
            return display;
        }

        @Override
        public void setExpiryListener(ExpiryListener expiryListener) {

        }
    }

    /**
     * Completes the rewarded fetch through its load callbacks and drives the owner's AdDisplay
     * during a show, tracking a verified reward and a finished video as two flags that adHidden
     * combines and then clears.
     */
    public class RewardedListener implements
            AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener,
            AppLovinAdRewardListener, AppLovinAdLoadListener {
        public IncentivizedCachedAd owner;
        /**
         * Set by userRewardVerified and cleared in adHidden.
         */
        public boolean rewardGranted = false;
        /**
         * Set by videoPlaybackEnded and cleared in adHidden.
         */
        public boolean videoEnded = false;

        public RewardedListener(IncentivizedCachedAd owner) {
            this.owner = owner;
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            owner.display.clickEventStream.sendEvent(true);
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            String placementId = appLovinAd.getZoneId();

            if (!TextUtils.isEmpty(placementId)) {
                Logger.debug("Showing Applovin rewarded video with custom placement ID: " + placementId);
            }
            // The zone ID is only logged; the display event is sent whether or not it is empty.
            owner.display.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // reward only when the reward was verified and the video played to the end
            if (rewardGranted && videoEnded) {
                owner.display.rewardListener.set(true);
            } else {
                // For example, a verified reward where the ad closed before videoPlaybackEnded
                // fired lands here and reports no reward.
                owner.display.rewardListener.set(false);
            }
            // Clearing both flags keeps one show's state from carrying into the next show through
            // this shared listener.
            rewardGranted = false;
            videoEnded = false;
            owner.display.closeListener.set(true);
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
            // A rejection reports no reward at once, without waiting for the ad to close.
            owner.display.rewardListener.set(false);
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
            // NOOP
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            // NOOP
        }

        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            // NOOP
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            // percentViewed and fullyWatched are not checked, so any end of playback counts toward
            // the reward.
            videoEnded = true;
        }

        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
            rewardGranted = true;
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // The preload succeeded, so the fetch resolves with the owning cached ad, whose show
            // method plays it later.
            owner.future.set(new DisplayableFetchResult(owner));
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            // Every preload error code becomes NO_FILL here, whereas the banner path maps codes
            // through toRequestFailure.
            owner.future.set(new DisplayableFetchResult(
                    new FetchFailure(RequestFailure.NO_FILL, "No ads available from Applovin")));
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
            // NOOP
        }
    }

    /**
     * Feeds one interstitial show's AdDisplay with clicks, a SUCCESS display event and the close
     * signal.
     */
    public class InterstitialListener implements AppLovinAdClickListener, AppLovinAdDisplayListener {
        public AdDisplay display;

        public InterstitialListener(AdDisplay display) {
            this.display = display;
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            display.clickEventStream.sendEvent(true);
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            String placementId = appLovinAd.getZoneId();

            if (!TextUtils.isEmpty(placementId)) {
                Logger.debug("Showing Applovin interstitial with custom placement ID: " + placementId);
            }

            display.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            display.closeListener.set(true);
        }
    }

    /**
     * Unlike the full-screen ads, a banner's display results are pushed on load: BannerListener
     * posts the wrapped view or the load error on display, and show merely returns that display.
     */
    public class BannerCachedAd implements CachedAd {

        /**
         * Written on the UI thread by the constructor's task; stays null if there was no
         * foreground activity.
         */
        public AppLovinAdView adView;
        public SettableFuture<DisplayableFetchResult> future;
        public AdDisplay display;
        /**
         * Set by BannerLoadRunnable to the listener it registers on adView.
         */
        public BannerListener bannerListener;

        public BannerCachedAd(final String placementId) {
            // the banner view has to be created on the UI thread
            uiThreadExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The view is built with a foreground activity; without one adView stays null
                    // and BannerLoadRunnable fails the fetch.
                    Activity activity = getContextReference().getForegroundActivity();

                    if (activity != null) {
                        // An empty placement ID builds a view without a zone ID; otherwise the
                        // zone-specific constructor is used.
                        if (TextUtils.isEmpty(placementId)) {
                            adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, activity);
                        } else {
                            Logger.debug("Requesting Applovin banner with placement ID: " + placementId);

                            adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, placementId, activity);
                        }

                        // With auto-destroy off, the view stays alive until
                        // AppLovinBanner.destroyBanner destroys it.
                        adView.setAutoDestroy(false);
                    } else {
                        Logger.debug("No activity for requesting an AppLovin Ad");
                    }
                }
            });
        }

        @Override
        public AdDisplay show(MediationRequest mediationRequest, MediationResult result, DisplayOptions options) {
            return display;
        }

        @Override
        public void setExpiryListener(ExpiryListener expiryListener) {

        }
    }

    /**
     * Runs on the UI executor after the view-creation task that BannerCachedAd's constructor
     * queued, and loads the banner into the view that task made.
     */
    public class BannerLoadRunnable implements Runnable {
        public final BannerCachedAd bannerCachedAd;
        public final SettableFuture<DisplayableFetchResult> future;

        public BannerLoadRunnable(BannerCachedAd bannerCachedAd, SettableFuture<DisplayableFetchResult> future) {
            this.bannerCachedAd = bannerCachedAd;
            this.future = future;
        }

        @Override
        public void run() {
            // Reads the field written by the view-creation task that ran earlier on the same UI
            // executor.
            AppLovinAdView adView = bannerCachedAd.adView;
            // No view was made when there was no foreground activity.
            if (adView == null) {
                future.set(new DisplayableFetchResult(new FetchFailure(
                        RequestFailure.INTERNAL, "No activity for requesting an AppLovin Ad")));
                return;
            }

            // The listener gets the same AdDisplay that show returns, so load results reach
            // whoever holds that display.
            BannerListener listener = new BannerListener(bannerCachedAd, adView, bannerCachedAd.display);
            bannerCachedAd.bannerListener = listener;
            adView.setAdLoadListener(listener);
            adView.setAdClickListener(listener);
            adView.setAdDisplayListener(listener);
            // The outcome arrives on the listener, which completes the fetch future and posts to
            // the display stream.
            adView.loadNextAd();
        }
    }

    /**
     * Completes the banner fetch and reports on the display stream in one step: success sends a
     * DisplayResult carrying an AppLovinBanner around adView, failure sends a REQUEST_ERROR built
     * from toRequestFailure.
     */
    public class BannerListener implements
            AppLovinAdLoadListener, AppLovinAdClickListener, AppLovinAdDisplayListener {

        public BannerCachedAd bannerCachedAd;
        public final AppLovinAdView adView;
        /**
         * Null until adReceived creates it around the loaded view.
         */
        public AppLovinBanner bannerWrapper;
        public AdDisplay display;

        public BannerListener(BannerCachedAd bannerCachedAd, AppLovinAdView adView, AdDisplay adDisplay) {
            this.bannerCachedAd = bannerCachedAd;
            this.adView = adView;
            this.display = adDisplay;
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // The fetch resolves with the cached ad before the wrapped view is posted as the
            // display result.
            bannerCachedAd.future.set(new DisplayableFetchResult(bannerCachedAd));

            bannerWrapper = new AppLovinBanner(adView);
            DisplayResult displayResult = new DisplayResult(bannerWrapper);
            display.displayEventStream.sendEvent(displayResult);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            bannerCachedAd.future.set(new DisplayableFetchResult(
                    new FetchFailure(toRequestFailure(errorCode), "Banner failed to load")));
            // The same mapping feeds both the fetch failure and the display error; for example,
            // code -103 yields NETWORK_ERROR in each.
            DisplayResult displayResult = new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.REQUEST_ERROR, toRequestFailure(errorCode).toString(), toRequestFailure(errorCode)));
            display.displayEventStream.sendEvent(displayResult);
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            display.clickEventStream.sendEvent(true);
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
        }
    }

    /**
     * Hands the banner view to the mediation layer with a wrap-content width and a fixed-dp
     * height, and destroys the view when asked.
     */
    public class AppLovinBanner implements BannerWrapper {
        public AppLovinAdView adView;

        public AppLovinBanner(AppLovinAdView adView) {
            this.adView = adView;
        }

        @Override
        public void setSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {

        }

        @Override
        public int getAdWidth() {
            // This is the WRAP_CONTENT layout constant, not a pixel count, so callers must treat
            // it as a layout parameter.
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public int getAdHeight() {
            // Height is 90 dp on tablets and 50 dp otherwise, converted to pixels; at a display
            // density of 2.0 a phone banner is 100 px.
            boolean isTablet = AppLovinSdkUtils.isTablet(adView.getContext());
            return AppLovinSdkUtils.dpToPx(adView.getContext(), isTablet ? 90 : 50);
        }

        @Override
        public View getRealBannerView() {
            return adView;
        }

        @Override
        public boolean canRefresh() {
            // Always true in this wrapper.
            return true;
        }

        @Override
        public boolean destroyBanner(boolean destroy) {
            // The view is destroyed at most once; later calls find adView null and skip it.
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            // Returns the argument unchanged, whether or not a view was destroyed.
            return destroy;
        }
    }

    // Maps an AppLovin error code to a request failure
    public static RequestFailure toRequestFailure(int errorCode) {

        // Within this class only BannerListener calls it. Codes not listed fall to UNKNOWN, and
        // both the negative -300 and the positive 204 map to NO_FILL.
        switch (errorCode) {
            case -103:
                return RequestFailure.NETWORK_ERROR;

            case -500:
            case -400:
            case -102:
                return RequestFailure.REMOTE_ERROR;

            case -300:
            case 204:
                return RequestFailure.NO_FILL;

            case -6:
                return RequestFailure.CONFIGURATION_ERROR;
            default:
                return RequestFailure.UNKNOWN;
        }
    }

}
