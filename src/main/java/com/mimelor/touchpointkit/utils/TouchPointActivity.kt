/*
 * A singleton that reads TouchPoint credentials and flags from app resources, stores visitor and
 * screen-component data, fetches triggers through TouchPointRestClient, and shows matching
 * triggers as a Snackbar banner or a delayed popup that launches TouchPointWebViewActivity.
 * initialize must run first, because it sets the context and the preferences that the later calls
 * read; configure then stores the data and starts the trigger sync. Trigger lookups filter the
 * shared triggers list: first for show-on-all-screens triggers, then for screen or component
 * matches. A URL marked seen in shared preferences is skipped unless its trigger is alwaysShow.
 * WebViews are cached per URL, and each parameterised URL is preloaded once.
 */
package com.mimelor.touchpointkit.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import com.google.android.material.snackbar.Snackbar
import com.mimelor.touchpointkit.api.TouchPointRestClient
import com.mimelor.touchpointkit.commons.TouchPointCommon
import com.mimelor.touchpointkit.commons.TouchPointLogger
import com.mimelor.touchpointkit.models.TouchPointScreenComponent
import com.mimelor.touchpointkit.models.TouchPointTrigger
import com.mimelor.touchpointkit.ui.TouchPointWebAppInterface
import com.mimelor.touchpointkit.ui.TouchPointWebViewActivity
import java.util.Timer
import java.util.TimerTask
import kotlin.collections.HashMap
import kotlin.lazy

/**
 * This class is responsible for:
 *    1. Displaying banner in an Activity context
 *    2. Displaying popup in an Activity context
 *    3. Firing custom events on tap
 *    4. Maintaining tracking state of displayed URLs
 *    5. Initialization, Configuration and providing handles to other helper classes.
 **/

class TouchPointActivity private constructor() {
    /**
     * INSTANCE is created on first access to HOLDER, and the lazy shared property returns that
     * same object, so every caller reads and writes one common state.
     */
    private object HOLDER {
        val INSTANCE = TouchPointActivity()
    }

    companion object {
        val shared: TouchPointActivity by lazy {
            HOLDER.INSTANCE
        }
    }

    // Configuration flags
    private lateinit var activityContext: Context

    /**
     * Assigned only by initialize. Resource lookups, UUID, webView creation and the REST calls all
     * read it, and reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * This flag and the three below are read from bool resources in initialize; each stays false
     * when its resource is absent.
     */
    var disableAllLogs = false
        private set

    var disableApiFilter = false
        private set

    var disableCaching = false
        private set

    var enableDebugLogs = false
        private set

    /**
     * When this is true as a trigger response arrives, syncTriggersData clears it and at once
     * displays and caches the trigger for currentScreen.
     */
    private var isWaitingForTriggersResponse = false

    var listener: TouchPointActivityInterface? = null

    /**
     * Stays null until initialize reaches its last step; isActivitySeen and setActivitySeen
     * dereference it with !!, so they throw if initialize returned early.
     */
    private var prefs: SharedPreferences? = null
    var screenComponents = mutableListOf<TouchPointScreenComponent>()
        private set

