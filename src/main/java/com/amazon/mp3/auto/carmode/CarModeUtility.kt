/*
 * Keeps process-wide car mode state in a singleton and moves the user between the disclaimer,
 * welcome and onboarding pages, the preset page, the exit page and home, each by starting an
 * activity with FLAG_ACTIVITY_NEW_TASK. Every way in goes through navigateToBrushFragment, which
 * checks the feature flag, then connectivity, then the stored disclaimer and welcome flags; only
 * its last branch sets inCarMode, which getPlaybackExperienceMode reports. The onUser* callbacks
 * update those flags and then call navigateToBrushFragment again, so the next gate is checked.
 * Automatic entry and exit depend on the car detector and an ingress counter; once the counter
 * passes 5, the detector is destroyed and automatic behaviour stops. Session flags live in private
 * fields, while the disclaimer and welcome flags persist in default SharedPreferences.
 */
package com.amazon.mp3.auto.carmode

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.auto.SubDeviceConnectionUtils
import com.amazon.mp3.auto.carmode.fragment.CarModeBrushFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeDisclaimerFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeExitFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeNowPlayingFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeOnBoardingAlexaFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeOnBoardingFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeOnBoardingPresetFragment
import com.amazon.mp3.auto.carmode.fragment.CarModePlayQueueFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeWelcomeFragment
import com.amazon.mp3.auto.detection.CarDetector
import com.amazon.mp3.auto.storage.PresetIdentifierHelper
import com.amazon.mp3.capability.FeatureFlagsProvider
import com.amazon.mp3.find.view.CarModeSearchBrushFragment
import com.amazon.mp3.find.view.SearchTabFragmentHost
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.prime.activity.PrimeActivityFactory
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.weblab.Weblab
import com.amazon.mp4.R
import com.amazon.music.featureflag.FeatureFlagUnavailableException
import com.amazon.music.media.auto.provider.SubDeviceType
import com.amazon.music.media.playback.config.PlaybackExperienceMode
import com.amazon.music.media.playback.config.PlaybackExperienceModeProvider
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.AtomicMap
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.InterfaceProvider
import com.amazon.music.platform.providers.WeblabProvider
import com.amazon.podcast.Podcast
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * This is a utility class for storing variables and information around Car Mode.
 */
@Suppress("TooManyFunctions")
object CarModeUtility : PlaybackExperienceModeProvider {
    private val TAG = CarModeUtility::class.java.simpleName
    /**
     * Set true only in the last branch of navigateToBrushFragment and false only in onCarModeExit.
     * It decides the playback experience mode and blocks automatic launch while true.
     */
    private var inCarMode = false
    /**
     * Cached feature flag value, refreshed only by isCarModeEnabled. checkIfAutoLaunchCarMode
     * reads this cache without refreshing it, so automatic launch stays off until isCarModeEnabled
     * has succeeded at least once.
     */
    private var carModeEnabled = false
    private var carModePodcastEnabled = false
    /**
     * Written by navigateToHome. While true it blocks both automatic launch and automatic exit,
     * until destroy clears it.
     */
    private var userExitedCarMode = false
    /**
     * Set only on the automatic launch path. exitCarModeIfInCarMode requires it, so an automatic
     * exit only follows an automatic entry.
     */
    private var autoEnteredCarMode = false
    /**
     * Raised only through incrementIngressCount, and nothing in this object lowers it. Values up
     * to 5 allow automatic launch, and a value above 5 marks the detector as flaky.
     */
    private var autoIngressCarModeCount = 0
    /**
     * Private and only ever set to true, so once the detector is judged flaky, automatic launch
     * and exit stay off for the life of the process.
     */
    private var isCarDetectorFlaky = false
    /**
     * Hides the welcome page for the rest of the session without touching the stored preference;
     * destroy resets it.
     */
    private var userDismissedOnBoarding = false
    /**
     * Holds -1 until setCurrentlyPlayingPresetNumber is called.
     */
    private var currentlyPlayingPresetNumber = -1
    private var presetFragmentOn = false

    /**
     * Keep track of the car detector settings, determine if the user is in the car
     */
    lateinit var carDetector: CarDetector

    // Territories where we want to always show a disclaimer on app/car-mode launch
    private val DisclaimerAlwaysShowTerritory = arrayOf("IT")

