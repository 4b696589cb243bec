/*
 * Broadcasts a Ribbon to the app for display: displayMessage serializes the ribbon and metrics
 * attributes to JSON with Gson and sends them under the display_notification_ribbon action with
 * extras json and metricsAttributesJson. It returns true once the broadcast is sent, whether or
 * not any receiver picks it up.
 */
package com.amazon.music.inappmessaging.internal.handler;

import android.content.Context;
import android.content.Intent;

import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Ribbon;
import com.google.gson.Gson;

import rx.Observable;

public class RibbonSurfaceHandler {
    private static volatile RibbonSurfaceHandler ribbonSurfaceHandler = null;
    private static final Gson gsonObject = new Gson();
    /**
     * Shared by all calls; each call overwrites the action and both extras on this one Intent.
     */
    private static Intent intent = new Intent();

    private RibbonSurfaceHandler() {}

    public static RibbonSurfaceHandler get() {
        if (ribbonSurfaceHandler == null) {
            synchronized (RibbonSurfaceHandler.class) {
                if (ribbonSurfaceHandler == null) {
                    ribbonSurfaceHandler = new RibbonSurfaceHandler();
                }
            }
        }

        return ribbonSurfaceHandler;
    }

    public Observable<Boolean> displayMessage(Context context, Ribbon caiRibbon, DynamicMessageMetricsAttributes metricsAttributes) {
        String caiRibbonJson = gsonObject.toJson(caiRibbon);
        String metricsAttributesJson = gsonObject.toJson(metricsAttributes);

        intent.setAction("display_notification_ribbon");
        intent.putExtra("json", caiRibbonJson);
        intent.putExtra("metricsAttributesJson", metricsAttributesJson);

        context.sendBroadcast(intent);

        return Observable.just(true);
    }
}
