/*
 * Hosts the upsell web form in an authenticated WebView and turns what the page does into web
 * events on mWebEventPublisher: upgraded, deferred, or listen now. Page navigations are checked
 * for offer redirect paths and in-app deep links. Broadcast messages sent through the
 * DMSubsJSBridge carry a route that maps to the same events. Loading starts once the account
 * cookies are fetched. A successful fetch runs a purchase check off the main thread and finishes
 * the host activity if purchases are not allowed. The page can also open a share chooser and log
 * UI clicks through two script interfaces added in initWebView.
 */
package com.amazon.mp3.hawkfire.upsell;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mp3.fragment.AuthenticatedWebViewFragment;
import com.amazon.mp3.inapplandingpage.InAppLandingPageDeeplinkHandler;
import com.amazon.mp3.inapplandingpage.InAppLandingPageDeeplinkHandlerException;
import com.amazon.mp3.store.html5.bridge.JavascriptBridge;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.store.html5.map.MAPCookiesCallback;
import com.amazon.mp3.store.html5.map.MAPCookiesUtil;
import com.amazon.mp3.upsellweb.OfferPageRedirectPath;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.web.BasicWebEvent;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.validator.ValidatorRegistry;

import org.json.JSONException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hawkfire Upsell WebForm Fragment.
 */
public class HawkfireUpsellFormFragment extends AuthenticatedWebViewFragment {
    private static final String TAG = HawkfireUpsellFormFragment.class.getSimpleName();
    /**
     * These three events are static and shared by every instance. Each one is named after an
     * UpsellWebEventEnum constant, which is how subscribers tell them apart.
     */
    private static final BasicWebEvent mCustomerUpgradedWebEvent = new BasicWebEvent(UnlimitedUpsellActivity.UpsellWebEventEnum.CUSTOMER_UPGRADED.name());
    private static final BasicWebEvent mCustomerDeferredWebEvent = new BasicWebEvent(UnlimitedUpsellActivity.UpsellWebEventEnum.CUSTOMER_DEFERRED.name());
    private static final BasicWebEvent mListenNowWebEvent = new BasicWebEvent(UnlimitedUpsellActivity.UpsellWebEventEnum.LISTEN_NOW.name());

    /**
     * Kept so onDestroy can cancel a purchase check that is still pending.
     */
    private Subscription purchaseCheckSubscription;
    /**
     * @param target the web target to load
     * @return Newly created fragment.
     */
    public static HawkfireUpsellFormFragment newInstance(final WebTarget target) {
        final HawkfireUpsellFormFragment hawkfireUpsellFormFragment = new HawkfireUpsellFormFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET", target);
        hawkfireUpsellFormFragment.setArguments(arguments);
        return hawkfireUpsellFormFragment;
    }

