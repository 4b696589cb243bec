/*
 * Routes a dynamic message to the display handler registered for its templateId and returns that
 * handler's Boolean result. The template-to-handler table is built once when the class loads, from
 * the singleton handlers, and cannot be changed afterwards. Six template IDs share the blocking
 * broadcast handler, the ribbon ID goes through the ribbon conversion, and the full-screen
 * deeplink ID navigates instead of showing UI.
 */
package com.amazon.music.inappmessaging.internal.handler;

import android.content.Context;
import android.util.Log;

import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class DynamicMessageTemplateHandler {
    private static final String TAG = DynamicMessageTemplateHandler.class.getSimpleName();
    private static final String DM_DYNMSG_FULL_SCREEN_BAUHAUS_TEMPLATE = "dm-dynmsg-full-screen-bauhaus-modal";
    private static final String DM_DYNMSG_FULL_SCREEN_DEEPLINK = "dm-dynmsg-full-screen-deeplink";
    private static final String DM_DYNMSG_LEGACY_TEMPLATE = "dm-dynmsg-legacy-modal";
    private static final String DM_DYNMSG_RIBBON_TEMPLATE = "digital-music-dynmsg-ribbon";
    private static final String DM_DYNMSG_ENGAGEMENT_1CTA_NO_ACTION_TEMPLATE = "digital-music-iam-engagement-template-1-cta-no-action";
    private static final String DM_DYNMSG_BEHAVIORAL_ADS_TEMPLATE = "digital-music-iam-behavioral-ads-notification";
    private static final String DM_DYNMSG_EVERGREEN_TEMPLATE = "digital-music-iam-evergreen";
    private static final String DM_THIRD_PARTY_HOSTED_TEMPLATE = "third-party-hosted-iam-template";

    /**
     * Keys are matched against templateId by exact string equality, so
     * "dm-dynmsg-full-screen-deeplink" resolves to the deeplink handler while any other spelling
     * or casing takes the error path.
     */
    private static final Map<String, TemplateHandler> templateHandlerMap;
    static {
        Map<String, TemplateHandler> temp = new HashMap<>();
        temp.put(DM_DYNMSG_RIBBON_TEMPLATE, DigitalMusicDynMsgRibbonTemplateHandler.get());
        temp.put(DM_DYNMSG_FULL_SCREEN_BAUHAUS_TEMPLATE, DynMsgBlockingTemplateHandler.get());
        temp.put(DM_DYNMSG_FULL_SCREEN_DEEPLINK, DynMsgDeeplinkTemplateHandler.get());
        temp.put(DM_DYNMSG_LEGACY_TEMPLATE, DynMsgBlockingTemplateHandler.get());
        temp.put(DM_DYNMSG_BEHAVIORAL_ADS_TEMPLATE, DynMsgBlockingTemplateHandler.get());
        temp.put(DM_DYNMSG_EVERGREEN_TEMPLATE, DynMsgBlockingTemplateHandler.get());
        temp.put(DM_DYNMSG_ENGAGEMENT_1CTA_NO_ACTION_TEMPLATE, DynMsgBlockingTemplateHandler.get());
        temp.put(DM_THIRD_PARTY_HOSTED_TEMPLATE, DynMsgBlockingTemplateHandler.get());

        // Wrapped as unmodifiable so the routing cannot be changed at run time; adding a template
        // means adding a put above.
        templateHandlerMap = Collections.unmodifiableMap(temp);
    }

    public Observable<Boolean> displayMessageForTemplate(Context context,
                                                         DynamicMessage dynamicMessage,
                                                         DynamicMessageEvent dynamicMessageEvent,
                                                         DynamicMessageMetricsAttributes attributes) {
        // A null templateId is not a key in the table, so it also takes the error path.
        if (templateHandlerMap.containsKey(dynamicMessage.templateId)) {
            return templateHandlerMap.get(dynamicMessage.templateId).displayMessage(context, dynamicMessage, attributes);
        } else {
            String message = "Unable to find template handler for given template ID: " + dynamicMessage.templateId;

            // An unknown template is reported as a view-model mapping error metric tagged with the
            // triggering event's name, then logged, and the caller receives false rather than an
            // exception.
            DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                    .withErrorCode(DynamicMessagingErrorCode.VIEW_MODEL_MAPPING_ERROR)
                    .withErrorMessage(message)
                    .withEvent(dynamicMessageEvent.getEvent())
                    .send();

            Log.e(TAG, message);

            return Observable.just(false);
        }
    }
}