    // Territories that get an additional disclaimer on app/car-mode launch
    private val AdditionalDisclaimerShowTerritory = arrayOf("IN")

    // Territories treated as risky markets
    private val RiskyMarketCountry = arrayOf("AU", "PY")

    // Territories where we want to exclude car mode entirely
    private val LaunchExcludedCountry = arrayOf("CA")

    // Locales that support car mode preset control
    private val PresetControlSupportedCountry = arrayOf(Locale.US.country)
    /**
     * Both arrays must match for preset control. For example, territory "US" with device language
     * "en" passes, but territory "US" with language "es" fails.
     */
    private val PresetControlSupportedLanguage = arrayOf(Locale.US.language)

    /**
     * Check if auto-launch is feasible
     */
    @JvmStatic
    fun checkIfAutoLaunchCarMode(context: Context, incrementIngressCountForHomeActivity : Boolean = false) {
        // Podcast playback blocks automatic launch unless the car mode podcast treatment is
        // enabled.
        if (!isCarModePodcastEnabled() && isPodcastPlaying()) return

        // Territories in LaunchExcludedCountry never launch automatically.
        if (isLaunchExcludedCountry()) return

        // With no connection this returns quietly; the connectivity dialog is shown only on the
        // user-driven path in navigateToBrushFragment.
        if (!ConnectivityUtil.hasAnyInternetConnection()) return

        // Worked example: a count of 5 passes this check and may rise to 6 at the increment below,
        // so the next call is refused here. Later, destroyCarDetectorIfFlaky turns that 6 into a
        // permanent flaky state.
        if (!isCarDetectorFlaky && autoIngressCarModeCount <= 5 && !inCarMode) {
            // The launch preference is read only after the cheap in-memory checks have passed.
            val autoLaunchPreferenceSet =
                SettingsUtil.getCarModeLaunchAutomaticallyPreference(context)
            // The isInitialized check lets this run before initCarDetector without throwing on the
            // lateinit property.
            if (carModeEnabled && ::carDetector.isInitialized && carDetector.isCurrentlyInCar() && !userExitedCarMode) {
                if (autoLaunchPreferenceSet) {
                    Log.warning(TAG, "Auto launching car mode")
                    // The ingress count is raised before navigation, so this launch counts toward
                    // the flaky threshold.
                    if (incrementIngressCountForHomeActivity) incrementIngressCount()
                    // This is set before navigation, so it is true even when
                    // navigateToBrushFragment shows the disclaimer or welcome page instead of the
                    // presets.
                    autoEnteredCarMode = true
                    // userEntered=false skips the open metric. isFromSplashScreen=false means
                    // territories in DisclaimerAlwaysShowTerritory get the disclaimer again.
                    navigateToBrushFragment(context, userEntered = false, isFromSplashScreen = false)
                }
            }
        }
    }

    private fun getAccountTerritory(): String {
        // Returns the territory code that the territory arrays in this object are matched against.
        return AccountDetailUtil.getMusicTerritoryOfResidence()
    }

