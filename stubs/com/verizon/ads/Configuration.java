// Plain stand-in for the Verizon Ads SDK (an ad service): no network, just enough for the adapter to run.
package com.verizon.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's settings, by domain and key. */
public class Configuration {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    public static String getString(String domain, String key, String defaultValue) {
        Object value = VALUES.get(domain + "/" + key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static void set(Object value, String domain, String key) {
        VALUES.put(domain + "/" + key, value);
    }
}
