package com.amazon.music.inappmessaging.external;

import android.net.Uri;

/**
 * Defines how webview deeplinks are handled by the IAM Client.
 * Inject your customized deeplink handler into IAMClient to handle the url properly.
 */
public interface IAMWebViewDeeplinkHandler {

    /**
     * Handle the deeplink
     * @param uri the deeplink to handle
     * @throws IAMWebViewDeeplinkHandlerException if there is a problem with handle the generated deeplink.
     */
    void handle(Uri uri) throws IAMWebViewDeeplinkHandlerException;
}
