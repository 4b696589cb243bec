/*
 * Resolves the message to show after a dynamic-message action by calling the in-app messages
 * service's handleAction, and falls back to the locally built native message when needed. A
 * subscription-creation event whose associate tag is not in the allow list skips the network call,
 * sends an error event and returns the native message at once. Otherwise the credentials and
 * device-information streams are zipped into one request, and the response's next message has its
 * placeholders filled from the event. A missing next message or any error also yields the native
 * message, and all of this work is subscribed on the io scheduler.
 */
package com.amazon.music.inappmessaging.internal.content;

import android.app.Activity;
import android.util.Log;

import com.amazon.music.inappmessaging.external.AssociateTagVendor;
import com.amazon.music.inappmessaging.external.DeviceInformation;
import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.HandleActionRequest;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.inappmessaging.internal.model.HandleActionResponse;
import com.amazon.music.inappmessaging.internal.service.InAppMessagesApi;
import com.amazon.music.inappmessaging.internal.util.DynMsgMessageFormatter;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

import java.util.ArrayList;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class DynMsgActionHandlerImpl implements DynMsgActionHandler {

    private static final String TAG = DynMsgActionHandlerImpl.class.getSimpleName();

    private final InAppMessagesApi inAppMessagesApiClient;

    private final Observable<IAMCredentials> credentials;

    private final Observable<DeviceInformation> deviceInformation;

    private final DynMsgNativeContentHandler dynMsgNativeContentHandler;

    private final AssociateTagVendor associateTagVendor;

    private static final String CREATE_SUBSCRIPTION = "action:/createSubscription";
    /**
     * Tags for which subscription actions may call the service; null is in the list, so a vendor
     * that returns no tag is allowed, because ArrayList.contains matches null.
     */
    public static final ArrayList<String> ASSOCIATE_TAG_ALLOW_LIST = new ArrayList<String>();

    static {
        ASSOCIATE_TAG_ALLOW_LIST.add(null);
        ASSOCIATE_TAG_ALLOW_LIST.add("google-play");
        ASSOCIATE_TAG_ALLOW_LIST.add("androidmarket01-20");
        ASSOCIATE_TAG_ALLOW_LIST.add("androidmarket00-20");
        ASSOCIATE_TAG_ALLOW_LIST.add("amazoukandro-21");
        ASSOCIATE_TAG_ALLOW_LIST.add("android-1-21");
        ASSOCIATE_TAG_ALLOW_LIST.add("amamp3andmob-21");
        ASSOCIATE_TAG_ALLOW_LIST.add("amamp3andmob2-21");
        ASSOCIATE_TAG_ALLOW_LIST.add("androidfr-21");
        ASSOCIATE_TAG_ALLOW_LIST.add("fr-android-1-21");
        ASSOCIATE_TAG_ALLOW_LIST.add("amazonitandro-21");
        ASSOCIATE_TAG_ALLOW_LIST.add("amazonesandro-21");
        ASSOCIATE_TAG_ALLOW_LIST.add("amazojpandro-21");
    }

    public DynMsgActionHandlerImpl(InAppMessagesApi inAppMessagesApiClient,
                                   Observable<IAMCredentials> credentials,
                                   Observable<DeviceInformation> deviceInformation,
                                   AssociateTagVendor associateTagVendor,
                                   DynMsgNativeContentHandler dynMsgNativeContentHandler) {

        this.inAppMessagesApiClient = inAppMessagesApiClient;
        this.credentials = credentials;
        this.deviceInformation = deviceInformation;
        this.associateTagVendor = associateTagVendor;
        this.dynMsgNativeContentHandler = dynMsgNativeContentHandler;
    }

    private Observable<HandleActionResponse> callHandleActionAPI(DynamicMessageEvent dynamicMessageEvent) {
        // zip pairs the n-th credential with the n-th device-information item, and the function
        // returns the API call's own Observable; flatMap then subscribes to it so the response
        // items flow downstream.
        return Observable.zip(credentials, deviceInformation,
                        new Func2<IAMCredentials, DeviceInformation, Observable<HandleActionResponse>>() {
                            @Override
                            public Observable<HandleActionResponse> call(IAMCredentials iamCredentials, DeviceInformation deviceInformation) {
                                try {
                                    HandleActionRequest handleActionRequest = new HandleActionRequest(dynamicMessageEvent);
                                    return inAppMessagesApiClient.handleAction(iamCredentials, deviceInformation, handleActionRequest);
                                } catch (Exception e) {
                                    Log.e(TAG, "Error in calling handle action api: " + e.toString());
                                    throw Exceptions.propagate(e);
                                }
                            }
                        })
                .flatMap(responseObservable ->  responseObservable)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DynamicMessage> getDynamicMessage(Activity activity, DynamicMessageEvent dynamicMessageEvent) {
        // For Subscribe action, we don't call the handle action api if the associate tag is invalid
        if (dynamicMessageEvent.getEvent().startsWith(CREATE_SUBSCRIPTION)
                && !ASSOCIATE_TAG_ALLOW_LIST.contains(associateTagVendor.getAssociateTag())) {
            // The error event records the rejected tag, and the native message is wrapped with
            // just, so the subscriber gets it without any network work.
            String errorMessage = "Fallback due to invalid associate tag: " + associateTagVendor.getAssociateTag();
            DynamicMessageEventSender
                    .withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                    .withErrorCode(DynamicMessagingErrorCode.INVALID_ASSOCIATE_TAG)
                    .withErrorMessage(errorMessage)
                    .withEvent(dynamicMessageEvent.getEvent())
                    .send();
            return Observable.just(dynMsgNativeContentHandler.getDynamicMessage(activity, dynamicMessageEvent));
        }

        return callHandleActionAPI(dynamicMessageEvent)
                .flatMap(new Func1<HandleActionResponse, Observable<DynamicMessage>>() {
                    @Override
                    public Observable<DynamicMessage> call(HandleActionResponse response) {
                        // A response with no next message is answered with the native message, and
                        // no error event is sent for that case.
                        if (response.nextMessage != null) {
                            DynamicMessage nextMessage = response.nextMessage;
                            // The message is formatted in place only when its template attributes
                            // hold a placeholder; other messages pass through unchanged.
                            if (DynMsgMessageFormatter.templateAttributesContainPlaceholder(nextMessage.templateAttributes)) {
                                DynMsgMessageFormatter.formatDynamicMessage(nextMessage, dynamicMessageEvent);
                            }
                            return Observable.just(nextMessage);
                        } else {
                            return Observable.just(dynMsgNativeContentHandler.getDynamicMessage(activity, dynamicMessageEvent));
                        }
                    }
                })
                .onErrorReturn(throwable -> {
                    // Any error from the zip, the API call or the formatting step is logged and
                    // reported as HANDLE_ACTION_API_ERROR, and the stream then completes with the
                    // native message instead of failing.
                    Log.e(TAG, "Error in getting dynamic messages from handle action API: " + throwable.getMessage());
                    DynamicMessageEventSender
                            .withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                            .withErrorCode(DynamicMessagingErrorCode.HANDLE_ACTION_API_ERROR)
                            .withErrorMessage(throwable.getMessage())
                            .withEvent(dynamicMessageEvent.getEvent())
                            .send();
                    return dynMsgNativeContentHandler.getDynamicMessage(activity, dynamicMessageEvent);
                })
                .subscribeOn(Schedulers.io());
    }
}
