package com.amazon.mp3.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.SubscriptionType;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.ATCWebActivity;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.html5.bridge.JavascriptBridge;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.store.html5.map.MAPCookiesManager;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.web.WebEvent;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.StopWatch;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A {@link com.amazon.mp3.fragment.BaseWebFragment} implementation used for the Artist Taste Collection web
 * page. Drives values used by the page and handles passing messages between native and javascript.
 */
public class ATCWebFragment extends BaseWebFragment {

    private static final String TAG = ATCWebFragment.class.getSimpleName();

    // WebEvent callback fires when loading has timed out
    private static final WebEvent mLoadErrorWebEvent = new WebEvent() {
        @Override
        public String id() {
            return "ATC_LOAD_TIMED_OUT";
        }
    };

    // WebEvent callback fires when user has completed ATC
    private static final WebEvent mCustomerCompletedWebEvent = new WebEvent() {
        @Override
        public String id() {
            return "CUSTOMER_COMPLETED_ATC";
        }
    };

    // WebEvent callback fires when user has completed ATC and requested to start playback
    private static final WebEvent mCustomerCompletedATCStartProactivePlayback = new WebEvent() {
        @Override
        public String id() {
            return "CUSTOMER_COMPLETED_ATC_START_PROACTIVE_PLAYBACK";
        }
    };

    // The token used to authenticate the user in the webview
    private String token = "";
    // Passed in through arguments, defaults to "unknown"
    private String customerFlow = "unknown";
    // The refMarker to be used for the webview. Stays null if one wasn't passed in
    private String refMarker;
    // Used for regulating timeout duration
    private CountDownTimer timeoutTimer;

    //
    // BEGIN Metrics instance members
    //
    private StopWatch requestLatencyMetricsStopWatch;
    private StopWatch renderLatencyMetricsStopWatch;
    //
    // END Metrics instance members
    //

    /**
     * Builds the JSON that authenticates the customer to the web page
     */
    private JSONObject createAuthJson(Context context) throws JSONException {
        // Device type is read through getContext() while the other values use the context passed
        // in, so both must be non-null when this runs.
        String deviceType = AccountCredentialStorage.get(getContext()).getDeviceType();
        DeviceAttributes deviceAttributes = new DeviceAttributes(context);
        String customerId = AccountDetailUtil.get(context).getCustomerId();
        String customerSubscriptions = getCustomerSubscriptions();
        String deviceId = deviceAttributes.getDeviceId();
        String marketplaceId = AccountDetailUtil.get(context).getHomeMarketPlaceId();
        // The returned instance is unused; getMusicTerritoryOfResidence is static, so this call
        // only makes sure the util has been set up for this context.
        AccountDetailUtil.get(context);
        String musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence();
        Locale locale = getResources().getConfiguration().locale;
        String localeStr = locale.toString();

        JSONObject json = new JSONObject();
        json.put("customerId", customerId);
        json.put("customerSubscriptions", customerSubscriptions);
        json.put("deviceId", deviceId);
        json.put("oauthToken", token);
        json.put("deviceType", deviceType);
        json.put("marketplaceId", marketplaceId);
        json.put("musicTerritory", musicTerritory);
        json.put("locale", localeStr);
        json.put("customerFlow", customerFlow);
        // A fixed value sent on every auth broadcast, whatever the customer flow.
        json.put("sendSkipSignal", "allow");
        // When no ref marker was passed, refMarker is null and org.json removes the key rather
        // than storing a null.
        json.put("refMarker", refMarker);

        return json;
    }

