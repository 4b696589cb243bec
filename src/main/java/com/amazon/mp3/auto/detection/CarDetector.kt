package com.amazon.mp3.auto.detection

import android.content.Context
import com.amazon.mp3.auto.SubDeviceConnectionUtils
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.observable.Observable
import com.amazon.mp3.util.observable.Observer
import com.amazon.music.media.auto.provider.SubDeviceType
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.util.AndroidUtils

/**
 * This class is responsible for tracking whether or not playback is occurring within a car. If
 * logic exists to specifically determine if the user is in a car, that logic should be encapsulated
 * in a class implementing SpecializedCarDetector. Those detectors are run within CarDetector
 * allowing their information to effect the global car state.
 *
 * This listener only listens for the foreground application.
 */
class CarDetector(private vararg val detectors: SpecializedCarDetector) {

    private var mInitialized = false
    private var mIsInCar = false
    private var mIsInCarObservable: Observable<Boolean> = Observable()

    fun init(context: Context) {
        if (mInitialized) {
            Log.warning(TAG, "init called more than once")
            return
        }
        // A detector that throws during init is logged and skipped, so the others still start and
        // init still completes.
        for (detector in detectors) {
            try {
                detector.init(context, this::updateCarStatus)
                Log.info(TAG, "Initialized specialized car detector: %s", detector.javaClass.simpleName)
            } catch (e: Exception) {
                Log.error(TAG, "specialized car detector failed to initialize!", e)
            }
        }
        // Set even if every detector failed, so a second init call won't retry them.
        mInitialized = true
        Log.info(TAG, "Car detector started successfully")
    }

    fun destroy() {
        if (!mInitialized) {
            return
        }

        detectors.forEach { detector ->
            Log.error(TAG, "Car detector destroyed")
            detector.destroy()
        }
        mInitialized = false
    }

    /**
     * Before init this returns the default false and only logs a warning.
     */
    fun isCurrentlyInCar(): Boolean {
        if (!mInitialized) {
            Log.warning(TAG, "isCurrentlyInCar called before init()")
        }
        return mIsInCar
    }

    internal fun updateCarStatus(isInCar: Boolean, source: CarDetectionSource) {
        // Updates are dropped while the app is in the background, so the stored state can lag
        // behind the real one until the next update arrives in the foreground.
        if (AndroidUtils.isApplicationInForeground()) {
            // Only a change in state reaches observers and sends subdevice events; a repeated
            // value is ignored.
            if (isInCar != mIsInCar) {
                mIsInCar = isInCar

                if (source == CarDetectionSource.BLUETOOTH) {
                    val playback = Playback.getInstance()
                    val mtsMetricsSender = playback?.playbackConfig?.mtsMetricsSender
                    // The sender is checked but not passed on; a null sender skips the event while
                    // observers are still notified.
                    if (mtsMetricsSender == null) {
                        Log.error(TAG, "Cannot send car_bluetooth subdevice event because sender was null")
                    } else if (mIsInCar) {
                        SubDeviceConnectionUtils.sendSubDeviceConnectedEvent(SubDeviceType.CAR_BLUETOOTH.toString())
                    } else {
                        SubDeviceConnectionUtils.sendSubDeviceDisconnectedEvent(SubDeviceType.CAR_BLUETOOTH.toString())
                    }
                }
                mIsInCarObservable.notify(mIsInCar)
            }
        }
    }

    fun addObserver(observer: Observer<Boolean>) {
        mIsInCarObservable.add(observer)
    }

    companion object {
        private val TAG = CarDetector::class.java.simpleName
    }
}
