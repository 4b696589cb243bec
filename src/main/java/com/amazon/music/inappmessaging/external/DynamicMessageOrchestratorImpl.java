/*
 * Coordinates fetching, caching and showing dynamic messages. Each display call looks the message
 * up on the io scheduler through the content or action handler. It then passes the result to the
 * template handler or turns it into a fragment, and errors and missing messages become false or
 * null instead of onError. The HTTPS event type skips the lookup and goes to DeeplinksManager. The
 * two load methods subscribe to the cache handler at once and report results by broadcasting
 * intents on the main thread, where app-start broadcasts are held back until
 * sAppStartReceiverReady is true.
 */
package com.amazon.music.inappmessaging.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.internal.cache.DynMsgCacheHandler;
import com.amazon.music.inappmessaging.internal.content.DynMsgActionHandler;
import com.amazon.music.inappmessaging.internal.content.DynMsgContentHandler;
import com.amazon.music.inappmessaging.internal.handler.DynamicMessageTemplateHandler;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Concrete implementation of DynamicMessageOrchestrator.
 */
public class DynamicMessageOrchestratorImpl extends DynamicMessageOrchestrator {
    private static final String TAG = DynamicMessageOrchestratorImpl.class.getSimpleName();

    private final Context context;
    private final DynMsgContentHandler dynMsgContentHandler;
    private final DynamicMessageTemplateHandler dynMsgTemplateHandler;
    private final DynMsgActionHandler dynMsgActionHandler;
    private final DynMsgCacheHandler dynMsgCacheHandler;
    /**
     * Intent extra key under which the deeplink display broadcast carries the event string.
     */
    private static final String DYN_MSG_EVENT_KEY = "dynMsgEvent";
    /**
     * Process-wide flags shared by every instance. loadDynamicMessage reads sAppStartReceiverReady
     * to decide whether the app-start broadcast can go out now, and sets
     * sResendAppStartDynMsgBroadcast when it could not.
     */
    public static boolean sAppStartReceiverReady = false;
    public static boolean sResendAppStartDynMsgBroadcast = false;

    /**
     * Takes every collaborator ready-made; the context is used for deeplink handling, template
     * display and sending broadcasts.
     */
    protected DynamicMessageOrchestratorImpl(Context context,
            DynMsgCacheHandler dynMsgCacheHandler,
            DynMsgContentHandler dynMsgContentHandler,
            DynamicMessageTemplateHandler dynMsgTemplateHandler,
            DynMsgActionHandler dynMsgActionHandler) {
        this.context = context;
        this.dynMsgCacheHandler = dynMsgCacheHandler;
        this.dynMsgContentHandler = dynMsgContentHandler;
        this.dynMsgTemplateHandler = dynMsgTemplateHandler;
        this.dynMsgActionHandler = dynMsgActionHandler;
    }

