/*
 * Supplies the webview endpoint from EndpointsProvider as an EndPointURL, with the caller's
 * override key.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.util.Log;

public class WebViewURLFactory extends BaseEndPointURLFactory {
    private static final String TAG = WebViewURLFactory.class.getSimpleName();

    public WebViewURLFactory(int currentOverrideIdKey) {
        super(currentOverrideIdKey);
    }

    @Override
    public EndPointURL get() {
        try {
            // Any failure is logged and the method returns null instead of throwing.
            return new EndPointURL(EndpointsProvider.get().getWebviewEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get webview endpoint " + e);
            return null;
        }
    }
}
