/*
 * Connects the mediation framework to the Verizon ads SDK for interstitial, rewarded and 320x50
 * banner ads. onInit reads the site ID and placements, onStart initializes the SDK, and
 * performNetworkFetch only works once that has succeeded. Each fetch builds one AdDisplay and two
 * callback objects around it: a factory listener completes the fetch future, and an ad listener
 * turns later SDK events into display, click, reward and close signals. CachedInterstitial and
 * BannerAd are the cached results the framework later shows. The interstitial ad object or banner
 * view is set on them when the SDK reports a load.
 */
package app.network.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.mediation.sdk.config.placements.PlacementIds;
import app.mediation.sdk.errors.mapping.ErrorMapper;
import app.mediation.sdk.utils.SdkUtils;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayOptions;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.EventStream;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.MediationResult;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.R;
import com.verizon.ads.ActivityStateManager;
import com.verizon.ads.Configuration;
import com.verizon.ads.ErrorInfo;
import com.verizon.ads.RequestMetadata;
import com.verizon.ads.VASAds;
import com.verizon.ads.edition.StandardEdition;
import com.verizon.ads.inlineplacement.AdSize;
import com.verizon.ads.inlineplacement.InlineAdFactory;
import com.verizon.ads.inlineplacement.InlineAdView;
import com.verizon.ads.interstitialplacement.InterstitialAd;
import com.verizon.ads.interstitialplacement.InterstitialAdFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class VerizonAdapter extends NetworkAdapter {

    /**
     * Filled by onInit with each ad type that has at least one configured placement, and returned
     * as the configured capabilities; an empty set makes onInit fail.
     */
    public final EnumSet<AdType> configuredAdTypes = EnumSet.noneOf(AdType.class);
    /**
     * Read from configuration in onInit and passed to StandardEdition.initialize in onStart, so
     * onInit must run first.
     */
    public String siteId;
    /**
     * Set only by onStart from the SDK's initialize result; while false, every fetch fails at once
     * with BAD_CREDENTIALS.
     */
    public boolean initialized = false;
    /**
     * Built in onStart only when initialization succeeds, then attached to every interstitial and
     * inline factory request.
     */
    public RequestMetadata requestMetadata;
    /**
     * Set in onInit to a single size; each banner fetch passes it to the inline factory.
     */
    public List<AdSize> adSizes;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return !isConfigEmpty(Keys.SiteId);
    }

    @Override
    public List<String> getActivities() {
        return Arrays.asList(
                "com.verizon.ads.interstitialvastadapter.VASTActivity",
                "com.verizon.ads.webview.MRAIDExpandedActivity",
                "com.verizon.ads.interstitialwebadapter.WebViewActivity"
        );
    }

    @Override
    public EnumSet<AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(AdType.INTERSTITIAL, AdType.REWARDED, AdType.BANNER);
    }

    @Override
    public EnumSet<AdType> getConfiguredAdTypeCapabilities() {
        return configuredAdTypes;
    }

    @Override
    @NonNull
    public List<String> getCredentialsInfo() {
        return Collections.singletonList(
                "Site ID: " + getConfiguration().getValue(Keys.SiteId)
        );
    }

    @DrawableRes
    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_verizon;
    }

    @StringRes
    @Override
    public int getInstanceNameResource() {
        return R.string.fb_ts_network_instance_placement_id;
    }

    /**
     * Uses the edition name and version from the SDK configuration when both are non-empty, e.g.
     * name "std" and version "1.2" give "std-1.2". If either is null or empty, it falls back to
     * the edition BuildConfig VERSION_NAME field, with "N/A" as the default argument.
     */
    @Override
    public String getMarketingVersion() {
        String editionVersion = Configuration.getString("com.verizon.ads", "editionVersion", null);
        String editionName = Configuration.getString("com.verizon.ads", "editionName", null);

        return TextUtils.isEmpty(editionVersion) || TextUtils.isEmpty(editionName) ?
                SdkUtils.getStaticStringField("com.verizon.ads.edition.BuildConfig", "VERSION_NAME", "N/A") :
                editionName + "-" + editionVersion;
    }

    @Override
    public Network getNetwork() {
        return Network.VERIZON;
    }

    @Override
    public List<String> getPermissions() {
        return Arrays.asList("android.permission.ACCESS_NETWORK_STATE",
                "android.permission.INTERNET");
    }

    @Override
    public boolean isOnBoard() {
        return SdkUtils.isClassAvailable("com.verizon.ads.edition.StandardEdition");
    }

    @Override
    public void setGdprConsent(int gdprConsent) {
        // Consent is not forwarded to Verizon
    }

    /**
     * Checks run in a fixed order, each throwing ConfigurationError: application context, then
     * site ID, then at least one placement among interstitial, rewarded and banner. Debug SDK
     * logging and the banner size are set only after all checks pass.
     */
    @Override
    public void onInit() throws ConfigurationError {
        if (getContextReference().getApp() == null) {
            throw new ConfigurationError("There is no application context, something went wrong. " +
                    "Verizon will not be enabled for this session");
        }

        this.siteId = getConfiguration().getValue(Keys.SiteId);
        if (TextUtils.isEmpty(siteId)) {
            throw new ConfigurationError("No Site ID for Verizon");
        }

        // Each supported type is checked separately, so a configuration with only banner
        // placements yields a set holding just BANNER.
        PlacementIds placements = getConfiguration().getPlacementIds();
        if (placements.containsAny(AdType.INTERSTITIAL))
            configuredAdTypes.add(AdType.INTERSTITIAL);
        if (placements.containsAny(AdType.REWARDED))
            configuredAdTypes.add(AdType.REWARDED);
        if (placements.containsAny(AdType.BANNER))
            configuredAdTypes.add(AdType.BANNER);

        if (configuredAdTypes.isEmpty()) {
            throw new ConfigurationError("No placement for Verizon");
        }

        if (Logger.isEnabled()) {
            VASAds.setLogLevel(Log.DEBUG);
        }

        // Only a single 320x50 banner size is requested
        adSizes = Collections.singletonList(new AdSize(320, 50));
    }

    /**
     * Depends on onInit having stored siteId. If initialize returns false, initialized stays
     * false, requestMetadata stays null and later fetches fail with BAD_CREDENTIALS.
     */
    @Override
    public void onStart() {
        initialized = StandardEdition.initialize(
                (Application) getContextReference().getApp(), siteId);

        if (initialized) {

            // Marks the activity that is in the foreground at start as RESUMED in the SDK's
            // activity state manager; skipped if either the manager or the activity is null.
            ActivityStateManager activityStateManager = VASAds.getActivityStateManager();
            Activity activity = getContextReference().getForegroundActivity();
            if (activityStateManager != null && activity != null) {
                activityStateManager.setState(activity,
                        ActivityStateManager.ActivityState.RESUMED);
            }

            // Include FairBid version/mediation data in the AdRequest
            requestMetadata = new RequestMetadata.Builder()
                    .setMediator("fyber-3.3.0")
                    .build();
        }
    }

    /**
     * Returns a future that the SDK callbacks complete later. It is completed at once only when
     * the SDK is not initialized or the ad type is unsupported.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        SettableFuture<DisplayableFetchResult> future = SettableFuture.create();

        if (!initialized) {
            future.set(new DisplayableFetchResult(new FetchFailure(
                    RequestFailure.BAD_CREDENTIALS, "SDK was not initialized with given siteId")));
            return future;
        }

        AdType adType = fetchOptions.getAdType();
        String placementId = fetchOptions.getNetworkInstanceId();
        // Interstitial and rewarded requests share one load path; this flag alone decides whether
        // the ad listener handles rewards.
        boolean reward = adType == AdType.REWARDED;

        // The one display object shared by the cached ad and by both listeners, so SDK events
        // after load reach whoever holds the fetch result.
        final AdDisplay display = AdDisplay.newBuilder().build();

        switch (adType) {
            case INTERSTITIAL:
            case REWARDED:
                // Created before loading so the factory listener can store the loaded
                // InterstitialAd into it and complete the future with it.
                final CachedInterstitial cachedInterstitial = new CachedInterstitial(this.uiThreadExecutorService, getContextReference(), display);
                InterstitialFactoryCallback interstitialFactoryCallback = new InterstitialFactoryCallback(future, cachedInterstitial);
                InterstitialAdCallback interstitialAdCallback = new InterstitialAdCallback(display, reward);

                InterstitialAdFactory factory =
                        new InterstitialAdFactory(
                                getContextReference().getForegroundActivity(),
                                placementId, interstitialFactoryCallback);

                // Attaches the mediator metadata built in onStart before load is called.
                factory.setRequestMetaData(this.requestMetadata);
                factory.load(interstitialAdCallback);

                break;
            case BANNER:
                // The banner wrapper holds no view until InlineFactoryCallback.onLoaded fills in
                // the view and its pixel size.
                final BannerAd ad = new BannerAd(display);
                InlineFactoryCallback factoryCallback = new InlineFactoryCallback(future, ad);
                InlineAdCallback callback = new InlineAdCallback(ad);


                InlineAdFactory inlineFactory =
                        new InlineAdFactory(
                                getContextReference().getForegroundActivity(),
                                placementId, adSizes, factoryCallback);

                inlineFactory.setRequestMetaData(this.requestMetadata);
                inlineFactory.load(callback);

                break;
            // Any other ad type completes the future with a CONFIGURATION_ERROR failure; no SDK
            // request is made.
            default:
                future.set(new DisplayableFetchResult(new FetchFailure(
                        RequestFailure.CONFIGURATION_ERROR, "Invalid ad type")));
                break;
        }

        return future;
    }

    /**
     * Holds the loaded interstitial and shows it on demand. interstitialAd is set by
     * InterstitialFactoryCallback.onLoaded before the fetch future completes, so show is meant to
     * be called only after a successful fetch.
     */
    public static final class CachedInterstitial implements CachedAd {
        public final Executor executor;
        public final ContextReference contextReference;
        public final AdDisplay display;

        public InterstitialAd interstitialAd;


        public CachedInterstitial(Executor executor, ContextReference contextReference, AdDisplay display) {
            this.executor = executor;
            this.contextReference = contextReference;
            this.display = display;
        }

        @Override
        public void setExpiryListener(ExpiryListener expiryListener) {
            // No API available
        }

        /**
         * Returns the shared display object at once; the SUCCESS or error event comes later from
         * InterstitialAdCallback. With no foreground activity it sends NOT_READY and shows
         * nothing.
         */
        @Override
        public AdDisplay show(MediationRequest mediationRequest, MediationResult mediationResult, DisplayOptions displayOptions) {
            Activity activity = contextReference.getForegroundActivity();
            if (activity != null) {
                // Shown through the UI thread executor
                executor.execute(() -> showInterstitial(activity));
            } else {
                display.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            }

            return display;
        }

        private void showInterstitial(Activity activity) {
            interstitialAd.show(activity);
        }
    }

    /**
     * Completes the fetch future exactly once per outcome: with the cached ad on load, or with a
     * mapped failure on error. The cache notifications are ignored.
     */
    public static final class InterstitialFactoryCallback implements InterstitialAdFactory.InterstitialAdFactoryListener {

        public final SettableFuture<DisplayableFetchResult> future;
        public final CachedInterstitial cachedAd;

        public InterstitialFactoryCallback(SettableFuture<DisplayableFetchResult> future, CachedInterstitial cachedAd) {
            this.future = future;
            this.cachedAd = cachedAd;
        }

        @Override
        public void onLoaded(InterstitialAdFactory factory, final InterstitialAd interstitialAd) {
            // The ad must be stored before the future is set, because whoever receives the result
            // may call show right away.
            cachedAd.interstitialAd = interstitialAd;
            future.set(new DisplayableFetchResult(cachedAd));
        }

        @Override
        public void onCacheLoaded(InterstitialAdFactory factory, int cacheSize, int requestSize) {
        }

        @Override
        public void onCacheUpdated(InterstitialAdFactory factory, int cacheSize) {
        }

        @Override
        public void onError(InterstitialAdFactory factory, ErrorInfo errorInfo) {
            Logger.debug("[Verizon] onError: " + errorInfo.getErrorCode() + ": " + errorInfo.getDescription());
            // ErrorMapper turns the SDK error into the framework's failure type, so the caller
            // sees a failed fetch and not an exception.
            FetchFailure fetchFailure = ErrorMapper.toFetchFailure(errorInfo);
            future.set(new DisplayableFetchResult(fetchFailure));
        }
    }

    /**
     * Turns SDK events for a shown interstitial into the shared display's event streams.
     * rewardEnabled is true only for rewarded fetches, and only then are reward results sent.
     */
    public static class InterstitialAdCallback implements InterstitialAd.InterstitialAdListener {
        public final AdDisplay display;
        public final boolean rewardEnabled;

        public InterstitialAdCallback(AdDisplay display, boolean rewardEnabled) {
            this.display = display;
            this.rewardEnabled = rewardEnabled;
        }

        @Override
        public void onShown(final InterstitialAd interstitialAd) {
            display.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        }

        @Override
        public void onError(final InterstitialAd interstitialAd, final ErrorInfo errorInfo) {
            // The timeout code is reported as TIMEOUT and every other code as NOT_READY.
            display.displayEventStream.sendEvent(ErrorMapper.TIMEOUT == errorInfo.getErrorCode() ? DisplayResult.TIMEOUT : DisplayResult.NOT_READY);

        }

        @Override
        public void onClicked(final InterstitialAd interstitialAd) {
            display.clickEventStream.sendEvent(true);
        }

        /**
         * Order matters: any pending reward is settled as false before the close signal, then the
         * ad is destroyed. A rewarded ad whose video finished has already had its reward set to
         * true in onEvent, so the guard skips the false.
         */
        @Override
        public void onClosed(final InterstitialAd interstitialAd) {
            if (rewardEnabled && !display.rewardListener.a.c()) {
                // Sending failed reward if no reward was sent yet
                display.rewardListener.set(false);
            }

            display.closeListener.set(true);
            interstitialAd.destroy();
        }

        /**
         * Only the "onVideoComplete" event is acted on, and only once, guarded by the same
         * rewardListener.a.c() check used in onClosed; other events are ignored.
         */
        @Override
        public void onEvent(final InterstitialAd interstitialAd, final String source, final String eventId, final Map<String, Object> arguments) {
            // On video completion for video ads
            if (rewardEnabled && "onVideoComplete".equals(eventId) && !display.rewardListener.a.c()) {
                display.rewardListener.set(true);
            }
        }

        @Override
        public void onAdLeftApplication(final InterstitialAd interstitialAd) {

        }
    }


    /**
     * Cached banner result and the framework's banner wrapper in one. The show path just returns
     * the display, because the display result for a banner is sent when it loads.
     */
    public static class BannerAd implements BannerWrapper, CachedAd {

        public final AdDisplay display;
        /**
         * Starts true; InlineAdCallback sets it false while the ad is expanded and back to true
         * when collapsed, so canRefresh reports false only during expansion.
         */
        public AtomicBoolean refreshable = new AtomicBoolean(true);

        /**
         * Null until InlineFactoryCallback.onLoaded runs; the size fields hold pixel values set at
         * the same time.
         */
        public InlineAdView adView;
        public int adHeight;
        public int adWidth;

        public BannerAd(AdDisplay display) {
            this.display = display;
        }

        @Override
        public void setExpiryListener(CachedAd.ExpiryListener expiryListener) {
            // No API on Verizon side
        }

        @Override
        public AdDisplay show(MediationRequest mediationRequest, MediationResult mediationResult, DisplayOptions displayOptions) {
            return display;
        }

        /**
         * The argument is ignored: the view is always destroyed and true is returned, so this must
         * not be called before a successful load sets adView.
         */
        @Override
        public boolean destroyBanner(boolean destroy) {
            adView.destroy();
            return true;
        }

        @Override
        public View getRealBannerView() {
            return adView;
        }

        @Override
        public int getAdHeight() {
            return adHeight;
        }

        @Override
        public int getAdWidth() {
            return adWidth;
        }

        @Override
        public boolean canRefresh() {
            return refreshable.get();
        }

        @Override
        public void setSizeChangeListener(BannerWrapper.OnSizeChangeListener listener) {
            // No API on Verizon side
        }
    }

    /**
     * Routes events from a loaded inline view to the banner's click and display streams and to its
     * refresh flag. Resize, refresh, leave-application and generic events are ignored.
     */
    public static class InlineAdCallback implements InlineAdView.InlineAdListener {

        public final BannerAd bannerAd;
        public final EventStream<Boolean> clickStream;
        public final EventStream<DisplayResult> displayStream;

        public InlineAdCallback(BannerAd bannerAd) {
            this.bannerAd = bannerAd;
            this.clickStream = bannerAd.display.clickEventStream;
            this.displayStream = bannerAd.display.displayEventStream;
        }

        @Override
        public void onError(final InlineAdView inlineAdView, final ErrorInfo errorInfo) {
            // Same rule as for interstitials: the timeout code becomes TIMEOUT and everything else
            // NOT_READY.
            displayStream.sendEvent(ErrorMapper.TIMEOUT == errorInfo.getErrorCode() ? DisplayResult.TIMEOUT : DisplayResult.NOT_READY);
        }

        @Override
        public void onAdLeftApplication(final InlineAdView inlineAdView) {

        }

        @Override
        public void onClicked(final InlineAdView inlineAdView) {
            clickStream.sendEvent(true);

        }

        @Override
        public void onResized(final InlineAdView inlineAdView) {
            // Resizing is not handled
        }

        @Override
        public void onExpanded(final InlineAdView inlineAdView) {
            bannerAd.refreshable.set(false);
        }

        @Override
        public void onCollapsed(final InlineAdView inlineAdView) {
            bannerAd.refreshable.set(true);
        }

        @Override
        public void onEvent(final InlineAdView inlineAdView, final String source, final String eventId, final Map<String, Object> arguments) {

        }

        @Override
        public void onAdRefreshed(final InlineAdView inlineAdView) {

        }
    }

    /**
     * Completes the banner fetch and, unlike the interstitial path, also sends the display result
     * at load time, because BannerAd.show sends nothing.
     */
    public static class InlineFactoryCallback implements InlineAdFactory.InlineAdFactoryListener {

        public final SettableFuture<DisplayableFetchResult> future;
        public final BannerAd bannerAd;
        public final AdDisplay display;

        public InlineFactoryCallback(SettableFuture<DisplayableFetchResult> future, BannerAd ad) {
            this.future = future;
            this.display = ad.display;
            bannerAd = ad;
        }

        /**
         * Width and height come from the size the loaded view reports, converted with
         * SdkUtils.dpToPx using the view's own context. They are stored before the future is set,
         * so the result is complete when received.
         */
        @Override
        public void onLoaded(InlineAdFactory factory, InlineAdView inlineAdView) {
            // Perform preparation actions for Ad View
            Context context = inlineAdView.getContext();
            AdSize adSize = inlineAdView.getAdSize();
            bannerAd.adWidth = SdkUtils.dpToPx(context, adSize.getWidth());
            bannerAd.adHeight = SdkUtils.dpToPx(context, adSize.getHeight());
            bannerAd.adView = inlineAdView;

            future.set(new DisplayableFetchResult(bannerAd));
            display.displayEventStream.sendEvent(new DisplayResult(bannerAd));
        }

        @Override
        public void onCacheLoaded(InlineAdFactory factory, int cacheSize, int requestSize) {
        }

        @Override
        public void onCacheUpdated(InlineAdFactory factory, int cacheSize) {
        }

        /**
         * A load error both fails the fetch future and sends a REQUEST_ERROR display result built
         * from the mapped failure's b and a fields.
         */
        @Override
        public void onError(InlineAdFactory factory, ErrorInfo errorInfo) {
            FetchFailure fetchFailure = ErrorMapper.toFetchFailure(errorInfo);

            future.set(new DisplayableFetchResult(fetchFailure));

            display.displayEventStream.sendEvent(new DisplayResult(
                    new DisplayResult.Error(DisplayResult.ErrorType.REQUEST_ERROR,
                            fetchFailure.b, fetchFailure.a)));
        }
    }

    /**
     * Configuration key names; SiteId is the key checked in areCredentialsAvailable and read in
     * onInit.
     */
    private static class Keys {
        static final String SiteId = "site_id";
    }


}
