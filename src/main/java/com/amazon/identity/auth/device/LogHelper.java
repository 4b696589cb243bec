package com.amazon.identity.auth.device;

import android.util.Log;

import java.util.Locale;

/**
 * Formats and writes the library's informational log lines under the tag of a component.
 */
public final class LogHelper {
    private LogHelper() {
    }

    /** The package of the app the library runs in, which metric events carry; null before the library has a context. */
    public static String clientIdentifier() {
        AmazonAppContext context = AmazonAppContext.current();
        return context == null ? null : context.getPackageName();
    }

    public static void log(String tag, String format, Object... args) {
        // With no arguments, the format is logged unchanged, so a stray '%' cannot make
        // String.format throw. Locale.US keeps numbers the same on every device.
        Log.i(LogTags.tag(tag), args == null || args.length == 0 ? format : String.format(Locale.US, format, args));
    }
}
