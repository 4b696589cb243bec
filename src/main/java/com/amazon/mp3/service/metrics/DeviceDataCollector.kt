/*
 * Gathers device facts from system properties, the default display, the resource configuration and
 * battery data, and reads a preinstall file whose path comes from a system property.
 * getSystemProperty is the shared reader that the other methods call. getDeviceData merges
 * everything into one map and serializes it with Gson. Each reader catches any Throwable and logs
 * it, so a failure shows up as an empty string or a partly filled map instead of an exception.
 */
package com.amazon.mp3.service.metrics

import android.content.Context
import android.content.res.Configuration
import android.os.SystemProperties
import android.util.DisplayMetrics
import android.view.WindowManager
import com.amazon.mp3.util.Log
import com.google.gson.Gson
import java.io.File

object DeviceDataCollector {

    private val TAG: String = DeviceDataCollector::class.java.simpleName

    @JvmStatic
    fun getDeviceData(context: Context): String {
        val deviceData = HashMap<String, Any>()
        // Unset properties come back as an empty string rather than null, so each of these keys
        // always appears in the JSON.
        deviceData.put("cpu_abi", getSystemProperty("ro.product.cpu.abi"))
        deviceData.put("cpu_abi2", getSystemProperty("ro.product.cpu.abi2"))
        deviceData.put("arch", getSystemProperty("os.arch"))
        deviceData.put("build_display_id", getSystemProperty("ro.build.display.id"))
        // The screen map is nested, so it is serialized as a JSON object under "dim".
        deviceData.put("dim", getScreenMetrics(context))
        // Battery entries are merged at the top level, so a battery key equal to one of the keys
        // above would replace its value.
        deviceData.putAll(BatteryStatusCollector.getBatteryData(context))
        return Gson().toJson(deviceData)
    }

    @JvmStatic
    fun getPreinstallInfo(): String {
        var preinstallInfo = ""
        try {
            val path = getSystemProperty("ro.appsflyer.preinstall.path")
            // Any failure here, including a missing or unreadable path, is logged and leaves the
            // result empty.
            preinstallInfo = File(path).readText()
        } catch (e : Throwable) {
            Log.error(TAG, "Exception reading preinstall info: " + e.message)
        }
        return preinstallInfo
    }

    @JvmStatic
    fun getScreenMetrics(context: Context): Map<String,String>
    {
        val result = HashMap<String, String>()
        //Surrounding in a try catch for safety.
        try {
            val displayMetrics = DisplayMetrics( )
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(displayMetrics)
            val xdpi = displayMetrics.xdpi
            val ydpi = displayMetrics.ydpi
            val config = context.resources.configuration;
            // This is the raw masked value, one of Configuration's SCREENLAYOUT_SIZE constants,
            // and it is stored as that integer's text.
            val size = config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
            result["x_px"] = displayMetrics.widthPixels.toString()
            result["y_px"] = displayMetrics.heightPixels.toString()
            result["d_dpi"] = displayMetrics.densityDpi.toString()
            result["size"] = size.toString()
            result["xdp"] = xdpi.toString()
            result["ydp"] = ydpi.toString()
        } catch (e : Throwable) {
            Log.debug(TAG, "Exception getting screen metrics: " + e.message)
        }
        return result
    }

    @JvmStatic
    fun getSystemProperty(key: String): String {
        var property = ""
        try {
            property = SystemProperties.get(key, "")
        } catch (e : Throwable) {
            Log.debug(TAG, "Exception getting system property: " + key + e.message)
        }
        return property
    }
}
