/*
 * Adapts a raw HTTP response into callback events on the delegate in a fixed order: headers, then
 * the body if there is one, then completion. It returns null instead of a parsed object.
 */
package com.amazon.identity.auth.device;

import android.util.Log;

import com.amazon.identity.kcpsdk.auth.ParseErrorException;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ResponseHandler2 implements ResponseParser {

    public final WebRequestUtil delegate;

    public ResponseHandler2(final WebRequestUtil webRequestUtil) {
        this.delegate = webRequestUtil;
    }

    @Override
    public final Object parse(final WebResponseHeaders webResponseHeaders, final byte[] array) throws ParseErrorException, IOException {
        this.delegate.callback.onHeadersReceived(webResponseHeaders);
        // A null body skips onBodyReceived, so the callback then gets only headers and completion.
        if (array != null) {
            this.delegate.callback.onBodyReceived(array, array.length);
        }
        Log.i(LogTags.tag(WebRequestUtil.TAG), "Request complete");
        this.delegate.callback.onComplete();
        return null;
    }

    @Override
    public final String getErrorMessage(final HttpURLConnection httpURLConnection) {
        // No error text is taken from the connection.
        return null;
    }
}
