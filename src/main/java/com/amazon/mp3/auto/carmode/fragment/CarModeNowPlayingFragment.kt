/*
 * Shows the car-mode now-playing screen: a CarModeNowPlayingView is placed in a container of the
 * inflated layout, and the title and subtitle text views above it are filled from
 * PlayingMediaContentProvider. The player view, its CarModePlayerViewController, the text view
 * lookups and the listener registrations are all built inside the style sheet observer in
 * onViewCreated. Each new style sheet therefore removes the old view and clears the old controller
 * before rebuilding. Play state callbacks refresh the controller and rating only when the current
 * item changes, and podcast metadata callbacks refresh the player and the text. onDestroyView
 * unregisters both listeners and drops the view, while onResume and onPause toggle the
 * preset-fragment flag and the close button visibility.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.auto.carmode.PlayingMediaContentProvider
import com.amazon.mp3.auto.carmode.view.CarModeNowPlayingView
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.state.LibraryEqualizerStateManager
import com.amazon.mp3.playback.view.CarModePlayerViewController
import com.amazon.mp3.playback.view.PlayerView
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.podcast.external.car.PodcastMediaMetadata
import com.amazon.podcast.media.playback.Media
import com.amazon.ui.foundations.utils.FontUtil

/**
 * Fragment for the main CarMode player. This uses [CarModeNowPlayingView]
 * as its View component and keeps the shown title and subtitle in sync with
 * the playing content.
 */
