/*
 * Connects the mediation framework to the Vungle SDK for interstitial and rewarded ads. onInit
 * checks the SDK version code and app ID, and onStart starts the SDK in the background, completing
 * adapterStarted from the init callback. Each fetch makes a VungleAd that serves as the load
 * callback, the fetch future and the cached ad together; showing it plays the placement and maps
 * the play callbacks to display, click, reward and close events. GDPR consent given before the SDK
 * is ready is stored and replayed once init succeeds.
 */
package app.network.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.mediation.sdk.utils.SdkUtils;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayOptions;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.internal.DevLogger;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.MediationResult;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.R;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

public class VungleAdapter extends NetworkAdapter {

    public static final EnumSet<AdType> adTypes = EnumSet.of(
            AdType.INTERSTITIAL,
            AdType.REWARDED
    );
    public static final List<String> permissions = Arrays.asList("android.permission.ACCESS_NETWORK_STATE",
            "android.permission.INTERNET");
    public static final List<String> activities = Collections.singletonList("com.vungle.warren.ui.VungleActivity");
    /**
     * Read from the SDK BuildConfig when the class loads, with "0" as the default argument;
     * reported as the marketing version and written into consent log lines.
     */
    public static String sdkVersion = SdkUtils.getStaticStringField("com.vungle.warren.BuildConfig",
            "VERSION_NAME", "0");

    public String appId;

    /**
     * Kept while the SDK is not initialized; the default -1 matches no consent case, so replaying
     * it after init sends nothing.
     */
    public int gdprConsent = -1;
    /**
     * Created only in the init success callback and passed to every playAd call.
     */
    public AdConfig adConfig;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public List<String> getActivities() {
        return activities;
    }

    @Override
    public EnumSet<AdType> getAllAdTypeCapabilities() {
        return adTypes;
    }

    @Override
    public boolean areCredentialsAvailable() {
        return !isConfigEmpty(Keys.AppId);
    }

    @Override
    public EnumSet<AdType> getConfiguredAdTypeCapabilities() {
        return adTypes;
    }

    @NonNull
    @Override
    public List<String> getCredentialsInfo() {
        return Collections.singletonList(
                "App ID: " + getConfiguration().getValue(Keys.AppId)
        );
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_vungle;
    }

    @StringRes
    @Override
    public int getInstanceNameResource() {
        return R.string.fb_ts_network_instance_placement_reference_id;
    }

    @Override
    public String getMarketingVersion() {
        return sdkVersion;
    }

    @Override
    public Network getNetwork() {
        return Network.VUNGLE;
    }

    @Override
    public List<String> getPermissions() {
        return permissions;
    }

    /**
     * True because onStart returns before Vungle.init finishes; the framework learns the result
     * from adapterStarted, which the init callback completes.
     */
    @Override
    public boolean isAdapterStartAsync() {
        return true;
    }

    @Override
    public boolean isOnBoard() {
        return SdkUtils.isClassAvailable("com.vungle.warren.Vungle");
    }

    @Override
    public void onInit() throws ConfigurationError {
        // The version code is parsed as an integer. A value of "0" parses to 0 and fails the
        // minimum check, while a non-numeric value throws NumberFormatException, which is turned
        // into a ConfigurationError.
        try {
            String versionCode = SdkUtils.getStaticStringField("com.vungle.warren.BuildConfig",
                    "VERSION_CODE", "0");
            int resVersionCode = Integer.parseInt(versionCode);

            // Any version code below 60324 is rejected before the app ID is read.
            if (resVersionCode < 60324) {
                DevLogger.error("Vungle 4.x and 5.x not supported, please update to Vungle 6.3.24+");
                throw new ConfigurationError("Vungle version too low!");
            }
        } catch (NumberFormatException exception) {

            Logger.debug(String.format("%s checkVersionCode error: + %s", "VungleAdapter", exception.getLocalizedMessage()));
            throw new ConfigurationError("Vungle version isn't exists!");
        }

        appId = getConfiguration().getValue(Keys.AppId);
        if (TextUtils.isEmpty(appId)) {
            throw new ConfigurationError("Vungle App ID not present.");
        }

        if (Logger.isEnabled()) {
            System.setProperty("log.tag.Vungle", "VERBOSE");
            System.setProperty("log.tag.VungleDevice", "VERBOSE");
            System.setProperty("log.tag.VungleDebug", "VERBOSE");
        }
    }

