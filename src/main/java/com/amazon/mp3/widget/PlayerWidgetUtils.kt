/*
 * Builds the home-screen player widget as RemoteViews from the widget playback controller's state
 * and pushes it to every PlayerWidgetProvider instance, or resets it to an empty, disabled state.
 * setupWidget runs the steps in order: text, then artwork loaded off the main thread, then click
 * targets, then the push to AppWidgetManager. Each tappable view gets a broadcast PendingIntent to
 * WidgetBroadcastReceiver whose action string tells the receiver what to do. Separately, two
 * WorkManager helpers enqueue unique one-time workers, and KEEP makes a repeat call a no-op while
 * earlier work with the same name is still pending.
 */
package com.amazon.mp3.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.amp.widget.PlayerWidgetProvider
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.intents.PendingIntentUtil
import com.amazon.mp3.library.item.TrackType
import com.amazon.mp3.library.provider.source.nowplaying.LibraryMediaItem
import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.voice.VoiceManagerFactory
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.voice.VoiceManagerSingleton

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object PlayerWidgetUtils {

    /** A unique name used to guarantee only one worker is enabled */
    private const val UNIQUE_WORK_NAME = "appWidgetWorkerKeepEnabled"

    /**
     * Resets every widget instance without consulting the controller: logo instead of song text,
     * the player placeholder art, all three transport buttons swapped for their disabled images
     * and the progress spinner hidden. Only album-art tapping stays wired. Because this is a full
     * updateAppWidget, it replaces whatever layout the host had.
     */
    @JvmStatic
    fun clearWidget(context: Context) {
        val views = RemoteViews(context.packageName, R.layout.widget_player_view)
        showMusicLogo(views)
        views.setImageViewResource(R.id.AlbumArt, R.drawable.widget_player_placeholder)
        disablePrevButton(views)
        disableNextButton(views)
        disablePlayPauseButtonAndProgressbar(views)

        initNowPlayingLauncher(context, views)
        val component = ComponentName(context, PlayerWidgetProvider::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(component, views)
    }

    /**
     * Each control has two sibling views, a live button and a disabled image. Disabling hides the
     * live one and shows the other rather than toggling enabled state, so the enable paths must
     * reverse both visibilities.
     */
    private fun disableNextButton(playerWidgetView: RemoteViews) {
        playerWidgetView.setViewVisibility(R.id.WidgetNextButton, View.GONE)
        playerWidgetView.setViewVisibility(R.id.NextButtonDisabled, View.VISIBLE)
    }

    private fun disablePlayPauseButtonAndProgressbar(playerWidgetView: RemoteViews) {
        playerWidgetView.setViewVisibility(R.id.PlayPauseButton, View.GONE)
        playerWidgetView.setViewVisibility(R.id.progress, View.GONE)
        playerWidgetView.setViewVisibility(R.id.PlayPauseButtonDisabled, View.VISIBLE)
    }

    private fun disablePrevButton(playerWidgetView: RemoteViews) {
        playerWidgetView.setViewVisibility(R.id.WidgetPrevButton, View.GONE)
        playerWidgetView.setViewVisibility(R.id.PrevButtonDisabled, View.VISIBLE)
    }

    /**
     * Enqueues the worker to be executed after some delay.
     *
     * Uses a unique work name to ensure the worker is not enqueued several times.
     *
     * @param context The context used to obtain WorkManager instance
     */
    @JvmStatic
    fun enqueueDelayedWorker(context: Context) {
        // The initial delay is 10 * 365 = 3650 days, and the worker also waits for the device to
        // be charging. With ExistingWorkPolicy.KEEP under UNIQUE_WORK_NAME, later calls leave the
        // first request and its delay in place instead of restarting the countdown.
        val updateRequest =
            OneTimeWorkRequestBuilder<DelayedWidgetWorker>()
                // About ten years from now.
                .setInitialDelay(10 * 365, TimeUnit.DAYS)
                .setConstraints(
                    Constraints.Builder().setRequiresCharging(true).build(),
                )
                .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork(UNIQUE_WORK_NAME, ExistingWorkPolicy.KEEP, updateRequest)
    }

    /**
     * Each read asks PlaybackControllerProvider for the WIDGET controller again rather than
     * caching it, so title and artwork each see the item current at the moment they run.
     */
    private val currentMediaItem: MediaItem?
        get() = getPlaybackController().currentMediaItem

    /**
     * Every widget button uses request code 1 and the same receiver class. The PendingIntents stay
     * distinct only because the action string is part of Intent equality. FLAG_UPDATE_CURRENT
     * refreshes the extras of a matching existing PendingIntent. The Intent passed in is mutated
     * by setting its action.
     */
    private fun getPendingIntent(intent: Intent, action: String, context: Context): PendingIntent? {
        intent.action = action
        return PendingIntentUtil.getBroadcast(
            context,
            1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT,
            true,
        )
    }

    @JvmStatic
    fun getPlaybackController(): ActionValidatedPlaybackController {
        return PlaybackControllerProvider.getController(ControlSource.WIDGET)
    }

    private fun initAlexaButton(context: Context, playerWidgetView: RemoteViews) {
        // When the capability is on, voice-manager setup is fired and forgotten on the main thread
        // through an Rx callable whose result is ignored. The button is made visible and wired
        // straight away, without waiting for that setup to finish.
        if (AmazonApplication.getCapabilities().isAlexaEnabled) {
            // Initialize the voice manager if it isn't initialized yet or needs a refresh.
            Observable.fromCallable {
                    // Setup runs only when the singleton is not yet initialized or the factory
                    // reports a refresh is due, so repeated widget refreshes do not reinitialize
                    // it each time.
                    if (
                        !VoiceManagerSingleton.isInitialized() ||
                            VoiceManagerFactory.shouldRefresh()
                    ) {
                        VoiceManagerFactory.initializeVoiceManager(context)
                    }
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()

            playerWidgetView.setViewVisibility(R.id.WidgetAlexaButton, View.VISIBLE)
            val alexaButtonTakeVoiceIntent =
                Intent(context, AlexaWidgetContainerActivity::class.java)
            alexaButtonTakeVoiceIntent.action = "com.amazon.mp3.widget.startalexa"
            playerWidgetView.setOnClickPendingIntent(
                R.id.WidgetAlexaButton,
                PendingIntentUtil.getActivity(
                    context,
                    1,
                    alexaButtonTakeVoiceIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                    true,
                ),
            )
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the other
            // controls do not shift when the capability is off.
            playerWidgetView.setViewVisibility(R.id.WidgetAlexaButton, View.INVISIBLE)
        }
    }

    private suspend fun initArtwork(
        context: Context,
        playerWidgetView: RemoteViews,
        playbackController: ActionValidatedPlaybackController,
    ) {
        // The placeholder is set first so a bitmap from an earlier item never lingers. It stays if
        // there is no current item or the chosen loader returns null.
        playerWidgetView.setImageViewResource(R.id.AlbumArt, R.drawable.placeholder_sm)
        val currentMediaItem = this.currentMediaItem ?: return
        // Lookup runs on the IO dispatcher and picks the first matching source. An AlexaMediaItem
        // goes by ASIN. A rateable current item uses the prime-browse lookup. An album id other
        // than 3 and other than NO_ALBUM_ID goes through the library lookup. A remaining
        // LibraryMediaItem depends on track type. Everything else falls back to prime-browse. For
        // example, a LibraryMediaItem with NO_ALBUM_ID and CATALOG_PLAYLIST_TRACK, on a controller
        // that cannot rate, reaches the playlist lookup.
        val bigImage =
            withContext(Dispatchers.IO) {
                if (currentMediaItem is AlexaMediaItem) {
                    WidgetUtil.getAlbumArtByAsin(context, currentMediaItem)
                } else if (playbackController.canRateCurrentItem()) {
                    WidgetUtil.getArtworkForPrimeBrowseMediaItem(currentMediaItem)
                } else if (
                    MediaItemHelper.getAlbumId(currentMediaItem) != 3L &&
                        MediaItemHelper.getAlbumId(currentMediaItem) !=
                            LibraryMediaItem.NO_ALBUM_ID.toLong()
                ) {
                    WidgetUtil.getArtworkForLibraryMediaItem(context, currentMediaItem)
                } else if (currentMediaItem is LibraryMediaItem) {
                    when (val trackType: TrackType = currentMediaItem.getTrackType()) {
                        TrackType.CATALOG_PLAYLIST_TRACK ->
                            WidgetUtil.getArtworkForPrimePlaylistMediaItem(
                                context,
                                currentMediaItem,
                            )

                        else -> {
                            WidgetUtil.getArtworkForPrimeBrowseMediaItem(currentMediaItem)
                        }
                    }
                } else {
                    WidgetUtil.getArtworkForPrimeBrowseMediaItem(currentMediaItem)
                }
            }
        // The bitmap is cropped to a circle before being set. The RemoteViews is only written
        // after the IO block returns, back on the caller's dispatcher.
        bigImage?.let {
            playerWidgetView.setImageViewBitmap(R.id.AlbumArt, WidgetUtil.getCircleBitmap(bigImage))
        }
    }

    /**
     * Wires one view to broadcast the given action to WidgetBroadcastReceiver through
     * getPendingIntent.
     */
    private fun initButton(action: String, viewId: Int, context: Context, playerWidgetView: RemoteViews) {
        val buttonClickIntent = Intent(context, WidgetBroadcastReceiver::class.java)
        val buttonPendingIntent = getPendingIntent(buttonClickIntent, action, context)
        playerWidgetView.setOnClickPendingIntent(viewId, buttonPendingIntent)
    }

    /**
     * The order does not change the result, because each helper touches its own views. Previous
     * and next consult the passed controller, while the play toggle fetches its own controller
     * from the provider.
     */
    private fun initButtons(
        context: Context,
        playerWidgetView: RemoteViews,
        playbackController: ActionValidatedPlaybackController,
    ) {
        initPreviousButton(context, playerWidgetView, playbackController)
        initNextButton(context, playerWidgetView, playbackController)
        initPlayToggleButton(context, playerWidgetView)
        initAlexaButton(context, playerWidgetView)
    }

    /**
     * Next is disabled when the controller will not display or perform NEXT, and also whenever the
     * current item is an AdMediaItem. The previous button has no ad check.
     */
    private fun initNextButton(
        context: Context,
        playerWidgetView: RemoteViews,
        playbackController: ActionValidatedPlaybackController,
    ) {
        // If player cannot display next or player cannot skip next or current media item is ad
        if (
            !playbackController.canDisplayAction("NEXT") ||
                !playbackController.canSkipNext() ||
                playbackController.getCurrentMediaItem() is AdMediaItem
        ) {
            disableNextButton(playerWidgetView)
            return
        }
        // Reverses disableNextButton before wiring the click, because a RemoteViews built fresh in
        // setupWidget starts from the layout defaults.
        playerWidgetView.setViewVisibility(R.id.NextButtonDisabled, View.GONE)
        playerWidgetView.setViewVisibility(R.id.WidgetNextButton, View.VISIBLE)
        initButton("com.amazon.mp3.widget.next", R.id.WidgetNextButton, context, playerWidgetView)
    }

    /** Opens now playing when the album art is tapped. */
    private fun initNowPlayingLauncher(context: Context, playerWidgetView: RemoteViews) {
        // The album art carries the "open now playing" action to the same receiver. clearWidget
        // and setupWidget both call this, so art tapping works even in the cleared state.
        val buttonClickIntent = Intent(context, WidgetBroadcastReceiver::class.java)
        playerWidgetView.setOnClickPendingIntent(
            R.id.AlbumArt,
            getPendingIntent(buttonClickIntent, "open now playing", context),
        )
    }

    /**
     * The controller is cast to PlaybackController to read playStatus. With no current item, the
     * play/pause button and spinner are disabled whatever the status.
     */
    private fun initPlayToggleButton(context: Context, playerWidgetView: RemoteViews) {
        val playbackController =
            PlaybackControllerProvider.getController(ControlSource.WIDGET)
                as PlaybackController
        val playStatus = playbackController.playStatus
        if (playbackController.currentMediaItem == null) {
            disablePlayPauseButtonAndProgressbar(playerWidgetView)
            return
        }
        // A delayed status shows only the progress spinner, hiding both the live and disabled
        // play/pause views.
        if (playStatus.isDelayed()) {
            playerWidgetView.setViewVisibility(R.id.PlayPauseButton, View.GONE)
            playerWidgetView.setViewVisibility(R.id.PlayPauseButtonDisabled, View.GONE)
            playerWidgetView.setViewVisibility(R.id.progress, View.VISIBLE)
        } else if (!playStatus.willPlay()) {
            setPlayPauseToggleButton(
                R.drawable.widget_player_play,
                context.resources.getString(R.string.dmusic_player_btn_play_description),
                "com.amazon.mp3.widget.play",
                context,
                playerWidgetView,
            )
        } else if (PlayStatus.RENDERING == playStatus) {
            // Reached only when the status will play and equals RENDERING. Then the button shows
            // pause and sends the pause action. Any other will-play status that is not delayed
            // leaves these views as the layout inflated them.
            setPlayPauseToggleButton(
                R.drawable.widget_player_pause,
                context.resources.getString(R.string.dmusic_player_btn_pause_description),
                "com.amazon.mp3.widget.pause",
                context,
                playerWidgetView,
            )
        }
    }

    private fun initPreviousButton(
        context: Context,
        playerWidgetView: RemoteViews,
        playbackController: ActionValidatedPlaybackController,
    ) {
        // Previous is disabled when the controller will not display the PREVIOUS action or cannot
        // skip back.
        if (
            !playbackController.canDisplayAction("PREVIOUS") ||
                !playbackController.canSkipPrevious()
        ) {
            disablePrevButton(playerWidgetView)
            return
        }
        playerWidgetView.setViewVisibility(R.id.PrevButtonDisabled, View.GONE)
        playerWidgetView.setViewVisibility(R.id.WidgetPrevButton, View.VISIBLE)
        initButton("com.amazon.mp3.widget.prev", R.id.WidgetPrevButton, context, playerWidgetView)
    }

    private fun initTitleAndArtist(playerWidgetView: RemoteViews) {
        val currentItem = this.currentMediaItem
        if (currentItem != null) {
            val title: String = currentItem.name
            val artist: String = currentItem.artistName
            // The logo replaces the text only when both strings are empty. For example, a title
            // "Intro" with an empty artist still shows both text views, with the artist line
            // blank.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(artist)) {
                showMusicLogo(playerWidgetView)
            } else {
                playerWidgetView.setViewVisibility(R.id.MusicLogo, View.GONE)
                playerWidgetView.setViewVisibility(R.id.SongInfo, View.VISIBLE)
                playerWidgetView.setViewVisibility(R.id.ArtistInfo, View.VISIBLE)
                playerWidgetView.setTextViewText(R.id.SongInfo, title)
                playerWidgetView.setTextViewText(R.id.ArtistInfo, artist)
            }
        } else {
            showMusicLogo(playerWidgetView)
        }
    }

    /**
     * Also hides the spinner and the disabled image, so a widget that last showed the delayed or
     * no-item state returns to a live button.
     */
    private fun setPlayPauseToggleButton(
        buttonImageId: Int,
        description: String,
        action: String,
        context: Context,
        playerWidgetView: RemoteViews,
    ) {
        initButton(action, R.id.PlayPauseButton, context, playerWidgetView)
        playerWidgetView.setImageViewResource(R.id.PlayPauseButton, buttonImageId)
        playerWidgetView.setContentDescription(R.id.PlayPauseButton, description)
        playerWidgetView.setViewVisibility(R.id.progress, View.GONE)
        playerWidgetView.setViewVisibility(R.id.PlayPauseButtonDisabled, View.GONE)
        playerWidgetView.setViewVisibility(R.id.PlayPauseButton, View.VISIBLE)
    }

    /**
     * Method sets up the widget according to the playback state.
     *
     * Builds the widget views, loads the artwork and updates all widget instances.
     *
     * @param context The context used to obtain RemoteViews instance.
     * @param playbackController The controller whose state the widget reflects.
     * @param partial Param used to indicate pass partial update.
     */
    @JvmStatic
    suspend fun setupWidget(
        context: Context,
        playbackController: ActionValidatedPlaybackController,
        partial: Boolean,
    ) {
        // A fresh RemoteViews is built on every call, so each setup step must set both sides of
        // any visibility pair it uses instead of relying on earlier state.
        val views = RemoteViews(context.packageName, R.layout.widget_player_view)
        initTitleAndArtist(views)
        // This suspends while artwork loads on IO, so the buttons and the final push happen only
        // after the image is resolved or the lookup gives up.
        initArtwork(context, views, playbackController)
        initButtons(context, views, playbackController)
        initNowPlayingLauncher(context, views)
        val component = ComponentName(context, PlayerWidgetProvider::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // With partial, the host merges these actions into the views it already holds. Otherwise
        // updateAppWidget replaces each instance's views entirely. Both are applied to every id
        // registered for the provider.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(component)
        if (partial) {
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetIds, views)
        } else {
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views)
        }
    }

    /**
     * Async version of [setupWidget], run only on Main Dispatcher.
     *
     * @param context The context used to obtain RemoteViews instance.
     * @param playbackController The controller whose state the widget reflects.
     * @param partial Param used to indicate pass partial update.
     */
    @JvmStatic
    fun setupWidgetAsync(
        context: Context,
        playbackController: ActionValidatedPlaybackController,
        partial: Boolean,
    ) {
        // Each call makes a new Main-dispatcher scope that nothing cancels, so overlapping calls
        // can finish out of order, and the last to finish sets what the widget shows.
        CoroutineScope(Dispatchers.Main).launch { setupWidget(context, playbackController, partial) }
    }

    /**
     * Hides both song text views and shows the music logo in their place.
     */
    private fun showMusicLogo(playerWidgetView: RemoteViews) {
        playerWidgetView.setViewVisibility(R.id.SongInfo, View.GONE)
        playerWidgetView.setViewVisibility(R.id.ArtistInfo, View.GONE)
        playerWidgetView.setViewVisibility(R.id.MusicLogo, View.VISIBLE)
    }

    @JvmStatic
    fun updateWidgetWithWorker(clearWidget: Boolean, context: Context) {
        // The flag travels to UpdatePlayerWidgetWorker under the "clear_widget" key.
        val inputData = workDataOf("clear_widget" to clearWidget)
        val updateRequest =
            OneTimeWorkRequestBuilder<UpdatePlayerWidgetWorker>().setInputData(inputData).build()
        // Because of KEEP on "update_widget", a call made while an earlier request is still
        // pending is dropped along with its flag. For example, calling with true and then false
        // before the first runs executes only the clearing request.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("update_widget", ExistingWorkPolicy.KEEP, updateRequest)
    }
}
