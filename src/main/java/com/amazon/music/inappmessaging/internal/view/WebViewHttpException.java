package com.amazon.music.inappmessaging.internal.view;

/**
 * Reported to the subscribers of IamWebViewManager.loadWebView when an error occurs while loading the URL of the web view.
 */
public class WebViewHttpException extends Exception {
    /**
     * The message is built by processError from the code, description and failing URL.
     */
    public WebViewHttpException(final String message) {
    	super(message);
    }
}