    /**
     * Filled lazily from Settings.Secure.ANDROID_ID on the first read while the field is empty;
     * later reads return the stored value.
     */
    var UUID = ""
        private set
        get() {
            if (field.isEmpty()) {
                field = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
            return field
        }

    var visitor = hashMapOf<String, Any>()
        private set

    var userAttributes = hashMapOf<String, String>()
        private set

    /**
     * Copied from visitor["id"] on the first read that finds it; after that the stored value is
     * returned even if configure later replaces visitor.
     */
    var visitorId = ""
        private set
        get() {
            if (field.isEmpty()) {
                val id = visitor["id"]
                if (id != null) {
                    field = id.toString()
                }
            }
            return field
        }

    var isNetworkAvailable = true
        private set

    // TouchPoint api configuration parameters
    var apiKey = ""
        private set

    var apiSecret = ""
        private set

    var podName = ""
        private set

    /**
     * Screen name that syncTriggersData passes to displayTrigger and cacheActivity when a trigger
     * response was being awaited.
     */
    private var currentScreen = ""

    private val tag = "TouchPointActivity"

    // Caches
    private val webviews = hashMapOf<String, WebView>()

    // Variables for caching activities
    private val activityCachedDict = hashMapOf<String, Boolean>()

    // Trigger params
    private var triggers: List<TouchPointTrigger> = mutableListOf()

    // Popup triggers events
    private val popupEvents = hashMapOf<String, TimerTask>()

    /**
     * Preloads the URL of the matching trigger. It returns early when caching is disabled,
     * triggers are empty, no unseen URL matches, or the match is alwaysShow. Example: the first
     * match has URL "x", alwaysShow false and is unseen, so cacheActivityForUrl("x", false) runs.
     */
    private fun cacheActivity(
        screenName: String,
        componentName: String? = null
    ) {
        if (disableCaching) {
            return
        }
        val triggersNotAvailable = triggers.isEmpty()
        if (triggersNotAvailable) {
            return
        }
        // With no arguments the lookup matches only showOnAllScreens triggers; these take
        // precedence, and the screen or component lookup runs only when none is found.
        var (distUrl, alwaysShow) = getDistUrlForScreenComponent()
        if (distUrl == null) {
            val result = getDistUrlForScreenComponent(
                screenName = screenName,
                componentName = componentName
            )
            distUrl = result.first
            alwaysShow = result.second
        }
        if (distUrl.isNullOrEmpty()) {
            return
        }
        if (alwaysShow) {
            // Do not cache "always show" activity.
            return
        } else {
            cacheActivityForUrl(
                distUrl = distUrl,
                alwaysShow = alwaysShow
            )
            return
        }
    }

    /**
     * A BANNER type shows an indefinite Snackbar in the trigger's colours. A POPUP type schedules
     * the web activity after delayInMS. Any other type does nothing.
     */
    private fun displayTrigger(
        parent: View,
        trigger: TouchPointTrigger,
        screenName: String,
        componentName: String? = null
    ) {
        if (trigger.type == "BANNER") {
            val backgroundColor = trigger.backgroundColor
            val textColor = trigger.textColor
            // Both colours must be non-empty; otherwise the problem is logged, reported through
            // trackSentryProxy at level "error", and no banner is shown.
            if (backgroundColor.isEmpty() || textColor.isEmpty()) {
                val message =
                    "Trigger of type: BANNER received with backgroundColor: $backgroundColor and textColor: $textColor"
                TouchPointLogger.errorLog(
                    tag,
                    message
                )
                TouchPointRestClient().trackSentryProxy(
                    context = context,
                    level = "error",
                    exception = message
                )
                return
            }
            val message = trigger.captionText
            val snackbar = Snackbar.make(
                parent,
                message,
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.setTextColor(Color.parseColor(textColor))
            val bgColor = Color.parseColor(backgroundColor)
            snackbar.view.setBackgroundColor(bgColor)
            snackbar.setActionTextColor(Color.parseColor(textColor))
            // setAction returns the Snackbar, so show() is chained. Close marks the URL seen, so
            // later lookups skip it unless alwaysShow, and it records BANNER_DISMISSED.
            snackbar.setAction("Close") {
                setActivitySeen(trigger.distributionUrl)
                TouchPointRestClient().trackTriggerEvent(
                    context = context,
                    screenName = screenName,
                    componentName = componentName,
                    triggerID = trigger.id,
                    distributionID = trigger.distributionID,
                    eventType = "BANNER_DISMISSED"
                )
            }.show()
            // Tapping the banner body records BANNER_TRIGGERED, opens the web activity and
            // dismisses the banner, but does not mark the URL seen.
            snackbar.view.setOnClickListener {
                TouchPointRestClient().trackTriggerEvent(
                    context = context,
                    screenName = screenName,
                    componentName = componentName,
                    triggerID = trigger.id,
                    distributionID = trigger.distributionID,
                    eventType = "BANNER_TRIGGERED"
                )
                openActivityForUrl(
                    context = activityContext,
                    distUrl = trigger.distributionUrl,
                    alwaysShow = trigger.alwaysShow
                )
                snackbar.dismiss()
            }
        } else if (trigger.type == "POPUP") {
            // The task runs once, after trigger.delayInMS milliseconds, on the Timer's own
            // background thread rather than the main thread.
            val timer = Timer()
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    openActivityForUrl(
                        context = activityContext,
                        distUrl = trigger.distributionUrl,
                        alwaysShow = trigger.alwaysShow
                    )
                    TouchPointRestClient().trackTriggerEvent(
                        context = context,
                        screenName = screenName,
                        componentName = componentName,
                        triggerID = trigger.id,
                        distributionID = trigger.distributionID,
                        eventType = "POPUP_TRIGGERED"
                    )
                }
            }
            // Keyed by screen name, so a second popup for the same screen replaces the stored task
            // reference.
            popupEvents[screenName] = timerTask
            timer.schedule(timerTask, trigger.delayInMS)
        }
    }

