/*
 * Web view client used while the store is cached in the background; both error callbacks end the
 * attempt through the owning service. A load error with a host-lookup or connect code marks the
 * store web view offline and hides it. Every load error then discards the detached web view and
 * calls onWebViewClientReportedError, which also arms a retry on reconnection. An SSL error
 * cancels the request and only ends caching.
 */
package com.amazon.mp3.store.html5.service;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.WebViewUtil;

class StoreCacheServiceWebViewClient extends WebViewClient {
    private static final String TAG = StoreCacheServiceWebViewClient.class.getSimpleName();

    private final StoreCacheService mService;

    public StoreCacheServiceWebViewClient(StoreCacheService service) {
        mService = service;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.warning(TAG, "Giving up on store caching due to error retrieving %s: %s",
                failingUrl, description);
        // If no network is available, mark the store web view as offline
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
            errorCode == WebViewClient.ERROR_CONNECT) {

            StoreWebView store = StoreWebView.getInstance(mService);
            if (store != null) {
                store.setNetworkAvailable(false);
                // Make store invisible again
                store.setVisibility(View.INVISIBLE);
            }
        }
        StoreWebView.destroyWebViewIfNotAttached();
        mService.onWebViewClientReportedError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the connection that failed the certificate check instead of
        // continuing the load.
        handler.cancel();
        // Unlike a general load error, an SSL error ends caching without arming the connectivity
        // receiver, so no automatic retry follows.
        mService.onDoneCaching();
        Log.warning(TAG, "Gave up on store caching due to SSL error: %s", error.toString());

        WebViewUtil.handleSslError(view.getContext(), view.getSettings());
    }
}
