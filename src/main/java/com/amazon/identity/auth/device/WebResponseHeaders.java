/*
 * Collects response headers for case-insensitive lookup, keeping each accepted name in order
 * alongside a map keyed by its lower-cased form.
 */
package com.amazon.identity.auth.device;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebResponseHeaders {
    public static final String LOG_TAG = "com.amazon.identity.auth.device.md";
    public final Map<String, String> headers = new HashMap();
    public final List<String> headerNames = new ArrayList();
    public long timeoutMs = 200;

    /**
     * Null input is logged and dropped; adding "Foo" then "foo" leaves two names but one map entry
     * holding the later value.
     */
    public void addHeader(String name, String value) {
        if (name == null || value == null) {
            String tag = LogTags.getTag(LOG_TAG);
            Log.e(tag, "WebResponseHeaders: addHeader: Header cannot be added. Name or value was null.");
            return;
        }
        this.headerNames.add(name);
        // Lookup keys are stored lower-cased; the original spelling is kept in headerNames
        this.headers.put(name.toLowerCase(Locale.US), value);
    }
}