    /**
     * Returns an observable that fetches the token and stores it in this fragment
     */
    private Observable<String> generateTokenObservable() {
        // The token is written to the field from the io thread and read later on the main thread
        // by createAuthJson.
        return Observable.fromCallable(new Callable<String>() {

            @Override
            public String call() throws Exception {
                // A failed fetch is reported to the publisher, but the call still returns the
                // previous token, which starts as an empty string.
                try {
                    token = MAPCookiesManager.getCookiesManager().getToken();

                    // The broadcast is posted to the main thread, so it may run after this call
                    // has already returned.
                    sendAuthBroadcast();

                } catch (Exception e) {
                    mWebEventPublisher.onError(new Exception("Error retrieving token from MAPCookiesManager"));
                }
                return token;
            }
        }).cache().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches all subscriptions belonging to the current customer and formats them as a single
     * comma separated String.
     */
    private String getCustomerSubscriptions() {
        ArrayList<SubscriptionType> subscriptionTypes = UserSubscriptionUtil.getSubscriptions();
        ArrayList<String> customerSubscriptionsList = new ArrayList<String>();

        for (SubscriptionType type : subscriptionTypes) {
            customerSubscriptionsList.add(type.name());
        }

        // If there are no subscriptions this returns an empty string; with one subscription there
        // is no comma.
        return TextUtils.join(",", customerSubscriptionsList);
    }

    /**
     * Loads the webview using the url passed in via arguments
     */
    private void loadWebView() {
        // The key must match the one newInstance writes to the arguments bundle.
        WebTarget target = (WebTarget) getArguments().getSerializable(
                "com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
        if (target == null) {
            mWebEventPublisher.onError(new Exception("Cannot call webview loader fragment without a web target."));
            return;
        }
        String url = target.getUrl();
        mWebView.loadUrl(url);
    }

    //
    // BEGIN Factory method
    //
    public static ATCWebFragment newInstance(WebTarget target, ATCWebActivity.CustomerFlow customerFlow, String refMarker) {
        ATCWebFragment fragment = new ATCWebFragment();

        Bundle args = new Bundle();
        args.putSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET", target);
        args.putSerializable("com.amazon.mp3.activity.EXTRA_CUSTOMER_FLOW", customerFlow);
        args.putString("com.amazon.mp3.activity.EXTRA_REF_MARKER", refMarker);

        fragment.setArguments(args);
        return fragment;
    }
    //
    // END Factory method
    //

    /**
     * Creates the auth json and broadcasts it to javascript
     */
    private void sendAuthBroadcast() {

        ThreadUtils.callOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getActivity() is null once the fragment is detached, and createAuthJson then
                    // throws, so the error branch runs.
                    mJavascriptBridge.broadcast("atc_auth", createAuthJson(getActivity()));
                } catch (Exception e) {
                    if (mWebEventPublisher != null) {
                        mWebEventPublisher.onError(new Exception("Error creating JSON for webview authentication"));
                    } else if (getActivity() != null) {
                        // Without a WebEventPublisher to report to, finish the activity from here
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JavascriptBridge createJavascriptBridge() {
        return new JavascriptBridge("ATCClient");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Gives the loaded page keyboard focus so it gets key events without the user
                // tapping it first.
                if (!mWebView.hasFocus()) {
                    mWebView.requestFocus(View.FOCUS_DOWN);
                }

                // isStarted() stops a second page finish from stopping an already stopped watch
                // and sending a second render event.
                if (renderLatencyMetricsStopWatch != null && renderLatencyMetricsStopWatch.isStarted()) {
                    renderLatencyMetricsStopWatch.stop();

                    MetricsLogger.sendEvent(FlexEvent.builder("atcRenderLatency")
                            .withFlexNum1((float)renderLatencyMetricsStopWatch.getTime())
                            .build());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // isStarted() keeps later page starts from stopping the request watch again and
                // sending the same elapsed time again.
                if (requestLatencyMetricsStopWatch != null && requestLatencyMetricsStopWatch.isStarted()) {
                    requestLatencyMetricsStopWatch.stop();

                    MetricsLogger.sendEvent(FlexEvent.builder("atcRequestLatency")
                            .withFlexNum1((float)requestLatencyMetricsStopWatch.getTime())
                            .build());
                }

                // Only the first page start creates the render watch, so redirects and later
                // navigations do not restart it.
                if (renderLatencyMetricsStopWatch == null) {
                    renderLatencyMetricsStopWatch = new StopWatch();
                    renderLatencyMetricsStopWatch.start();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only an error for the main frame is reported as a load timeout.
                if (request.isForMainFrame()) {
                    mWebEventPublisher.onNext(mLoadErrorWebEvent);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled before the shared helper is told about the SSL error, so
                // the page never goes ahead on a bad certificate.
                handler.cancel();
                Log.warning(TAG, "SSL Error: " + error);
                WebViewUtil.handleSslError(view.getContext(),view.getSettings());
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleMessage(Message message) {
        if (message.getName().equals("atc_completion_message")) {
            try {
                // A missing option or a non-string value lands in the catch, and completion is
                // still published below.
                String atcSkippedString = message.getOptions().getString("atcSkipped");
                if (atcSkippedString.equals("true")) {
                    FTUSettingsUtil.setCustomerSkippedATC(getContext(), true);
                }
            } catch (Exception e) {
                Log.error(TAG, "Error retrieving options");
            }

            mWebEventPublisher.onNext(mCustomerCompletedWebEvent);
        } else if (message.getName().equals("atc_start_proactive_playback")) {
            mWebEventPublisher.onNext(mCustomerCompletedATCStartProactivePlayback);
        } else if (message.getName().equals("cookies_requested")) {
            sendAuthBroadcast();
        } else if (message.getName().equals("cookie_refresh_request")) {
            // The token is fetched again and then broadcast; generateTokenObservable also
            // broadcasts once itself, so the page gets the auth data twice.
            generateTokenObservable().
                    doOnNext(new Action1<String>() {
                        @Override
                        public void call(String token) {
                            sendAuthBroadcast();
                        }
                    }).
                    subscribe();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initWebView() {
        super.initWebView();

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onWebChromeClientProgressChanged(view, newProgress);
            }
        });

        // Disable remote debugging of web contents.
        WebView.setWebContentsDebuggingEnabled(false);

        // Start the observable that fetches the auth token, then load the webview
        // with the url that was passed in via arguments
        generateTokenObservable().subscribe();
        loadWebView();
    }

    /**
     * Fires an event telling Javascript to handle the back button press.
     */
    @Override
    public boolean onBackPressed() {
        mJavascriptBridge.broadcast("atc_back");
        // Always consumes the back press, so only the page's own handling of atc_back can leave
        // the screen.
        return true;
    }

    /**
     * Loads values passed in via arguments, then defers to the superclass to create the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Arguments are read here instead of onCreate; they must be set before the view is built
        // because the base class may start loading from it.
        if (getArguments() != null) {
            ATCWebActivity.CustomerFlow customerFlow =
                    (ATCWebActivity.CustomerFlow) getArguments().get("com.amazon.mp3.activity.EXTRA_CUSTOMER_FLOW");
            if (customerFlow != null) {
                this.customerFlow = customerFlow.toString();
            }
            String refMarker = getArguments().getString("com.amazon.mp3.activity.EXTRA_REF_MARKER");
            if (refMarker != null) {
                this.refMarker = refMarker;
            }
        }

        return super.onCreateView(inflater, container, bundle);
    }

    /**
     * Cancels the timeout timer, if one exists, and calls the superclass
     */
    @Override
    public void onDestroy() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Starts the timeout timer and a stop watch for request latency metrics if need be
     */
    @Override
    public void onResume() {
        super.onResume();

        // Start a timer here that regulates the timeout time if one hasn't already started
        if (timeoutTimer == null) {
            // The countdown and tick interval are both 10,000 ms, so onTick does no work and only
            // onFinish matters.
            timeoutTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(10), TimeUnit.SECONDS.toMillis(10)) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    MetricsLogger.sendEvent(FlexEvent
                            .builder("atcLoadTimedOut")
                            .build());
                    Log.warning(TAG, "Timed out while trying to load Artist Taste Collection page");
                    mWebEventPublisher.onNext(mLoadErrorWebEvent);
                }
            };
            timeoutTimer.start();
        }

        // Start a request latency metrics stopwatch if a previous one hasn't already been started
        if (requestLatencyMetricsStopWatch == null) {
            requestLatencyMetricsStopWatch = new StopWatch();
            requestLatencyMetricsStopWatch.start();
        }
    }

    /**
     * Cancels the timeout timer and shows the webview once the progress has gone sufficiently far
     */
    protected void onWebChromeClientProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100; above 70 the page counts as loaded enough to show and the
        // timeout is cancelled.
        if (newProgress > 70) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }

            mProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }
}