    /**
     * Uses the same lookup order as cacheActivity. The banner's parent is the android.R.id.content
     * root of activityContext, which must be an Activity; any other context only logs an error.
     */
    private fun displayTrigger(
        screenName: String,
        componentName: String? = null
    ) {
        val triggersNotAvailable = triggers.isEmpty()
        if (triggersNotAvailable) {
            return
        }
        var trigger = getTriggerForScreenComponent()
        if (trigger == null) {
            trigger = getTriggerForScreenComponent(
                screenName = screenName,
                componentName = componentName
            )
        }
        if (trigger == null) {
            return
        }
        // The safe cast yields null for an application or other non-Activity context, which leads
        // to the error branch.
        val currentActivity = activityContext as? Activity
        if (currentActivity != null) {
            val viewId: Int = android.R.id.content
            val parent = currentActivity.findViewById<View>(viewId)
            displayTrigger(
                parent = parent,
                trigger = trigger,
                screenName = screenName
            )
        } else {
            TouchPointLogger.errorLog(
                tag = tag,
                message = "displayTrigger: Error: required activity context"
            )
        }
    }

    /**
     * getIdentifier returns 0 when the app package has no bool resource with this name; that case
     * becomes null so callers can fall back to false.
     */
    private fun getBooleanResourceByName(aString: String): Boolean? {
        val packageName = context.packageName
        val resId = context.resources.getIdentifier(aString, "bool", packageName)
        return if (resId != 0) {
            context.resources.getBoolean(resId)
        } else {
            null
        }
    }

    /**
     * Returns the URL and alwaysShow flag of the first matching trigger, or (null, false) when
     * nothing matches or that URL is seen. Example: a first match with alwaysShow true yields
     * (url, true) even if seen; an empty URL with alwaysShow false counts as seen and yields
     * (null, false).
     */
    private fun getDistUrlForScreenComponent(
        screenName: String? = null,
        componentName: String? = null
    ): Pair<String?, Boolean> {
        val triggersNotAvailable = triggers.isEmpty()
        if (triggersNotAvailable) {
            return Pair(null, false)
        }
        val _triggers = triggers.filter { trigger ->
            return@filter isTriggerIncluded(
                trigger = trigger,
                screenName = screenName,
                componentName = componentName
            )
        }
        if (_triggers.isEmpty()) {
            return Pair(null, false)
        }
        // Only the first match, in triggers order, is considered; a later unseen match is not
        // tried when the first one is seen.
        val distUrl = _triggers.first().distributionUrl
        val alwaysShow = _triggers.first().alwaysShow
        if (alwaysShow) {
            return Pair(distUrl, true)
        }

        val isActivitySeen = isActivitySeen(distUrl)
        if (isActivitySeen) {
            return Pair(null, false)
        }
        return Pair(distUrl, false)
    }

    /**
     * A missing resource yields "", which initialize's emptiness check treats as missing.
     */
    private fun getStringResourceByName(aString: String): String? {
        val packageName = context.packageName
        val resId = context.resources.getIdentifier(aString, "string", packageName)
        return if (resId == 0) "" else context?.getString(resId)
    }

    /**
     * Same selection as getDistUrlForScreenComponent, but it returns the trigger itself and logs
     * an info line for both the found and the not-found case.
     */
    private fun getTriggerForScreenComponent(
        screenName: String? = null,
        componentName: String? = null
    ): TouchPointTrigger? {
        var message = "screenName: '$screenName' componentName: '$componentName'"
        // Only changes the log text; the matching rule itself lives in isTriggerIncluded.
        val showOnAllScreens = (screenName == null && componentName == null)
        if (showOnAllScreens) {
            message += " (showOnAllScreens: true)"
        }
        val triggersNotAvailable = triggers.isEmpty()
        if (triggersNotAvailable) {
            return null
        }
        val _triggers = triggers.filter { trigger ->
            return@filter isTriggerIncluded(
                trigger = trigger,
                screenName = screenName,
                componentName = componentName
            )
        }
        if (_triggers.isEmpty()) {
            TouchPointLogger.infoLog(tag, "No matching trigger found for $message")
            return null
        }
        TouchPointLogger.infoLog(
            tag,
            "The matching trigger found for $message was ${_triggers.first()}"
        )
        val alwaysShow = _triggers.first().alwaysShow
        if (alwaysShow) {
            return _triggers.first()
        }
        // A seen first match gives null here, with no fallback to the other matches.
        val isActivitySeen = isActivitySeen(_triggers.first().distributionUrl)
        return if (isActivitySeen) {
            null
        } else {
            _triggers.first()
        }
    }

