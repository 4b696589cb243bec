/*
 * Builds the car-mode page and handles playback when car mode is entered. fetchCarModePage fetches
 * preset identifiers grouped by category and adds the user's selected presets. It then requests
 * the page model on the IO scheduler, filters the tiles and posts them to gridPageModel.
 * initEqualizer connects a PageStateManager to that LiveData and to a cleared subject, which clear
 * later signals. The playback methods check podcast playback first and music second, resuming a
 * paused item and emitting an auto-play event.
 */
package com.amazon.mp3.auto.carmode.fragment.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.amazon.mp3.auto.DMAutomotiveConstants
import com.amazon.mp3.auto.carmode.CarModeDataRepository
import com.amazon.mp3.auto.carmode.CarModeIngressAutoPlayTypes
import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.auto.storage.PresetIdentifier
import com.amazon.mp3.auto.storage.PresetIdentifierHelper
import com.amazon.mp3.catalog.fragment.datasource.repository.BrushV3ApiPageModelDataRepository
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.playback.state.LibraryEqualizerStateManager
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.media.playback.Playback
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.podcast.Podcast

import rx.Observer
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class CarModeBrushViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Null until initEqualizer runs; clear and updatePresetList use safe calls, so before that
     * they skip the equalizer step.
     */
    private var equalizerStateManager: LibraryEqualizerStateManager? = null
    private val pageStateManager = PageStateManager()
    /**
     * Emits once per clear call; pageStateManager only sees it after initPageStateManager has
     * subscribed it.
     */
    private val onClearedSubject: PublishSubject<Void> = PublishSubject.create()
    /**
     * This class only ever sets it to true, on each non-null response and on clear; being public,
     * other code can reset it.
     */
    var initPageLoad : Boolean = true
    /**
     * Filled from a background thread through postValue in handleResponse, while clear and
     * updatePresetList act on the current value directly.
     */
    val gridPageModel = MutableLiveData<PageGridViewModel>()

    fun sendUiPageViewMetric(identifier: String) {
        MetricsHolder.getManager().handleEvent(
            UiPageViewEvent.builder(identifier).build()
        )
    }

    /**
     * True when a podcast was the last thing played or the app-UI controller holds a current music
     * item, e.g. a paused song still counts as active.
     */
    fun isPlayQueueActive() : Boolean {
        val playbackController : ActionValidatedPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI)
        if (Podcast.getPlayback().isPodcastLastPlayed
            || playbackController.currentMediaItem != null
        ) return true
        return false
    }

    /**
     * Uses the same priority as isPlayQueueActive: if a podcast was last played, music is not
     * inspected even when a music item exists. A podcast state other than the two handled, or no
     * active queue at all, emits no event.
     */
    fun autoPlayIfMusicOrPodcastPaused(playbackController: ActionValidatedPlaybackController) {
        if (Podcast.getPlayback().isPodcastLastPlayed) {
            // 3 = playing, 2 = paused
            when (Podcast.getPlayback().playbackState) {
                3 -> {
                    Log.info(TAG, "Podcast is playing during CarMode ingress::")
                    PlaybackHandlerUtil.emitAutoPlayFlexEvent(CarModeIngressAutoPlayTypes.ACTIVE_PLAY_QUEUE_PODCAST_PLAYING_CONTINUE_PLAYBACK)
                }
                2 -> {
                    Log.info(TAG, "Podcast is in paused state during CarMode ingress::")
                    // playPause toggles, so it is only called in the paused branch, where toggling
                    // means resuming.
                    Podcast.getPlayback().playPause()
                    PlaybackHandlerUtil.emitAutoPlayFlexEvent(CarModeIngressAutoPlayTypes.ACTIVE_PLAY_QUEUE_PODCAST_PAUSED_AUTOPLAY)
                }
            }
        } else if (playbackController.currentMediaItem != null) {
            // Only USER_PAUSED is resumed; any other status takes the continue-playback branch,
            // which emits an event without calling play.
            if (playbackController.playStatus == PlayStatus.USER_PAUSED) {
                Log.info(TAG, "Music is in paused state during CarMode ingress::")
                playbackController.play()
                PlaybackHandlerUtil.emitAutoPlayFlexEvent(CarModeIngressAutoPlayTypes.ACTIVE_PLAY_QUEUE_MUSIC_PAUSED_AUTOPLAY)

            } else {
                Log.info(TAG, "Music is playing during CarMode ingress::")
                PlaybackHandlerUtil.emitAutoPlayFlexEvent(CarModeIngressAutoPlayTypes.ACTIVE_PLAY_QUEUE_MUSIC_PLAYING_CONTINUE_PLAYBACK)
            }
        }
    }

    /**
     * Both subscription and observation run on IO, so results reach handleResponse off the main
     * thread, which is why it posts instead of setting the value.
     */
    fun fetchCarModePage() {
        val applicationContext: Context = getApplication<Application>().getApplicationContext()
        CarModeDataRepository(applicationContext).fetchPresetIdentifiers()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .concatMap { presetIdentifierMap ->
                val assembledDownloadedIds = PresetIdentifierHelper.assemble(
                    presetIdentifierMap["downloaded"])
                val assembledRecentIds = PresetIdentifierHelper.assemble(
                    presetIdentifierMap["recently_played"])
                val assembledRecentlyModifiedIds = PresetIdentifierHelper.assemble(
                    presetIdentifierMap["recently_modified"])
                // User-selected identifiers come from local storage on the context, not from the
                // fetched map, and are passed first to fetchCarModePage.
                val assembleUserSelectedIds = PresetIdentifierHelper
                    .assemble(PresetIdentifierHelper.getPresetIdentifiers(applicationContext))
                BrushV3ApiPageModelDataRepository(getApplication())
                    .fetchCarModePage("carmode", DMAutomotiveConstants.Platform.ANDROID.value, assembleUserSelectedIds, assembledDownloadedIds, assembledRecentIds, assembledRecentlyModifiedIds)
            }
            .subscribe(object : Observer<PageGridViewModel>
            {
                override fun onCompleted() { }
                // Failures from either the identifier fetch or the page fetch end here; latency is
                // still closed with LOAD_COMPLETE, and gridPageModel keeps its previous value.
                override fun onError(e: Throwable?) {
                    Log.error(TAG, "Fail to get Presets from DMAutomotive service", e?.message)
                    BrushLatencyReportingUtil.trackLatency("carmode", LatencyTrackingLeg.LOAD_COMPLETE)
                }
                override fun onNext(response: PageGridViewModel?) {
                    if (response == null) {
                        Log.error(TAG, "Invalid null response from DMAutomotive service")
                        BrushLatencyReportingUtil.trackLatency("carmode", LatencyTrackingLeg.LOAD_COMPLETE)
                        return
                    }

                    // RENDERING is tracked before handleResponse filters and posts, so it marks
                    // the start of rendering work.
                    initPageLoad = true
                    BrushLatencyReportingUtil.trackLatency("carmode", LatencyTrackingLeg.RENDERING)
                    handleResponse(response)
                }
            })
    }

    /**
     * Hooks pageStateManager to gridPageModel and the cleared subject before handing it to the
     * equalizer manager together with the app-UI playback controller.
     */
    fun initEqualizer() {
        initPageStateManager()
        equalizerStateManager = LibraryEqualizerStateManager(
            getApplication<Application>().getApplicationContext(),
            pageStateManager,
            Playback.getInstance().getPlaybackController(ControlSource.APP_UI))
    }

    /**
     * setValue is used here, so this must run on the main thread, unlike the posted updates from
     * fetchCarModePage.
     */
    fun clear() {
        gridPageModel.value = null
        onClearedSubject.onNext(null)
        equalizerStateManager?.onDestroy()
        initPageLoad = true
        Log.debug(TAG, "Clear Car Mode view model data")
    }

    private fun initPageStateManager() {
        pageStateManager.observePageData(gridPageModel)
        pageStateManager.observeOnCleared(onClearedSubject)
    }

    /**
     * Order matters: the preset count is taken from the raw list before deletions and duplicates
     * are removed. Titles A, A, B with B deleted store a count of 2 but post only [A].
     */
    private fun handleResponse(response: PageGridViewModel?) {
        if (response != null && response.models != null) {
            val pageGridViewModels: MutableList<BaseViewModel> = response.models.toMutableList()
            setUniquePresetCount(pageGridViewModels)
            removeUserDeletedPresets(pageGridViewModels)
            response.models = deleteDuplicatePresets(pageGridViewModels)
            gridPageModel.postValue(response)
        }
    }

    /**
     * Non-tile models all map to a null title and so count together as one distinct entry; e.g. A,
     * A and one non-tile model give 2.
     */
    private fun setUniquePresetCount(uniquePresetCount : List<BaseViewModel>) {
        val applicationContext = getApplication<Application>().getApplicationContext()
        if (applicationContext != null) {
            CarModePresetsUtility.setDefaultPresetCount(
                applicationContext,
                uniquePresetCount.distinctBy { (it as? SimpleHorizontalTileModel)?.title }.size
            )
        }
    }

    /**
     * Edits the list in place, making one full pass per deleted identifier. Non-tile models yield
     * null, so they never match an identifier and are kept.
     */
    private fun removeUserDeletedPresets(removeUserDeletedPresets: MutableList<BaseViewModel>) {
        val applicationContext = getApplication<Application>().getApplicationContext()
        if (applicationContext != null) {
            val deletedPresetIdentifiers : List<PresetIdentifier>? = PresetIdentifierHelper.getDeletedPresetIdentifiers(applicationContext)
            deletedPresetIdentifiers?.forEach { identifier ->
                removeUserDeletedPresets.removeAll { preset ->
                    (preset as? SimpleHorizontalTileModel)?.let { PresetIdentifierHelper.asPresetIdentifier(it) } == identifier
                }
            }
        }
    }

    /**
     * Keeps the first model for each title in original order; every non-tile model shares the null
     * key, so only the first of them survives.
     */
    private fun deleteDuplicatePresets(removePresets : MutableList<BaseViewModel>): MutableList<BaseViewModel> {
        val identifiers = HashSet<String?>()
        val distinctPresets = mutableListOf<BaseViewModel>()
        for (model in removePresets) {
            val sourceId = (model as? SimpleHorizontalTileModel)?.title
            if (identifiers.add(sourceId)) {
                distinctPresets.add(model)
            }
        }
        return distinctPresets
    }

    /**
     * Replaces models on the current page without setting the LiveData again, so observers are not
     * notified by this; the equalizer refresh is the only signal. With no current value nothing is
     * stored.
     */
    fun updatePresetList(presetList : MutableList<BaseViewModel>) {
        gridPageModel.value?.models = presetList
        equalizerStateManager?.onRefresh()
    }

    companion object {
        private val TAG: String = CarModeBrushViewModel::class.java.simpleName

        /**
         * Sends a request to invalidate the response cache on API gateway client.
         */
        fun invalidateCache(application: Application) {
            // With no observeOn, both callbacks run on the IO scheduler.
            Log.debug(TAG, "Sending request to invalidate response cache on API gateway client")
            // Fire and forget: a failure is only logged here.
            BrushV3ApiPageModelDataRepository(application)
                .invalidateCarModePage("carmode", DMAutomotiveConstants.Platform.ANDROID.value)
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { e -> Log.error(TAG, "Fail to invalidate response cache on API gateway client", e?.message) })
        }
    }
}
