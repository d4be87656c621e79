// Plain stand-in for the AppLovin SDK (an ad service): no network, just enough for the adapter to run.
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The SDK: one instance a key. */
public class AppLovinSdk {
    public static final String VERSION = "9.15.3";
    private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<>();

    private final String sdkKey;
    private final AppLovinSdkSettings settings;
    private final AppLovinAdService adService = new AppLovinAdService();
    private boolean initialized;

    private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings) {
        this.sdkKey = sdkKey;
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return INSTANCES.computeIfAbsent(sdkKey, key -> new AppLovinSdk(key, settings));
    }

    /**
     * Does nothing here, like setMediationProvider below, unlike the AppLovin SDK.
     */
    public void setPluginVersion(String pluginVersion) {
    }

    public void setMediationProvider(String mediationProvider) {
    }

    /**
     * Only sets a flag here, while the AppLovin SDK initializes over the network.
     */
    public void initializeSdk() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
