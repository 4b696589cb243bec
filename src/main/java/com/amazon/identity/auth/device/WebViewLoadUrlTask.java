/*
 * Wraps a WebView and a URL in a Runnable whose run loads that URL, so the load can be handed to a
 * thread or handler.
 */
package com.amazon.identity.auth.device;

import android.webkit.WebView;

public class WebViewLoadUrlTask implements Runnable
{
    public final WebView webView;
    public final String url;

    public WebViewLoadUrlTask(final UiInteractionCallback uiInteractionCallback, final WebView webView, final String url)
    {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run()
    {
        webView.loadUrl(url);
    }
}
