package com.amazon.mp3.playback.presets

import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.OnPlaybackEventListener
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.google.common.collect.ImmutableList

class CarModeQueueManager(private val pageType: PageType) {

    private val TAG = CarModeQueueManager::class.java.simpleName

    private val mCurrentTracksSingleEntity = HashMap<String, String>()
    /**
     * Keys are compared by list equality, so an equal list of ContentMetadata passed later finds
     * the same entry.
     */
    private val mCurrentTracksMultipleEntity = HashMap<List<ContentMetadata>, String>()

    private var mCurrentPresetSingleEntity: String? = null
    private var mCurrentPresetMultipleEntity: List<ContentMetadata>? = null

    private var mCurrentPlaybackListener: OnPlaybackEventListener? = null

    /**
     * This is a playback listener which will listen to any changes in the queue and update the
     * corresponding entry in the tracks SingleEntity or MultipleEntity map with the trackId.
     */
    private val mPlaybackEventListener = OnPlaybackEventListener { event, _ ->

        // Only these playback event codes update the tracked current track
        if (event == 1
            || event == 2
            || event == 11
        ) {
            val currentMediaItem = PlaybackControllerProvider.getController(ControlSource.APP_UI).currentMediaItem
            if (currentMediaItem == null) {
                Log.debug(TAG, "currentMediaItem is null, ignoring playback event")
                return@OnPlaybackEventListener
            }

            // Each qualifying event overwrites the stored track for the active preset, so the maps
            // hold the last item played under it.
            val currentPlayingMediaItemId: String = currentMediaItem.mediaItemId.id

            mCurrentPresetSingleEntity?.let {
                mCurrentTracksSingleEntity[it] = currentPlayingMediaItemId
            }

            mCurrentPresetMultipleEntity?.also { presetMultipleEntity ->
                if (presetMultipleEntity.isNotEmpty()) {
                    mCurrentTracksMultipleEntity[presetMultipleEntity] = currentPlayingMediaItemId
                }
            }

            // Only one preset field is non-null at a time, since each setter clears the other.
            if (mCurrentPresetSingleEntity == null && mCurrentPresetMultipleEntity == null) {
                Log.warning(TAG, "No preset selected but listener is still registered.")
            }
        }
    }

    /**
     * Registers the playback listener.
     */
    private fun registerListener() {
        // Guards against adding the same listener twice when presets are switched without clearing
        // first.
        if (mCurrentPlaybackListener != null) {
            return
        }

        PlaybackControllerProvider.getController(ControlSource.APP_UI)
            .addOnPlaybackEventListener(mPlaybackEventListener)
        mCurrentPlaybackListener = mPlaybackEventListener
    }

    /**
     * Cleans up the playback listener.
     */
    fun cleanup() {
        // Remembered tracks per preset are kept; only the listener and current preset are cleared.
        setNoCurrentPreset()
    }

    /**
     * Returns a current track which matches the input given.
     *
     * @param asin Asin of current preset we're looking for
     * @return Current track for the input given
     */
    fun getCurrentTrack(asin: String): String? =
        if (mCurrentTracksSingleEntity.containsKey(asin)) {
            // Returns null for a preset never set or never reached by a qualifying event.
            mCurrentTracksSingleEntity[asin]
        } else {
            null
        }

    /**
     * Returns a current track which matches the input given.
     *
     * @param listPreset List of ContentMetadata for the current preset we're looking for
     * @return Current track for the input given
     */
    fun getCurrentTrack(listPreset: List<ContentMetadata>): String? =
        if (mCurrentTracksMultipleEntity.containsKey(listPreset)) {
            mCurrentTracksMultipleEntity[listPreset]
        } else {
            null
        }

    /**
     * Begins listening to the current queue and keeps track of the preset given.
     *
     * @param asin Asin of current preset
     */
    fun setCurrentPreset(asin: String) {
        // Registering before setting the preset means events arriving in between find the preset
        // still null or the previous one.
        registerListener()
        mCurrentPresetSingleEntity = asin
        mCurrentPresetMultipleEntity = null
    }

    /**
     * Begins listening to the current queue and keeps track of the preset given.
     *
     * @param listPreset List of ContentMetadata for the current preset
     */
    fun setCurrentPreset(listPreset: List<ContentMetadata>) {
        registerListener()
        // The list is copied into an ImmutableList so the map key's contents, and thus its
        // equality and hash, cannot change after callers mutate their own list.
        mCurrentPresetMultipleEntity = ImmutableList.copyOf(listPreset)
        mCurrentPresetSingleEntity = null
    }

    /**
     * Stops listening to the current queue, and removes the current preset.
     */
    fun setNoCurrentPreset() {
        mCurrentPresetSingleEntity = null
        mCurrentPresetMultipleEntity = null
        // Clearing the marker lets the next setCurrentPreset register the listener again; tracked
        // tracks stay in the maps.
        mCurrentPlaybackListener = null
        PlaybackControllerProvider.getController(ControlSource.APP_UI)
            .removeOnPlaybackEventListener(mPlaybackEventListener)
    }
}
