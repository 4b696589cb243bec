/*
 * Wires Car Detection into app initialization. After Dagger injects the CarDetector, the task
 * subscribes to the bootstrap feature-flag observer. When the Car Detection flag is on, it
 * prepares the comparator data and the detector, then hands the detector to CarModeUtility. It
 * then attaches one bluetooth observer, whose connection changes pass through CarModeUtility's
 * flakiness checks and a configurable delay on the io scheduler before Car Mode is launched or
 * exited on the main thread. The bluetoothObserverAdded field carries state across runs of the
 * flag callback, so the observer is not attached twice.
 */
package com.amazon.mp3.init

import android.app.Application
import android.content.Context

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.BootstrapSingletonTask
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.auto.detection.CarBluetoothComparator
import com.amazon.mp3.auto.detection.CarDetector
import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.dagger.DaggerApplicationComponent
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.observable.Observable
import com.amazon.music.featureflag.FeatureFlagUnavailableException

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

// This task does nothing unless the Car Detection FF is enabled
// In case the FF is enabled:
// 1) We initialize the CarDetector to listen for changes in bluetooth connection to a paired car
// 2) If car bluetooth connection changes to a car, we launch Car Mode, otherwise we exit it
class CarDetectionLaunchInitializationTask : InitializationTask {

    companion object {
        /**
         * Used both as the task name and as the log tag.
         */
        private val TAG = CarDetectionLaunchInitializationTask::class.java.simpleName
    }

    override fun getName() = TAG
    override fun getOnNextAction() : Action1<*>? = null


    @Inject
    lateinit var carDetector: CarDetector

    /**
     * Kept across every run of the flag subscription and set before the observer is attached.
     */
    private var bluetoothObserverAdded = false

    override fun initialize() {
        // Injection must happen before the subscription below, because its callback reads
        // carDetector.
        DaggerApplicationComponent
            .builder()
            .application(AmazonApplication.getApplication() as Application)
            .build()
            .inject(this)

        Log.warning(TAG, "Car detection initialization task called")

        BootstrapSingletonTask.get()
            .registerFeatureFlagObserver()
            .subscribe {
                try {
                    val context = AmazonApplication.getContext()

                    if (FeatureFlagsProvider.getFeatureFlagProvider().isCarDetectionEnabled) {
                        // Skips all car detection setup instead of throwing when the lateinit
                        // field was never injected.
                        if (::carDetector.isInitialized) {
                            CarBluetoothComparator.initCarDetectionData(context)
                            carDetector.init(context)

                            CarModeUtility.initCarDetector(carDetector)

                            // When the detector is already judged flaky, no observer is attached,
                            // so bluetooth changes never launch or exit Car Mode. The observer is
                            // attached at most once.
                            if (!bluetoothObserverAdded && !CarModeUtility.isCarDetectorFlaky()) {
                                bluetoothObserverAdded = true

                                carDetector.addObserver { observable: Observable<Boolean>?, isBluetoothConnected: Any ->
                                    Log.info(TAG, "Car bluetooth detection observer called with value %s", isBluetoothConnected)

                                    // A true result drops this event, so no delayed launch or exit
                                    // is scheduled.
                                    if (!CarModeUtility.incrementIngressCountAndStopAdapterIfFlaky()) {
                                        // Waits getIngressAutoDetectionDelay() seconds off the
                                        // main thread, then acts on the main thread, where
                                        // flakiness is checked again before anything changes.
                                        rx.Observable.just(isBluetoothConnected as Boolean)
                                            .delay(CarModeUtility.getIngressAutoDetectionDelay(), TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe { carBluetoothConnectionStatus ->

                                                if (!CarModeUtility.destroyCarDetectorIfFlaky()) {

                                                    if (carBluetoothConnectionStatus) {

                                                        Log.warning(TAG, "Car Mode launched through bluetooth detection")
                                                        CarModeUtility.checkIfAutoLaunchCarMode(context)
                                                    } else {
                                                        Log.warning(TAG, "Car mode exited due to bluetooth detection")
                                                        CarModeUtility.exitCarModeIfInCarMode(context)
                                                    }
                                                }
                                            }
                                    }
                                }
                            }
                        }
                    }
                } catch (exception: FeatureFlagUnavailableException) {
                    // Only this exception type is caught, and it ends the current run of the
                    // callback before any later step.
                    Log.error(TAG, "Failed to get feature flag for Car Detection.", exception)
                }
            }
    }
}
