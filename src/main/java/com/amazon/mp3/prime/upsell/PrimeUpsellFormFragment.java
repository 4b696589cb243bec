/*
 * Hosts the Prime upsell web page in a WebView and turns what the page does into web events on
 * mWebEventPublisher. The page loads only after several gates pass: cookies are fetched, a
 * purchase validation succeeds, and the data jobs started in onActivityCreated have all finished.
 * These jobs refresh Prime status and count cloud and device tracks. Each finished job and the
 * delayed post after validation call loadWebView, and only the call that finds every gate open
 * navigates. URL changes arrive from shouldOverrideUrlLoading and from an injected onhashchange
 * hook, and bridge broadcasts arrive through handleMessage. A 30-second timer started at each load
 * reports an error unless the page signals it is ready first.
 */
package com.amazon.mp3.prime.upsell;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.fragment.BaseWebFragment;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.store.html5.bridge.JavascriptBridge;
import com.amazon.mp3.store.html5.bridge.Message;
import com.amazon.mp3.store.html5.map.MAPCookiesCallback;
import com.amazon.mp3.store.html5.map.MAPCookiesUtil;
import com.amazon.mp3.upsellweb.UpsellResultType;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.web.BasicWebEvent;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.validator.ValidatorRegistry;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView Fragment class that hosts the Prime upsell form web page
 */
public class PrimeUpsellFormFragment extends BaseWebFragment {
    private static final String TAG = PrimeUpsellFormFragment.class.getSimpleName();

    public static final int PRIME_UPSELL_EXTERNAL_BROWSER_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * Job IDs of data jobs still running; -1 means the job was never started or has finished.
     * isReadyToLoadWebview requires all three to be -1.
     */
    private long mCloudTrackCountJobId = -1;
    private long mDeviceTrackCountJobId = -1;
    private long mRefreshPrimeStatusJobId = -1;
    /**
     * URL to navigate to; taken from the web target in onCreateView and replaced by
     * resetWebTarget.
     */
    private String mUrl;
    /**
     * Set only by CookiesCallback.onSuccess; it is the one gate in isReadyToLoadWebview that does
     * not come from a job.
     */
    private boolean mCookiesFetched = false;
    /**
     * Set by resetWebTarget and consumed by the next onPageFinished, so the history is cleared
     * only after the new target's page has loaded.
     */
    private boolean clearHistory = false;

    /**
     * Event instances shared by every fragment; subscribers tell them apart by the enum name each
     * one carries.
     */
    private static final BasicWebEvent mExplorePrimeMusicWebEvent = new BasicWebEvent(PrimeUpsellActivity.UpsellWebEventEnum.EXPLORE_PRIME_MUSIC.name());
    private static final BasicWebEvent mCustomerUpgradedWebEvent = new BasicWebEvent(PrimeUpsellActivity.UpsellWebEventEnum.CUSTOMER_UPGRADED.name());
    private static final BasicWebEvent mCustomerDeferredWebEvent = new BasicWebEvent(PrimeUpsellActivity.UpsellWebEventEnum.CUSTOMER_DEFERRED.name());
    private static final BasicWebEvent mSignupErrorWebEvent = new BasicWebEvent(PrimeUpsellActivity.UpsellWebEventEnum.SIGNUP_ERROR.name());
    private static final BasicWebEvent mContinueSignUpWebEvent = new BasicWebEvent(PrimeUpsellActivity.UpsellWebEventEnum.CONTINUE_TO_SIGN_UP.name());

    private static final String FTU_JS_BRIDGE_NAME = "FTUJsBridge";

    /**
     * The object name that initWebView registers HashChangeListener under; the script injected in
     * onPageFinished calls it by this name, so the two must stay equal.
     */
    private static final String URL_HASH_CHANGE_LISTENER_HOOK_NAME = "hcl";

    /**
     * Receives window.location.href from the injected hook. WebView calls JavascriptInterface
     * methods on its own background thread, so handleURLChange also runs there on this path, and
     * its return value is dropped.
     */
    private class HashChangeListener {
        @JavascriptInterface
        public void onHashChange(String locationHref) {
            handleURLChange(locationHref);
        }
    }

