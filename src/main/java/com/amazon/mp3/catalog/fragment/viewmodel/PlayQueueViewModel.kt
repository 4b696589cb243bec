/*
 * Keeps the play queue page shown to the user in step with playback and with user edits. Pages
 * come from the repository and are stored as the raw list in dataPageModel. From that list a
 * displayed copy is built and posted to pageData: a "previous" header goes at the top, an
 * "upcoming" header goes after the playing track, and the playing row itself is removed. Drag,
 * drop and delete actions turn display positions into raw-list indexes, then into queue positions
 * offset by startIndex, before the repository is called. Car mode posts the raw page unchanged.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Application

import com.amazon.mp3.catalog.fragment.datasource.repository.EditablePageDataRepository
import com.amazon.mp3.detailpages.BaseViewsDragDropManager
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ChangeReason
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PlayQueueViewModel(application: Application, editablePageDataRepository: EditablePageDataRepository) :
    BaseAndroidViewModel(application, editablePageDataRepository), EditableViewModelProvider,
    BaseViewsDragDropManager.Listener, OnPlayStateChangedListener {

    private val TAG: String = PlayQueueViewModel::class.java.simpleName
    /**
     * A SupervisorJob keeps one failed deleteModel coroutine from cancelling the others in
     * defaultScope.
     */
    private val viewModelJob = SupervisorJob()
    private val defaultScope = CoroutineScope(Dispatchers.Default + viewModelJob)
    private val playbackController: ActionValidatedPlaybackController by lazy {
        PlaybackControllerProvider.getController(ControlSource.APP_UI)
    }
    private val dragDropManager: BaseViewsDragDropManager = BaseViewsDragDropManager(this)
    /**
     * The two header strings also serve as markers: header rows are recognised by comparing their
     * text to them in shouldMoveItem, findPositionInDataList and getUpcomingHeaderPosition.
     */
    private val previousHeaderString: String = application.resources.getString(
        com.amazon.mp4.R.string.dmusic_now_playing_queue_previous_song
    )
    private val upcomingHeaderString: String = application.resources.getString(
        com.amazon.mp4.R.string.dmusic_now_playing_queue_upcoming_song
    )
    /**
     * This holds the last playing index seen, so onPlayStateChanged can tell when the track
     * changed. Properties initialise in order, so the lazy controller declared above is in place
     * before this line reads it.
     */
    private var currentTrackIndex: Int = getCurrentPlayingTrackIndex()
    /**
     * The raw page, without header rows; the displayed page lives in pageData.
     */
    private var dataPageModel: PageGridViewModel? = null
    /**
     * Row number of the first loaded item, used to turn page-local indexes into queue positions;
     * for example, 20 plus local index 3 gives position 23.
     */
    private var startIndex: Int = 0
    private var isCarModePlayQueue: Boolean = false

    init {
        // Registered on construction and removed in onCleared.
        playbackController.addOnPlayStateChangedListener(this@PlayQueueViewModel)
    }

    fun setCarModePlayQueue(isCarModePlayQueue: Boolean) {
        this.isCarModePlayQueue = isCarModePlayQueue
    }

    /**
     * Pages at or before the current page index are ignored. If dataPageModel is null, the map
     * step throws, and subscribe passes that throwable to onPageError.
     */
    fun fetchMorePage(originalPageData: PageGridViewModel, pageIndex: Int, pageSize: Int) {
        if (pageIndex <= originalPageData.pageIndex) return
        val disposable = pageDataRepository.fetchPageViewModels(pageIndex, pageSize, FetchType.MORE)
            .subscribeOn(Schedulers.from(executorService))
            .observeOn(AndroidSchedulers.mainThread())
            .map { pageResult ->
                dataPageModel?.let { mergePageData(it, pageResult, pageIndex) }
                    ?: throw NullPointerException("OriginalPageData should not be null")
            }
            .subscribe { pageResult, throwable ->
                if (throwable == null) onPageResult(pageResult) else onPageError(throwable, pageIndex)
            }
        compositeDisposable.add(disposable)
    }

    override fun onModelsReordered(from: Int, to: Int, newDataModel: PageGridViewModel) {
        val movedRange = min(from, to)..max(from, to)
        // For example, a move from 5 to 2 gives the range 2..5; the display is rebuilt only when
        // the playing index lies outside it.
        if (currentTrackIndex !in movedRange) {
            pageData.postValue(getDisplayedPageModel(dataPageModel, getCurrentPlayingTrackIndex()))
        }
    }

    override fun onPageError(error: Throwable, pageIndex: Int) {
        Log.error(TAG, "Error trying to load PlayQueue page at index $pageIndex: ${error.message}")
    }

    override fun onPageResult(pageModel: PageGridViewModel?) {
        // Stored first, because building the display reads dataPageModel and startIndex.
        setDataPageModel(pageModel)
        pageData.postValue(getDisplayedPageModel(pageModel, getCurrentPlayingTrackIndex()))
    }

    /**
     * from and to are raw-list indexes. The local list is reordered first, then the repository
     * receives the same move as absolute queue positions.
     */
    override fun reorderModel(from: Int, to: Int) {
        dragDropManager.reorderModel(from, to, dataPageModel)
        Log.info(TAG, "Reorder the track from ${startIndex + from} to ${startIndex + to}")
        (pageDataRepository as EditablePageDataRepository).reorderModel(from + startIndex, to + startIndex)
    }

    /**
     * Nothing may be dropped onto the "previous" header; every other target, including the
     * "upcoming" header, is allowed.
     */
    override fun shouldMoveItem(model: Any, targetModel: Any): Boolean =
        (targetModel !is TextRowItemModel || (targetModel as? TextRowItemModel)?.text != previousHeaderString)

    override fun onPlayStateChanged() {
        // In car mode the repost is skipped, but the cached index is still updated.
        if (getCurrentPlayingTrackIndex() != currentTrackIndex) {
            if (!isCarModePlayQueue) {
                pageData.postValue(getDisplayedPageModel(dataPageModel, getCurrentPlayingTrackIndex()))
            }
            currentTrackIndex = getCurrentPlayingTrackIndex()
        }
    }

    override fun onCleared() {
        super.onCleared()
        playbackController.removeOnPlayStateChangedListener(this@PlayQueueViewModel)
    }

    override fun onItemMoved(fromIndex: Int, toIndex: Int) {
        // Display positions include header rows, so each one is mapped back to a raw-list index; a
        // -1 on either side cancels the move.
        val dataFromIndex = findPositionInDataList(fromIndex)
        val dataToIndex = findPositionInDataList(toIndex)
        if (dataFromIndex != -1 && dataToIndex != -1) {
            reorderModel(dataFromIndex, dataToIndex)
        } else {
            Log.error(TAG, "dataFromIndex and dataToIndex should not be invalid")
        }
    }

    override fun clearModels() {
        // Playback is stopped before the repository clears the queue.
        playbackController.stop(ChangeReason.SOURCE_MODIFIED)
        (pageDataRepository as EditablePageDataRepository).clearModels()
    }

    override fun deleteModel(index: Int) {
        // This runs on Dispatchers.Default and edits a copy of the list, so the display is pushed
        // with postValue.
        defaultScope.launch {
            val modelsTobeUpdated: MutableList<BaseViewModel>? = dataPageModel?.models?.toMutableList()
            if (modelsTobeUpdated != null && index >= 0 && index < modelsTobeUpdated.size) {
                val playlistLength = modelsTobeUpdated.size
                // True when the removed row is at or before the playing one. For example, with
                // playing index 4, deleting 2 builds the display around index 3, one below the
                // live controller index.
                val isDeletingPlayingTrack =
                    index <= currentTrackIndex && currentTrackIndex < playlistLength
                modelsTobeUpdated.removeAt(index)
                // Rows after the gap are renumbered. With startIndex 10 and index 2 removed from 6
                // rows, local rows 2..4 become 12..14.
                updateIndexes(modelsTobeUpdated, index, modelsTobeUpdated.size)
                dataPageModel?.updateModels(modelsTobeUpdated)
                val currentPlayingTrackIndexAfterDelete =
                    if (isDeletingPlayingTrack) getCurrentPlayingTrackIndex() - 1 else getCurrentPlayingTrackIndex()
                pageData.postValue(getDisplayedPageModel(dataPageModel, currentPlayingTrackIndexAfterDelete))
                Log.info(TAG, "Delete the track in ${startIndex + index}")
                (pageDataRepository as EditablePageDataRepository).deleteModel(startIndex + index)
            }
        }
    }

    private fun getCurrentPlayingTrackIndex() = playbackController.currentIndex

    /**
     * In car mode the page is shown as it is, without header text rows.
     */
    private fun getDisplayedPageModel(
        pageGridViewModel: PageGridViewModel?,
        currentTrackIndex: Int
    ): PageGridViewModel? {
        if (isCarModePlayQueue) {
            return pageGridViewModel
        }
        if (pageGridViewModel == null) {
            return null
        }
        // A copy is made so header insertion never changes dataPageModel's list.
        val modelsInView: MutableList<BaseViewModel> = pageGridViewModel.models.toMutableList()

        // Headers go in first. The playing row is then found by rowNumber, not by position,
        // because the headers shift positions.
        addTextRowItemModels(modelsInView, currentTrackIndex)
        removeCurrentPlayingVisualRowItem(modelsInView, currentTrackIndex)

        return pageGridViewModel.copy(models = modelsInView)
    }

    private fun removeCurrentPlayingVisualRowItem(
        models: MutableList<BaseViewModel>,
        currentTrackIndex: Int
    ) {
        if (currentTrackIndex !in models.indices) {
            return
        }
        // Looked up in the raw list, where currentTrackIndex still points at the playing row.
        val modelInDataList: BaseViewModel? = dataPageModel?.models?.get(currentTrackIndex)
        if (modelInDataList is VisualRowItemModel) {
            val index = findPositionForVisualRowItemModel(models, modelInDataList)
            if (index in models.indices) {
                models.removeAt(index)
            }
        }
    }

    private fun updateIndexes(models: List<BaseViewModel>, startIndexTobeUpdated: Int, endIndex: Int) {
        for (index in startIndexTobeUpdated until endIndex) {
            val updatedModel = models[index]
            if (updatedModel is VisualRowItemModel) {
                // A row's number is always startIndex plus its local index.
                updatedModel.updateRowNumber(startIndex + index)
            }
        }
    }

    private fun addTextRowItemModels(models: MutableList<BaseViewModel>, currentTrackIndex: Int) {
        if (currentTrackIndex !in models.indices) {
            return
        }
        // "Upcoming" is inserted before "previous" so that index 0 does not shift it. For 5 rows
        // with index 2 playing: [P, m0, m1, m2, U, m3, m4], and after removing m2: [P, m0, m1, U,
        // m3, m4]. A last-row track gets no "upcoming"; index 0 gets no "previous".
        if (currentTrackIndex < models.indices.last) {
            models.add(
                currentTrackIndex + 1,
                TextRowItemModel(text = upcomingHeaderString)
            )
        }
        if (currentTrackIndex > 0) {
            models.add(0, TextRowItemModel(text = previousHeaderString))
        }
    }

    private fun findPositionForVisualRowItemModel(
        searchList: List<BaseViewModel>,
        targetModel: VisualRowItemModel
    ): Int {
        // The first row with the same rowNumber is returned, or -1 if there is none.
        for ((index, model) in searchList.withIndex()) {
            if (model is VisualRowItemModel && model.rowNumber == targetModel.rowNumber) {
                return index
            }
        }
        return -1
    }

    /**
     * Maps a displayed position to a raw index. Track rows match by rowNumber, the "upcoming"
     * header maps to the cached playing index, the "previous" header maps to 0, and anything else
     * gives -1.
     */
    private fun findPositionInDataList(displayIndex: Int): Int {
        val currentList: PageGridViewModel? = pageData.value
        currentList?.models?.let {
            val modelAtPosition = it[displayIndex]
            return when (modelAtPosition) {
                is VisualRowItemModel -> dataPageModel?.models?.let { models ->
                    findPositionForVisualRowItemModel(models, modelAtPosition)
                } ?: return -1
                is TextRowItemModel ->
                    return when (modelAtPosition.text) {
                        upcomingHeaderString -> currentTrackIndex
                        previousHeaderString -> 0
                        else -> -1
                    }
                else -> -1
            }
        }
        return -1
    }

    private fun setDataPageModel(value: PageGridViewModel?) {
        dataPageModel = value
        (value?.models?.getOrNull(0) as? VisualRowItemModel)?.let {
            startIndex = it.rowNumber ?: 0
        } ?: run {
            startIndex = 0
        }
    }

    /**
     * Returns -1 when the displayed page has no "upcoming" header, and null when nothing has been
     * displayed yet.
     */
    fun getUpcomingHeaderPosition(): Int? {
        pageData.value?.models?.let { modelList ->
            return modelList.indexOfFirst { model ->
                model is TextRowItemModel && model.text == upcomingHeaderString
            }
        }
        return null
    }

    companion object
}