    /**
     * Exposed to page script as "shareUrl". onClick opens the system share chooser with the given
     * subject and text, titled with message.
     */
    private class ShareInviteUrl {
        @JavascriptInterface
        public void onClick(String subject, String content, String message) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(intent,message));
        }
    }

    /**
     * Exposed as "uiClick". It logs a TAP event using the page's own page type and control name,
     * timestamped when it is called.
     */
    private class UiClick {

        @JavascriptInterface
        public void onClick(String pageType, String controlType) {
            UiClickEvent uiClickEvent = UiClickEvent.builder(controlType).withInteractionType(InteractionType.TAP).withCustomPageType(pageType)
                    .withEventTime(System.currentTimeMillis()).build();
            // The event is handed to the metrics manager only when the builder actually produced
            // one.
            if (uiClickEvent != null) {
                MetricsHolder.getManager().handleEvent(uiClickEvent);
            }
        }
    }

    @Override
    protected JavascriptBridge createJavascriptBridge() {
        return new JavascriptBridge("DMSubsJSBridge");
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(final WebView webView, final String url) {
                super.onPageFinished(webView, url);
                // The progress bar stays up and the WebView stays hidden until the first page
                // finishes loading.
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Cancelling stops the load instead of continuing past the certificate error.
                handler.cancel();
                Log.warning(TAG, "SSL Error: " + error);
                WebViewUtil.handleSslError(view.getContext(), view.getSettings());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // In-app links are never loaded in the WebView when handled. If the handler fails,
                // false lets the WebView load the URL itself.
                if (InAppLandingPageDeeplinkHandler.isInAppUrl(url)) {
                    return handleInAppUrl(url);
                }
                // SUCCESS_LISTEN URLs are excluded so they fall through to the checks below rather
                // than counting as a plain upgrade. A consumed redirect returns true so the
                // WebView does not load it.
                if (url.contains(OfferPageRedirectPath.SUCCESS.toString()) && !url.contains(OfferPageRedirectPath.SUCCESS_LISTEN.toString())) {
                    mWebEventPublisher.onNext(mCustomerUpgradedWebEvent);
                    return true;
                } else if (url.contains(OfferPageRedirectPath.NOT_NOW.toString())) {
                    mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
                    return true;
                }
                return urlDomainChanged(url);
            }
        };
    }

    /**
     * Returns true only if the deeplink handler completed without throwing.
     */
    private boolean handleInAppUrl(String inAppUrl) {
        boolean handled = false;
        try {
            InAppLandingPageDeeplinkHandler.handleInAppUrl(inAppUrl);
            handled = true;
        } catch (InAppLandingPageDeeplinkHandlerException e) {
            Log.error(TAG, "Error occurred while handling in-app URL");
        }
        return handled;
    }

    /**
     * With history available, a back press counts as the customer deferring, and the WebView steps
     * back one page. Returning false with no history leaves the back press to the caller.
     */
    @Override
    public boolean handleBackPress() {
        boolean handled = false;
        if (mWebView.canGoBack()) {
            if (mWebEventPublisher != null) {
                mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
            }
            mWebView.goBack();
            handled = true;
        }
        return handled;
    }

    /**
     * Handles broadcast messages received from the upsell page.
     */
    @Override
    protected void handleMessage(final Message message) {
        // Only Broadcast messages are acted on; other types are ignored.
        switch (message.getType()) {
        case Broadcast:
            try {
                // A message without a "route" option throws JSONException, which is logged and the
                // message dropped.
                final OfferPageRedirectPath redirectPath =  OfferPageRedirectPath.fromString(message.getOptions().getString("route"));
                switch (redirectPath) {
                case SUCCESS:
                    mWebEventPublisher.onNext(mCustomerUpgradedWebEvent);
                    break;
                case SUCCESS_LISTEN:
                    mWebEventPublisher.onNext(mListenNowWebEvent);
                    break;
                // HOME and NOT_NOW both count as the customer deferring.
                case HOME:
                case NOT_NOW:
                    mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
                    break;
                default:
                    Log.debug(TAG, "Unhandled broadcast from Hawkfire upsell");
                    break;
                }
            } catch (JSONException ex) {
                Log.warning(TAG, "Could not get route from message received from Hawkfire upsell", ex);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Registered after super.initWebView() so that mWebView exists. The names are the globals
        // that page script calls.
        mWebView.addJavascriptInterface(new ShareInviteUrl(), "shareUrl");
        mWebView.addJavascriptInterface(new UiClick(), "uiClick");
    }

    @Override
    public void onActivityCreated(final Bundle savedState) {
        super.onActivityCreated(savedState);
        // Fetch the device cookies
        MAPCookiesUtil.fetchCookies(new CookiesCallback(getApplication()
                .getApplicationContext()), true);
    }

    @Override
    protected void onCookiesError() {
        // Reports the failure as an error on the web event stream rather than an ordinary event.
        mWebEventPublisher.onError(new Exception("onCookiesError in HawkfireUpsellFormFragment"));
    }

    private class CookiesCallback extends MAPCookiesCallback {
        CookiesCallback(final Context context) {
            super(context);
        }

        @Override
        public void onError(final Bundle options) {
            super.onError(options);
            mWebEventPublisher.onError(new Exception("invokeGeneralErrorCallback in " + TAG + " called"));
        }

        @Override
        public void onSuccess(final Bundle options) {
            super.onSuccess(options);
            executePurchaseCheckAndLoadWebView();
        }
    }

    /**
     * The validator call runs on the io scheduler, and its result is handled on the main thread,
     * where finishing the activity is allowed. getActivity() can be null if the fragment has
     * already detached.
     */
    private void executePurchaseCheckAndLoadWebView() {
        purchaseCheckSubscription = Observable.fromCallable(
                        () -> (ValidatorRegistry.getInstance().getValidator("Purchase")).isAllowed(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isPurchaseAllowed -> {
                    if (!isPurchaseAllowed) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late result from finishing the activity after this fragment is
        // destroyed.
        if (purchaseCheckSubscription != null) {
            purchaseCheckSubscription.unsubscribe();
        }
    }
}