    /**
     * Needs appId from onInit. Success builds adConfig, marks the adapter started and replays
     * stored consent, while failure completes adapterStarted with the exception.
     */
    @Override
    public void onStart() {
        Vungle.init(appId, getContextReference().getApp().getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Logger.debug(String.format("%s onSuccess:", "VungleAdapter"));
                adConfig = new AdConfig();
                adConfig.setMuted(false);
                adConfig.setAdOrientation(2);
                adapterStarted.set(true);
                // Replays any consent kept while the adapter was not yet initialized, now that
                // isInitialized() holds.
                setGdprConsent(gdprConsent);
            }

            @Override
            public void onError(final VungleException exception) {
                Logger.error("Vungle failed to start: ", exception);
                adapterStarted.setException(exception);
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {

            }
        });
    }

    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        final SettableFuture<DisplayableFetchResult> result = SettableFuture.create();

        final AdType adType = fetchOptions.getAdType();
        final String placementId = fetchOptions.getNetworkInstanceId();

        // A null or empty placement fails the future with an exception rather than a FetchFailure,
        // and no load is attempted.
        if (TextUtils.isEmpty(placementId)) {
            result.setException(new Exception("Empty placement id"));
            return result;
        }

        Logger.debug(String.format("%s performNetworkFetch - placemntId : %s", "VungleAdapter", placementId));

        final boolean rewarded = adType == AdType.REWARDED;

        final AdDisplay display = AdDisplay.newBuilder().build();

        // The VungleAd is its own load callback, so onAdLoad or onError completes ad.future, which
        // is the future returned below; the ad type only decides the rewarded flag.
        VungleAd ad = new VungleAd(placementId, display, rewarded);
        Vungle.loadAd(ad.placementId, ad);

        return ad.future;

    }

    /**
     * After init, 1 maps to OPTED_IN and 0 to OPTED_OUT, and any other value is ignored. Before
     * init the value is only stored, so a later call overwrites an earlier one, e.g. 1 then 0
     * replays OPTED_OUT.
     */
    @Override
    public void setGdprConsent(int gdprConsent) {
        Logger.debug(String.format(Locale.ENGLISH,
                "Vungle SDK v%s called with gdprConsent = %s", sdkVersion, gdprConsent));
        if (isInitialized()) {
            switch (gdprConsent) {
                case 1:
                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                    break;
                case 0:
                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                    break;
            }
        } else {
            Logger.debug("Vungle does not support setting the GDPR consent " +
                    "before starting. Keeping it for after start...");
            this.gdprConsent = gdprConsent;
        }
    }

    private static class Keys {
        public static final String AppId = "app_id";
    }

    /**
     * An inner class so that show can read the outer adapter's adConfig, which init sets.
     */
    public class VungleAd implements CachedAd, LoadAdCallback {

        public final String placementId;
        public final SettableFuture<DisplayableFetchResult> future = SettableFuture.create();

        public AdDisplay display;
        public boolean rewarded;

        public VungleAd(String placementId, AdDisplay display, boolean rewarded) {
            this.placementId = placementId;
            this.display = display;
            this.rewarded = rewarded;
        }

        @Override
        public void onAdLoad(String placementId) {
            Logger.debug(String.format("%s onAdLoad", "VungleAdapter"));
            future.set(new DisplayableFetchResult(this));
        }

        @Override
        public void onError(String placementId, VungleException e) {
            Logger.debug(String.format("%s onError: %s", "VungleAdapter", e.getLocalizedMessage()));
            // Every load error is reported as NO_FILL, with the exception message as the text.
            future.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.NO_FILL, e.getLocalizedMessage())));
        }

        @Override
        public void setExpiryListener(ExpiryListener expiryListener) {
            // No API
        }

        @Override
        public AdDisplay show(MediationRequest mediationRequest, MediationResult mediationResult, DisplayOptions displayOptions) {
            Logger.debug(String.format("%s show", "VungleAdapter"));
            // Returns the display at once; play events arrive later through playCallback.
            Vungle.playAd(placementId, adConfig, playCallback);
            return display;
        }


        /**
         * This initializer runs before the constructor body, but the callback reads display and
         * rewarded only when invoked, so it sees the values the constructor set.
         */
        public PlayAdCallback playCallback =
                new PlayAdCallback() {
                    @Override
                    public void onAdStart(String placementId) {
                        Logger.debug(String.format("%s onAdStart", "VungleAdapter"));
                        display.displayEventStream.sendEvent(DisplayResult.SUCCESS);
                    }

                    // A CTA click is sent first, then the reward result only for rewarded ads,
                    // equal to whether playback completed, and the close signal last.
                    @Override
                    public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {

                        Logger.debug(String.format("%s onAdEnd", "VungleAdapter"));

                        if (isCTAClicked) {
                            display.clickEventStream.sendEvent(true);
                        }

                        if (rewarded) display.rewardListener.set(completed);

                        display.closeListener.set(true);
                    }

                    @Override
                    public void onError(String placementId, VungleException e) {
                        Logger.debug(String.format("%s onError: %s", "VungleAdapter", e.getLocalizedMessage()));

                        // Play errors become an INTERNAL_ERROR display result with the exception
                        // message and no further detail.
                        display.displayEventStream.sendEvent(
                                new DisplayResult(
                                        new DisplayResult.Error(
                                                DisplayResult.ErrorType.INTERNAL_ERROR,
                                                e.getLocalizedMessage(),
                                                null)));
                    }
                };
    }
}