    /**
     * With no names, matches showOnAllScreens. Otherwise it needs a component with an equal
     * screenName and an equal componentName. Example: component ("Home", "") matches a lookup for
     * ("Home", null); a component ("Home", null) matches neither lookup; ("Home", "buy") matches
     * only ("Home", "buy").
     */
    private fun isTriggerIncluded(
        trigger: TouchPointTrigger,
        screenName: String?,
        componentName: String?
    ): Boolean {
        return if (screenName == null && componentName == null) {
            trigger.showOnAllScreens
        } else {
            trigger.screenComponents.any {
                it.screenName == screenName && if (componentName == null) {
                    // Screen-level lookup matches only components with an empty component name
                    it.componentName?.isEmpty() == true
                } else {
                    it.componentName == componentName
                }
            }
        }
    }

    /**
     * The WebView is created or reused through webView and kept in the webviews map, so the loaded
     * page remains available for that URL. A null URL is treated as "".
     */
    private fun preload(urlString: String?) {
        val _url = urlString ?: ""
        val webKitHost = webView(_url).first
        webKitHost.loadUrl(_url)
    }

    /**
     * The callback replaces triggers with a non-null result. A null result resets triggers to an
     * empty list, so every lookup returns nothing until a later sync succeeds.
     */
    private fun syncTriggersData() {
        TouchPointRestClient().getTriggers(
            context = context
        ) { result ->
            if (result != null) {
                TouchPointLogger.debugLog(this.tag, "Triggers: ${result.size}")
                triggers = result
                // The flag is cleared before displaying, so the pending display and preload run
                // once per awaited response.
                if (isWaitingForTriggersResponse) {
                    isWaitingForTriggersResponse = false
                    displayTrigger(
                        screenName = currentScreen
                    )
                    cacheActivity(
                        screenName = currentScreen
                    )
                    return@getTriggers
                }
                return@getTriggers
            }
            triggers = mutableListOf()
            TouchPointLogger.debugLog(this.tag, "Triggers: null")
        }
    }

    /** Cache's an activity for a distribution url
     * @param distUrl Distribution URL
     * @param alwaysShow Boolean flag to specify the "always show" status of the activity distribution URL
     */
    fun cacheActivityForUrl(
        distUrl: String,
        alwaysShow: Boolean
    ) {
        // The parameterised string, not distUrl, is both the cache key and the URL that gets
        // loaded.
        val parameterizedUrl = TouchPointCommon().getParameterisedActivityUrlString(
            activityUrl = distUrl,
            alwaysShow = alwaysShow
        )
        val isActivityCached = activityCachedDict[parameterizedUrl]
        // A true entry means this URL was already preloaded, so it is not loaded again; the entry
        // is written only after preload has been called.
        if (isActivityCached != null && isActivityCached) {
            return
        }
        preload(parameterizedUrl)
        activityCachedDict[parameterizedUrl] = true
    }

    /**
     * Method to provide screenComponents and visitor details to the singleton instance of TouchPointActivity class
     * The triggers data is synced afterwards.
     * @param screenComponents List of key-value pairs of screenNames and componentNames
     * @param visitor Hash map of dictionary containing visitor details
     */
    fun configure(
        screenComponents: List<HashMap<String, String>>,
        visitor: HashMap<String, Any>
    ) {
        // Array slots start as placeholders and are replaced in order. Each map must hold
        // "screenName" as a String, or the cast throws.
        val components = Array(screenComponents.size) { TouchPointScreenComponent("") }
        for (current in screenComponents.indices) {
            val screenName = screenComponents[current]["screenName"] as String
            components[current] = TouchPointScreenComponent(screenName)
            // componentName is assigned only when the key is present; otherwise the component
            // keeps its constructor default.
            if (screenComponents[current]["componentName"] != null) {
                components[current].componentName = screenComponents[current]["componentName"]
            }
        }
        val visitorDetails = hashMapOf<String, Any>()
        // "id" is required and must be a String. Attributes are flattened into the same map, so an
        // attribute whose key is "id" overwrites it. Example: {key: "plan", value: "gold", type:
        // "string"} gives visitorDetails["plan"] = "gold" and attributeTypes["plan"] = "string".
        visitorDetails["id"] = visitor["id"] as String
        val attributeTypes = hashMapOf<String, String>()
        if (visitor.containsKey("userAttributes")) {
            @Suppress("UNCHECKED_CAST")
            val userAttributes = visitor["userAttributes"] as Array<HashMap<String, Any>>
            if (userAttributes.isNotEmpty()) {
                for (attribute in userAttributes) {
                    val key = attribute["key"] as String
                    visitorDetails[key] = attribute["value"] as Any
                    attributeTypes[key] = attribute["type"] as String
                }
            }
        }
        // visitor, userAttributes and screenComponents are replaced wholesale, and the trigger
        // fetch starts only after all three are stored.
        this.visitor = visitorDetails
        this.userAttributes = attributeTypes
        this.screenComponents = components.toMutableList()
        syncTriggersData()
    }

