/*
 * Handles full-screen deeplink messages by navigating instead of showing UI: the message is parsed
 * into a FullScreenDeeplinkTemplate, its deeplink string is parsed as a Uri and given to
 * DeeplinksManager, and a UI page-view metric is then sent with the message reference.
 */
package com.amazon.music.inappmessaging.internal.handler;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.FullScreenDeeplinkTemplate;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageModalUtil;

import rx.Observable;

public class DynMsgDeeplinkTemplateHandler implements TemplateHandler {
    private static final String TAG = DynMsgDeeplinkTemplateHandler.class.getSimpleName();
    private static volatile DynMsgDeeplinkTemplateHandler dynMsgDeeplinkTemplateHandler = null;

    private DynMsgDeeplinkTemplateHandler() {}

    /**
     * Same lazily created single instance as the other template handlers, guarded by the volatile
     * field and double null check.
     */
    public static DynMsgDeeplinkTemplateHandler get() {
        if (dynMsgDeeplinkTemplateHandler == null) {
            synchronized (DynMsgDeeplinkTemplateHandler.class) {
                if (dynMsgDeeplinkTemplateHandler == null) {
                    dynMsgDeeplinkTemplateHandler = new DynMsgDeeplinkTemplateHandler();
                }
            }
        }

        return dynMsgDeeplinkTemplateHandler;
    }

    @Override
    public Observable<Boolean> displayMessage(Context context, DynamicMessage dynamicMessage, DynamicMessageMetricsAttributes attributes) {
        try {
            FullScreenDeeplinkTemplate deeplinkTemplate = FullScreenDeeplinkTemplate.fromDynamicMessage(dynamicMessage);

            // Navigate to this deeplink
            DeeplinksManager.get(context).handle(Uri.parse(deeplinkTemplate.deeplink));

            // Send a UI Page View metric
            DynamicMessageModalUtil.sendUIPageViewEvent(deeplinkTemplate.messageRef, false);
        } catch (Exception e) {
            // Any exception from parsing, navigation or the metric lands here, so the page view is
            // sent only if navigation did not throw, and the caller gets false instead of an
            // error.
            Log.e(TAG, "Unable to handle deeplink due to: " + e.toString());

            return Observable.just(false);
        }

        return Observable.just(true);
    }
}
