/*
 * Runnable that loads the AuthPortal sign-in URL into the activity's WebView once, and on later
 * runs only re-lays out the WebView. Before loading, it reads comma-separated key=value pairs from
 * the app's "debugParams" meta-data into the request. It then builds the sign-in URL and adds a
 * header from any federated auth config. When metrics exist, it starts timers and stores them on
 * activity fields so the activity's code can stop them later.
 */
package com.amazon.identity.auth.device;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.identity.auth.device.api.FederatedAuthConfig;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest;

import java.util.HashMap;

public class AuthPortalLoader implements Runnable {
    public final AuthPortalUIActivity activity;
    public final WebView webView;
    public final OpenIdRequest request;

    public AuthPortalLoader(final AuthPortalUIActivity activity, final WebView webView, final OpenIdRequest request) {
        this.activity = activity;
        this.webView = webView;
        this.request = request;
    }

    /**
     * Load the AuthPortal URL
     */
    @Override
    public void run() {

        // An empty URL means nothing has been loaded yet, so the page load and the timers start
        // only on the first run.
        if ( TextUtils.isEmpty(webView.getUrl()) ) {

            // debug parameters come from the "debugParams" meta-data entry as comma-separated key=value pairs
            final HashMap<String, String> debugParams = new HashMap<>();
            // If package info is not found, the error is logged and loading goes on with an empty
            // debugParams map.
            try {
                final Bundle metaData = this.activity.getPackageManager()
                        .getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    final String debugParamsString = metaData.getString("debugParams");
                    if (!TextUtils.isEmpty(debugParamsString)) {
                        final TextUtils.SimpleStringSplitter pairSplitter = new TextUtils.SimpleStringSplitter(',');
                        pairSplitter.setString(debugParamsString);
                        // For "a=1,b,c=2=3" this stores a→1 and c→2. The pair "b" is dropped
                        // because it has no value, and any part after a second '=' is ignored. A
                        // repeated key keeps its last value.
                        while (pairSplitter.hasNext()) {
                            final String pair = pairSplitter.next();
                            final TextUtils.SimpleStringSplitter keyValueSplitter = new TextUtils.SimpleStringSplitter('=');
                            keyValueSplitter.setString(pair);
                            if (keyValueSplitter.hasNext()) {
                                final String key = keyValueSplitter.next();
                                if (keyValueSplitter.hasNext()) {
                                    debugParams.put(key, keyValueSplitter.next());
                                }
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(MAPLog.getTag(AuthPortalUIActivity.TAG), "No meta found for this package", e);
            }
            // This replaces any earlier map on the request, even when it is empty.
            this.request.debugParams = debugParams;

            final String signinUrl = this.request.getSignInUrl();

            final HashMap<String, String> additionalHeaders = new HashMap<>();
            // The header is sent only when the request options hold a config; otherwise loadUrl
            // gets an empty header map.
            final FederatedAuthConfig federatedAuthConfig =
                    (FederatedAuthConfig) this.request.options.getParcelable("federated_auth_config");
            if (federatedAuthConfig != null) {
                additionalHeaders.put("3p_access_token", federatedAuthConfig.getAccessToken());
            }

            MAPLog.d(AuthPortalUIActivity.TAG, "Loading AuthPortal Signin Url: %s",
                    signinUrl);


            // kick off the timer
            if (this.activity.metrics != null) {
                // Each timer name ends with the sanitized URL. With null metrics no timer starts
                // and these activity fields keep their earlier values.
                this.activity.firstOnPageStartedTimer = this.activity.metrics.startTimer(
                        "AuthPortalUIActivity_FirstOnPageStarted:" + IntentFactory.sanitizeUrl(signinUrl));
                this.activity.firstPageLoadTimer = this.activity.metrics.startTimer(
                        "AuthPortalUIActivity_FirstPageLoad:" + IntentFactory.sanitizeUrl(signinUrl));
                this.activity.firstPageRenderTimer = this.activity.metrics.startTimer(
                        "AuthPortalUIActivity_FirstPageRender:" + IntentFactory.sanitizeUrl(signinUrl));
                this.activity.backPressedInWebViewTimer = this.activity.metrics.startTimer(
                        "AuthPortalUIActivity_BackPressedInWebView:" + IntentFactory.sanitizeUrl(signinUrl));
            }

            // The critical-feature timer starts only on API level 17 or higher, and only when
            // metrics exist.
            if (Build.VERSION.SDK_INT >= 17 && this.activity.metrics != null) {
                this.activity.criticalFeatureLoadedTimer = this.activity.metrics.startTimer(
                        "AuthPortalUIActivity_CriticalFeatureLoaded:" + IntentFactory.sanitizeUrl(signinUrl));
            }

            webView.loadUrl(signinUrl, additionalHeaders);
        } else {
            // the URL already loaded, no need to load again.  Just request a re-layout
            // for the WebView
            webView.requestLayout();
        }
    }
}
