/*
 * A finish callback that reports completion to JavaScript through a JsBridge, using a callback id
 * and JSON payload fixed at construction.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import org.json.JSONObject;

public class JsFinishCallback extends FinishCallback
{
    public final JsBridge bridge;
    public final String callbackId;
    public final JSONObject payload;

    public JsFinishCallback(final JsBridge bridge, final String callbackId, final JSONObject payload) {
        super();
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.payload = payload;
    }

    @Override
    public void finish(final Bundle bundle) {
        // The incoming bundle is ignored. The JS function mapJSCallback always gets the stored id
        // and the payload serialized as JSON text.
        this.bridge.invokeJsFunction("mapJSCallback", this.callbackId, this.payload.toString());
    }
}
