/*
 * Wraps a Sye native player so each native operation becomes a small named task object, while
 * every other SyePlayer member is forwarded to a delegate. PlayerTask subclasses perform an action
 * and PlayerCallable subclasses return a value; all of them read the shared nativePlayer field and
 * pass its nativePlayerPointer into the matching native call. Getter tasks turn the raw native
 * results (ints, JSON strings) into enums or data objects. TeardownTask releases the native player
 * and clears the field, so tasks run afterwards either do nothing (those using ?.let) or throw
 * NullPointerException (those using !!).
 */
package app.sye.player

import android.app.Activity
import app.audio.tracks.AudioStreamInfo
import app.audio.tracks.AudioTrackInfo
import app.display.surface.VideoRenderer
import app.player.model.format.AudioCodec
import app.video.mapping.toSyeAudioCodec
import app.video.mapping.toSyeAudioCodecProfile
import com.valvovik.sye.syeClient.ISyePlayerSynchronizationCallback
import com.valvovik.sye.syeClient.SyePlayRequest
import com.valvovik.sye.syeClient.SyePlayerConfig
import com.valvovik.sye.syeClient.SyeSystem
import com.valvovik.sye.syeClient.audio.ISyeAudioPreferences
import com.valvovik.sye.syeClient.audio.ISyeAudioTrack
import com.valvovik.sye.syeClient.audio.SyeAudioPreferences
import com.valvovik.sye.syeClient.closedCaptions.CCType
import com.valvovik.sye.syeClient.closedCaptions.SyeDTVCCSettings
import com.valvovik.sye.syeClient.drm.SyeDRMKey
import com.valvovik.sye.syeClient.generated.enums.AudioCodecProfile
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState
import com.valvovik.sye.syeClient.generated.enums.cEA608.ChannelIndex
import com.valvovik.sye.syeClient.generated.enums.cEA708.ServiceIndex
import com.valvovik.sye.syeClient.internal.JNISyeDRMKeys
import com.valvovik.sye.syeClient.internal.NativeSyePlayer
import com.valvovik.sye.syeClient.playerListeners.IErrorListener
import org.json.JSONException
import org.json.JSONObject

/**
 * All SyePlayer members are forwarded to delegate; the default nativePlayerFactory casts that same
 * delegate to NativeSyePlayer, so it throws ClassCastException when the delegate is not a
 * NativeSyePlayer.
 */
