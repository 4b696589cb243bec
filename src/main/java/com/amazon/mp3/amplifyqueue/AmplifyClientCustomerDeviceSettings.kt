/*
 * Creates or updates a customer's settings for one device in the Amplify DataStore. It looks up a
 * stored row by customer id and device id and merges the new values into the first match. If there
 * is no match, it saves the given object as it is. Failures are passed to a retry handler, and the
 * whole chain runs in the background on the io scheduler.
 */
package com.amazon.mp3.amplifyqueue

import android.util.Log

import com.amazon.mp3.amplifyqueue.model.CustomerDeviceSettings
import com.amazon.mp3.amplifyqueue.utils.AmplifyDatastoreUtil
import com.amazon.mp3.amplifyqueue.utils.AmplifyModelUtil
import com.amplifyframework.rx.RxAmplify

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * An extension to create/update the customerDeviceSettings data through the Amplify DataStore
 */
internal fun AmplifyClient.saveCustomerDeviceSettings(convertedCustomerDeviceSettings: CustomerDeviceSettings) {

    try {
        // take(1) keeps only the first stored match. singleOrError then needs exactly one emission
        // from either the save path or the retry path, or the stream ends in an error.
        RxAmplify.DataStore.query(
            CustomerDeviceSettings::class.java,
            CustomerDeviceSettings.CUSTOMER_ID.eq(convertedCustomerDeviceSettings.customerId)
                .and(CustomerDeviceSettings.DEVICE_ID.eq(convertedCustomerDeviceSettings.deviceId))
        ).take(1)
            .map { customerDeviceSettings -> AmplifyModelUtil.overrideCustomerDeviceSettings(customerDeviceSettings, convertedCustomerDeviceSettings) }
            .concatMap { AmplifyDatastoreUtil.saveAndReturnObservable(it) }
            // In case no existing CustomerDeviceSettings fits the filters, save the converted one
            .switchIfEmpty(AmplifyDatastoreUtil.saveAndReturnObservable(convertedCustomerDeviceSettings))
            .onErrorResumeNext { retrySaveDataHandler(it, convertedCustomerDeviceSettings) as ObservableSource<out CustomerDeviceSettings> }
            .singleOrError()
            .subscribeOn(Schedulers.io())
            .subscribe()

    } catch (ex: Exception) {
        // This only catches exceptions thrown synchronously while the chain is built or
        // subscribed. Errors that happen later on the io thread never reach it.
        Log.e(AmplifyClient.TAG, "error to save and update customerDeviceSettings", ex)
    }

}
