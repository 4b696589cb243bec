/*
 * Collects identity and platform facts about the running Android device once, in the constructor,
 * and exposes them as read-only properties. The device id comes from the SDK configuration when it
 * holds one. Otherwise it comes from the app's private preferences, where a random UUID is created
 * and saved. Model and manufacturer strings are normalised by replacing spaces with underscores
 * and upper-casing the first character. The model also loses a leading copy of the capitalised
 * manufacturer name.
 */
package app.device.info

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.valvovik.sye.syeClient.SyeAPIConfig

import java.util.UUID

public class DeviceInfo(context: Context) {
    // dynamically determined fields
    public val deviceId: String // taken from the API config, else stored in preferences (random UUID on first use)
    public val model: String
    public val manufacturer: String
    public val sdkVersion: String
    public val sdkInt: Int
    public val osName: String
    public val brand: String
    public val deviceType: String // "tv" for a device without a touchscreen, else "mobile"
    public val osVersionInt: Int

    init {
        this.deviceId = loadOrCreateDeviceId(context)
        this.model = readModel()
        this.manufacturer = readManufacturer()
        this.sdkVersion = readSdkVersion()
        this.sdkInt = readSdkInt()
        this.osName = "Android " + Build.VERSION.RELEASE
        this.brand = Build.BRAND
        this.deviceType = if (hasNoTouchscreen(context)) "tv" else "mobile"
        // Mirrors sdkInt, so both properties hold Build.VERSION.SDK_INT.
        this.osVersionInt = this.sdkInt
    }

    /**
     * Only the first character is upper-cased, e.g. "big co" becomes "big_co" and then "Big_co".
     */
    fun readManufacturer(): String {
        var fixedManuf = Build.MANUFACTURER;
        fixedManuf = fixedManuf.replace(" ", "_")
        fixedManuf = fixedManuf.capitalize()

        return fixedManuf
    }

    fun loadOrCreateDeviceId(context: Context): String {
        val devicePrefs = context.getSharedPreferences("SyePreferences", Context.MODE_PRIVATE)
        var uniqueID = SyeAPIConfig.get().getString("deviceId")
        // A configured id is returned as is and is not written to preferences; only the fallback
        // path stores one.
        if (uniqueID == null) {
            // The random UUID is only the default, so an id already stored survives restarts;
            // because the default is non-null, the assertion holds.
            uniqueID = devicePrefs.getString(
                "deviceId",
                UUID.randomUUID().toString()
            )!!
            devicePrefs.edit().putString("deviceId", uniqueID).apply()
        }
        return uniqueID
    }

    fun readModel(): String {
        val maker = Build.MANUFACTURER.capitalize();
        var model = Build.MODEL;

        // The match is case-sensitive against the capitalised maker, e.g. maker "abc" becomes
        // "Abc", and model "Abc X1" gives " X1", then "X1"; a model "abc X1" would keep its
        // prefix.
        if (model.startsWith(maker)) {
            if (maker.length <= model.length) {  // sanity check to avoid start-index out of range
                model = model.substring(maker.length)
                if (model.startsWith("_") || model.startsWith(" ")) {
                    model = model.substring(1)  // remove spurious leading _ and ' '
                }
            }
        }
        model = model.replace(" ", "_")
        model = model.capitalize()
        return model
    }

    fun hasNoTouchscreen(context: Context): Boolean {
        val res = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        return res == false;
    }

    fun readSdkVersion(): String = Build.VERSION.SDK_INT.toString()

    fun readSdkInt(): Int = Build.VERSION.SDK_INT

    companion object {
    }
}
