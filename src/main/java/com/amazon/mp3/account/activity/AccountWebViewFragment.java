/*
 * Loads the account set-up page in an authenticated web view and turns navigation and errors into
 * success or failure calls on the host listener bound in onAttach. newInstance passes the web
 * target through the fragment arguments. Redirects whose URL contains the success or cancel marker
 * end the flow, and other redirects fall through to the inherited domain check. SSL errors, cookie
 * errors, lost connectivity on redirects, and load or HTTP errors from user-initiated requests
 * while offline all report failure. No JavaScript bridge is created.
 */
package com.amazon.mp3.account.activity;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mp3.fragment.AuthenticatedWebViewFragment;
import com.amazon.mp3.store.html5.bridge.JavascriptBridge;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.web.webtarget.WebTarget;

/**
 * Fragment that loads the account set up web view.
 */
public class AccountWebViewFragment extends AuthenticatedWebViewFragment {

    private static final String TAG = AccountWebViewFragment.class.getSimpleName();
    private AccountWebViewListener mAccountWebViewListener;

    /**
     * Binds the host as the web view listener.
     * @param context The host, which must implement AccountWebViewListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mAccountWebViewListener = (AccountWebViewListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement AccountWebViewListener");
        }
    }

    /**
     * Creates a new instance of the fragment.
     * @param webTarget information used to build the URL
     * @return A new instance of fragment AccountWebViewFragment.
     */
    public static AccountWebViewFragment newInstance(WebTarget webTarget) {
        AccountWebViewFragment fragment = new AccountWebViewFragment();
        Bundle args = new Bundle();
        // The target is stored as a serializable argument so it is restored with the fragment
        // after recreation.
        args.putSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET", webTarget);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The progress bar and web view are swapped only once a page has finished loading.
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                // The load is cancelled rather than continued past the certificate error, then the
                // flow is reported as failed.
                handler.cancel();
                Log.warning(TAG, "SSL Error: " + error);
                WebViewUtil.handleSslError(view.getContext(),
                        view.getSettings());
                mAccountWebViewListener.onWebViewFlowFailure();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.info(TAG, "Webview redirected to: " + url);

                // Without any connection the redirect is consumed by returning true, so the web
                // view does not try to load it.
                if (!ConnectivityUtil.hasAnyInternetConnection()) {
                    Log.error(TAG, "Unable to load AccountWebView page due to network loss");
                    mAccountWebViewListener.onWebViewFlowFailure();
                    return true;
                }

                if (mAccountWebViewListener != null && !TextUtils.isEmpty(url)) {
                    // Matching is by substring, so a URL such as one ending in /result=Success
                    // succeeds wherever the marker appears, and both markers consume the redirect.
                    if (url.contains("/result=Success")) {
                        mAccountWebViewListener.onWebViewFlowSuccess();
                        return true;
                    } else if (url.contains("/result=Cancel")) {
                        mAccountWebViewListener.onWebViewFlowFailure();
                        return true;
                    }

                    // Other URLs defer to the inherited domain check, whose boolean becomes the
                    // decision on whether the web view loads the URL itself.
                    return urlDomainChanged(url);
                }

                // A missing listener or an empty URL lets the web view load the URL normally.
                return false;
            }

            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request,
                                        final WebResourceError error) {
                if (!ConnectivityUtil.hasAnyInternetConnection()) {
                    mWebView.stopLoading();
                    // Failure is reported only for user-initiated requests, and hasGesture needs
                    // API 21, so requests without a gesture only stop loading.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.hasGesture()) {
                        mAccountWebViewListener.onWebViewFlowFailure();
                    }
                }
            }

            @Override
            public void onReceivedHttpError(final WebView view, final WebResourceRequest request,
                                            final WebResourceResponse errorResponse) {
                // HTTP errors are handled the same way as load errors, and nothing happens while a
                // connection exists.
                if (!ConnectivityUtil.hasAnyInternetConnection()) {
                    mWebView.stopLoading();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.hasGesture()) {
                        mAccountWebViewListener.onWebViewFlowFailure();
                    }
                }
            }
        };
    }

    @Override
    protected JavascriptBridge createJavascriptBridge() {
        return null;
    }

    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    protected void onCookiesError() {
        // Cookie errors report failure only when a listener is bound.
        if (mAccountWebViewListener != null) {
            mAccountWebViewListener.onWebViewFlowFailure();
        }
    }
}
