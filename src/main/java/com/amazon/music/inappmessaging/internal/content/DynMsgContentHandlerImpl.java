/*
 * Turns the cache's answer for an event into the message to show. The cached result goes through
 * per-trigger rules: a first-stream hit records the behavioral-ads state, and a critical event
 * with no cached message reports a cache miss and falls back to the native message. Any other hit
 * has its placeholders filled from the event. A failed lookup is reported the same way and falls
 * back to native content only for critical events; otherwise it yields null.
 */
package com.amazon.music.inappmessaging.internal.content;

import android.app.Activity;
import android.util.Log;

import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.inappmessaging.internal.cache.DynMsgCacheHandler;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.inappmessaging.internal.util.DynMsgMessageFormatter;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

import rx.Observable;
import rx.functions.Func1;

public class DynMsgContentHandlerImpl implements DynMsgContentHandler {
    private static final String TAG = DynMsgContentHandlerImpl.class.getSimpleName();

    private final DynMsgCacheHandler dynMsgCacheHandler;
    private final DynMsgNativeContentHandler dynMsgNativeContentHandler;

    public DynMsgContentHandlerImpl(DynMsgCacheHandler dynMsgCacheHandler, DynMsgNativeContentHandler dynMsgNativeContentHandler) {
        this.dynMsgCacheHandler = dynMsgCacheHandler;
        this.dynMsgNativeContentHandler = dynMsgNativeContentHandler;
    }

    /**
     * The first-stream check comes before the critical and formatting branches, so a first-stream
     * message is returned without placeholder formatting, and a missing one gives null even when
     * the event is critical.
     */
    private DynamicMessage getCachedResponseForTrigger(Activity activity, DynamicMessageEvent event, DynamicMessage message) {
        if (event.getEvent().equals(Trigger.FIRST_STREAM.getName())) {
            if (message == null) {
                return null;
            }

            // Marks the behavioral-ads state only when a first-stream message was actually found
            // in the cache.
            BehavioralAdsUtil.saveBehavioralAdsNotificationState(activity.getApplicationContext());
        } else if (event.isCritical() && message == null) {
            String errorString = "Unable to get dynamic message from cache for critical trigger: " + event.getEvent();
            DynamicMessageEventSender
                    .withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                    .withErrorCode(DynamicMessagingErrorCode.MESSAGE_NOT_IN_CACHE)
                    .withErrorMessage(errorString)
                    .withTrigger(event.getEvent())
                    .send();

            Log.e(TAG, errorString);

            // This branch is reached only for critical events, so the helper always returns the
            // native message here.
            return getNativeResponseForTrigger(activity, event);
        } else if (message != null && DynMsgMessageFormatter.templateAttributesContainPlaceholder(message.templateAttributes)) {
            // Placeholders in the cached message are filled in from the event
            DynMsgMessageFormatter.formatDynamicMessage(message, event);
        }

        return message;
    }

    private DynamicMessage getNativeResponseForTrigger(Activity activity, DynamicMessageEvent event) {
        // Non-critical events get null, so the caller receives no message instead of a native one.
        if (event.isCritical()) {
            return dynMsgNativeContentHandler.getDynamicMessage(activity, event);
        } else {
            return null;
        }
    }

    @Override
    public Observable<DynamicMessage> getDynamicMessage(Activity activity, DynamicMessageEvent event) {
        return dynMsgCacheHandler.getDynamicMessage(event)
                .flatMap(new Func1<DynamicMessage, Observable<DynamicMessage>>() {
                    @Override
                    public Observable<DynamicMessage> call(DynamicMessage message) {
                        // just wraps the result even when it is null, so a null message is emitted
                        // as an item instead of leaving the stream empty.
                        return Observable.just(getCachedResponseForTrigger(activity, event, message));
                    }
                })
                .onErrorReturn(throwable -> {
                    // A failed lookup is reported as MESSAGE_NOT_IN_CACHE with the throwable's
                    // message; the stream then completes with the native message for critical
                    // events, or with null otherwise.
                    String errorString = "Unable to get dynamic message from cache:" + throwable.getMessage();
                    DynamicMessageEventSender
                            .withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                            .withErrorCode(DynamicMessagingErrorCode.MESSAGE_NOT_IN_CACHE)
                            .withErrorMessage(errorString)
                            .withTrigger(event.getEvent())
                            .send();

                    Log.e(TAG, errorString);

                    return getNativeResponseForTrigger(activity, event);
                });
    }
}
