package com.amazon.music.inappmessaging.external;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.internal.content.DynMsgNativeContentHandler;
import com.amazon.music.inappmessaging.internal.handler.DynamicMessageTemplateHandler;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

import rx.Observable;

/**
 * Implements cache less Dynamic Message Orchestrator to handle
 * native content presentation.
 */
public class DynamicMessageNativeOrchestratorImpl extends DynamicMessageOrchestrator{

    private static final String TAG = DynamicMessageNativeOrchestratorImpl.class.getSimpleName();
    private final Context context;
    private final DynMsgNativeContentHandler dynMsgNativeContentHandler;
    private final DynamicMessageTemplateHandler dynMsgTemplateHandler;

    /**
     * Initializes the instance of DynamicMessageNativeOrchestratorImpl.
     *
     * @param context
     *          Context to show dialog fragments
     * @param dynMsgNativeContentHandler
     *          Handler to provide native dynamic message content
     * @param dynMsgTemplateHandler
     *          Handler to convert dynamic message data to fragments
     */
    protected DynamicMessageNativeOrchestratorImpl( final Context context,
                                                    final DynMsgNativeContentHandler dynMsgNativeContentHandler,
                                                    final DynamicMessageTemplateHandler dynMsgTemplateHandler) {
        this.context = context;
        this.dynMsgNativeContentHandler = dynMsgNativeContentHandler;
        this.dynMsgTemplateHandler = dynMsgTemplateHandler;
    }

    /**
     * Reports an error for critical events with no native content.
     * Otherwise creates and shows the fragment for the message.
     */
    private Observable<Boolean> displayMessageForTemplate(
            final DynamicMessage dynamicMessage,
            final DynamicMessageEvent event,
            final DynamicMessageMetricsAttributes metricsAttributes) {
        // A null message means the native handler had no content for this event, so an error
        // metric is sent and false is emitted instead of displaying anything.
        if (dynamicMessage == null) {
            String errorMessage = "No native content available for critical event: " + event;
            DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                    .withErrorCode(DynamicMessagingErrorCode.OTHER).withErrorMessage(errorMessage)
                    .withTrigger(event.getEvent())
                    .send();
            return Observable.just(false);
        }
        // Assumes event is non-null; only dynamicMessage is checked here.
        return dynMsgTemplateHandler.displayMessageForTemplate(context, dynamicMessage, event, metricsAttributes);
    }

    /**
     * Displays native message if event is flagged as critical.
     * @return An Observable of type Boolean that reports whether or not
     * dynamic message was successfully displayed or not.
     */
    @Override
    public Observable<Boolean> displayDynamicMessage(
            final FragmentActivity activity,
            final DynamicMessageEvent event,
            final DynamicMessageMetricsAttributes metricsAttributes) {
        // Without a cache, only critical events are served, from bundled native content; all
        // others emit false without displaying anything.
        if (event.isCritical()) {
            return displayMessageForTemplate(dynMsgNativeContentHandler.getDynamicMessage(activity, event), event, metricsAttributes);
        }
        return Observable.just(false);
    }


    /**
     * Do nothing since native orchestration does not support caching.
     */
    @Override
    public void loadDynamicMessage() {
    }

    /**
     * No-op: deeplink loading needs the remote service, which this fallback does not use.
     */
    @Override
    public void loadDeeplinkDynamicMessage(DynamicMessageEvent trigger, boolean isAccountLinked) {

    }

    /**
     * Do nothing since native orchestration does not support caching.
     */
    @Override
    public void clearCache() {
    }

    /**
     * Critical events get a fragment built without a close button; the fragment may still be null
     * if there is no content or the template is unsupported. Non-critical events emit null.
     */
    @Override
    public Observable<Fragment> displayNonBlockingDynamicMessage(final FragmentActivity activity,
                                                                 final DynamicMessageEvent event,
                                                                 final DynamicMessageMetricsAttributes metricsAttributes) {
        if (event.isCritical()) {
            final DynamicMessage dynamicMessage = dynMsgNativeContentHandler.getDynamicMessage(activity, event);
            if (dynamicMessage == null) {
                return Observable.just(null);
            }
            return Observable.just(DynamicMessageFragmentFactory.createDynamicMessageFragment(dynamicMessage,
                    metricsAttributes, false));
        }
        return Observable.just(null);
    }
}
