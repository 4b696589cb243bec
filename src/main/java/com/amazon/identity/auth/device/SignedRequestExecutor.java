/*
 * Signs a request with the held signer, then sends it through WebRequestUtil with the stored
 * context and read options. The result is the parsed response, or null when signing fails.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.util.Log;

import com.amazon.identity.kcpsdk.auth.ParseErrorException;

import java.io.IOException;

public class SignedRequestExecutor implements SignedRequestHandler {
    public final AttributeReadOptions client;
    public final Context context;
    public LegacySigner signer = null;

    public SignedRequestExecutor(Context context, LegacySigner legacySigner, AttributeReadOptions attributeReadOptions) {
        this.signer = legacySigner;
        this.context = context;
        this.client = attributeReadOptions;
    }

    public Object execute(RequestData requestData, ResponseParser responseParser, CallbackAdapter callbackAdapter) throws IOException, ParseErrorException {
        // Each field is read once here, so a single call keeps one signer even if the public
        // signer field is reassigned while it runs.
        Context context = this.context;
        LegacySigner signer = this.signer;
        AttributeReadOptions client = this.client;
        Object result;
        // The request is only sent once it has been signed successfully
        if (!WebRequestUtil.signRequest(requestData, signer)) {
            String tag = WebRequestUtil.TAG;
            String message = "Failed to sign request, aborting call to " + requestData.getUrl();
            Log.i(LogTagHelper.getTag(tag), message);
            // Null tells the caller that signing failed, while IOException and ParseErrorException
            // from the request propagate unchanged.
            result = null;
        } else {
            Log.i(LogTagHelper.getTag(WebRequestUtil.TAG), "Starting web request");
            String.format("URL: %s", requestData.getUrl());
            result = WebRequestUtil.executeRequest(context, requestData, responseParser, client);
        }
        return result;
    }
}
