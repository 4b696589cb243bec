package com.amazon.music.inappmessaging.internal.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.music.inappmessaging.external.IAMWebViewDeeplinkHandler;
import com.amazon.music.inappmessaging.external.IAMWebViewDeeplinkHandlerException;
import com.amazon.music.inappmessaging.external.events.EventType;
import com.amazon.music.inappmessaging.external.events.IAMEventSender;
import com.amazon.music.inappmessaging.internal.model.Splash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;

/**
 * Singleton class that manages the web view.
 */
public class IamWebViewManager {
    /**
     * The cookie value is filled by String.format, so it is the string form of whatever
     * splash.authTokenProvider holds.
     */
    private static final String ACCESS_COOKIE = "x-amz-access-token=%s;";
    /**
     * Lazily created under the class lock in get(); the first caller's context is kept for the
     * life of the process.
     */
    private static IamWebViewManager iamWebViewManager;
    private static final Logger LOG = LoggerFactory.getLogger(IamWebViewManager.class);

    public interface DismissListener {
        /**
         * @param userClick whether the dismissal came from a user click; false when the
         *         page itself requests the dismissal.
         */
        void onDismiss(boolean userClick);
    }

    /**
     * Per-URL load state. Subscribers that arrive before the page finishes wait in subscribers and
     * are drained once in onPageFinished.
     */
    private final class WebViewEntry {
        private DismissListener dismissListener;
        private String errorMessage;
        private boolean isDismissed;
        private boolean isError;
        private boolean isFinishedLoading;
        private final List<Subscriber<? super WebView>> subscribers = new ArrayList<>();
        private WebView webView;

        public WebViewEntry(final WebView webView) {
            this.webView = webView;
        }
    }

    private final Context context;
    /**
     * Keyed by the generated splash URL. Entries are never removed, so a dismissed URL stays
     * marked dismissed until a load overrides it.
     */
    private Map<String, WebViewEntry> webViewMap = new HashMap<>();
    /**
     * One WebView is shared by every entry, so loading a new URL replaces whatever page an earlier
     * entry showed.
     */
    private final WebView webView;

    private IamWebViewManager(final Context context) {
        this.context = context;
        // WebView construction has to happen on the UI thread, so the first get() call must come
        // from it.
        webView = new WebView(context);
    }

    private void clearWebViewContent(final WebView view) {
        LOG.debug("clearWebViewContent()");
        // Loading a blank page and then clearing history releases the dismissed page's content, so
        // going back cannot return to it.
        view.loadUrl("about:blank");
        view.clearHistory();
    }

    /**
     * Returns or creates an instance of IamWebViewManager.
     *
     * @param context Android context of the calling app.
     */
    public static synchronized IamWebViewManager get(final Context context) {
        if (iamWebViewManager == null) {
            iamWebViewManager = new IamWebViewManager(context);
        }
        return iamWebViewManager;
    }

    /**
     * Stops the load and records the failure. isFinishedLoading is still set later by
     * onPageFinished, which then reports this message as an error to waiting subscribers.
     */
    private void processError(final WebView view, final WebViewEntry webViewEntry, final int errorCode, final String decription, final String failingUrl) {
        view.stopLoading();
        webViewEntry.isError = true;
        webViewEntry.errorMessage = "WR error: " + errorCode + " decr: " + decription + " url: " + failingUrl;
    }

    private void setCookies(final Splash splash) {
        final CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is set before the load starts so the first request for the splash URL already
        // carries the token.
        cookieManager.setCookie(splash.generatedUrl, String.format(ACCESS_COOKIE, splash.authTokenProvider));
    }

    /**
     * Retrieves the WebView for the provided url.
     *
     * @param url The URL of the WebView.
     * @param dismissListener Listener notified when the page requests its dismissal.
     * @return Returns the view if it's already been prepared and not dismissed, null otherwise.
     */
    public WebView getWebView(final String url, final DismissListener dismissListener) {
        final WebViewEntry webViewEntry = webViewMap.get(url);
        // A dismissed entry is treated as absent, because its webView field has already been
        // nulled.
        if (webViewEntry == null || webViewEntry.isDismissed) {
            return null;
        }
        // This replaces any earlier listener, so only the most recent caller is notified of a
        // page-initiated dismissal.
        webViewEntry.dismissListener = dismissListener;
        return webViewEntry.webView;
    }