public class SyePlayerImpl(        
    
    private val nativePlayerFactory: (SyePlayer) -> NativeSyePlayer = { it as NativeSyePlayer },        
    
    private val delegate: SyePlayer        
    ) : SyePlayer by delegate{

    /** The player for a system and configuration, with its error listener, owned by the activity. */
    constructor(syeSystem: SyeSystem, config: SyePlayerConfig, errorListener: IErrorListener, activity: Activity) :
        this(delegate = DefaultSyePlayer(syeSystem, config, errorListener, activity)) {
        (delegate as DefaultSyePlayer).owner = this
    }

    
    // Tag passed to the logger by the tasks below.
    val logTag = "SyePlayerImpl"

    
    // Built once from the factory at construction; only TeardownTask sets it to null, and the
    // private setter keeps outside code from replacing it.
    var nativePlayer: NativeSyePlayer? = nativePlayerFactory(delegate)
        private set

    
    // Base for operations that return nothing; taskName is only a label carried with the task.
    abstract inner class PlayerTask(val taskName: String) {
        abstract fun execute()
    }

    
    // Base for operations that return a value of type T from execute().
    abstract inner class PlayerCallable<T >(val taskName: String) {
        abstract fun execute(): T
    }

    // Asks the native player to cache thumbnails for the interval from start to end; does nothing
    // once the player has been torn down.
    inner class CacheThumbnailsTask(
            private val start: Long,
            private val end: Long,
            taskName: String
    ) : PlayerTask(taskName = taskName) {
        override fun execute() {
            nativePlayer?.let { it.cacheThumbnailsForInterval(it.nativePlayerPointer, start, end) }
        }
    }

    inner class UpdateAudioPreferencesTask(
        private val preferences: ISyeAudioPreferences,
        taskName: String
    ) : PlayerTask(taskName = taskName) {
        /**
         * Copies language, codec and channels into a new SyeAudioPreferences instead of passing
         * the caller's object through; throws if the player is already torn down.
         */
        override fun execute() {
            logger.debug(logTag, "Updating preferences...")
            val player = nativePlayer!!
            player.setAudioPreferences(player.nativePlayerPointer, SyeAudioPreferences(
                preferences.language,
                preferences.codec,
                preferences.channels
            ))
        }
    }

    // Function object that renders a renderer's resolution with toString; RESOLUTION_MAPPER is one
    // shared instance, so callers need not allocate their own.
    class ResolutionStringMapper : (VideoRenderer) -> String {
        override fun invoke(renderer: VideoRenderer): String = renderer.getResolution().toString()

        companion object {
            val RESOLUTION_MAPPER = ResolutionStringMapper()
        }
    }

    inner class SetDtvccSettingsTask(
        private val settings: SyeDTVCCSettings,
        taskName: String): PlayerTask(taskName = taskName) {
        /**
         * Hands the closed-caption display settings object straight to the native player.
         */
        override fun execute() {
            val player = nativePlayer!!
            player.setDTVCCSettings(player.nativePlayerPointer, settings)
        }

    }

    inner class GetPlayerStateTask(
        taskName: String, 
    ): PlayerCallable<SyePlayerState>(taskName = taskName) {
        /**
         * The native call returns a raw state value that parseValue maps to a SyePlayerState.
         */
        override fun execute(): SyePlayerState {
            val player = nativePlayer!!
            return SyePlayerState.parseValue(player.getPlayerState(player.nativePlayerPointer))
        }
    }

    inner class SetCaptionTypeTask(
        private val type: CCType,
        taskName: String
    ) : PlayerTask(taskName = taskName) {
        /**
         * Sends the numeric value of the caption type, not the enum, across to the native player.
         */
        override fun execute() {
            logger.info(logTag, "setting ClosedCaptionsType to $type")
            val player = nativePlayer!!
            player.selectClosedCaptionsType(player.nativePlayerPointer, type.value)
        }
    }

    inner class GetCaptionTypeTask(
        taskName: String
    ) : PlayerCallable<CCType>(taskName = taskName) {
        /**
         * Reverse of SetCaptionTypeTask: the native numeric value is parsed back into a CCType.
         */
        override fun execute(): CCType {
            val player = nativePlayer!!
            return CCType.parseValue(player.getSelectedClosedCaptionsType(player.nativePlayerPointer))

        }
    }

    inner class GetSelectedCaptionChannelTask(
        taskName: String
    ) : PlayerCallable<ChannelIndex>(taskName = taskName) {
        /**
         * Maps the native CEA-608 channel number back to a ChannelIndex.
         */
        override fun execute(): ChannelIndex {
            val player = nativePlayer!!
            return ChannelIndex.fromValue(player.getSelectedClosedCaptionsChannel(player.nativePlayerPointer))
        }
    }

    inner class GetSelectedCaptionServiceTask(
        taskName: String
    ) : PlayerCallable<ServiceIndex>(taskName = taskName) {
        /**
         * Maps the native CEA-708 service number back to a ServiceIndex.
         */
        override fun execute(): ServiceIndex {
            val player = nativePlayer!!
            return ServiceIndex.fromValue(player.getSelectedClosedCaptionsService(player.nativePlayerPointer))
        }
    }

    inner class SelectCaptionChannelTask(
        private val index: ChannelIndex,
        taskName: String
    ): PlayerTask(taskName) {
        override fun execute() {
            // Sends index.value to the native player; does nothing after teardown.
            nativePlayer?.let { it.selectClosedCaptionsChannel(it.nativePlayerPointer, index.value) }
        }
    }

    inner class GetDtvccSettingsTask(
        taskName: String,
    ): PlayerCallable<SyeDTVCCSettings>(taskName) {
        /**
         * Returns the settings object exactly as the native player reports it.
         */
        override fun execute(): SyeDTVCCSettings {
            val player = nativePlayer!!
            return player.getDTVCCSettings(player.nativePlayerPointer)
        }
    }

    inner class SelectCaptionServiceTask(
        private val index: ServiceIndex,
        taskName: String
    ): PlayerTask(taskName) {
        override fun execute() {
            // Same pattern as SelectCaptionChannelTask, but for a CEA-708 service index.
            nativePlayer?.let { it.selectClosedCaptionsService(it.nativePlayerPointer, index.value) }
        }
    }

    inner class AddDecryptionKeysTask(
        private val keys: List<SyeDRMKey>,
        taskName: String
    ): PlayerTask(taskName) {
        override fun execute() {
            // The key list is wrapped in JNISyeDRMKeys before it crosses to the native side; does
            // nothing after teardown.
            nativePlayer?.let { it.addDecryptionKeys(it.nativePlayerPointer, JNISyeDRMKeys(keys)) }
        }
    }

    inner class GetAudioPreferencesTask(
            taskName: String,
    ) : PlayerCallable<ISyeAudioPreferences>(taskName) {
        override fun execute(): ISyeAudioPreferences {
            val player = nativePlayer!!
            return player.getAudioPreferences(player.nativePlayerPointer)
        }
    }

    inner class GetAudioStreamInfoTask(taskName: String) : PlayerCallable<AudioStreamInfo?>(taskName) {

        /**
         * Parses the JSON string from the native player field by field; a missing key or a bad
         * JSON string is rethrown as RuntimeException.
         */
        override fun execute(): AudioStreamInfo? {
            val player = nativePlayer!!
            val audioStreamInfoJson: String = player.getAudioStreamInfo(player.nativePlayerPointer)
            try {
                val jObject = JSONObject(audioStreamInfoJson)
                val language = jObject.getString("language")
                val languageDescription = jObject.getString("languageDescription")
                val codecValue = jObject.getInt("codec")
                // The integer code picks the codec: 2 gives EC3, which is then converted with
                // toSyeAudioCodec; a value such as 3 throws IllegalArgumentException, which the
                // JSONException handler below does not catch.
                val codec = when (codecValue) {
                    0 -> AudioCodec.Undefined
                    1 -> AudioCodec.AAC
                    2 -> AudioCodec.EC3
                    else -> {
                        throw IllegalArgumentException("No AudioCodec with value $codecValue")
                    }
                }.toSyeAudioCodec()

                // Profile goes through two mappings: the native int becomes an AudioCodecProfile,
                // which is then converted with toSyeAudioCodecProfile.
                val profile = AudioCodecProfile.parseValue(jObject.getInt("codecProfile"))
                    .toSyeAudioCodecProfile()
                val numChannels = jObject.getInt("numChannels")
                // The JSON key is the lower-case "samplerate", unlike the camel-case keys above.
                val sampleRate = jObject.getInt("samplerate")

                return AudioStreamInfo(
                    language,
                    languageDescription,
                    codec,
                    profile,
                    numChannels,
                    sampleRate
                )
            }
            catch (e: JSONException)
            {
                // Turns the checked-style JSON failure into an unchecked exception for the caller.
                throw RuntimeException(e)
            }
        }
    }

    inner class GetAvailableAudioTracksTask(taskName: String) : PlayerCallable<List<ISyeAudioTrack>>(taskName = taskName) {
        override fun execute(): List<ISyeAudioTrack> {
            val player = nativePlayer!!
            // The native call's track description is handed to AudioTrackInfo.parse to build the
            // track list.
            return AudioTrackInfo.parse(
                player.getAvailableAudioTracks(player.nativePlayerPointer)
            )
        }
    }

    // Reports an unsupported audio format as a player error.
    inner class UnsupportedAudioFormatReporter: (String) -> Unit {
        /**
         * Does not report directly; it submits an ErrorReportTask bound to the outer player,
         * carrying the message.
         */
        override fun invoke(message: String) {
            submitTask(ErrorReportTask(this@SyePlayerImpl, message, "reportError from onReportUnsupportedAudioFormat"))
        }
    }

    inner class GetAvailableCaptionChannelsTask(taskName: String
    ) : PlayerCallable<Collection<ChannelIndex>>(taskName = taskName) {
        /**
         * A torn-down player yields an empty string to parse instead of a null; any JSONException
         * is logged and becomes an empty list, so callers always get a collection.
         */
        override fun execute(): Collection<ChannelIndex> {
            val out = try {
                ChannelIndex.parseJsonArray(
                    nativePlayer?.let { it.getAvailableClosedCaptionsChannels(it.nativePlayerPointer) }.orEmpty(),
                    ArrayList()
                )
            } catch (e: JSONException) {
                logger.error(logTag, "JSONArray error in getAvailableClosedCaptionsChannels()")
                emptyList()
            }
            return out
        }
    }

    inner class GetAvailableCaptionServicesTask(
        taskName: String
    ) : PlayerCallable<Collection<ServiceIndex>>(taskName = taskName) {
        /**
         * Same as GetAvailableCaptionChannelsTask but for CEA-708 services: a JSON error is logged
         * and returns an empty list.
         */
        override fun execute(): Collection<ServiceIndex> {
            return try {
                ServiceIndex.parseJsonArray(
                    nativePlayer?.let { it.getAvailableClosedCaptionsServices(it.nativePlayerPointer) }.orEmpty(),
                    ArrayList()
                )
            } catch (e: JSONException) {
                logger.error(logTag, "JSONArray error in getAvailableClosedCaptionsServices()")
                emptyList()
            }
        }
    }

    inner class SynchronizeTask(
            private val callback: ISyePlayerSynchronizationCallback,
            taskName: String
    ) : PlayerTask(taskName = taskName) {
        /**
         * The caller's callback is wrapped together with callbackHandler before it reaches the
         * native synchronize call.
         */
        override fun execute() {
            val player = nativePlayer!!
            player.synchronize(
                    player.nativePlayerPointer,
                    SynchronizationCallbackWrapper(callbackHandler, callback)
            )
        }
    }

    inner class PollTask(taskName: String) : PlayerTask(taskName = taskName) {
        override fun execute() {
            // Asks the native player to poll; does nothing after teardown.
            nativePlayer?.let { it.poll(it.nativePlayerPointer) }
        }
    }

    inner class PlayFromLiveTask(
        private val request: SyePlayRequest,
        taskName: String
    ) : PlayerTask(taskName = taskName) {
        /**
         * Only the request's channelId is used; playback starts at the live position.
         */
        override fun execute() {
            val player = nativePlayer!!
            val channelId = request.channelId
            player.playFromLive(player.nativePlayerPointer, channelId)
        }
    }

    inner class PlayFromUtcTimeTask(
            private val request: SyePlayRequest,
            private val utcTime: Long,
            taskName: String
    ) : PlayerTask(taskName = taskName) {
        /**
         * Starts the request's channel at the given UTC time.
         */
        override fun execute() {
            val player = nativePlayer!!
            val channelId = request.channelId
            player.playFromUtcTime(player.nativePlayerPointer, channelId, utcTime)
        }
    }

    inner class PlayWithOffsetTask(
        private val request: SyePlayRequest,
        private val offset: Long,
        taskName: String
    ) : PlayerTask(taskName = taskName) {
        /**
         * Starts the request's channel at the given offset, passed to the native call unchanged.
         */
        override fun execute() {
            val player = nativePlayer!!
            val channelId = request.channelId
            player.playWithOffset(player.nativePlayerPointer, channelId, offset)
        }
    }

    inner class PlayResumeTask(
        taskName: String
    ) : PlayerTask(taskName = taskName) {
        override fun execute() {
            // Resumes playback; does nothing after teardown.
            nativePlayer?.let { it.playResume(it.nativePlayerPointer) }
        }
    }

    inner class TeardownTask(
        taskName: String
    ) : PlayerTask(taskName) {
        /**
         * The native teardown runs first while the pointer is still reachable. Clearing the field
         * then makes later ?.let tasks no-ops, and quitSafely lets messages already due on the
         * callback looper finish before it stops.
         */
        override fun execute() {
            nativePlayer?.let { it.teardown(it.nativePlayerPointer) }
            nativePlayer = null
            callbackHandler.looper.quitSafely()
        }
    }
}