    /**
     * First step of the load chain: on success it opens the cookie gate and starts the purchase
     * check.
     */
    private class CookiesCallback extends MAPCookiesCallback {

        CookiesCallback(Context context) { super(context); }

        @Override
        public void onError(Bundle bundle) {
            super.onError(bundle);
            // A failed cookie fetch ends the flow with an error instead of loading the page
            // without cookies.
            invokeGeneralErrorCallback();
        }

        @Override
        public void onSuccess(Bundle bundle) {
            super.onSuccess(bundle);
            mCookiesFetched = true;
            // Kickoff webview load trough a purchase validation
            executePurchaseCheckAndLoadWebView();
        }
    }

    @Override
    protected JavascriptBridge createJavascriptBridge() {
        return new JavascriptBridge(FTU_JS_BRIDGE_NAME);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.error(TAG, "Error %d loading FTU webview", errorCode);
                invokeErrorCallbacks();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler errorHandler, SslError error) {
                // The error is reported first, then cancel() stops the load so the page never
                // shows over the failed certificate.
                invokeErrorCallbacks();
                errorHandler.cancel();
                Log.warning(TAG, "SSL Error: " + error);
                WebViewUtil.handleSslError(view.getContext(), view.getSettings());
            }

            private void invokeErrorCallbacks() {
                // The timer is removed so it cannot publish a second error after this one.
                mHandler.removeCallbacks(mBridgeTimeoutRunnable);
                mWebEventPublisher.onError(new Exception("invokeErrorCallbacks in createWebViewClient in PrimeUpsellFormFragment called"));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL, which happens when it was
                // turned into an event; false lets the navigation go ahead.
                return handleURLChange(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (clearHistory) {
                    // Clear out any prior URL history after the web target was reset.
                    mWebView.clearHistory();
                    clearHistory = false;
                }

                // The page view metric is sent only for pages whose URL contains the splash path.
                if (url.contains("music/prime/splash")) {
                    sendUiPageViewMetric("PrimeUpsellFTU");
                }

                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);

                // The hook is installed again after every page load, because a new page replaces
                // window.onhashchange.
                invokeUrlHashChangeListener(view);
            }

            private void invokeUrlHashChangeListener(WebView view) {
                // We hook into the browser's onhashchange event to listen for #startPlaying and the like
                String hookCode = "javascript:window.onhashchange = function() { " +
                        URL_HASH_CHANGE_LISTENER_HOOK_NAME +
                        ".onHashChange(window.location.href) };";
                view.loadUrl(hookCode);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View result = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        // Fragment order calls onCreateView before onActivityCreated, so mUrl is set before any
        // path can reach loadWebView.
        mUrl = getWebTarget().getUrl();
        return result;
    }

    private WebTarget getWebTarget() {
        // The key must match the one newInstance stores under.
        WebTarget result = (WebTarget) getArguments().getSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET");
        if (result == null) {
            throw new IllegalArgumentException("Cannot start Prime Upsell Form Fragment without a web target");
        }

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = getApplication().getApplicationContext();

        MAPCookiesUtil.fetchCookies(new CookiesCallback(context), true);

        // The jobs run alongside the cookie fetch; whichever finishes last opens the final gate.
        startDataJobsIfNeeded(context);
    }

