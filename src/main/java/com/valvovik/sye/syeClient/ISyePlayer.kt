package com.valvovik.sye.syeClient

import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import app.audio.tracks.AudioStreamInfo
import com.valvovik.sye.syeClient.audio.ISyeAudioPreferences
import com.valvovik.sye.syeClient.audio.ISyeAudioTrack
import com.valvovik.sye.syeClient.closedCaptions.CCType
import com.valvovik.sye.syeClient.closedCaptions.SyeDTVCCSettings
import com.valvovik.sye.syeClient.drm.SyeDRMKey
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState
import com.valvovik.sye.syeClient.generated.enums.cEA608.ChannelIndex
import com.valvovik.sye.syeClient.generated.enums.cEA708.ServiceIndex
import com.valvovik.sye.syeClient.playerListeners.IAudioTrackListener
import com.valvovik.sye.syeClient.playerListeners.IClosedCaptionListener
import com.valvovik.sye.syeClient.playerListeners.IDTVClosedCaptionListener
import com.valvovik.sye.syeClient.playerListeners.IEgressInfoListener
import com.valvovik.sye.syeClient.playerListeners.IErrorListener
import com.valvovik.sye.syeClient.playerListeners.INotificationListener
import com.valvovik.sye.syeClient.playerListeners.IStateChangeListener
import com.valvovik.sye.syeClient.playerListeners.IStatusListener
import com.valvovik.sye.syeClient.playerListeners.ITeardownListener
import com.valvovik.sye.syeClient.playerListeners.ITimelineListener
import com.valvovik.sye.syeClient.playerListeners.IVideoTrackListener
import com.valvovik.sye.syeClient.timeshift.ISyeThumbnail
import com.valvovik.sye.syeClient.video.ISyeVideoPreferences
import com.valvovik.sye.syeClient.video.ISyeVideoStreamInfo
import com.valvovik.sye.syeClient.view.ISyeDisplaySettings
import com.valvovik.sye.syeClient.view.ISyePlayerView
import com.valvovik.sye.syeClient.view.SyeClosedCaptionView
import com.valvovik.sye.syeClient.view.SyeVideoSurfaceView

/**
 * The primary interface of the SYE Client SDK. Use an `ISyePlayer` to play a stream and receive
 * state and event information.
 */

interface ISyePlayer {
    /**
     * Connect the player to an Android `SurfaceView` to display video.
     * @param view The Android `SurfaceView` to use during playback.
     */
    fun attach(view: SurfaceView)

    /**
     * Connect the player to a SYE Player View. The Player View's `SurfaceManager` controls connecting
     * to the underlying `ISyePlayer` so you should always prefer to attach to the Player View when you can.
     * @param view The `ISyePlayerView` to use during playback.
     */
    fun attach(view: ISyePlayerView)

    /**
     * Connect the player to an Android `TextureView` to display video.
     * @param view The Android `TextureView` to use during playback.
     */
    fun attach(view: TextureView)

    /**
     * Connect the player to a `SyeVideoSurfaceView` to display video.
     * @param view The `SyeVideoSurfaceView` to use during playback.
     */
    fun attach(view: SyeVideoSurfaceView)

    /**
     * Attach a Player Closed caption view to receive captions from the `ISyePlayer`.
     * @param ccView The SYE Client SDK provided Player Closed Caption view.
     * @see SyeClosedCaptionView
     */
    fun attach(ccView: SyeClosedCaptionView)

    /**
     * Detach a Android `SurfaceView` that was previously used to display video.
     * @param view The Android `SurfaceView` to detach from the player.
     */
    fun detach(view: SurfaceView)

    /**
     * Detach a Player View that was previously used to display video. The Player View's `SurfaceManager` controls connecting
     * to the underlying `ISyePlayer` so you should always prefer to detach from the Player View when you can.
     * @param view The `ISyePlayerView` to detach from the player.
     */
    fun detach(view: ISyePlayerView)