    /** Checks if the activity with the provided distribution url is seen
     * @param distUrl distribution url of the activity
     * @return Boolean value to indicate if the activity is seen or not
     */
    fun isActivitySeen(distUrl: String): Boolean {
        // An empty URL counts as seen, so a trigger without a URL is suppressed unless it is
        // alwaysShow.
        if (distUrl.isEmpty()) {
            TouchPointLogger.infoLog(
                tag = tag,
                message = "Unable to get distribution_url. Reason: empty results or distribution_url value missing"
            )
            return true
        }
        // A URL with no stored entry defaults to unseen; the value is written only by
        // setActivitySeen.
        val isSeen = prefs!!.getBoolean(distUrl, false)
        if (isSeen) {
            TouchPointLogger.infoLog(
                tag = tag,
                message = "Action disabled. Reason: activity already seen by user"
            )
            return true
        }
        return false
    }

    /**
     * Method to open the activity for a screen component. The triggers data and screen components are used to
     * determine if a trigger matches.
     * @param context The activity context
     * @param screenName Current screen name (case sensitive)
     * @param componentName Screen component name/identifier (case sensitive)
     * @param listener Listener to set for the opened activity
     */
    fun openActivityForScreenComponent(
        context: Context,
        screenName: String,
        componentName: String?,
        listener: TouchPointActivityInterface?
    ) {
        // Without synced triggers no lookup can match, so the call logs and stops here.
        val triggersNotAvailable = triggers.isEmpty()
        if (triggersNotAvailable) {
            TouchPointLogger.errorLog(
                tag = tag,
                message = "Unable to open activity. Reason: Triggers data not available"
            )
            return
        }
        // With no componentName, a show-on-all-screens trigger is tried first, then the
        // screen-level match, and no event is sent. With a componentName, only that component is
        // matched and CUSTOM_COMPONENT_TRIGGERED is recorded before opening. The listener is
        // stored only when a trigger is found.
        val trigger: TouchPointTrigger?
        if (componentName == null) {
            trigger = getTriggerForScreenComponent() ?: getTriggerForScreenComponent(
                screenName = screenName,
                componentName = componentName
            )
        } else {
            trigger = getTriggerForScreenComponent(
                screenName = screenName,
                componentName = componentName
            ) ?: return
            TouchPointRestClient().trackTriggerEvent(
                context = context,
                screenName = screenName,
                componentName = componentName,
                triggerID = trigger.id,
                distributionID = trigger.distributionID,
                eventType = "CUSTOM_COMPONENT_TRIGGERED"
            )
        }
        trigger ?: return
        this.listener = listener
        openActivityForUrl(
            context = context,
            distUrl = trigger.distributionUrl,
            alwaysShow = trigger.alwaysShow

        )
    }

    /**
     * Method to display activity.
     * @param context The activity context
     * @param distUrl The distribution url of the activity to be displayed
     * @param alwaysShow Boolean flag to specify the "alwaysShow" field of the activity
     * @param listener Listener to set for the opened activity, kept unchanged when null
     */
    fun openActivityForUrl(
        context: Context,
        distUrl: String,
        alwaysShow: Boolean = false,
        listener: TouchPointActivityInterface? = null
    ) {
        // Failures from startActivity, such as an activity missing from the manifest, are logged
        // here and not passed on to the caller.
        try {
            if (listener != null) {
                this.listener = listener
            }
            val intent = Intent(context, TouchPointWebViewActivity::class.java)
            // The URL and the alwaysShow flag travel to TouchPointWebViewActivity as intent extras
            // under these keys.
            intent.putExtra("distUrl", distUrl)
            intent.putExtra("alwaysShow", alwaysShow)
            context.startActivity(intent)
        } catch (exception: Exception) {
            TouchPointLogger.errorLog(
                tag = tag,
                message = "openWebActivity: Exception: ${exception.localizedMessage}"
            )
        }
    }

