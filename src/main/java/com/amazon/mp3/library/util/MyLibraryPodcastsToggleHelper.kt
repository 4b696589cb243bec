/*
 * Supports the library landing screen with three jobs: building a two-button Music/Podcasts toggle
 * view, creating a podcast Bootstrap for a deeplink path, and checking two experiment gates.
 * createToggleWidget builds the button models, stores them in the object's buttons field, wraps
 * them in a MultiToggleViewModel, then creates a MultiToggleView and binds that model to it. Both
 * gate checks look up the ExperimentFeatureGateProvider, choose the Fire tablet or the general
 * weblab names by isFireOS, and report support only for treatment T1. Because this is an object,
 * buttons is shared process-wide and replaced on each createToggleWidget call.
 */
package com.amazon.mp3.library.util

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.auto.carmode.CarModeUserPresetHandlerImpl
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp3.weblab.Weblab
import com.amazon.mp4.R
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.ExperimentFeatureGateProvider
import com.amazon.music.platform.providers.FeatureGateProviderImpl
import com.amazon.music.views.library.binders.MultiToggleViewBinder
import com.amazon.music.views.library.binders.ToggleButtonBinder
import com.amazon.music.views.library.models.MultiToggleViewModel
import com.amazon.music.views.library.models.ToggleButtonModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.views.MultiToggleView
import com.amazon.podcast.ActionBarInfo
import com.amazon.podcast.AdvertisingPreferencesProviderImpl
import com.amazon.podcast.DownloadSettings
import com.amazon.podcast.FragmentInfo
import com.amazon.podcast.NetworkSettings
import com.amazon.podcast.PodcastDynamicMessaging
import com.amazon.podcast.PodcastSharingProvider
import com.amazon.podcast.UserInfo
import com.amazon.podcast.bootstrap.Bootstrap
import com.amazon.podcast.deeplinks.PodcastDeeplink

object MyLibraryPodcastsToggleHelper {
    /**
     * Holds no value until createToggleWidget first runs; each later call overwrites it.
     */
    private lateinit var buttons: List<ToggleButtonModel>

    /**
     * Returns the music button first and the podcasts button second; both share the given size and
     * maximum width and differ only in text and buttonId.
     */
    private fun createToggleButtonModel(context: Context, buttonSize: ButtonSizeKey, buttonWidth: Int?): List<ToggleButtonModel> {
        return listOf(
            ToggleButtonModel(text = context.getString(R.string.dmusic_library_toggle_music), buttonSizeKey = buttonSize, maxButtonWidth = buttonWidth, buttonId = R.id.library_toggle_music_button),
            ToggleButtonModel(text = context.getString(R.string.dmusic_library_toggle_podcasts), buttonSizeKey = buttonSize, maxButtonWidth = buttonWidth, buttonId = R.id.library_toggle_podcasts_button)
        )
    }

    /**
     * The binder gets the listener at construction, and the view is created before it is bound to
     * the model.
     */
    fun createToggleWidget(context: Context, styleSheet: StyleSheet, listener: MultiToggleView.OnValueChangedListener?, defaultActiveButton: Int, maxButtonWidth: Int?): MultiToggleView {
        val toggleButtonBinder = ToggleButtonBinder(context, styleSheet)
        val multiToggleViewBinder = MultiToggleViewBinder(context, styleSheet, toggleButtonBinder, listener)
        // Buttons are always built with ButtonSizeKey.SMALL; only the maximum width comes from the
        // caller.
        buttons = createToggleButtonModel(context, ButtonSizeKey.SMALL, maxButtonWidth)
        // toMutableList gives the view model a new list object, separate from the stored buttons
        // list, though both hold the same ToggleButtonModel instances.
        val multiToggleViewModel = MultiToggleViewModel(defaultActiveButton = defaultActiveButton, layoutWidth = -2, buttons = buttons.toMutableList())
        return multiToggleViewBinder.createView(context).apply {
            multiToggleViewBinder.bind(this, multiToggleViewModel)
        }
    }

    /**
     * Returns null when activity is null; otherwise it passes the application context as the
     * Bootstrap context, while DownloadSettings and PodcastDynamicMessaging receive the activity
     * itself.
     */
    fun getPodcastBootstrap(activity: FragmentActivity?, deeplinkPath: String): Bootstrap? {
        if (activity == null) return null
        val fragmentInfo = FragmentInfo
        return Bootstrap(
                PodcastDeeplink(deeplinkPath, false),
                activity.applicationContext,
                UserInfo(),
                ActionBarInfo,
                fragmentInfo,
                NetworkSettings(),
                DownloadSettings(activity),
                PodcastSharingProvider(),
                FeatureGateProviderImpl(),
                false, // isRestoringPlayback
                PodcastDynamicMessaging(activity),
                CarModeUserPresetHandlerImpl(),
                AdvertisingPreferencesProviderImpl(),
        )
    }

    /**
     * Returns false when no provider is registered. With a provider, on Fire OS it uses the
     * FIRE_TABLET AB and AA weblab names; elsewhere it uses the plain AB and AA names. Only a
     * result equal to WeblabTreatment.T1 yields true.
     */
    fun isMyLibraryV2Supported(): Boolean {
        val featureGateProvider = Providers.get(ExperimentFeatureGateProvider::class.java)
        return if (featureGateProvider != null) {
            val treatment = if (PlatformUtil.isFireOS()) {
                featureGateProvider.evaluateFeatureAndGetTreatment(Feature.my_library_v2,
                        Weblab.DM_CURATE_MY_LIBRARY_V2_FRONT_PAGE_FIRE_TABLET_AB.toString(),
                        Weblab.DM_CURATE_MY_LIBRARY_V2_FRONT_PAGE_FIRE_TABLET_AA.toString())
            } else {
                featureGateProvider.evaluateFeatureAndGetTreatment(Feature.my_library_v2,
                        Weblab.DM_CURATE_MY_LIBRARY_V2_FRONT_PAGE_AB.toString(),
                        Weblab.DM_CURATE_MY_LIBRARY_V2_FRONT_PAGE_AA.toString())
            }
            WeblabTreatment.T1 == treatment
        } else false
    }

    /**
     * Follows the same pattern as isMyLibraryV2Supported but evaluates
     * Feature.podcasts_toggle_button with the podcast toggle weblab names: no provider gives
     * false, and only T1 gives true.
     */
    fun isPodcastsToggleSupported(): Boolean {
        val featureGateProvider = Providers.get(ExperimentFeatureGateProvider::class.java)
        return if (featureGateProvider != null) {
            val treatment = if (PlatformUtil.isFireOS()) {
                featureGateProvider.evaluateFeatureAndGetTreatment(
                        Feature.podcasts_toggle_button,
                        Weblab.DM_CURATE_ANDROID_LIBRARY_LANDING_PODCAST_TOGGLE_FIRE_TABLET_AB.toString(),
                        Weblab.DM_CURATE_ANDROID_LIBRARY_LANDING_PODCAST_TOGGLE_FIRE_TABLET_AA.toString()
                )
            } else {
                featureGateProvider.evaluateFeatureAndGetTreatment(
                        Feature.podcasts_toggle_button,
                        Weblab.DM_CURATE_ANDROID_LIBRARY_LANDING_PODCAST_TOGGLE_AB.toString(),
                        Weblab.DM_CURATE_ANDROID_LIBRARY_LANDING_PODCAST_TOGGLE_AA.toString()
                )
            }
            WeblabTreatment.T1 == treatment
        } else false
    }
}