    /**
     * Detach a TextureView that was previously used to display video.
     * @param view The Android `TextureView` to detach from the player.
     */
    fun detach(view: TextureView)

    /**
     * Detach a `SyeVideoSurfaceView` that was previously used to display video.
     * @param view The `SyeVideoSurfaceView` to detach from the player.
     */
    fun detach(view: SyeVideoSurfaceView)

    /**
     * Detach the Player Closed Caption view from the `ISyePlayer`.
     * @param ccView The SYE Client SDK provided Player Closed Caption view.
     * @see SyeClosedCaptionView
     */
    fun detach(ccView: SyeClosedCaptionView)

    /**
     * Returns the display scaling type and margins that are applied to the specified view.
     * If no display settings were previously applied to the view-(by calling setDisplaySettings()),
     * use the default dispaly settings.( Least scaling, least margins and the video
     * maximize size )
     * The display settings include the following details:
     * (1) Display Scaling Type( scale to fill, scale to fit( by crop) and scale to fit),
     * (2) Margins( top, bottom, left, right margins. floats. if null return 0f )
     * @param  view  The Android View to retrieve its display settings ( TextView is the
     *               preferred view, but it can also be a SurfaceView view)
     * @see setDisplaySettings, SyeDisplaySettingsType,SyeDisplayMargins
     */
    fun getDisplaySettings(view: View): ISyeDisplaySettings

    /**
     * Save the display scaling type and margins for the specified TextureView by saving the scaling
     * and margins settings in the SYE Client SDK.
     * The [settings] passed to the function are used by the SYE Client SDK to position and scale the
     * video on the specified view.
     * The only [settings] attributes that should be set, are the attributes that you would like to change,
     * all not relavant attributes should be either set to [DisplaySettingsValues.NONE_VALUE] (if its value is Float)
     * , or to [SyeDisplaySettingsType.NONE] (if its value is SyeDisplaySettingsType).
     *
     * @param view  The TextView to set its display scaling type & margins ( any Android View with SurfaceTexture
     * is allowed but not a SurfaceView)
     * @param settings
     *          DisplaySettings ad Margins value- using Float values to express the percentage ( 0-1 ) of margins
     *          Use class companion DisplaySettingsValues.NONE_VALUE as default value in order not to use the margin value
     *          settings where the default value = -1f
     *          DisplayScaleType should be one of the following types:
     *          FIT_INSIDE_BOUNDS,
     *          FIT_OUTSIDE_BOUNDS,
     *          FIXED_WIDTH_RATION,
     *          FIXED_HEIGHT_RATIO,
     *          MIN_SIZE_RATIO,
     *          MAX_SIZE_RATIO,
     *          NONE.
     *          @see SyeDisplaySettingsType, SyeDisplayMargins
     *
     * @see     getDisplaySettings
     */
    fun setDisplaySettings( view: TextureView, settings: ISyeDisplaySettings)

    /**
     * Connect the player to a SYE Client SDK system.
     * @param syeSystem The `SyeSystem` to use.
     */
    fun updateSyeSystem(syeSystem: SyeSystem)

    /**
     * Add decrpytion keys to your player. Only use this on the keys you want to decrypt.
     * @param keys A list of `SyeDRMKey`s that you want to add.
     * @see SyeDRMKey
     */
    fun addDecryptionKeys(keys: List<SyeDRMKey>)

    /**
     * Start playback of a channel on a running SYE environment. Depending on whether this is called the first time or not
     * a different underlying process will be done.
     * @param channelId The internal Id of the channel to play.
     */
    fun playFromLive(channelId: String)

    /**
     * Equivalent to playFromLive
     */
    fun playFromLive(request: SyePlayRequest)

    /**
     * Start playback of a channel at the given offset.
     * @param channelId The internal Id of the channel to play.
     * @param offset The desired start position. 0 is the earliest time as defined by the channel capabilities.
     */
    fun playWithOffset(channelId: String, offset: Long)

