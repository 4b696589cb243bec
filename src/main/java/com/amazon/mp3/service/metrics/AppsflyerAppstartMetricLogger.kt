/*
 * Builds one JSON app-start event from device, account, install and licensing data, then posts
 * that same object to two endpoints through a Volley queue. logAppStartEvent drives the flow:
 * buildAppStartEvent gathers each field through small private getters, then two POST requests are
 * queued whose callbacks only write to the log. Endpoint URLs come from a Configuration looked up
 * once in the object's init block, with hard-coded fallbacks and a separate pair for debuggable
 * builds. Building the event can block for about two seconds while DigitalMusicLicensingService
 * waits for a license reply, and the two date formatters are shared across calls.
 */
package com.amazon.mp3.service.metrics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.WebSettings

import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.config.ApplicationAttributes
import com.amazon.mp3.service.DigitalMusicLicensingService
import com.amazon.mp3.util.AdvertisingUtil
import com.amazon.mp3.util.Log
import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.ConfigurationProvider
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

import kotlin.jvm.JvmStatic
import kotlin.random.Random

import org.json.JSONObject

/**
 * This is the class to log AppsFlyer metrics
 */
object AppsflyerAppstartMetricLogger {
    private val TAG = AppsflyerAppstartMetricLogger::class.java.name

