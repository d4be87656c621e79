// Plain stand-in for the Vungle SDK (an ad service): no network, just enough for the adapter to run.
package com.vungle.warren;

public final class BuildConfig {
    public static String VERSION_NAME = "6.3.24";
    public static String VERSION_CODE = "60324";
}
