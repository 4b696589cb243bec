/*
 * Records dynamic-message weblab triggers by waiting for the credentials and device-information
 * streams given at construction, pairing their values, and sending a trigger request through the
 * in-app messages API for each pair. The returned Observable is cold: nothing is sent until a
 * caller subscribes, and the work then runs on the RxJava io scheduler. Neither a throwing API
 * call nor an error from either input stream reaches the subscriber as an error; both become a
 * false result.
 */
package com.amazon.music.inappmessaging.internal.content;

import android.util.Log;

import androidx.annotation.NonNull;

import com.amazon.music.inappmessaging.external.DeviceInformation;
import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.WeblabTriggerRequest;
import com.amazon.music.inappmessaging.internal.model.Weblab;
import com.amazon.music.inappmessaging.internal.service.InAppMessagesApi;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/** {@link DynMsgWeblabHandler} impl class which records dynamic messaging weblab triggers
 * through the {@link InAppMessagesApi}.
 * */
public class DynMsgWeblabHandlerImpl implements DynMsgWeblabHandler {
    private static final String TAG = DynMsgWeblabHandlerImpl.class.getSimpleName();
    private final InAppMessagesApi inAppMessagesApiClient;
    private final Observable<IAMCredentials> credentials;
    private final Observable<DeviceInformation> deviceInformation;

    public DynMsgWeblabHandlerImpl(@NonNull final InAppMessagesApi inAppMessagesApiClient,
                                   @NonNull final Observable<IAMCredentials> credentials,
                                   @NonNull final Observable<DeviceInformation> deviceInformation) {
        this.inAppMessagesApiClient = inAppMessagesApiClient;
        this.credentials = credentials;
        this.deviceInformation = deviceInformation;
    }

    @Override
    public Observable<Boolean> recordWeblabTriggers(final List<Weblab> weblabs,
                                                    final DynamicMessageEvent event) {
        final List<Weblab> weblabTriggers = weblabs;
        final DynamicMessageEvent evt = event;

        // zip emits only when both streams have produced a value, pairing them in order; if either
        // completes without a value, no request is built and the result completes empty.
        return Observable.zip(credentials, deviceInformation, new Func2<IAMCredentials, DeviceInformation, Boolean>() {
            @Override
            public Boolean call(final IAMCredentials credentials, final DeviceInformation deviceInformation) {
                final WeblabTriggerRequest weblabTriggerRequest = new WeblabTriggerRequest(credentials.getMusicTerritory(), weblabTriggers);

                try {
                    inAppMessagesApiClient.recordWeblabTriggers(credentials, deviceInformation, weblabTriggerRequest, evt);
                } catch (Exception e) {
                    Log.e(TAG, "Error recording trigger for weblab. " + e.getMessage());
                    return false;
                }

                return true;
            }
        }).onErrorReturn(e -> {
            // Catches errors from either input stream and anything thrown in the zip function
            // outside the inner try, such as while creating the request, and turns them into
            // false.
            Log.e(TAG, "Error found with parameters passed to record weblab triggers. " + e.getMessage());
            return false;
        }).subscribeOn(Schedulers.io());
    }
}
