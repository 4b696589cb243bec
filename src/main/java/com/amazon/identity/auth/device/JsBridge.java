package com.amazon.identity.auth.device;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Calls JavaScript functions of the sign-in page shown in a WebView, on the WebView's thread.
 */
public class JsBridge {
    public final WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    /** Calls the page's function with the arguments passed as JavaScript string literals. */
    public void invokeJsFunction(String function, String... args) {
        StringBuilder script = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            // JSONObject.quote escapes quotes, backslashes and control characters, so each value
            // stays a single string literal.
            script.append(args[i] == null ? "null" : JSONObject.quote(args[i]));
        }
        script.append(");");
        final String js = script.toString();
        // evaluateJavascript must run on the WebView's thread, so the call is posted instead of
        // being made on the caller's thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The script's result is not needed, so no callback is passed.
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
