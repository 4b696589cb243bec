package com.amazon.mp3.service.metrics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.amazon.mp3.util.Log

import java.util.HashMap

import kotlin.jvm.JvmStatic

/**
 * Retriever singleton for battery status.
 */
object BatteryStatusCollector {
    private val TAG = BatteryStatusCollector::class.java.simpleName

    /**
     * Retrieves update about the battery status.
     *
     * @param context The current Context.
     * @return Returns a HashMap with the follow properties: - "btl" : battery level - "btch" : whether battery is
     * charging or not
     */
    @JvmStatic
    fun getBatteryData(context: Context): Map<String, Any> {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

        val batteryStatusMap = HashMap<String, Any>()

        var btch = ""
        var btlPercent = 0.0f
        try {
            // Are we charging / charged?
            val batteryStatus = context.registerReceiver(null, ifilter)
            if (batteryStatus != null) {
                // Plug type is reported only while the status is charging. A plugged-in but full
                // battery reports "no".
                if (BatteryManager.BATTERY_STATUS_CHARGING == batteryStatus.getIntExtra(
                        BatteryManager.EXTRA_STATUS,
                        -1
                    )
                ) {
                    when (batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                        BatteryManager.BATTERY_PLUGGED_AC -> btch = "ac"
                        BatteryManager.BATTERY_PLUGGED_USB -> btch = "usb"
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> btch = "wireless"
                        else -> btch = "other"
                    }
                } else {
                    btch = "no"
                }

                // How full is the battery?
                val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                if (-1 != level && -1 != scale) {
                    // For example, level 45 with scale 50 gives 90.0.
                    btlPercent = level * 100.0f / scale
                }
            }
        } catch (exception: Exception) {
            // Any failure leaves the defaults: "" for btch and 0.0 for btl.
            Log.debug(TAG, "Exception getting battery status: " + exception.message)
        }

        // btch is "ac", "usb", "wireless", "other", "no", or "" when the status is unknown.
        batteryStatusMap.put("btch", btch)
        batteryStatusMap.put("btl", btlPercent)

        return batteryStatusMap
    }
}