    /**
     * Moves onto the io scheduler before the template handler runs, so the display call happens
     * there even when the upstream emitted on the main thread. A null message yields false without
     * calling the handler. Any upstream or handler error is logged and replaced by a single false,
     * so subscribers never see onError from this chain.
     */
    private Observable<Boolean> displayMessageForTemplate(Observable<DynamicMessage> dynamicMessageObservable,
            final DynamicMessageEvent event,
            final DynamicMessageMetricsAttributes attributes) {
        return dynamicMessageObservable
            .observeOn(Schedulers.io())
            .flatMap(new Func1<DynamicMessage, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(DynamicMessage dynamicMessage) {
                    if (dynamicMessage == null) {
                        return Observable.just(false);
                    }
                    return dynMsgTemplateHandler
                            .displayMessageForTemplate(context, dynamicMessage, event,
                                    attributes);
                }
            })
            .onErrorReturn(error -> {
                Log.e(TAG, "Unable to get dynamic message:" + error.getMessage());
                return false;
            });
    }

    /**
     * Non-blocking counterpart: moves to the main thread, where the fragment is built. It emits
     * null rather than an error when the message is null or the lookup fails, so callers must
     * null-check the emitted fragment.
     */
    private Observable<Fragment> getDynamicMessageFragment(Observable<DynamicMessage> dynamicMessageObservable,
            final DynamicMessageMetricsAttributes metricsAttributes) {
        return dynamicMessageObservable
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(new Func1<DynamicMessage, Observable<Fragment>>() {
                @Override
                public Observable<Fragment> call(DynamicMessage dynamicMessage) {
                    if (dynamicMessage == null) {
                        return Observable.just(null);
                    }
                    return Observable.just(DynamicMessageFragmentFactory.createDynamicMessageFragment(dynamicMessage, metricsAttributes, false));
                }
            })
            .onErrorReturn(error -> {
                Log.e(TAG, "Unable to get dynamic message:" + error.getMessage());
                return null;
            });
    }

    @Override
    public void clearCache() {
        dynMsgCacheHandler.clearCache();
    }

    /**
     * Displays a dynamic message.
     *
     * @param activity the activity in use to launch the dynamic message
     * @param event the {@link DynamicMessageEvent}
     * @return If the given Event is a DynamicMessageEvent of type "https://", a successful Observable containing false is returned.
     *         Otherwise, an Observable telling whether the dynamic message was displayed is returned.
     */
    @Override
    public Observable<Boolean> displayDynamicMessage(FragmentActivity activity,
            DynamicMessageEvent event,
            DynamicMessageMetricsAttributes attributes) {
        Observable<DynamicMessage> result;
        // The event type picks the source: TRIGGER asks the content handler, ACTION asks the
        // action handler, HTTPS is routed as a deeplink, and every other type returns false.
        switch (event.getEventType()) {
            case TRIGGER:
                // Observable.just(true) is only a seed, so the handler call happens inside flatMap
                // on the io scheduler at subscription, not on the calling thread when this method
                // runs.
                result = Observable.just(true)
                    .observeOn(Schedulers.io())
                    .flatMap(bool -> dynMsgContentHandler.getDynamicMessage(activity, event))
                    .observeOn(AndroidSchedulers.mainThread());

                return displayMessageForTemplate(result, event, attributes);
            case ACTION:
                result = Observable.just(true)
                    .observeOn(Schedulers.io())
                    .flatMap(bool -> dynMsgActionHandler.getDynamicMessage(activity, event))
                    .observeOn(AndroidSchedulers.mainThread());

                return displayMessageForTemplate(result, event, attributes);
            case HTTPS:
                // Unlike the other branches, the deeplink is handled immediately on the calling
                // thread, before anything subscribes. Failures to parse or handle it are logged
                // and swallowed.
                try {
                    DeeplinksManager.get(context).handle(Uri.parse(event.getEvent()));
                } catch (Exception ex) {
                    Log.e(TAG, "Unable to handle deeplink: " + event.getEvent() + " with exception: " + ex.toString());
                }
            // HTTPS falls through to here, so after handling the deeplink it also returns an
            // Observable of false.
            default:
                break;
        }
        return Observable.just(false);
    }

    /**
     * Displays a dynamic message with non-blocking style.
     * Unlike the displayDynamicMessage(), this method relies on developers 
     * to add the resulting fragment to their container view.
     *
     * @param activity the activity in use to launch the dynamic message
     * @param event the {@link DynamicMessageEvent}
     * @return Observable containing a fragment.
     */
    @Override
    public Observable<Fragment> displayNonBlockingDynamicMessage(FragmentActivity activity,
            DynamicMessageEvent event,
            DynamicMessageMetricsAttributes attributes) {
        // Only TRIGGER events are served; any other type emits null straight away without touching
        // the content handler.
        if (event.getEventType() != DynamicMessageEvent.DynamicMessageEventType.TRIGGER) {
            Log.i(TAG, "NonBlocking surface is only supported for trigger type event");
            return Observable.just(null);
        }

        // Same deferred io lookup as the TRIGGER branch of displayDynamicMessage; the result then
        // goes to getDynamicMessageFragment, which creates the fragment on the main thread.
        Observable<DynamicMessage> result = Observable.just(true)
            .observeOn(Schedulers.io())
            .flatMap(bool -> dynMsgContentHandler.getDynamicMessage(activity, event))
            .observeOn(AndroidSchedulers.mainThread());

        return getDynamicMessageFragment(result, attributes);
    }

    @Override
    public void loadDeeplinkDynamicMessage(final DynamicMessageEvent event,
            final boolean isSilenceKey) {
        // Subscribes immediately, so the load starts as soon as this is called. The caller gets no
        // handle and learns the outcome only through broadcasts.
        dynMsgCacheHandler
            .loadDeeplinkDynamicMessage(event, isSilenceKey)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isValidDynMsg) {
                    // A false result sends nothing. Only a valid message triggers the display
                    // broadcast, with the original event string attached under DYN_MSG_EVENT_KEY.
                    if (isValidDynMsg) {
                        Intent intent = new Intent(InAppMessageBroadcasts.DISPLAY_DEEPLINK_DYNAMIC_MESSAGE);
                        intent.putExtra(DYN_MSG_EVENT_KEY, event.getEvent());
                        context.sendBroadcast(intent);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    // On failure a DEEPLINK_FAILURE metrics event is sent with the event string as
                    // its trigger, followed by a failure broadcast that has no extras.
                    Log.e(TAG, "Unable to load dynamic message for given deeplink");

                    String errorDescription = "Unable to handle dynamic message deeplink event: " + event.getEvent();
                    DynamicMessageEventSender
                        .withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                        .withErrorCode(DynamicMessagingErrorCode.DEEPLINK_FAILURE)
                        .withErrorMessage(errorDescription)
                        .withTrigger(event.getEvent())
                        .send();

                    Intent intent = new Intent(InAppMessageBroadcasts.DISPLAY_FAILURE_DEEPLINK_DYNAMIC_MESSAGE);
                    context.sendBroadcast(intent);
                }
            });
    }

    @Override
    public void loadDynamicMessage() {
        // Fills the cache in the background and subscribes at once. A false result and an error
        // both end without a broadcast; errors are only logged.
        dynMsgCacheHandler
            .loadDynamicMessagesInCache()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean result) {
                    if (result) {
                        // If the receiver is not yet marked ready, the broadcast is skipped and
                        // the resend flag is set so a later check of that flag can send it. The
                        // flag is never cleared here.
                        if (sAppStartReceiverReady) {
                            Intent intent = new Intent(InAppMessageBroadcasts.DISPLAY_APP_START_DYNAMIC_MESSAGE);
                            context.sendBroadcast(intent);
                        } else {
                            sResendAppStartDynMsgBroadcast = true;
                        }
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    Log.e(TAG, "Unable to load dynamic messages in cache.");
                }
            });
    }
}
