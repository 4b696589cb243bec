/*
 * Watches page loads in the shared store web view. It arms a 60-second failure timeout whenever a
 * store root page starts loading, which the message handler cancels when the page's bridge reports
 * it is initialized. It also reloads the base URL after a cache-clearing blank load, turns load
 * and SSL errors into the fragment's error handling, and sends .mp4 links and untrusted URLs to
 * outside activities.
 */
package com.amazon.mp3.store.html5.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mp3.store.html5.util.StoreUrls;
import com.amazon.mp3.store.html5.webview.StoreWebView;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MediaPlaybackUtil;
import com.amazon.mp3.util.WebViewUtil;

import java.util.Locale;

/**
 * Handles the logic for how to navigate and handle the load to external URLs as well as displaying
 * any errors or warnings that occur.
 */
class StoreFragmentWebViewClient extends WebViewClient {
    private static final String TAG = StoreFragmentWebViewClient.class.getSimpleName();

    private final StoreFragment mStoreFragment;
    private final StoreWebView mWebView;

    private final Handler mHandler = new Handler();

    /**
     * Runs only if the bridge never initializes: it blanks the page with history cleared, marks
     * the web view failed and shows the connection error dialog.
     */
    private final Runnable mBridgeTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mWebView.loadBlankAndClearHistory();
            mWebView.setState(StoreWebView.State.Failed);
            mStoreFragment.showConnectionErrorDialog();
        }
    };

    public StoreFragmentWebViewClient(StoreFragment storeFragment) {
        mStoreFragment = storeFragment;
        mWebView = StoreWebView.getInstance(storeFragment.getActivity());
    }

    public void clearBridgeTimeout() {
        mHandler.removeCallbacks(mBridgeTimeoutRunnable);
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
    public void onPageFinished(WebView view, String url) {
        // A blank page finishing during a cache clear is the signal to load the store again and to
        // tell the fragment the clear is done.
        if (mStoreFragment.isClearingCacheAndReloading() &&
                "about:blank".equals(url)) {
            mWebView.loadUrl(StoreUrls.getBaseUrl());
            mStoreFragment.onFinishedClearingCacheAndReloading();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Any earlier timeout is removed first, so each page start leaves at most one pending;
        // pages outside the root path cancel it without re-arming.
        mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        String path = Uri.parse(url).getPath();
        if (StoreUrls.pathContainsRootPath(path)) {
            mHandler.postDelayed(mBridgeTimeoutRunnable, 60000L);
        }

        // Skip the default handling for about:blank
        if (!"about:blank".equals(url)) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mStoreFragment.onWebViewClientReportedError(errorCode);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load instead of proceeding past the certificate error.
        handler.cancel();
        mStoreFragment.showConnectionErrorDialog();

        Log.warning(TAG, "Gave up loading store due to SSL error: %s", error.toString());
        WebViewUtil.handleSslError(view.getContext(), view.getSettings());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Lower-casing with Locale.US makes ".MP4" match too, regardless of the device locale.
        if (url.toLowerCase(Locale.US).endsWith(".mp4")) {
            Intent intent = MediaPlaybackUtil.getPlayVideoIntent(url);
            mStoreFragment.startActivity(intent);
            return true;
        }

        // Returning true keeps the web view from loading the URL itself; untrusted URLs open in
        // whatever app handles ACTION_VIEW.
        if (!StoreUrls.isUrlTrusted(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mStoreFragment.startActivity(intent);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