    /**
     * Returns true when the URL was mapped to an event, and false for a null publisher, an empty
     * URL or an unmatched URL, which lets the page load. Checks run in order and the first match
     * wins. For example, a thankyou URL with #continue publishes upgraded. Without
     * subscribeResult%3DSUCCESS, it publishes deferred if cancelledSignUp=1 is present and a
     * sign-up error otherwise. With that success marker and no #continue, nothing is published and
     * false is returned.
     */
    private boolean handleURLChange(String url) {
        if (mWebEventPublisher == null || TextUtils.isEmpty(url)) {
            return false;
        }

        // Prime-only marketplaces outside the main ones use a separate rule set based on a Base64
        // redirectURL parameter.
        if (AccountDetailUtil.get().isRowPrimeOnlyMarketplace()) {
            return handleRowPrimeOnlyUrl(url);
        }

        boolean result = false;

        if (url.contains("#startPlaying")) {
            // Only this branch cancels the bridge timer, because the page is being left for
            // playback.
            mHandler.removeCallbacks(mBridgeTimeoutRunnable);
            mWebEventPublisher.onNext(mExplorePrimeMusicWebEvent);
            result = true;
        } else if (url.contains("#notnow")) {
            mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
            result = true;
        } else if (url.contains("/gp/dmusic/device/mp3/primeftu/thankyou")) {
            // #continue means upgraded; without subscribeResult=SUCCESS the sign up was cancelled or failed
            if (url.contains("#continue")) {
                mWebEventPublisher.onNext(mCustomerUpgradedWebEvent);
                result = true;
            } else if (!url.contains("subscribeResult%3DSUCCESS")) {
                if(url.contains("cancelledSignUp=1")) {
                    mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
                    result = true;
                } else {
                    mWebEventPublisher.onNext(mSignupErrorWebEvent);
                    result = true;
                }
            }
         } else if (url.contains("prime/pipeline/signup")) {
            // Sends a metric only; result stays false so the sign-up page loads normally.
            sendUiClickMetric("PrimeFTU");
        }

        return result;
    }

