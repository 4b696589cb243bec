/*
 * Hands blocking-template messages to the app by broadcast rather than drawing them here:
 * displayMessage serializes the message and its metrics attributes to JSON with Gson and sends
 * them under the display_blocking_dynamic_message action. The result is true once the broadcast is
 * sent, since sendBroadcast does not report whether any receiver handled it.
 */
package com.amazon.music.inappmessaging.internal.handler;

import android.content.Context;
import android.content.Intent;

import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.google.gson.Gson;

import rx.Observable;

public class DynMsgBlockingTemplateHandler implements TemplateHandler {
    private static volatile DynMsgBlockingTemplateHandler dynMsgBlockingTemplateHandler = null;
    private static final Gson gsonObject = new Gson();
    /**
     * One Intent is shared by every call; each call resets its action and overwrites both extras
     * before sending.
     */
    private static Intent intent = new Intent();

    private DynMsgBlockingTemplateHandler() {}

    public static DynMsgBlockingTemplateHandler get() {
        if (dynMsgBlockingTemplateHandler == null) {
            synchronized (DynMsgBlockingTemplateHandler.class) {
                if (dynMsgBlockingTemplateHandler == null) {
                    dynMsgBlockingTemplateHandler = new DynMsgBlockingTemplateHandler();
                }
            }
        }

        return dynMsgBlockingTemplateHandler;
    }

    @Override
    public Observable<Boolean> displayMessage(Context context, DynamicMessage dynamicMessage, DynamicMessageMetricsAttributes attributes) {
        String dynamicMessageJson = gsonObject.toJson(dynamicMessage);
        String metricsAttributesJson = gsonObject.toJson(attributes);

        intent.setAction("display_blocking_dynamic_message");
        intent.putExtra("json", dynamicMessageJson);
        // Receivers read the message from the json extra and the metrics from
        // metricsAttributesJson, so these keys must match the receiving side.
        intent.putExtra("metricsAttributesJson", metricsAttributesJson);
        context.sendBroadcast(intent);

        return Observable.just(true);
    }
}
