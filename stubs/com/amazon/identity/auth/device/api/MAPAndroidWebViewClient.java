// Stand-in for the MAP sign-in library's web view client (com.amazon.identity), which no
// registry serves. The real one signs in pages of the sign-in portal; here sign-in happens
// through the LocalSignInService, so pages load as a plain WebViewClient loads them.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.webkit.WebViewClient;

public class MAPAndroidWebViewClient extends WebViewClient {
    protected final Activity activity;

    public MAPAndroidWebViewClient(final Activity activity) {
        this.activity = activity;
    }
}
