// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads.edition;

import android.app.Application;
import android.text.TextUtils;

import com.verizon.ads.Configuration;

/** Initializes the SDK for a site and records which edition runs. */
public class StandardEdition {
    public static final String EDITION_NAME = "standard-edition";

    public static boolean initialize(Application application, String siteId) {
        if (application == null || TextUtils.isEmpty(siteId)) {
            return false;
        }
        Configuration.set(siteId, "com.verizon.ads.core", "siteId");
        Configuration.set(EDITION_NAME, "com.verizon.ads", "editionName");
        Configuration.set(BuildConfig.VERSION_NAME, "com.verizon.ads", "editionVersion");
        return true;
    }
}