    /**
     * Method to mark the activity with the provided distribution url as seen
     * @param distUrl The distribution url of the activity to be marked as seen
     */
    fun setActivitySeen(distUrl: String) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so isActivitySeen sees the change immediately.
        val editor = prefs!!.edit()
        editor.putBoolean(distUrl, true)
        editor.apply()
    }

    /**
     * Method to check if there's an trigger available for the provided screenComponent data
     * @param screenName screen name (case sensitive)
     * @param componentName screen component name/identifier (case sensitive)
     * @return Boolean value to indicate if there's a trigger available for the provided screenComponent data
     */
    fun shouldShowActivity(
        screenName: String,
        componentName: String?
    ): Boolean {
        // Returns true whenever a show-on-all-screens trigger is available, whatever screenName is
        // passed; only otherwise is the specific screen or component checked.
        val hasComponentTrigger = (getTriggerForScreenComponent() != null)
        if (hasComponentTrigger) {
            return true
        }
        return getTriggerForScreenComponent(
            screenName = screenName,
            componentName = componentName
        ) != null
    }

    /**
     * Method to get a webview instance for the provided url string
     * @param urlString The url for which the webview instance should be fetched
     * @return Webview instance for the url with boolean flag value to tell if the webview was already cached
     */
    fun webView(urlString: String?): Pair<WebView, Boolean> {
        // A null URL maps to the "" key. A cached WebView is returned with true; otherwise a new
        // one is configured, stored and returned with false.
        val urlString = urlString ?: ""
        if (webviews[urlString] != null) {
            val webKitHost = webviews[urlString]!!
            return Pair(webKitHost, true)
        }
        val webKitHost = WebView(context)
        val settings = webKitHost.settings
        // JavaScript is enabled so that pages can call the TouchPointWebAppInterface object
        // registered below under the name "mobileSDKCommunication".
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.cacheMode = 1
        settings.domStorageEnabled = true
        webKitHost.scrollBarStyle = 33554432
        webKitHost.isScrollbarFadingEnabled = true
        webKitHost.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
        // Stored before the interface is added; both steps act on the same instance that is
        // returned.
        webviews[urlString] = webKitHost
        webKitHost.addJavascriptInterface(
            TouchPointWebAppInterface(),
            "mobileSDKCommunication"
        )
        return Pair(webKitHost, false)
    }

    /**
     * Initializes the singleton instance.
     * Parses the string resource file to fetch the TouchPoint project and pod details
     * @param context The activity or application context
     */
    fun initialize(context: Context) {
        // The context is set first because the resource helpers read it. Missing credentials cause
        // a return before the flags and prefs are set, which leaves prefs null.
        this.context = context
        // Read touchpoint api details from the resources
        val apiKey_ = getStringResourceByName("touchpoint_api_key") ?: ""
        val apiSecret_ = getStringResourceByName("touchpoint_api_secret") ?: ""
        val podName_ = getStringResourceByName("touchpoint_pod_name") ?: ""
        if (apiKey_.isEmpty() || apiSecret_.isEmpty() || podName_.isEmpty()) {
            TouchPointLogger.errorLog(
                tag = tag,
                message = "Error: 'touchpoint_api_key', 'touchpoint_api_secret' or 'touchpoint_pod_name' is missing in string file."
            )
            return
        }
        this.apiKey = apiKey_
        this.apiSecret = apiSecret_
        this.podName = podName_
        // Read configuration details from the resources
        this.disableApiFilter = getBooleanResourceByName(
            aString = "touchpoint_disable_api_filter"
        ) ?: false
        this.enableDebugLogs = getBooleanResourceByName(
            aString = "touchpoint_enable_debug_logs"
        ) ?: false
        this.disableAllLogs = getBooleanResourceByName(
            aString = "touchpoint_disable_all_logs"
        ) ?: false
        this.disableCaching = getBooleanResourceByName(
            aString = "touchpoint_disable_caching"
        ) ?: false
        // Initialize shared preferences
        prefs = context.getSharedPreferences(
            "com.mimelor.touchpointkit",
            Context.MODE_PRIVATE
        )
    }
}
