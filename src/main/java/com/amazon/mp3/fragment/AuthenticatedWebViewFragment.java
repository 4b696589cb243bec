package com.amazon.mp3.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.amazon.mp3.store.html5.map.MAPCookiesCallback;
import com.amazon.mp3.store.html5.map.MAPCookiesUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.web.webtarget.WebTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Web fragment that fetches cookies for the target url before loading it, and requests new
 * cookies when the music territory of the loaded url changes.
 */
public abstract class AuthenticatedWebViewFragment extends BaseWebFragment {

    protected boolean mCookiesFetched = false;
    protected String mCurrentUrl;
    protected String mCurrentMusicTerritory;

    /**
     * Loads the WebView once the cookies have been fetched, or reports the error.
     */
    private class CookiesCallback extends MAPCookiesCallback {

        /**
         * Creates a callback for the given url.
         */
        CookiesCallback(String url) {
            // Uses the application context captured at construction, so the callback does not keep
            // the activity alive.
            super(getApplication().getApplicationContext(), url);
        }

        /**
         * If there is an error, flag mCookiesFetched as false and attempt to recover in whatever
         * way means most to the implementor.
         */
        @Override
        public void onError(Bundle info) {
            super.onError(info);
            // Cleared so a loadWebView posted earlier for an older request does nothing.
            mCookiesFetched = false;
            onCookiesError();
        }

        /**
         * Flag mCookiesFetched as true and load the current url.
         */
        @Override
        public void onSuccess(Bundle info) {
            super.onSuccess(info);
            mCookiesFetched = true;
            // give some time for the cookie to settle in the WebView
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Loads mCurrentUrl as it is when the delay ends, which urlDomainChanged may
                    // have replaced since this fetch started.
                    loadWebView(mCurrentUrl);
                }
            }, 101);
        }
    }

    /**
     * Creates the view and starts fetching cookies for the target url.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mCurrentUrl = getUrl();
        mCurrentMusicTerritory = getMusicTerritory(mCurrentUrl);
        // getUrl throws IllegalArgumentException when no web target was passed, so the view is
        // never returned in that case.
        MAPCookiesUtil.fetchCookies(new CookiesCallback(mCurrentUrl), true);
        return contentView;
    }

    /**
     * Returns the url passed in to the web target fragment.
     * @return url - The url to load in the WebView.
     */
    private String getUrl() {
        WebTarget target = (WebTarget) getArguments().getSerializable(
                "com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
        if (target == null) {
            throw new IllegalArgumentException("Cannot call webview loader fragment without a web target.");
        }
        return target.getUrl();
    }
    
    /**
     * Called if getting Cookies has an error. The WebView may no longer be needed, the Activity may not
     * be needed, or something else may be done to recover.
     */
    protected abstract void onCookiesError();

    /**
     * Initializes the WebView settings and its WebChromeClient.
     */
    @Override
    protected void initWebView() {
        super.initWebView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
                                          android.os.Message resultMsg) {
                WebView.HitTestResult result = view.getHitTestResult();
                // Only plain link taps are sent to an outside app; for anything else this returns
                // true without sending resultMsg, so no window is shown.
                if(result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    /*
                    * Links that request a new window are opened with a VIEW intent instead.
                    * 'getExtra()' contains the value of the 'href' attribute.
                    */
                    Context context = view.getContext();
                    String href = result.getExtra();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
                    } catch (ActivityNotFoundException e) {
                        Log.info(AuthenticatedWebViewFragment.class.getSimpleName(), "No app can open link: " + href);
                    }

                    // Return false so no new window is created.
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                AuthenticatedWebViewFragment.this.onWebChromeClientProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Process WebChromeClient 'onProgressChanged'. Fragments should override to handle this.
     */
    protected void onWebChromeClientProgressChanged(WebView view, int newProgress) {}

    /**
     * This method loads the WebView if the cookies have been fetched. It is called from
     * {@link CookiesCallback#onSuccess}.
     * @param url - The url to load in the WebView.
     */
    private void loadWebView(String url) {
        if (mCookiesFetched) {
            Log.verbose(AuthenticatedWebViewFragment.class.getSimpleName(), "Webview url is: " + url);
            Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
            additionalHttpHeaders.put("Referer", Uri.parse(url).getHost());

            mWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Parse out the musicTerritory query param from a URL.
     * @param url - The url to load in the WebView.
     * @return musicTerritory parameter encoded in a url.
     */
    private String getMusicTerritory(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("musicTerritory");
    }

    /**
     * Cookies need to be requested for a different musicTerritory on page navigation if the
     * musicTerritory of the url changes.
     * @return true if the cookies need to requested immediately after loading a new page.
     */
    protected boolean requiresNewCookies(String oldMusicTerritory, String newMusicTerritory) {
        // An empty or missing territory never triggers a new fetch, so the current cookies stay in
        // use.
        if(TextUtils.isEmpty(newMusicTerritory)){
            return false;
        }

        // Check if the musicTerritory is unchanged.
        return !newMusicTerritory.equals(oldMusicTerritory);
    }

    /**
     * Update the current music territory & url. Request a new set of cookies if necessary.
     * @return true If a new set of cookies were requested for a new music territory.
     */
    public boolean urlDomainChanged(String newUrl) {
        // Get the old musicTerritory prior to update.
        String oldMusicTerritory = mCurrentMusicTerritory;

        // Update with the new musicTerritory.
        mCurrentMusicTerritory = getMusicTerritory(newUrl);
        mCurrentUrl = newUrl;

        if(requiresNewCookies(oldMusicTerritory, mCurrentMusicTerritory)){
            requestNewCookies();
            return true;
        }

        return false;
    }

    /**
     * Request a new set of cookies for the updated musicTerritory.
     */
    protected void requestNewCookies() {
        Log.info(AuthenticatedWebViewFragment.class.getSimpleName(), "Detected domain change to country: " + mCurrentMusicTerritory + " in url. " +
                "Requesting new cookies for the new country.");
        // Cleared first so a load already waiting from the earlier fetch is skipped until the new
        // cookies arrive.
        mCookiesFetched = false;
        MAPCookiesUtil.fetchCookiesForMusicTerritory(mCurrentMusicTerritory, new CookiesCallback(mCurrentUrl), true);
    }
}
