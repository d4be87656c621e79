// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.mediation.abstr;

import android.text.TextUtils;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.mediation.Network;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** What the host drives in each adapter: init, start, fetch, consent, and its description. */
public abstract class NetworkAdapter {
    public final SettableFuture<Boolean> adapterStarted = SettableFuture.create();
    public ExecutorService uiThreadExecutorService;
    private AdapterConfiguration configuration;
    private ContextReference contextReference;

    public void init(AdapterConfiguration configuration, ContextReference contextReference,
                     ExecutorService uiThreadExecutorService) throws ConfigurationError {
        this.configuration = configuration;
        this.contextReference = contextReference;
        this.uiThreadExecutorService = uiThreadExecutorService;
        onInit();
    }

    public void start() {
        onStart();
        if (!isAdapterStartAsync()) {
            adapterStarted.set(true);
        }
    }

    public boolean isInitialized() {
        return adapterStarted.isDone() && !adapterStarted.a.isCompletedExceptionally() && adapterStarted.a.join();
    }

    public boolean isAdapterStartAsync() {
        return false;
    }

    public boolean isConfigEmpty(String key) {
        return TextUtils.isEmpty(configuration.getValue(key));
    }

    public AdapterConfiguration getConfiguration() {
        return configuration;
    }

    public ContextReference getContextReference() {
        return contextReference;
    }

    public abstract boolean areCredentialsAvailable();

    public abstract List<String> getActivities();

    public abstract EnumSet<Constants.AdType> getAllAdTypeCapabilities();

    public abstract EnumSet<Constants.AdType> getConfiguredAdTypeCapabilities();

    public abstract List<String> getCredentialsInfo();

    public abstract int getIconResource();

    public abstract int getInstanceNameResource();

    public abstract String getMarketingVersion();

    public abstract Network getNetwork();

    public abstract List<String> getPermissions();

    public abstract boolean isOnBoard();

    public abstract boolean onBackPressed();

    public abstract void onInit() throws ConfigurationError;

    public abstract void onStart();

    public abstract SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions);

    public abstract void setGdprConsent(int consent);

    /** A configuration the adapter cannot work with. */
    public static class ConfigurationError extends Exception {
        public ConfigurationError(String message) {
            super(message);
        }
    }
}
