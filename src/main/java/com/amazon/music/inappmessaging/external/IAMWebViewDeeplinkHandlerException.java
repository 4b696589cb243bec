package com.amazon.music.inappmessaging.external;

/**
 * Indicates a problem handling the generated deeplink and includes the original cause.
 */
public class IAMWebViewDeeplinkHandlerException extends Exception {

    public IAMWebViewDeeplinkHandlerException(final Exception cause) {
        super(cause);
    }
}