class CarModeNowPlayingFragment : Fragment(), OnPlayStateChangedListener,
    Media.PodcastMediaMetadataCallback {
    
    // View Components
    private lateinit var root: ViewGroup
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private var presetPlayerViewContainer: FrameLayout? = null
    private var carModeNowPlayingView: CarModeNowPlayingView? = null
    private var presetFullPlayerViewController: CarModePlayerViewController? = null

    /**
     * Last item handled by onPlayStateChanged, used to skip repeated callbacks; reset in
     * onDestroyView so the first callback for a new view always refreshes.
     */
    private var lastMediaItem: MediaItem? = null
    private val TAG = CarModeNowPlayingFragment::class.java.simpleName

    // Playback Control
    private val playbackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
    /**
     * Reads the title and subtitle of whatever the same APP_UI controller is playing.
     */
    private var playingContentProvider = PlayingMediaContentProvider(playbackController)

    /**
     * Hide toolbar empty space
     */
    private fun hideToolBarBlankSpace() {
        val toolbar = activity?.findViewById<View>(R.id.toolbar)
        toolbar?.let {
            // The change is posted to the toolbar's message queue, so it runs after the current
            // work on the main thread rather than immediately.
            it.post { toolbar.visibility = View.GONE }
        }
    }

    /**
     * Read the current metadata of the player and update the View to display
     * this metadata
     */
    @VisibleForTesting
    fun updateViewMetadata() {
        // Needs title and subtitle to have been assigned by the style sheet observer, since both
        // are lateinit.
        val contentTitle = playingContentProvider.getPlayingContentTitle()
        val contentSubtitle = playingContentProvider.getPlayingContentSubtitle()
        // Skips rewriting identical text: a podcast metadata refresh in onViewCreated followed by
        // the observer's own call at its end makes the second call a repeat.
        if (title.text == contentTitle
            && subtitle.text == contentSubtitle) {
            Log.debug(TAG, "Repeat Request, ignoring")
            return
        }
        title.text = contentTitle
        subtitle.text = contentSubtitle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        hideToolBarBlankSpace()
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.car_mode_now_playing_fragment, container, false) as ViewGroup
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the controller before dropping the view reference, then unregisters both
        // listeners added in the observer, so no callback reaches a destroyed view.
        presetFullPlayerViewController?.clear()
        carModeNowPlayingView = null
        playbackController.removeOnPlayStateChangedListener(this)
        CarModePresetsUtility.removePodcastMediaMetadataCallback(this)
        lastMediaItem = null
    }

    override fun onPause() {
        // The preset-fragment flag is true only between onResume and onPause.
        CarModeUtility.setPresetFragmentOn(false)
        super.onPause()
        carModeNowPlayingView?.let { it.setCloseButtonAndDraggerVisibility(false) }
    }

    override fun onPlayStateChanged() {
        val currentMediaItem = playbackController.getCurrentMediaItem()
        // Null items are ignored, and an item equal to lastMediaItem is treated as already shown,
        // so repeated callbacks for one item refresh nothing.
        if (currentMediaItem != null && (currentMediaItem != lastMediaItem)) {
            lastMediaItem = currentMediaItem
            presetFullPlayerViewController?.let {
                it.refreshPlayerView(currentMediaItem)
                it.refreshPlayer()
            }
            // The rating is read again from the controller whenever the item changes.
            carModeNowPlayingView?.ratingChanged(playbackController.getCurrentItemRating())
        }
    }

    /**
     * If CarModePodcastEnabled, refresh playerView with the latest podcast
     * metadata
     */
    override fun onPodcastMediaMetadataChange(metadata: PodcastMediaMetadata?) {
        // Needs the gate and non-null metadata; if the view has not been built yet, nothing
        // happens.
        if (CarModeUtility.isCarModePodcastEnabled() && metadata != null) {
            carModeNowPlayingView?.let {
                presetFullPlayerViewController?.let {
                    it.refreshPlayerView(isPodcast = true)
                    it.refreshPlayer()
                }
                updateViewMetadata()
                // Passes the now-playing view as a PlayerView together with the new metadata.
                CarModePresetsUtility.onPodcastMetadataChanged(it as PlayerView, metadata)
            }
        }
    }

    override fun onResume() {
        CarModeUtility.setPresetFragmentOn(true)
        val metricEvent = UiPageViewEvent.builder(PageType.CAR_MODE_NOW_PLAYING.metricValue).build()
        MetricsHolder.getManager().handleEvent(metricEvent)
        super.onResume()
        carModeNowPlayingView?.let { it.setCloseButtonAndDraggerVisibility(true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so emissions stop once the view is destroyed; each emission
        // rebuilds the player.
        StyleSheetProvider.getStyleSheet().observe(viewLifecycleOwner, { styleSheet: StyleSheet ->
            presetPlayerViewContainer = view.findViewById<View>(R.id.preset_player_container) as FrameLayout
            // Removes the previous view and clears its controller so the container holds a single
            // player after a style change.
            carModeNowPlayingView?.let {
                presetPlayerViewContainer?.removeView(it)
                presetFullPlayerViewController?.clear()
            }
            carModeNowPlayingView = activity?.let { CarModeNowPlayingView(it, null, styleSheet) }
            carModeNowPlayingView?.let {
                // The play queue is enabled only when both the capability and the feature flag are
                // on.
                it.enablePlayQueue = (
                    AmazonApplication.getCapabilities().isCarModePlayQueueEnabled() && Feature.display_queue_view.isEnabled()
                )
            }

            presetPlayerViewContainer?.addView(carModeNowPlayingView)
            title = root.findViewById(R.id.preset_full_player_title)
            subtitle = root.findViewById(R.id.preset_full_player_subtitle)

            // Registered here and removed in onDestroyView.
            playbackController.addOnPlayStateChangedListener(this)
            CarModePresetsUtility.addPodcastMediaMetadataCallback(this)

            if (AmazonApplication.getCapabilities().isSonicRushEnabled) {
                // With the capability on, the title uses the sheet's HEADLINE_2 font when the
                // sheet defines one, and the subtitle keeps its original casing.
                styleSheet.getFontStyle(FontStyleKey.HEADLINE_2)?.let {
                    FontUtil.applyFontStyle(title, it)
                }
                subtitle.isAllCaps = false
            }

            // Anonymous subclass bound to the new view; it stays null while the fragment has no
            // activity.
            presetFullPlayerViewController = activity?.let {
                object : CarModePlayerViewController(
                    it,
                    carModeNowPlayingView
                ) {}
            }
            // If a podcast is already playing, its current metadata is applied at once instead of
            // waiting for the next callback.
            if (LibraryEqualizerStateManager.isPodcastContentPlaying()) {
                onPodcastMediaMetadataChange(CarModePresetsUtility.getPodcastMediaMetadata())
            }
            updateViewMetadata()
            // The close button starts hidden here; onResume shows it and onPause hides it again.
            carModeNowPlayingView?.let { it.setCloseButtonAndDraggerVisibility(false) }
            (activity as? MusicHomeActivity)?.let { it.hideToolbarForCarMode() }
        })
    }
}