    /**
     * Only the language part of the device locale is returned, for example "en" from en_US.
     */
    private fun getDeviceLanguage(context: Context): String {
        // Language of the first configured locale
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Configuration.locales exists from API 24 (N); older releases fall back to the single
            // locale field.
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }.language
    }

    private fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources? {
        val conf = context.resources.configuration
        // The configuration is copied so the caller's context keeps its own locale; only the new
        // context uses desiredLocale.
        val localConf = Configuration(conf)
        localConf.setLocale(desiredLocale)
        val localizedContext = context.createConfigurationContext(localConf)
        return localizedContext.resources
    }

    @JvmStatic
    fun isCarModeEnabled(): Boolean {
        try {
            // Refreshes the cached flag on every call.
            carModeEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isCarModeEnabled
        } catch (exception: FeatureFlagUnavailableException) {
            Log.error(TAG, "Did not access feature flag CAR_MODE successfully with error message: " + exception.message)
        }

        // An excluded territory turns car mode off even when the feature flag is on.
        return carModeEnabled && !isLaunchExcludedCountry()
    }

    @JvmStatic
    fun isCarModeIntent(intent: Intent): Boolean {
        return if (intent.extras == null) {
            false
        } else {
            // This uses the same extra key that the navigate helpers write. A missing key gives
            // null, which matches no class name and returns false.
            isCarModeFragment(intent.extras?.getString("com.amazon.mp3.fragment.extra"))
        }
    }

    private fun isLaunchExcludedCountry(): Boolean {
        // Exact, case-sensitive match against two-letter territory codes.
        return LaunchExcludedCountry.contains(getAccountTerritory())
    }

    private fun navigateToDisclaimerFragment(context: Context) {
        // Every navigate helper below builds a MusicHomeActivity intent whose fragment extra is a
        // simple class name, and isCarModeFragment(String) recognises each of those names.
        val otherFragmentIntent =
                MusicHomeActivity.getStartIntent(context).putExtra(
                        "com.amazon.mp3.fragment.extra",
                        CarModeDisclaimerFragment::class.java.simpleName
                )

        // The caller's context may not be an activity, and Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-activity context.
        otherFragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.warning(TAG, "Launching first time user disclaimer fragment")
        context.startActivity(otherFragmentIntent)
    }

    private fun navigateToFirstTimeExitFragment(context: Context, exitMessageId: Int?) {
        val otherFragmentIntent =
                MusicHomeActivity.getStartIntent(context).putExtra(
                        "com.amazon.mp3.fragment.extra",
                        CarModeExitFragment::class.java.simpleName
                )
        // The exit message id is added only when the caller supplied one.
        exitMessageId?.let {
            otherFragmentIntent.putExtra("EXIT_STRING_ID_KEY", it)
        }

        otherFragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.warning(TAG, "Launching first time exit fragment")
        context.startActivity(otherFragmentIntent)
    }

    private fun setDisclaimerPreference(context: Context) {
        // Writes false; readers default to true, so the disclaimer shows until this has run once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("CAR_MODE_DISCLAIMER", false)
            .apply()
    }

    private fun setOnBoardingPreference(context: Context, isAccessible: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("CAR_MODE_WELCOME", isAccessible)
            .apply()
    }

    private fun shouldStartWelcomePage(context: Context): Boolean {
        // When onboarding is off, the welcome page is never chosen, whatever the stored preference
        // says.
        if (!AmazonApplication.getCapabilities().isCarModeOnboardingEnabled()) return false
        // A changed car mode version shows the welcome page again.
        if (CarModeVersion.checkUpdate(context)) {
            CarModeVersion.save(context)
            setOnBoardingPreference(context, true)
            return true
        }
        // The default of true makes a first-time user see the welcome page;
        // userDismissedOnBoarding hides it for this session only.
        return (PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(
                "CAR_MODE_WELCOME",
                true
            )) && !userDismissedOnBoarding
    }

    fun clearCarModePreferences(context: Context) {
        // Removing the keys brings back their true defaults, so the disclaimer and welcome page
        // return. commit writes synchronously, unlike the apply calls used elsewhere.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove("USER_ADD_PRESETS_PREFERENCE_KEY")
            .remove("USER_DELETE_PRESETS_PREFERENCE_KEY")
            .remove("CAR_MODE_DISCLAIMER")
            .remove("CAR_MODE_WELCOME")
            .commit()
        PresetIdentifierHelper.clear(context)
    }

    fun destroy() {
        // Clears only session flags; inCarMode, the ingress count and the flaky state are kept.
        userExitedCarMode = false
        userDismissedOnBoarding = false
        autoEnteredCarMode = false
    }

    fun destroyCarDetectorIfFlaky(): Boolean {
        // Runs once, at the first check after the count reaches 6 or more, and destroys the
        // detector only that one time.
        if (!isCarDetectorFlaky && autoIngressCarModeCount > 5) {
            Log.warning(TAG, "Car detector detected to be flaky- destroy")
            carDetector.destroy()
            isCarDetectorFlaky = true
        }
        return isCarDetectorFlaky
    }

    fun exitCarModeIfInCarMode(context: Context) {
        Log.warning(TAG, "Exiting car mode if in car mode")
        // An automatic exit needs all four conditions, so car mode that the user entered by hand
        // is never closed here.
        if (!isCarDetectorFlaky && !userExitedCarMode && inCarMode && autoEnteredCarMode) {
            // Passing true sends the user home instead of to the exit page.
            onCarModeExit(context, true)
        }
    }

    fun getAlexaDescription(context: Context): String {
        // Chooses the text variant that goes with preset control support.
        return if (isPresetControlSupported(context)) {
            context.getString(R.string.dmusic_car_mode_onboarding_alexa_description_special)
        } else {
            context.getString(R.string.dmusic_car_mode_onboarding_alexa_description)
        }
    }

    fun getCurrentPlayingPresetNumber(): Int {
        return currentlyPlayingPresetNumber
    }

    fun getDisclaimer(context: Context): String {
        // Starts with the default disclaimer in the app's current locale.
        var disclaimer = context.getString(R.string.dmusic_car_mode_first_time_ingress_text)
        if (AdditionalDisclaimerShowTerritory.contains(getAccountTerritory())) {
            // Example: territory "IN" with device language "hi" loads resources for Locale("hi",
            // "IN"), so the extra sentence follows the device language and the account territory.
            val deviceLocale = getLocalizedResources(context, Locale(getDeviceLanguage(context), getAccountTerritory()))
            disclaimer = disclaimer + " " + deviceLocale?.getString(R.string.dmusic_car_mode_additional_disclaimer_text)
        }
        return disclaimer
    }

    fun getIngressAutoDetectionDelay(): Long {
        // Equals the ingress count as a Long; for example, a count of 3 returns 3.
        return autoIngressCarModeCount * 1L
    }

    override fun getPlaybackExperienceMode(): PlaybackExperienceMode {
        // Reflects only inCarMode, so the mode changes as soon as navigateToBrushFragment or
        // onCarModeExit changes that flag.
        return if (inCarMode) {
            PlaybackExperienceMode.CAR_MODE
        } else {
            PlaybackExperienceMode.STANDARD_MODE
        }
    }

    /**
     * Synchronized on the CarModeUtility object, so concurrent increments are not lost.
     */
    @Synchronized
    fun incrementIngressCount() {
        autoIngressCarModeCount++
    }

    @Synchronized
    fun incrementIngressCountAndStopAdapterIfFlaky() : Boolean {
        // Both steps run under the same object lock, so the count that is checked is the one just
        // raised.
        incrementIngressCount()
        return destroyCarDetectorIfFlaky()
    }

    fun initCarDetector(inCarDetector: CarDetector) {
        // Must run before destroyCarDetectorIfFlaky, which calls the detector without checking
        // that it is set.
        CarModeUtility.carDetector = inCarDetector
    }

    fun isAdditionalCarBluetoothDetectionEnabled(): Boolean {
        // The provider is looked up by class name in the shared provider map; a missing entry or a
        // wrong type gives null.
        val providerInstances: MutableMap<String, Any> = Providers.providerInstances
        val weblabProvider =
            providerInstances.get(getOriginalClassName(WeblabProvider::class)!!) as? WeblabProvider
        val weblabTreatment = weblabProvider?.getTreatment(
            Weblab.DM_AUTOMOTIVE_CAR_MODE_CAR_BLUETOOTH_DETECTION.toString()
        )
        // Only treatment T1 enables the feature; a null treatment or any other value returns
        // false.
        return WeblabTreatment.T1 == weblabTreatment
    }

    fun isAutoEnteredCarMode(): Boolean {
        return autoEnteredCarMode
    }

    fun isCarDetectorFlaky(): Boolean {
        return isCarDetectorFlaky
    }

    fun isCarModeFragment(fragment: Fragment): Boolean {
        // Covers the same ten fragment classes as the String overload below; a new car mode
        // fragment has to be added to both.
        return fragment is CarModeBrushFragment ||
                fragment is CarModeExitFragment ||
                fragment is CarModeNowPlayingFragment ||
                fragment is CarModeDisclaimerFragment ||
                fragment is CarModeWelcomeFragment ||
                fragment is CarModeOnBoardingFragment ||
                fragment is CarModeOnBoardingPresetFragment ||
                fragment is CarModeOnBoardingAlexaFragment ||
                fragment is CarModeSearchBrushFragment ||
                fragment is CarModePlayQueueFragment
    }

    fun isCarModeFragment(fragmentName: String?): Boolean {
        // Compares simple class names, the same form the navigate helpers write into the fragment
        // extra.
        return fragmentName == CarModeBrushFragment::class.java.simpleName ||
                fragmentName == CarModeExitFragment::class.java.simpleName ||
                fragmentName == CarModeNowPlayingFragment::class.java.simpleName ||
                fragmentName == CarModeDisclaimerFragment::class.java.simpleName ||
                fragmentName == CarModeWelcomeFragment::class.java.simpleName ||
                fragmentName == CarModeOnBoardingFragment::class.java.simpleName ||
                fragmentName == CarModeOnBoardingPresetFragment::class.java.simpleName ||
                fragmentName == CarModeOnBoardingAlexaFragment::class.java.simpleName ||
                fragmentName == CarModeSearchBrushFragment::class.java.simpleName ||
                fragmentName == CarModePlayQueueFragment::class.java.simpleName
    }

    fun isCarModePodcastEnabled(): Boolean {
        // Uses the same provider lookup as isAdditionalCarBluetoothDetectionEnabled, so a missing
        // provider gives false.
        val providerInstances: MutableMap<String, Any> = Providers.providerInstances
        val weblabProvider =
            providerInstances.get(getOriginalClassName(WeblabProvider::class)!!) as? WeblabProvider
        val weblabTreatment = weblabProvider?.getTreatment(
            Weblab.DM_AUTOMOTIVE_CAR_MODE_PODCAST.toString()
        )
        // Stores the result in carModePodcastEnabled on every call.
        carModePodcastEnabled = WeblabTreatment.T1 == weblabTreatment
        return carModePodcastEnabled
    }

    fun isCurrentlyInCar(): Boolean {
        // Returns false instead of throwing when no detector has been set.
        return ::carDetector.isInitialized && carDetector.isCurrentlyInCar()
    }

    fun isInCarMode(): Boolean {
        return inCarMode
    }

    // Playback state 3 is playing
    fun isPodcastPlaying() = Podcast.getPlayback() != null && Podcast.getPlayback().playbackState == 3

    fun isPresetControlSupported(context: Context): Boolean {
        // Both the account territory and the device language must match, for example "US" together
        // with "en".
        return PresetControlSupportedCountry.contains(getAccountTerritory()) &&
                PresetControlSupportedLanguage.contains(getDeviceLanguage(context))
    }

    fun isRiskyMarketCountry(): Boolean {
        // Exact match of the account territory against RiskyMarketCountry.
        return RiskyMarketCountry.contains(getAccountTerritory())
    }

    fun isUserExitedCarMode(): Boolean {
        return userExitedCarMode
    }

    /**
     * Shows the disclaimer if it has not been dismissed yet, or in territories that always require it
     * unless coming from the splash screen. Otherwise shows the welcome page or launches car mode.
     */
    fun navigateToBrushFragment(context: Context, userEntered: Boolean, isFromSplashScreen: Boolean) {
        // Read before the feature check; the default of true means a user who has never dismissed
        // the disclaimer sees it first.
        val disclaimerPreferenceIsSet = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(
                "CAR_MODE_DISCLAIMER",
                true
            )
        // When car mode is disabled or the territory is excluded, nothing happens.
        if (!isCarModeEnabled()) return
        // Without a connection, show the connectivity dialog and do not enter car mode
        try {
            // Without a connection, the flow stops; the dialog is shown only when the context is a
            // MusicHomeActivity that is not finishing.
            if (!ConnectivityUtil.hasAnyInternetConnection()) {
                if(context is MusicHomeActivity && !context.isFinishing) {
                    ConnectivityUtil.checkConnectivityAndShowDialog(context)
                }
                return
            }
        } catch (exception: Exception) {
            // Any failure while showing the dialog also ends the flow, so car mode is not entered.
            Log.error(TAG, "Failed to show connectivity dialog", exception)
            return
        }

        // Example: an IT user who has dismissed the disclaimer gets it again on a direct entry,
        // but the dismiss callbacks pass isFromSplashScreen=true, so they move on instead of
        // looping.
        if (disclaimerPreferenceIsSet || (DisclaimerAlwaysShowTerritory.contains(getAccountTerritory()) && !isFromSplashScreen)) {
            navigateToDisclaimerFragment(context)
        } else if (shouldStartWelcomePage(context)) {
            navigateToWelcomeFragment(context)
        } else {
            Log.warning(TAG, "Launching car mode")
            // The sub-device connected event is sent only here, on actual entry into car mode.
            SubDeviceConnectionUtils.sendSubDeviceConnectedEvent(SubDeviceType.CAR_MODE.toString())

            // Automatic launches and callback re-entries pass false, so only direct user entry
            // records the open metric.
            if (userEntered) {
                sendUiClickMetric(ActionType.CAR_MODE_OPEN, PageType.BROWSE_HOME)
            }

            // Set before the activity starts, so the playback mode already reads CAR_MODE while
            // the presets page opens.
            inCarMode = true
            // "presets" is the brush page that car mode opens into.
            val carModeAutomaticLaunchIntent = BrushFragmentNavigation.Builder("presets").createIntent(context)
            carModeAutomaticLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(carModeAutomaticLaunchIntent)
        }
    }

    fun navigateToCarModeSearchFragment(context: Context, pageUri: String?) {
        val carModeSearchIntent = SearchTabFragmentHost.getCarModeSearchIntent(context, pageUri)
        // Assigning flags replaces any flags the search intent already had.
        carModeSearchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The toolbar-reset extra is also used by navigateToHome.
        carModeSearchIntent.putExtra("CAR_MODE_EXIT_TOOLBAR_RESET", true)
        context.startActivity(carModeSearchIntent)
    }

    fun navigateToHome(context: Context, userExited: Boolean) {
        // The disconnected event is sent for every exit, whether the user or the detector ended
        // car mode.
        SubDeviceConnectionUtils.sendSubDeviceDisconnectedEvent(SubDeviceType.CAR_MODE.toString())
        if (userExited) {
            // Only a user-driven exit records the close metric.
            sendUiClickMetric(ActionType.CAR_MODE_CLOSE, PageType.CAR_MODE_PRESET_LIST)
        }
        // Overwritten on each exit, so an exit triggered by the detector clears an earlier user
        // exit.
        userExitedCarMode = userExited

        // Example: with no connection, the library home opens with the "cirrus-local" source id;
        // otherwise the Prime section intent is used.
        var launchIntent = if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            Log.warning(TAG, "Exiting car mode and launching library")
            val libraryFragmentName = MusicHomeActivity.getMyLibraryHomeFragmentName()
            MusicHomeActivity.getStartIntent(context)
                .putExtra("com.amazon.mp3.fragment.extra", libraryFragmentName)
                .putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus-local")
        } else {
            Log.warning(TAG, "Exiting car mode and launching home")
            PrimeActivityFactory.getPrimeSectionIntent(context)
        }
        // Assigning flags replaces any flags set by the intent builders.
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Reset the toolbar and view left over from car mode.
        launchIntent.putExtra("CAR_MODE_EXIT_TOOLBAR_RESET", true)
        // Both reset extras go on every exit intent, whichever destination was chosen.
        launchIntent.putExtra("CAR_MODE_EXIT_VIEW_RESET", true)
        context.startActivity(launchIntent)
    }

    fun navigateToOnBoardingFragment(context: Context) {
        // Opens the onboarding page; the flow returns to car mode through the onUser* callbacks.
        val otherFragmentIntent =
            MusicHomeActivity.getStartIntent(context).putExtra(
                "com.amazon.mp3.fragment.extra",
                CarModeOnBoardingFragment::class.java.simpleName
            )

        otherFragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.debug(TAG, "Launching first time user onboarding fragment")
        context.startActivity(otherFragmentIntent)
    }

    fun navigateToPlayQueueFragment(context: Context) {
        val otherFragmentIntent =
                MusicHomeActivity.getStartIntent(context).putExtra(
                        "com.amazon.mp3.fragment.extra",
                        CarModePlayQueueFragment::class.java.simpleName
                )

        // Uses the same NEW_TASK launch pattern as the other navigate helpers.
        otherFragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.warning(TAG, "Launching Car Mode play queue fragment")
        context.startActivity(otherFragmentIntent)
    }

    fun navigateToPresetNowPlayingFragment(context: Context) {
        val otherFragmentIntent =
                MusicHomeActivity.getStartIntent(context).putExtra(
                        "com.amazon.mp3.fragment.extra",
                        CarModeNowPlayingFragment::class.java.simpleName
                )
        // Opens the car mode now playing page through MusicHomeActivity.
        otherFragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.warning(TAG, "Launching preset full player fragment")
        context.startActivity(otherFragmentIntent)
    }

    fun navigateToWelcomeFragment(context: Context) {
        val otherFragmentIntent =
            MusicHomeActivity.getStartIntent(context).putExtra(
                "com.amazon.mp3.fragment.extra",
                CarModeWelcomeFragment::class.java.simpleName
            )

        // Reached from navigateToBrushFragment and onUserDismissDisclaimer when
        // shouldStartWelcomePage returns true.
        otherFragmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.debug(TAG, "Launching first time user welcome fragment")
        context.startActivity(otherFragmentIntent)
    }

    /**
     * Leaves car mode: goes home when the car detector triggered the exit,
     * otherwise shows the exit page.
     */
    fun onCarModeExit(context: Context, carDetectorExit: Boolean = false, exitMessageId: Int? = null) {
        // Cleared before navigating, so the playback mode is STANDARD_MODE before the next page
        // opens.
        inCarMode = false
        if (carDetectorExit)  {
            // Inside this branch !carDetectorExit is always false, so no close metric is sent and
            // userExitedCarMode resets to false.
            navigateToHome(context, !carDetectorExit)
        }
        else {
            // A missing message id leaves the exit intent without an EXIT_STRING_ID_KEY extra.
            navigateToFirstTimeExitFragment(context, exitMessageId)
        }
    }

    fun onUserCloseOnBoarding(context: Context, isOnboarding: Boolean) {
        // The preference is stored before navigateToBrushFragment reads it, so the welcome page is
        // skipped on the way back in.
        setOnBoardingPreference(context, false)
        navigateToBrushFragment(context, userEntered = false, isFromSplashScreen = true)
        // The metric is sent after navigation has started, and only its action type depends on
        // isOnboarding.
        if (isOnboarding) {
            sendUiClickMetric(ActionType.CAR_MODE_ONBOARDING_CLOSE, PageType.CAR_MODE_ONBOARDING)
        } else {
            sendUiClickMetric(ActionType.CAR_MODE_WELCOME_CLOSE, PageType.CAR_MODE_ONBOARDING)
        }
    }

    fun onUserCompleteOnBoarding(context: Context) {
        // Same order as onUserCloseOnBoarding: store the preference, re-enter car mode, then
        // record the metric.
        setOnBoardingPreference(context, false)
        navigateToBrushFragment(context, userEntered = false, isFromSplashScreen = true)
        sendUiClickMetric(ActionType.CAR_MODE_ONBOARDING_COMPLETE, PageType.CAR_MODE_ONBOARDING)
    }

    fun onUserDismissDisclaimer(context: Context) {
        // Storing false first lets the next gate be checked instead of showing the disclaimer
        // again.
        setDisclaimerPreference(context)
        if (shouldStartWelcomePage(context)) {
            navigateToWelcomeFragment(context)
        } else {
            // isFromSplashScreen=true keeps always-disclaimer territories from showing the
            // disclaimer a second time.
            navigateToBrushFragment(context, userEntered = false, isFromSplashScreen = true)
        }
    }

    fun onUserDismissOnBoarding(context: Context) {
        // Skips the welcome page for this session only; unlike close or complete, the stored
        // preference stays true.
        userDismissedOnBoarding = true
        navigateToBrushFragment(context, userEntered = false, isFromSplashScreen = true)
        sendUiClickMetric(ActionType.CAR_MODE_ONBOARDING_DISMISS, PageType.CAR_MODE_ONBOARDING)
    }

    fun onUserStartOnBoarding(context: Context) {
        // Only opens onboarding; car mode is entered later through the completion or close
        // callbacks.
        navigateToOnBoardingFragment(context)
        sendUiClickMetric(ActionType.CAR_MODE_ONBOARDING_START, PageType.CAR_MODE_ONBOARDING)
    }

    fun sendUiClickMetric(actionType: ActionType, pageType: PageType) {
        // Every car mode metric here is recorded as a tap, stamped with the current wall-clock
        // time.
        val uiClickEvent = UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())
            .withPageType(pageType)
            .build()
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }

    fun setCurrentlyPlayingPresetNumber(presetNumber: Int) {
        // No range check is made; any integer replaces the stored value.
        currentlyPlayingPresetNumber = presetNumber
    }

    fun setPresetFragmentOn(presetFragmentOn: Boolean) {
        // Plain setter; nothing in this object reads the flag except getPresetFragmentOn.
        this.presetFragmentOn = presetFragmentOn
    }

    fun getPresetFragmentOn(): Boolean {
        return presetFragmentOn
    }

}