    /**
     * Equivalent to playWithOffset
     */
    fun playWithOffset(request: SyePlayRequest, offset: Long)

    /**
     * Start playback of a channel positioned at the given UTC time.
     * @param channelId The internal Id of the channel to play.
     */
    fun playFromUtcTime(channelId: String,utcTimePosMillis: Long)

    /**
     * Equivalent to ```playFromUtcTime```
     */
    fun playFromUtcTime(request: SyePlayRequest,utcTimePosMillis: Long)

    /**
     * Resumes a paused play back session
     */
    fun playResume()

    /**
     * Pauses an ongoing playback session
     */
    fun pause()

    /**
     * Clean up any resources and memory that the player has used.
     */
    fun teardown()

    /**
     * Stop any current playback.
     */
    fun stop()

    /**
     * Get information about this running instance of the player.
     * @return The channel ID currently used by the player for playback, if any. `null` otherwise.
     */
    fun getCurrentChannelId(): String?

    /**
     * Internal method used by SYE Client SDK for better synchronization with LoopBack Monitor.
     */
    fun synchronize(callback: ISyePlayerSynchronizationCallback)

    /**
     * Get playback metrics from this running instance of the player.
     */
    fun getMetrics(): ISyeMetrics

    /**
     * Returns the current state of the player.
     */
    fun getPlayerState(): SyePlayerState

    /**
     * Returns true if caption is enabled
     */
    fun isClosedCaptionsEnabled(): Boolean

    /**
     * Enables or disables captions
     */
    fun setClosedCaptionsEnabled(value: Boolean)


    /**
     * Returns the selected ```CCType```
     */
    fun getSelectedCCType(): CCType

    /**
     * Select the ```CCType``` to use
     */
    fun setSelectedCCType(value: CCType)

    /**
     * Add a data listener for receiving Closed Caption updates
     */
    fun addListener(listener: IClosedCaptionListener)
    /**
     * Removes a listener added through the matching addListener overload.
     */
    fun removeListener(listener: IClosedCaptionListener)

    /**
     * Get a list of all known available digital television closed caption services for the current running stream.
     */
    fun getAvailableClosedCaptionsServices(): List<ServiceIndex>

    /**
     * Get the digital television closed caption service currently used.
     */
    fun getSelectedClosedCaptionsService(): ServiceIndex

    /**
     * Select a digital television closed caption service to render.
     */
    fun selectClosedCaptionsService(ccServiceIndex: ServiceIndex)

    /**
     * Get a list of all known available digital television closed caption channels for the current running stream.
     */
    fun getAvailableClosedCaptionsChannels(): List<ChannelIndex>

    /**
     * Get the digital television closed caption channel currently used.
     */
    fun getSelectedClosedCaptionsChannel(): ChannelIndex

    /**
     * Select a digital television closed caption channel to render.
     */
    fun selectClosedCaptionsChannel(ccChannelIndex: ChannelIndex)

    /**
     * Returns all of the customizable properties of the digital television closed caption.
     */
    fun getDTVCCSettings(): SyeDTVCCSettings

    /**
     * Sets all of the customizable properties of the digital television closed caption.
     */
    fun setDTVCCSettings(dtvccSettings: SyeDTVCCSettings)

    /**
     * Add a data listener for receiving digital television Closed Caption updates
     */
    fun addListener(listener: IDTVClosedCaptionListener)
    /**
     * Removes a listener added through the matching addListener overload for digital television
     * captions.
     */
    fun removeListener(listener: IDTVClosedCaptionListener)

    /**
     * Returns all the selectable audio tracks registered in the system.
     */
    fun getAvailableAudioTracks(): List<ISyeAudioTrack>