    /**
     * Loads the web view for the given splash page URL.
     * 
     * @param splash The splash page data.
     * @param deeplinkHandler The object which implements the deeplink handling when
     *        deeplink in the splash page is called.
     * @param overrideDismiss Boolean flag for if we should override a previous dismissal.
     * @return An Observable that calls onNext with the view when the page is fully loaded,
     *         onError if an error occurred while loading, or only completes if the page
     *         was dismissed and the dismissal is not overridden.
     */
    public Observable<WebView> loadWebView(final Splash splash, final IAMWebViewDeeplinkHandler deeplinkHandler, final boolean overrideDismiss) {
        final String url = splash.generatedUrl;
        LOG.debug("Splash page URL to render: " + url);

        // Cookies are refreshed on every call, even when the cached entry is reused and no new
        // request is made.
        setCookies(splash);

        final WebViewEntry webViewEntry;
        final WebViewEntry webViewEntryMap = webViewMap.get(url);

        // A fresh load happens for an unseen URL, or for a dismissed one when overrideDismiss is
        // true. && binds before ||, so a dismissed entry without the override falls through to the
        // next branch.
        if (webViewEntryMap == null || webViewEntryMap.isDismissed && overrideDismiss) {
            webView.getSettings().setJavaScriptEnabled(true);
            // A new client is installed on each fresh load, so the deeplink handler and iamRef of
            // the latest splash apply to every later navigation.
            webView.setWebViewClient(new IamWebViewClient(deeplinkHandler, splash.iamRef));
            // Instead of showing a white box while the page loads, let's show mostly transparent
            // The html file should set background-color with < 1 alpha to get the overlay effect
            webView.setBackgroundColor(0);
            webView.loadUrl(url);

            webViewEntry = new WebViewEntry(webView);
            webViewMap.put(url, webViewEntry);
        }
        else if (webViewEntryMap.isDismissed) {
            // The dismissal was not overridden, so the Observable completes without emitting a
            // view.
            return Observable.create(new Observable.OnSubscribe< WebView >() {
                @Override
                public void call(final Subscriber<? super WebView> subscriber) {
                    subscriber.onCompleted();
                }
            });
        }
        else {
            webViewEntry = webViewEntryMap;
        }
        // Nothing is emitted until subscription. If loading has finished the view is delivered
        // right away; otherwise the subscriber waits for onPageFinished.
        return Observable.create(new Observable.OnSubscribe<WebView>() {
            @Override
            public void call(final Subscriber<? super WebView> subscriber) {
                // On this cached path an earlier recorded error is reported again as an error;
                // otherwise the view is emitted as a success.
                if (webViewEntry.isFinishedLoading) {
                    LOG.debug("Loading finished already, notifying subscriber");
                    if (webViewEntry.isError) {
                        subscriber.onError(new WebViewHttpException(webViewEntry.errorMessage));
                    }
                    else {
                        subscriber.onNext(webViewEntry.webView);
                        subscriber.onCompleted();
                    }
                }
                else {
                    LOG.debug("Loading not finished, queuing subscriber");
                    webViewEntry.subscribers.add(subscriber);
                }
            }
        });
    }

    /**
     * This method should be called when a WebView is dismissed by the modal
     * fragment.
     *
     * @param url The URL of the webview that is dismissed.
     */
    public synchronized void onWebViewDismissed(final String url) {
        // Unknown URLs are ignored, so calling this twice is harmless.
        final WebViewEntry webViewEntry = webViewMap.get(url);

        if (webViewEntry != null) {
            webViewEntry.isDismissed = true;
            if (webViewEntry.webView != null) {
                clearWebViewContent(webViewEntry.webView);
            }

            // The entry keeps only its dismissed flag. A later loadWebView with overrideDismiss
            // replaces the whole entry.
            webViewEntry.webView = null;
            webViewEntry.dismissListener = null;
        }
    }

    /**
     * WebViewClient implementation that handles URL loading
     */
    private final class IamWebViewClient extends WebViewClient {
        private final IAMWebViewDeeplinkHandler deeplinkHandler;
        private final String iamRef;

        public IamWebViewClient(final IAMWebViewDeeplinkHandler deeplinkHandler, final String iamRef) {
            this.deeplinkHandler = deeplinkHandler;
            this.iamRef = iamRef;
        }

