/*
 * Passes deeplinks opened from in-app message web views to the app's DeeplinksManager. It turns
 * routing and URI-parsing failures into the single exception type the messaging library declares.
 */
package com.amazon.mp3.inappmessaging;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.deeplink.UnknownDeeplinkException;
import com.amazon.music.inappmessaging.external.IAMWebViewDeeplinkHandler;
import com.amazon.music.inappmessaging.external.IAMWebViewDeeplinkHandlerException;
import com.amazon.music.router.UnknownDestinationException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

public class IAMWebViewDeeplinkHandlerImpl implements IAMWebViewDeeplinkHandler {
    private final DeeplinksManager mDeeplinksManager;

    public IAMWebViewDeeplinkHandlerImpl(Context context) {
        mDeeplinksManager = DeeplinksManager.get(context);
    }

    @Override
    public void handle(Uri uri) throws IAMWebViewDeeplinkHandlerException {
        // The wrapping keeps the original exception as the cause, so the library only needs to
        // catch IAMWebViewDeeplinkHandlerException. Runtime exceptions not listed here pass
        // through unchanged.
        try {
            mDeeplinksManager.handleInternal(uri);
        } catch (UnknownDestinationException | UnknownDeeplinkException | MalformedURLException | URISyntaxException | UnsupportedEncodingException e) {
            throw new IAMWebViewDeeplinkHandlerException(e);
        }
    }
}
