/*
 * Builds DynamicMessageRequest objects for the IAM channel and decides whether a dynamic message
 * may still be shown. Both request builders pass the eligible contextual trigger params from
 * ContextualTriggerAllowList and null as the fourth constructor argument.
 */
package com.amazon.music.inappmessaging.internal.util;

import com.amazon.music.inappmessaging.external.model.Channel;
import com.amazon.music.inappmessaging.external.model.ContextualTriggerAllowList;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageRequest;
import com.amazon.music.inappmessaging.external.model.DynamicMessageTemplate;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import java.util.ArrayList;
import java.util.Collections;

public class DynamicMessageRequestHelper {
    /**
     * Wraps the one event in a single-element list. When fullOnly is true it requests only the FTU
     * templates; otherwise it requests all templates.
     */
    public static DynamicMessageRequest createDynamicMessageDeeplinkRequest(DynamicMessageEvent event, String requestId, boolean fullOnly) {
        return new DynamicMessageRequest(
                Channel.IAM,
                Collections.singletonList(event),
                fullOnly ? DynamicMessageTemplate.getFTUTemplates() : DynamicMessageTemplate.getAllTemplates(),
                null,
                requestId,
                ContextualTriggerAllowList.getEligibleContextualTriggerParams());
    }

    public static DynamicMessageRequest createDynamicMessageRequestForBatchCall(String requestId) {
        ArrayList<DynamicMessageEvent> batchTriggers = new ArrayList<>();
        // Adds one event per Trigger enum value, in declaration order, so a single request covers
        // every trigger.
        for (Trigger trigger : Trigger.values()) {
            batchTriggers.add(new DynamicMessageEvent(trigger));
        }
        return new DynamicMessageRequest(
                Channel.IAM,
                batchTriggers,
                DynamicMessageTemplate.getAllTemplates(),
                null,
                requestId,
                ContextualTriggerAllowList.getEligibleContextualTriggerParams());
    }

    /**
     * With skipDisplayLimit only expiry matters. Otherwise the message is valid only while
     * currentTime is below both nextAllowedDisplayTime and expirationTime. Example: current 100,
     * next 150 and expiry 200 give true, while current 160 gives false.
     */
    public static boolean isDynamicMessageValid(final boolean skipDisplayLimit, final long currentTime,
                                                final long nextAllowedDisplayTime, DynamicMessage msg) {
        if (skipDisplayLimit) {
            return currentTime < msg.expirationTime;
        }
        return ((currentTime >= nextAllowedDisplayTime) || (currentTime >= msg.expirationTime)) ? false : true;
    }
}