    /**
     * A default implementation for audio preferences. If the available tracks can't provide information about
     * language, type, role or disability the audio track selection will fail and a default policy will be applied
     * using the index of the audio tracks available in this list. The index will be used for selecting the first
     * track (0) or the track identified by the two track selection preferences.
     */
    fun getAudioPreferences(): ISyeAudioPreferences

    /**
     * A default implementation for audio preferences. If the available tracks can't provide information about
     * language, type, role or disability the audio track selection will fail and a default policy will be applied
     * using the index of the audio tracks available in this list. The index will be used for selecting the first
     * track (0) or the track identified by the two track selection preferences.
     */
    fun setAudioPreferences(value: ISyeAudioPreferences)

    /**
     * Returns information about the current audio stream.
     */
    fun getAudioStreamInfo(): AudioStreamInfo

    /**
     * This property allows to switch off the audio :0 or at full volume: 1.
     */
    fun getAudioVolume(): Float

    /**
     * Sets the audio volume, from 0 (off) to 1 (full volume).
     */
    fun setAudioVolume(value: Float)

    /* Register a callback to receive audio track updates*/
    fun addListener(listener: IAudioTrackListener)
    /**
     * Removes a listener added through the matching audio track addListener overload.
     */
    fun removeListener(listener: IAudioTrackListener)

    /**
     * Get video information from the current video stream. If no video is running null is returned.
     * This property will not return valid information until the player is in the readyToPlay state.
     */
    fun getVideoStreamInfo(): ISyeVideoStreamInfo

    /**
     * This preference allows you to listen to [All] bitrates, use [AdaptiveOnly] to listen only to the ABR ladder, or select the
     * [MaximumFrameRate] to follow the tailor made track for the best frame rate.
     * If [AdaptiveOnly] or [MaximumFrameRate] are selected and the DRM is not in a secure state the highest resolution available is SD
     */
    fun getVideoPreferences(): ISyeVideoPreferences
    /**
     * This preference allows you to listen to [All] bitrates, use [AdaptiveOnly] to listen only to the ABR ladder, or select the
     * [MaximumFrameRate] to follow the tailor made track for the best frame rate.
     * This extra step is necessary during playback because we cannot be sure all services provide the highest frame rate track.
     * Selecting the video preferences during the `Ready` state provides a best user experience as network load is avoided for the unwanted track.
     * If [AdaptiveOnly] or [MaximumFrameRate] are selected and the DRM is not in a secure state the highest resolution available is SD
     */
    fun setVideoPreferences(value: ISyeVideoPreferences)

    /* Register a callback to receive video track updates*/
    fun addListener(listener: IVideoTrackListener)
    /**
     * Removes a listener added through the matching video track addListener overload.
     */
    fun removeListener(listener: IVideoTrackListener)
    /**
     * Caches thumbnails for the given duration, measured from the live position, in milliseconds.
     */
    fun cacheThumbnailsFromLive(durationmMillis: Int)
    /**
     * Returns null when no thumbnail is available for the given UTC time in milliseconds.
     */
    fun getThumbnail(utcTimeMillis: Long): ISyeThumbnail?
    fun cacheThumbnailsForInterval(startIntervalUtcMillis: Long, endIntervalUtcMillis: Long)

    /**
     * Each listener type has its own add and remove overload pair, and the argument's type selects
     * which one is called.
     */
    fun addListener(listener: ITimelineListener)
    fun removeListener(listener: ITimelineListener)

    fun addListener(listener: ITeardownListener)
    fun removeListener(listener: ITeardownListener)

    fun addListener(listener: IErrorListener)
    fun removeListener(listener: IErrorListener)

    fun addListener(listener: INotificationListener)
    fun removeListener(listener: INotificationListener)

    fun addListener(listener: IStateChangeListener)
    fun removeListener(listener: IStateChangeListener)

    fun addListener(listener: IStatusListener)
    fun removeListener(listener: IStatusListener)

    fun addListener(listener: IEgressInfoListener)
    fun removeListener(listener: IEgressInfoListener)
}
