// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads.edition;

public final class BuildConfig {
    public static final String VERSION_NAME = "1.14.0";
}
