/*
 * Declares the service calls for in-app messaging; every call takes the caller's credentials and
 * device information. The message, dynamic-message and action calls return RxJava Observables, so
 * results are delivered to subscribers; recording weblab triggers returns nothing, and the batch
 * call returns its JSON as a String for a given file path.
 */
package com.amazon.music.inappmessaging.internal.service;

import com.amazon.music.inappmessaging.external.DeviceInformation;
import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.IAMRequest;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageRequest;
import com.amazon.music.inappmessaging.external.model.HandleActionRequest;
import com.amazon.music.inappmessaging.external.model.WeblabTriggerRequest;
import com.amazon.music.inappmessaging.internal.model.DynamicMessageResponse;
import com.amazon.music.inappmessaging.internal.model.HandleActionResponse;

import rx.Observable;

public interface InAppMessagesApi {

    Observable<InAppMessageListJson> getInAppMessages(IAMCredentials credentials,
            DeviceInformation deviceInformation, IAMRequest request);

    Observable<DynamicMessageResponse> getDynamicMessages(IAMCredentials credentials,
            DeviceInformation deviceInformation, DynamicMessageRequest request);

    Observable<HandleActionResponse> handleAction(IAMCredentials credentials,
            DeviceInformation deviceInformation, HandleActionRequest request);

    /**
     * Passes both the trigger request and the dynamic message event, and returns no result to the
     * caller.
     */
    void recordWeblabTriggers(IAMCredentials credentials, DeviceInformation deviceInformation,
            WeblabTriggerRequest weblabTriggerRequest,
            DynamicMessageEvent dynamicMessageEvent);

    String getInAppBatchJson(IAMCredentials iamCredentials,
            DeviceInformation fromContext, String adsBatchFilePath);
}