        private boolean dismissView(final WebView view, final String clickId) {
            // A dismissal caused by a "cta" click was already logged as CAMPAIGN_CLICK in
            // shouldOverrideUrlLoading, so no separate dismissed event is sent for it.
            if (!"cta".equals(clickId)) {
                IAMEventSender.withType(EventType.CAMPAIGN_DISMISSED).withIamRef(iamRef).withClickId(clickId).send();
            }

            LOG.debug("Dismissing webview");

            // The lookup uses the original URL, so the entry is found even after redirects within
            // the page.
            final WebViewEntry webViewEntry = webViewMap.get(view.getOriginalUrl());
            // Returns false when no listener is attached, so the WebView then handles the
            // navigation itself.
            if (webViewEntry != null && webViewEntry.dismissListener != null) {
                webViewEntry.dismissListener.onDismiss(false);
                final Intent intent = new Intent("splash_dismissed");
                context.sendBroadcast(intent);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // The lookup is keyed by the finished URL. If a redirect changed it from the map key,
            // queued subscribers are not notified.
            final WebViewEntry webViewEntry = webViewMap.get(url);
            if (webViewEntry != null) {
                webViewEntry.isFinishedLoading = true;
                LOG.debug("Loading finished, notifying {} subscribers", webViewEntry.subscribers.size());
                for (final Subscriber<? super WebView> subscriber : webViewEntry.subscribers) {
                    // An error recorded earlier by processError turns every queued emission into
                    // onError.
                    if (webViewEntry.isError) {
                        subscriber.onError(new WebViewHttpException(webViewEntry.errorMessage));
                    }
                    else {
                        subscriber.onNext(view);
                    }
                    subscriber.onCompleted();
                }
                // Clearing after delivery prevents a second onPageFinished from notifying the same
                // subscribers again.
                webViewEntry.subscribers.clear();
            }
            super.onPageFinished(view, url);
        }

        /**
         * Records a loading error of the current page (legacy callback).
         *
         * @param view The web view that received the error.
         * @param errorCode The error code.
         * @param description The error description.
         * @param failingUrl The URL that failed to load.
         */
        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
            final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            final WebViewEntry webViewEntry = webViewMap.get(view.getUrl());
            if (webViewEntry == null) {
                return;
            }

            final String currentUrl = view.getUrl();
            // Only errors for the main page are recorded; failures of subresources such as images
            // or scripts are ignored.
            if (currentUrl == null || !currentUrl.equals(failingUrl)) {
                return;
            }
            processError(view, webViewEntry, errorCode, description, failingUrl);
        }

        /**
         * Records a loading error of the current page.
         *
         * @param view The web view that received the error.
         * @param request The failing request.
         * @param error The error information.
         */
        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
            super.onReceivedError(view, request, error);

            final WebViewEntry webViewEntry = webViewMap.get(view.getUrl());
            if (webViewEntry == null) {
                return;
            }

            final String currentUrl = view.getUrl();
            // Same main-page filter as the legacy callback, applied here to the request URL.
            if (currentUrl == null || request.getUrl() == null || !currentUrl.equals(request.getUrl().toString())) {
                return;
            }
            processError(view, webViewEntry, error.getErrorCode(), String.valueOf(error.getDescription()), String.valueOf(request.getUrl()));
        }

        /**
         * Records an HTTP error response for the current page.
         *
         * @param view The web view that received the error.
         * @param request The failing request.
         * @param errorResponse The error response.
         */
        @Override
        public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            final WebViewEntry webViewEntry = webViewMap.get(view.getUrl());
            if (webViewEntry == null) {
                return;
            }

            final String currentUrl = view.getUrl();
            // Only an HTTP error status on the main document marks the entry as failed.
            if (currentUrl == null || request.getUrl() == null || !currentUrl.equals(request.getUrl().toString())) {
                return;
            }
            processError(view, webViewEntry, errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), String.valueOf(request.getUrl()));
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            final Uri uri = Uri.parse(url);
            final String deepLink = uri.getQueryParameter("deeplink");
            final String dismissed = uri.getQueryParameter("dismiss");
            final String clickId = uri.getQueryParameter("clickId");

            // The click event is sent for any navigation that carries a clickId, before the
            // deeplink and dismiss handling.
            if (clickId != null) {
                IAMEventSender.withType(EventType.CAMPAIGN_CLICK).withIamRef(iamRef).withClickId(clickId).send();
            }

            // A deeplink takes precedence over dismiss. The page is dismissed only when a clickId
            // is present as well.
            if (!StringUtils.isEmpty(deepLink)) {
                final Uri deeplinkUri = Uri.parse(deepLink);
                try {
                    deeplinkHandler.handle(deeplinkUri);
                    if (clickId != null) {
                        dismissView(view, clickId);
                    }
                    return true;
                }
                catch (final IAMWebViewDeeplinkHandlerException e) {
                    LOG.error("Could not handle deeplink due to an exception: ", e);
                    IAMEventSender.withType(EventType.ERROR_OTHER).withDescription("Could not handle deeplink " + deepLink).send();
                    // Returning false lets the WebView navigate to the URL itself after a handler
                    // failure.
                    return false;
                }
            }
            else if ("true".equals(dismissed)) {
                // clickId may be null here. dismissView then sends a dismissed event with a null
                // clickId.
                return dismissView(view, clickId);
            }
            return false;
        }
    }
}