    /**
     * Applied to both formatters before each use, so timestamps come out in UTC whatever the
     * device's zone is.
     */
    private var TIME_ZONE: TimeZone = TimeZone.getTimeZone("UTC")
    /**
     * Same pattern as DATE_FORMAT_WITH_Z but with no trailing Z; only install_date_time uses it.
     */
    private var DATE_FORMAT_WITHOUT_Z: DateFormat? = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        Locale.US
    )
    /**
     * Ends in a literal Z; only the event timestamp uses it.
     */
    private var DATE_FORMAT_WITH_Z: DateFormat? = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.US
    )

    /**
     * Returns true as soon as both requests are queued, so the result says nothing about delivery;
     * success or failure of each POST reaches only the log.
     */
    @JvmStatic
    fun logAppStartEvent(context: Context): Boolean {
        val jsonObject = buildAppStartEvent(context)
        Log.debug(TAG, jsonObject.toString())
        // A new RequestQueue is created on every call, and the same JSON object is handed to both
        // requests.
        val requestQueue = Volley.newRequestQueue(context)

        // post to default endpoint
        requestQueue.add(JsonObjectRequest(
            Request.Method.POST,
            getEndpointURL(context),
            jsonObject,
            {
                Log.debug(
                    TAG,
                    "Success: post app start event"
                )
            },
            {
                Log.error(
                    TAG,
                    "Error: post app start event"
                )
            }
        ))

        // post to compass endpoint
        requestQueue.add(JsonObjectRequest(
            Request.Method.POST,
            getCompassEndpointURL(context),
            jsonObject,
            {
                Log.debug(
                    TAG,
                    "Success: post app start event to Compass"
                )
            },
            {
                Log.error(
                    TAG,
                    "Error: post app start event to Compass"
                )
            }
        ))
        Log.debug(
            TAG,
            "Finished logging Appsflyer AppStart event"
        )
        return true
    }

    /**
     * Runs every getter on the calling thread, including the blocking license check. The keys
     * "type" and "device_type" both come from getDeviceType, and "android_id" and "device_id" both
     * come from getDeviceId.
     */
    private fun buildAppStartEvent(context: Context): JSONObject {
        val jsonObject = JSONObject()

        jsonObject.put("locale", getLocale(context))
        jsonObject.put("type", getDeviceType(context))

        // When adInfo is null, is_advertising_id_enabled becomes false and android_advertising_id
        // becomes an empty string; limited ad tracking also gives false.
        val adInfo = AdvertisingUtil.getAdInfo(context)
        jsonObject.put(
            "is_advertising_id_enabled",
            !(adInfo == null || adInfo.isLimitAdTrackingEnabled)
        )

        jsonObject.put(
            "android_advertising_id",
            adInfo?.adId.orEmpty()
        )

        jsonObject.put("install_date_time", getInstallDate(context))
        jsonObject.put("bundle_id", context.packageName)
        jsonObject.put("android_install_referrer", getAndroidInstallReferrer(context))
        jsonObject.put("android_id", getDeviceId(context))

        // Facebook cookie is always sent as an empty string
        jsonObject.put("android_facebook_cookie", "")
        jsonObject.put("app_open_counter", getAppStartCount(context))
        jsonObject.put("timestamp", convertCurrentUtcIso8601Time(Date()))
        jsonObject.put("message_id", UUID.randomUUID().toString())
        jsonObject.put("marketplace_id", getObfuscatedMarketplaceId(context))
        jsonObject.put("application_name", getApplicationName())
        jsonObject.put("application_version", getApplicationVersion(context))
        jsonObject.put("operating_system_name", getOperatingSystemName())
        jsonObject.put("operating_system_version", getOperatingSystemVersion())
        jsonObject.put("device_id", getDeviceId(context))
        jsonObject.put("device_type", getDeviceType(context))
        jsonObject.put("user_agent", getUserAgent(context))
        jsonObject.put("network_carrier", getNetworkCarrier(context))
        jsonObject.put("network_operator", getNetworkOperator(context))
        jsonObject.put("device_data", getDeviceData(context))
        // Logged before device_lvl and the three install-related keys are added, so this output
        // lacks those four fields.
        Log.debug(TAG, "AppStart event is: $jsonObject")
        // Stores the license result as a JSON string inside this object; this can take about two
        // seconds, or nearly none when binding fails at once.
        jsonObject.put("device_lvl", getLicenseInfo(context))
        jsonObject.put("install_app_store", getInstallAppStore(context))
        jsonObject.put("preinstall", getPreinstallInfo())
        jsonObject.put("install_referrer", getInstallReferrer(context))
        // These three values are computed again just for the log lines, so each getter runs twice
        // per event.
        Log.debug(TAG, "[AppsFlyer] Install app store is "
            + getInstallAppStore(context))
        Log.debug(TAG, "[AppsFlyer] Preinstall info is "
            + getPreinstallInfo())
        Log.debug(TAG, "[AppsFlyer] Play store referrer is "
            + getInstallReferrer(context))
        return jsonObject
    }

    // Methods building up the metric object BEGIN
    @JvmStatic
    private fun getAppStartCount(context: Context): Int {
        // The counter defaults to 1 and is written only while it is 1. The first call returns 1
        // and stores 2, and every later call returns 2, so the value separates the first open from
        // later ones rather than counting opens.
        val prefs = getSharedPref(context)
        val appOpenCount = prefs.getInt("MetricAppOpenCount", 1)
        if (appOpenCount == 1) {
            prefs.edit().putInt("MetricAppOpenCount", appOpenCount + 1).apply()
        }
        return appOpenCount
    }

    /**
     * Shares DATE_FORMAT_WITH_Z with every other caller; the zone is reset on each call before
     * formatting.
     */
    private fun convertCurrentUtcIso8601Time(dateTime: Date): String {
        // SimpleDateFormat is not thread safe
        // Always set TimeZone before use
        DATE_FORMAT_WITH_Z!!.setTimeZone(TIME_ZONE)
        return DATE_FORMAT_WITH_Z!!.format(dateTime)
    }

    private fun convertCurrentUtcIso8601TimeWithoutZ(dateTime: Date): String {
        // SimpleDateFormat is not thread safe
        // Always set TimeZone before use
        DATE_FORMAT_WITHOUT_Z!!.setTimeZone(TIME_ZONE)
        return DATE_FORMAT_WITHOUT_Z!!.format(dateTime)
    }

    /**
     * Each call creates a fresh service instance with a new random nonce. It returns that
     * instance's JSON string of signedData and signature, which are empty when the check fails or
     * times out.
     */
    private fun getLicenseInfo(context: Context) : String {
        val service = DigitalMusicLicensingService(Random.nextLong(), context)
        return service.getLicenseResult()
    }

    /**
     * Uses the package's first install time; if the package lookup fails, it falls back to the
     * current time. Either way the result is formatted in UTC without a Z.
     */
    private fun getInstallDate(context: Context): String {
        var installDate: Date
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val initTime = packageInfo.firstInstallTime
            installDate = Date(initTime)
        } catch (exception: PackageManager.NameNotFoundException) {
            installDate = Date()
            Log.error(
                TAG,
                "Error on retrieving Install Date", exception
            )
        }
        return convertCurrentUtcIso8601TimeWithoutZ(installDate)
    }

    private fun getUserAgent(context: Context): String {
        return WebSettings.getDefaultUserAgent(context)
    }

    /**
     * On API 24 and above it takes the first entry of the locale list; older releases only offer
     * the single locale field. Both paths produce a BCP 47 tag.
     */
    private fun getLocale(context: Context): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0].toLanguageTag()
        } else {
            context.resources.configuration.locale.toLanguageTag()
        }
    }

    private fun getObfuscatedMarketplaceId(context: Context): String {
        return AccountDetailUtil.get(context).homeMarketPlaceId
    }

    private fun getApplicationVersion(context: Context): String {
        return ApplicationAttributes.getInstance(context).version
    }

    private fun getOperatingSystemName(): String {
        return "Android"
    }

    private fun getOperatingSystemVersion(): String {
        return Build.VERSION.RELEASE
    }

    private fun getDeviceId(context: Context): String {
        return AccountCredentialStorage.get(context).deviceId
    }

    private fun getApplicationName(): String {
        return "DigitalMusicAndroid3P"
    }

    private fun getDeviceType(context: Context): String {
        return AccountCredentialStorage.get(context).deviceType
    }

    private fun getAndroidInstallReferrer(context: Context): String {
        return CampaignMetrics.loadCampaignReferrer(context).rawReferrer
    }

    @SuppressLint("HardwareIds")
    private fun getNetworkOperator(context: Context): String {
        // Returns an empty string on devices without telephony or when no telephony service is
        // returned; otherwise it returns the SIM operator name.
        return if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            val telephonyManager =
                if (context.getSystemService(Activity.TELEPHONY_SERVICE) != null) {
                    context.getSystemService(Activity.TELEPHONY_SERVICE) as TelephonyManager
                } else {
                    null
                }
            if (telephonyManager != null) telephonyManager.simOperatorName else ""
        } else {
            // device does not have telephony feature
            ""
        }
    }

    /**
     * Reads the registered network's operator name rather than the SIM's. It substitutes "CDMA"
     * when a CDMA phone reports no name, and returns an empty string on devices without telephony.
     */
    private fun getNetworkCarrier(context: Context): String {
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            // it is not a phone with telephony software stack
            return ""
        }
        var networkCarrier = ""
        val telephonyManager =
            if (context.getSystemService(Activity.TELEPHONY_SERVICE) != null) {
                context.getSystemService(Activity.TELEPHONY_SERVICE) as TelephonyManager
            } else {
                null
            }
        if (telephonyManager != null) {
            val telephonyNetworkOperatorName = telephonyManager.networkOperatorName
            networkCarrier = telephonyNetworkOperatorName.orEmpty()

            // Fall back to "CDMA" when a CDMA phone reports no operator name
            if (networkCarrier.isEmpty() && TelephonyManager.PHONE_TYPE_CDMA == telephonyManager.phoneType) {
                networkCarrier = "CDMA"
            }
        }
        return networkCarrier
    }

    private fun getDeviceData(context: Context): String {
        return DeviceDataCollector.getDeviceData(context)
    }

    private fun getInstallAppStore(context: Context): String {
        // From API 30 it uses getInstallSourceInfo; older releases use getInstallerPackageName.
        // Either may yield null, for example when the app was sideloaded, and that becomes an
        // empty string.
        val installSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val sourceInfo = context.packageManager.getInstallSourceInfo(context.packageName)
            sourceInfo.installingPackageName
        } else {
            context.packageManager.getInstallerPackageName(context.packageName)
        }
        return installSource.orEmpty()
    }

    private fun getInstallReferrer(context: Context): String {
        val prefs = SettingsUtil.getPrefs(context)
        // Returns an empty string when no value is stored under raw_install_referrer.
        return prefs.getString("raw_install_referrer", null).orEmpty()
    }

    /**
     * A null here makes JSONObject.put remove the preinstall key instead of storing a value.
     */
    private fun getPreinstallInfo(): String? {
        return DeviceDataCollector.getPreinstallInfo()
    }

    /**
     * This private preferences file holds only the app-open counter used by getAppStartCount.
     */
    private fun getSharedPref(context: Context): SharedPreferences {
        return context.getSharedPreferences("AppsflyerMetric", Context.MODE_PRIVATE)
    }

    /**
     * A release build uses the configured KEY_ENDPOINT_PROD value, or DEAFULT_ENDPOINT_URL when
     * there is no configuration or no value. A debuggable build discards that result and uses
     * KEY_ENDPOINT_GAMMA, or DEBUG_ENDPOINT_URL when that key has no value.
     */
    private fun getEndpointURL(context: Context): String {
        var endpointUrl = DEAFULT_ENDPOINT_URL
        if (configuration != null) {
            val fromConfig = configuration?.string(
                KEY_ENDPOINT_PROD
            )
            if (fromConfig != null) {
                endpointUrl = fromConfig
            }
        }
        // Tests the FLAG_DEBUGGABLE bit of the installed app's flags; any nonzero result means the
        // build is debuggable.
        if (0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)) {
            val fromConfig = configuration?.string(
                KEY_ENDPOINT_GAMMA
            )
            endpointUrl = fromConfig ?: DEBUG_ENDPOINT_URL
        }
        return endpointUrl
    }

    /**
     * Uses the same selection rules as getEndpointURL, but with the COMPASS_ keys and fallback
     * constants.
     */
    private fun getCompassEndpointURL(context: Context): String {
        var endpointUrl = COMPASS_DEAFULT_ENDPOINT_URL
        if (configuration != null) {
            val fromConfig = configuration?.string(
                COMPASS_KEY_ENDPOINT_URL_PROD
            )
            if (fromConfig != null) {
                endpointUrl = fromConfig
            }
        }
        if (0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)) {
            val fromConfig = configuration?.string(
                COMPASS_KEY_ENDPOINT_URL_GAMMA
            )
            endpointUrl = fromConfig ?: COMPASS_DEBUG_ENDPOINT_URL
        }
        return endpointUrl
    }

    // configuration metadata
    private const val KEY_ENDPOINT_PROD = "appsflyer_dmmap_prod_url"
    /**
     * Configuration keys read by the two endpoint getters; the URL constants below apply when a
     * key yields null.
     */
    private const val KEY_ENDPOINT_GAMMA = "appsflyer_dmmap_gamma_url"
    private const val COMPASS_KEY_ENDPOINT_URL_PROD = "appsflyer_compass_prod_url"
    private const val COMPASS_KEY_ENDPOINT_URL_GAMMA = "appsflyer_compass_gamma_url"

    private const val DEAFULT_ENDPOINT_URL = "https://dmmap-prod.example/prod"
    private const val DEBUG_ENDPOINT_URL = "https://dmmap-gamma.example/prod"
    private const val COMPASS_DEAFULT_ENDPOINT_URL = "https://compass-prod.example/prod"
    private const val COMPASS_DEBUG_ENDPOINT_URL = "https://compass-gamma.example/prod"

    // Define Configuration in order to get config
    private var configuration: Configuration? = null

    /**
     * Runs once, on first use of the object. If no ConfigurationProvider is registered, or the one
     * found is not a Configuration, configuration stays null and only the constant URLs are used.
     */
    init {
        // Retrieve Configuration from Provider Locator
        configuration = (Providers.providerInstances[ConfigurationProvider::class.getOriginalClassName()!!] as? ConfigurationProvider) as? Configuration
    }
}
