/*
 * Wraps the credentials vendor and the device-info vendor in lazy, cached Observables that run on
 * the RxJava io scheduler. Credentials with missing fields fail the stream and send an
 * AUTHENTICATION_ERROR metric. Device information with missing fields is only logged.
 */
package com.amazon.music.inappmessaging.internal.util;

import com.amazon.music.inappmessaging.external.DeviceInformation;
import com.amazon.music.inappmessaging.external.DeviceInformationVendor;
import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.IAMCredentialsVendor;
import com.amazon.music.inappmessaging.external.events.DynamicMessageEventSender;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingErrorCode;
import com.amazon.music.metrics.mts.event.types.DynamicMessagingInteractionType;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class IAMCredentialsHelper {
    private static final Logger LOG = LoggerFactory.getLogger(IAMCredentialsHelper.class);

    /**
     * Because of cache(), the vendor runs at most once per returned Observable. The first
     * subscription triggers it, and later subscribers get the same credential or the same error
     * replayed. Each call to this method creates a fresh Observable.
     */
    public static Observable<IAMCredentials> getAndValidateIAMCredentials(final IAMCredentialsVendor credentialsVendor) {
        // fromCallable defers the vendor call until subscription, and an exception thrown inside
        // call() reaches subscribers as onError.
        return Observable.fromCallable(new Callable<IAMCredentials>() {
            @Override
            public IAMCredentials call() {
                IAMCredentials credential = credentialsVendor.getIamCredentials();
                List<String> missingIAMCredentials = credential.findMissingIAMCredentials();
                if (!missingIAMCredentials.isEmpty()) {
                    String msg = "Missing IAM credentials: " + Arrays.toString(missingIAMCredentials.toArray());
                    DynamicMessageEventSender.withInteractionType(DynamicMessagingInteractionType.DYNAMIC_MESSAGING_ERROR)
                            .withErrorCode(DynamicMessagingErrorCode.AUTHENTICATION_ERROR)
                            .withErrorMessage(msg)
                            .withTrigger("N/A")
                            .send();
                    throw new IllegalArgumentException(msg);
                }

                return credential;
            }
        })
        .cache()
        .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike credentials, incomplete device information is still emitted, and missing fields are
     * only logged at debug level; caching and io scheduling work as for credentials.
     */
    public static Observable<DeviceInformation> getDeviceInformation(final DeviceInformationVendor deviceInfoVendor) {
        return Observable.fromCallable(new Callable<DeviceInformation>() {
            @Override
            public DeviceInformation call() {
                DeviceInformation deviceInformation = deviceInfoVendor.getDeviceInformation();
                List<String> missingDeviceInfo = deviceInformation.findMissingDeviceInfo();
                if (!missingDeviceInfo.isEmpty()) {
                    String msg = "Missing Device info: " + Arrays.toString(missingDeviceInfo.toArray());
                    LOG.debug(msg);
                }
                return deviceInformation;
            }
        })
        .cache()
        .subscribeOn(Schedulers.io());
    }
}
