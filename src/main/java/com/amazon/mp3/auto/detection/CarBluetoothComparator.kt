package com.amazon.mp3.auto.detection

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context

import com.amazon.mp3.util.Log

import java.util.regex.Pattern

/**
 * The loaded lists live in the companion object, so all instances share them. Each list is loaded
 * lazily on first use if initCarDetectionData has not already run.
 */
class CarBluetoothComparator(private val context: Context) {

    private val carDetectionDataLoader = CarDetectionDataLoader(context)

    /**
     * Checks the device name against a list of car names to determine if the device is a car
     */
    fun compareCarDetectionCarName(deviceName: String): Boolean {
        if (carNameList == null) {
            carNameList = carDetectionDataLoader.loadCarNameTxt(
                "car-device-names.txt"
            )
        }
        // Matching is exact and case-sensitive against the trimmed name. A failed load leaves the
        // list null, and it is then retried on every call.
        return carNameList?.contains(deviceName.trim()) ?: false
    }

    /**
     * Checks the device name against a list of car-specific regexes to determine if the device is a car
     */
    fun compareCarDetectionRegex(deviceName: String): Boolean {
        if (carRegexList == null) {
            carRegexList = carDetectionDataLoader.loadCarRegexJson(
                "car-regexes.json"
            )
        }
        try {
            carRegexList?.let { carRegexes ->
                for (carRegex in carRegexes) {
                    // Each pattern is recompiled on every call. CASE_INSENSITIVE with UNICODE_CASE
                    // also folds non-ASCII letters. find() matches anywhere in the name, not the
                    // whole name.
                    val pattern = Pattern.compile(carRegex.regex, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                    val matcher = pattern.matcher(deviceName)
                    if (matcher.find()) {
                        Log.debug(TAG, "Car detection regex matches car type ${carRegex.type} by bluetooth name $deviceName")
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            Log.error(TAG, "Unable to compile regexes with error", e)
        }
        return false
    }

    companion object {
        private val TAG = CarBluetoothComparator::class.java.simpleName

        // Car regex data
        private var carNameList: List<String>? = null
        private var carRegexList: List<CarDetectionDataLoader.CarDetectionRegex>? = null

        /**
         * Returns true when both the car name list and the regex list are loaded.
         */
        fun isCarDetectionDataReady(): Boolean {
            return carNameList != null && carRegexList != null
        }

        /**
         * Checks the device bluetooth class to determine if the device is a car
         */
        fun compareCarDetectionBluetoothClass(device: BluetoothDevice): Boolean {
            // A device without a Bluetooth class gives null here, and null never matches, so the
            // result is false.
            val bluetoothClass = device.bluetoothClass?.deviceClass

            // BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO or BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
            if (bluetoothClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO ||
                bluetoothClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
            ) {
                return true
            }
            return false
        }

        /**
         * Loads car device names and regexes
         */
        @Synchronized
        fun initCarDetectionData(context: Context) {
            val carDetectionDataLoader = CarDetectionDataLoader(context)

            // Load name list
            carNameList = carDetectionDataLoader.loadCarNameTxt("car-device-names.txt")

            // Load regex list
            carRegexList = carDetectionDataLoader.loadCarRegexJson("car-regexes.json")
        }
    }
}