    /**
     * Maps a prime-only-marketplace URL to an event. Apart from the two hash fragments, the
     * decision rests on the redirectURL query parameter, read as Base64 of a UTF-8 URL. A missing
     * parameter counts as deferred. A thankyou redirect is continue-sign-up if it contains the
     * UpsellResultType.CONTINUE text and upgraded otherwise. A cloudplayer redirect is deferred.
     * Anything else returns false so the WebView loads the original URL.
     */
    private boolean handleRowPrimeOnlyUrl(String url) {
        if (url.contains("#startPlaying")) {
            mWebEventPublisher.onNext(mExplorePrimeMusicWebEvent);
            return true;
        }

        if (url.contains("#notnow")) {
            sendUiClickMetric("noThanksPrimeFTU");
            mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
            return true;
        }

        Uri uri = Uri.parse(url);
        String parameter = uri.getQueryParameter("redirectURL");
        if (TextUtils.isEmpty(parameter)) {
            sendUiClickMetric("noThanksPrimeFTU");
            mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
            return true;
        }

        // Base64.decode throws IllegalArgumentException on malformed input such as bad padding,
        // and that exception is not caught here.
        byte[] data = Base64.decode(parameter, Base64.DEFAULT);
        String redirectUrl = new String(data, StandardCharsets.UTF_8);

        if (TextUtils.isEmpty(redirectUrl)) {
            mWebEventPublisher.onNext(mSignupErrorWebEvent);
            return true;
        }

        if (redirectUrl.contains("/gp/dmusic/device/mp3/primeftu/thankyou")) {
            if (redirectUrl.contains(UpsellResultType.CONTINUE.toString())) {
                mWebEventPublisher.onNext(mContinueSignUpWebEvent);
                return true;
            }
            mWebEventPublisher.onNext(mCustomerUpgradedWebEvent);
            return true;
        }

        if (redirectUrl.contains("/gp/dmusic/cloudplayer/web")) {
            sendUiClickMetric("noThanksPrimeFTU");
            mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
            return true;
        }

        Log.warning(TAG, "Unable to handle prime-only-ROW Url: " + url);
        return false;
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Registered before any load, so the hook script can find the object on the first page.
        mWebView.addJavascriptInterface(new HashChangeListener(), URL_HASH_CHANGE_LISTENER_HOOK_NAME);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Each tracked job clears its ID when it finishes. A count is stored only when resultCode is
     * 1, so a failed job leaves its preference absent, and jobExecutionErrorsOccurred later treats
     * that as an error. loadWebView is called after every job, but it navigates only once no
     * tracked job is outstanding. For example, a cloud count of 0 stores false.
     */
    @Override
    protected void onJobFinished(long jobId, Job job, int resultCode, Bundle resultData) {
        super.onJobFinished(jobId, job, resultCode, resultData);

        if (jobId == mCloudTrackCountJobId) {
            mCloudTrackCountJobId = -1;
            if (resultCode == 1) {
                // The cast relies on the ID match, since mCloudTrackCountJobId is assigned only
                // from a GetCloudTrackCountJob.
                int cloudTracksCount = ((GetCloudTrackCountJob) job).getCloudTrackCount();
                PrimeUpsellSettingsUtil.setHasCloudTracks(getApplication().getApplicationContext(), cloudTracksCount > 0);
            }
        } else if (jobId == mDeviceTrackCountJobId) {
            mDeviceTrackCountJobId = -1;
            if (resultCode == 1) {
                long deviceTracksCount = ((GetDeviceTrackCountJob) job).getDeviceTrackCount();
                PrimeUpsellSettingsUtil.setHasDeviceTracks(getApplication().getApplicationContext(), deviceTracksCount > 0);
            }
        } else if (jobId == mRefreshPrimeStatusJobId) {
            mRefreshPrimeStatusJobId = -1;
        }

        loadWebView(mUrl);
    }

    /**
     * Resets the web target of this fragment and loads its URL
     */
    public void resetWebTarget(WebTarget webTarget) {
        // The load still goes through the readiness gates in loadWebView; the stale history is
        // dropped in onPageFinished once the new page has finished loading.
        clearHistory = true;
        mUrl = webTarget.getUrl();
        loadWebView(mUrl);
    }

    //Handle broadcast from UI
    @Override
    protected void handleMessage(Message message) {
        switch (message.getType()) {
            case Broadcast:
                FtuMessageType messageType = FtuMessageType.fromString(message.getName());
                switch (messageType) {
                    case CONTINUE:
                        mWebEventPublisher.onNext(mCustomerUpgradedWebEvent);
                        break;
                    case INITIALIZED:
                        // The FTU Page is now initialized so remove the javascript init timer
                        mHandler.removeCallbacks(mBridgeTimeoutRunnable);
                        break;
                    case NOT_NOW:
                        mWebEventPublisher.onNext(mCustomerDeferredWebEvent);
                        break;
                    case START_PLAYING:
                        mWebEventPublisher.onNext(mExplorePrimeMusicWebEvent);
                        break;
                    case EMIT_METRIC:
                        emitMetric(message.getOptions());
                        break;
                    default:
                        Log.debug(TAG, "Unhandled broadcast from ftu: %s", message.getName());
                        break;
                }
                break;
        }
    }

    /**
     * Emit a page view or click metric described by the broadcast options
     */
    private void emitMetric(JSONObject eventData) {
        try {
            String identifier = eventData.getString("eventType");
            String boxID = eventData.getString("identifier");

            if ("uiPageView".equals(identifier)) {
                String tag = eventData.getString("tag");
                sendUiPageViewMetric(boxID, tag);
            } else if ("uiClick".equals(identifier)) {
                String ref = eventData.getString("ref");
                sendUiClickMetric(boxID, ref);
            }
        } catch (JSONException je) {
            Log.warning(TAG, "Received broadcast to emit metric, but unable to parse the broadcast: " + eventData.toString());
        }
    }

    private void startDataJobsIfNeeded(Context context) {
        // The status refresh is queued every time, but the count jobs only run while their cached
        // flag is absent; after one successful run each, the counts come from preferences and
        // their IDs stay -1.
        mRefreshPrimeStatusJobId = addJob(new RefreshPrimeStatusJob());

        Boolean hasCloudTracks = PrimeUpsellSettingsUtil.hasCloudTracks(context);
        if (hasCloudTracks == null) {
            Log.verbose(TAG, "Fetching cloud track count");
            mCloudTrackCountJobId = addJob(new GetCloudTrackCountJob());
        }
        Boolean hasDeviceTracks = PrimeUpsellSettingsUtil.hasDeviceTracks(context);
        if (hasDeviceTracks == null) {
            Log.verbose(TAG, "Fetching device track count");
            mDeviceTrackCountJobId = addJob(new GetDeviceTrackCountJob());
        }
    }

    private boolean isReadyToLoadWebview() {
        // In addition to data we also watch the cookies being fetched, as they are needed by the web page
        return mCloudTrackCountJobId == -1 && mDeviceTrackCountJobId == -1 &&
                mRefreshPrimeStatusJobId == -1 && mCookiesFetched;
    }

    /**
     * Called only after all jobs are done, so a flag that is still missing means its count job
     * returned something other than 1. The refresh job's outcome is not checked here.
     */
    private boolean jobExecutionErrorsOccurred() {
        Boolean hasCloudTracks = PrimeUpsellSettingsUtil.hasCloudTracks(getActivity());
        Boolean hasDeviceTracks = PrimeUpsellSettingsUtil.hasDeviceTracks(getActivity());
        return hasCloudTracks == null || hasDeviceTracks == null;
    }

    /**
     * Does nothing when a gate is still closed; the later job or cookie path that closes the last
     * gap calls it again.
     */
    private void loadWebView(String url) {
        if (isReadyToLoadWebview()) {
            if (jobExecutionErrorsOccurred()) {
                Log.error(TAG, "An error occurred executing webview jobs, finishing with error.");
                invokeGeneralErrorCallback();
                return;
            }

            // Start the javascript init timer now that we are about to navigate to the web page
            mHandler.removeCallbacks(mBridgeTimeoutRunnable);
            // 30000 ms is 30 seconds. Removing the timer first keeps only one pending timer when
            // loads repeat. It is cancelled by an INITIALIZED broadcast, by #startPlaying on the
            // standard path or by a WebView error; otherwise it publishes a general error.
            mHandler.postDelayed(mBridgeTimeoutRunnable, 30000L);

            Log.debug(TAG, "Webview navigating to %s", url);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Every failure path in this fragment ends here or in invokeErrorCallbacks, and both report
     * through onError on the publisher.
     */
    private void invokeGeneralErrorCallback() {
        mWebEventPublisher.onError(new Exception("invokeGeneralErrorCallback in PrimeUpsellFormFragment called"));
    }

    private final Runnable mBridgeTimeoutRunnable = new Runnable() {
        public void run() {
            Log.warning(TAG, "Error loading FTU webview: Timeout or 404.");
            invokeGeneralErrorCallback();
        }
    };

    /**
     * The runnable reads mUrl when it runs 101 ms later, not when it is posted, so a
     * resetWebTarget made in between takes effect.
     */
    private void loadWebViewAfterDelay() {
        // Post to the default handler to load the web view after a short delay
        AmazonApplication.getDefaultHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadWebView(mUrl);
            }
        }, 101);
    }

    /**
     * The validator runs in doInBackground, off the main thread, and onPostExecute acts on the
     * main thread. If the purchase is allowed, the delayed load is posted. If not, the host
     * activity is finished, provided the fragment is still attached.
     */
    private void executePurchaseCheckAndLoadWebView() {

        AsyncTask<Void, Void, Boolean> purchaseCheckTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                Log.debug(TAG, "Executing purchase validation");
                return ValidatorRegistry.getInstance().getValidator("Purchase").isAllowed(true);
            }


            @Override
            protected void onPostExecute(Boolean result) {
                Log.debug(TAG, "Received purchase validation result:" + result);
                if (result) {
                    loadWebViewAfterDelay();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        };

        purchaseCheckTask.execute();
    }

    /**
     * Builds the fragment with the mandatory web target
     */
    public static PrimeUpsellFormFragment newInstance(WebTarget webTarget) {

        PrimeUpsellFormFragment result = new PrimeUpsellFormFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("com.amazon.mp3.extra.WebTargetKey.EXTRA_WEB_TARGET", webTarget);

        result.setArguments(arguments);

        return result;
    }


}
