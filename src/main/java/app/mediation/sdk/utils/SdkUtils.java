/*
 * Static, stateless helpers that adapters use to probe a network SDK by reflection and to turn
 * density-independent pixels into pixels.
 */
package app.mediation.sdk.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Helpers the adapters share to look at a network's SDK and the screen.
 */
public final class SdkUtils {
    /**
     * A dotted version such as "9.15.3"; group 1 is its major number.
     */
    public static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)(?:\\.\\d+)*");

    private SdkUtils() {
    }

    /**
     * Reads a static field of a class by name, or gives the fallback when the class or the field
     * is missing.
     */
    public static String getStaticStringField(String className, String fieldName, String fallback) {
        try {
            Object value = Class.forName(className).getField(fieldName).get(null);
            // getField also finds inherited public fields. A field whose value is null falls back
            // instead of becoming the text "null".
            return value != null ? value.toString() : fallback;
        } catch (ReflectiveOperationException | LinkageError e) {
            return fallback;
        }
    }

    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class, so a failing static initializer raises a
            // LinkageError and yields false.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // The result is rounded to the nearest pixel: at density 2.0, 50 dp gives 100 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
