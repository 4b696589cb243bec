/*
 * Holds process-wide SDK state in a companion object, and setup must run once with the Application
 * context first; the other guarded calls otherwise throw PreconditionFailedException through
 * assertInitialized. setup loads the native library, installs a cookie handler and measures
 * caption character widths. It then passes device details to NativeSyeAPI.initialize, reports
 * decoder capabilities and registers LifecycleCallbacks. createPlayer builds a SyePlayerImpl,
 * attaches a PlayerTeardownListener and records the player in playerAssociation, which
 * LifecycleCallbacks reads to pause, resume or tear down players per activity. Most remaining
 * members delegate to NativeSyeAPI.
 */
package com.valvovik.sye.syeClient

import app.sye.player.SyePlayerImpl
import app.captions.render.CaptionScheduler
import app.caption.render.CaptionRenderer
import app.device.info.DeviceInfo
import app.sye.client.core.exception.PreconditionFailedException
import app.player.events.Logger
import app.video.codec.VideoCodecSupportResolver
import app.video.codec.config.AvcLevelResolver
import app.video.codec.config.CodecInfoHelper
import app.video.codec.config.HevcLevelResolver
import app.video.codec.decoder.VideoDecoderUtil

import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.text.TextPaint

import com.valvovik.sye.syeClient.channels.IFetchChannelsRequest
import com.valvovik.sye.syeClient.internal.JNISyeSystem
import com.valvovik.sye.syeClient.internal.NativeSyeAPI
import com.valvovik.sye.syeClient.playerListeners.IErrorListener
import com.valvovik.sye.syeClient.timeshift.ISyeThumbnailPreferences
import com.valvovik.sye.syeClient.video.ISyeVideoLimitations

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Collections
import java.util.WeakHashMap

/**
 * SyeAPI is a singleton that handles creating/removing SyePlayers and getting associated information and
 * also performs some setup that only should be performed once.
 */
class SyeAPI {

    companion object {
        private val TAG = "SyeAPI"

        /**
         * Set true only as the last step of setup, so a setup that throws midway leaves it false
         * and a later call runs the whole sequence again.
         */
        private var initialized = false

        @JvmField
        internal val logger: Logger = Logger.getLogger()

        lateinit var audioManager: AudioManager

        /**
         * Goes through deviceInfo, so reading it before setup throws PreconditionFailedException.
         */
        internal val osVersionInt: Int
            get() = deviceInfo.osVersionInt

        private var sdkVersion: String = "undefined"
        /**
         * Public and lateinit, so a direct read before setup throws
         * UninitializedPropertyAccessException, while the deviceInfo getter throws
         * PreconditionFailedException instead.
         */
        lateinit var deviceInfoHolder: DeviceInfo

        /**
         * Abstraction over the activity-to-players bookkeeping; setup installs
         * WeakPlayerAssociation.
         */
        interface PlayerAssociation {
            fun playersFor(activity: Activity): Collection<ISyePlayer>
            fun remove(activity: Activity, player: ISyePlayer)
            fun add(activity: Activity, player: ISyePlayer)
        }

        // Keeps track of the players created for each activity; the activities are held weakly.
        class WeakPlayerAssociation : PlayerAssociation {
            /**
             * Keys are weak, so an activity's entry can drop once the Activity is
             * garbage-collected, while the player sets are held as ordinary map values.
             */
            @JvmField
            val playersByActivity = WeakHashMap<Activity, MutableCollection<ISyePlayer>>()

            @Synchronized
            override fun playersFor(activity: Activity): Collection<ISyePlayer> {
                // The result is a read-only view of the stored set rather than a copy, so later
                // add or remove calls show through it; an activity with no players yields an empty
                // list.
                return Collections.unmodifiableCollection(playersByActivity[activity] ?: listOf())
            }

            @Synchronized
            override fun remove(activity: Activity, player: ISyePlayer) {
                // Does nothing for an unknown activity or player; an emptied set stays in the map
                // until its activity key is collected.
                playersByActivity[activity]?.remove(player)
            }

            @Synchronized
            override fun add(activity: Activity, player: ISyePlayer) {
                // Creates a HashSet on first use for an activity; adding the same player twice
                // keeps one entry.
                playersByActivity.getOrPut(activity, ::HashSet).add(player)
            }
        }

        /**
         * Assigned near the end of setup; because it is lateinit, reading it earlier throws.
         */
        lateinit var playerAssociation: PlayerAssociation

        private fun assertInitialized() {
            if (!initialized) {
                throw PreconditionFailedException("SyeAPI was not initialized!")
            }
        }

        /**
         * Create a new SyePlayer
         *
         * @param syeSystem    Details about the backend SYE system
         * @param config        Player configuration, such as buffer size etc.
         * @param errorListener General error listener that is attached to the player.
         * @return A new SyePlayer
         * @throws PreconditionFailedException If SyeAPI is not initialized
         */
        @Synchronized
        @JvmStatic
        fun createPlayer(syeSystem: SyeSystem, config: SyePlayerConfig,
                         activity: Activity, errorListener: IErrorListener): ISyePlayer {

            // Checked before building the player, since playerAssociation only exists after setup.
            assertInitialized()

            val player = SyePlayerImpl(
                    syeSystem,
                    config,
                    errorListener,
                    activity
            )

            // The listener removes this player from the association on teardown, keeping each
            // activity's set in step with live players.
            val playerTeardownListener = PlayerTeardownListener(activity, player)
            player.listenerRegistry.addTeardownListener(playerTeardownListener)

            playerAssociation.add(activity, player)

            return player

        }

        /**
         * Fetches the available channels
         *
         * @param request: An object that handles the result of the channel fetching process.
         * @throws PreconditionFailedException If SyeAPI is not initialized
         */
        @Synchronized
        @JvmStatic
        fun fetchChannels(request: IFetchChannelsRequest) {

            assertInitialized()

            val syeSystem = request.syeSystem
            // Results arrive through ChannelsCallback, which parses the JSON and forwards to
            // request.
            NativeSyeAPI.fetchChannels(JNISyeSystem(syeSystem), ChannelsCallback(request))
        }

        /**
         * Initialize the SyeAPI. Only the first call has an effect; later calls log an error and return.
         * The given context must be the [Application].
         */
        @Synchronized
        @JvmStatic
        fun setup(appContext: Context, syeAPIConfig: SyeAPIConfig) {

            // Repeated calls return here, so a second context or config is ignored.
            if (initialized) {
                logger.error(TAG, "SyeAPI already initialized")
                return
            }

            // The native library has to be loaded before any NativeSyeAPI call below.
            System.loadLibrary("syendk")

            // get version
            sdkVersion = "2.1.15"

            deviceInfoHolder = DeviceInfo(appContext)

            // Installs a process-wide default CookieManager with an in-memory store that accepts
            // cookies only from the original server.
            CookieHandler.setDefault(CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER))

            val deviceInfo = deviceInfoHolder

            val strModel = deviceInfo.model
            val strOsVersion = deviceInfo.osName
            val strDeviceType = deviceInfo.deviceType
            val strBrand = deviceInfo.brand

            val eProtocolVersion = sdkVersion

            val eSessionFactory = HttpSessionFactory()

            val viewUtils = CaptionScheduler
            var threadName = CaptionScheduler.charWidth
            // Measurement runs only when CaptionScheduler.charWidth holds no value yet; otherwise
            // the cached string is passed on as is.
            if (threadName == null || threadName.isEmpty()) {
                // measure caption sizes
                val textPaint = TextPaint()
                textPaint.isAntiAlias = true
                textPaint.isSubpixelText = true
                textPaint.textSize = 64.0f
                // Joins nine widths, measured at text size 64 with anti-aliasing, in the fixed
                // typeface order below into one comma-separated string.
                val defaultSizes = StringBuilder()
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.monospace))
                        .append(",")
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.serifMonospace))
                        .append(",")
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.serif))
                        .append(",")
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.monospaceAlt))
                        .append(",")
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.sansSerif))
                        .append(",")
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.casual))
                        .append(",")
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.cursive))
                        .append(",")
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.sansSerifSmallCaps))
                        .append(",")
                        .append(viewUtils.measureCharWidth(textPaint, CaptionRenderer.defaultTypeface))
                        .toString()

                // cache the measured sizes
                CaptionScheduler.charWidth = defaultSizes
                threadName = defaultSizes
            }
            // The variable named threadName carries the caption width string here.
            NativeSyeAPI.initialize(
                    strModel,
                    strOsVersion,
                    strDeviceType,
                    strBrand,
                    eProtocolVersion,
                    eSessionFactory,
                    threadName
            )

            val codecInfoHelper = CodecInfoHelper()
            // AVC support is always resolved, and HEVC only when a decoder exists; the null HEVC
            // slot is dropped by mapNotNull, leaving one or two capability entries.
            val videoCapabilities = listOf(
                    VideoCodecSupportResolver.resolve(
                            mimeType = "video/avc",
                            codecProfileLevels = VideoDecoderUtil.getProfileLevels("video/avc"),
                            codecInfo = AvcLevelResolver(codecInfoHelper)
                    ),
                    if (VideoDecoderUtil.hasHevcDecoder()) {
                        VideoCodecSupportResolver.resolve(
                                mimeType = "video/hevc",
                                codecProfileLevels = VideoDecoderUtil.getProfileLevels("video/hevc"),
                                codecInfo = HevcLevelResolver(codecInfoHelper)
                        )
                    } else null
            ).mapNotNull { it }.toTypedArray()
            videoCapabilities.forEach {
                val description = "capabilities = ${it.codec}/${it.profile}/${it.level}"
            }
            NativeSyeAPI.setVideoCapabilities(videoCapabilities)

            audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // Assigned before initialized is set, so createPlayer never sees an unassigned
            // association.
            playerAssociation = WeakPlayerAssociation()

            // we register all Activities with the system so we can listen for lifecycle events on all Activities.
            (appContext as Application).registerActivityLifecycleCallbacks(LifecycleCallbacks())

            initialized = true
        }

        @JvmStatic
        fun getSDKVersion(): String {
            // Returns the value set in setup; before setup this throws instead of returning the
            // initial placeholder.
            assertInitialized()
            return sdkVersion
        }

        @JvmStatic
        fun getSyncTimeMicros(): Long {
            // Unlike the other accessors, this one does not check initialization and goes straight
            // to native code.
            return NativeSyeAPI.getLocalTimeMicros()
        }

        /**
         * Returns a valid [DeviceInfo] object.
         */
        internal val deviceInfo: DeviceInfo
            get() {
                assertInitialized()
                return deviceInfoHolder
            }

        @Synchronized
        @JvmStatic
        fun setVideoLimitations(syeVideoLimitations: ISyeVideoLimitations) {
            assertInitialized()
            NativeSyeAPI.setVideoLimitations(syeVideoLimitations)
        }

        /**
         * Both accessors are synchronized and check initialization before delegating to native
         * code, so no value is cached on the Kotlin side.
         */
        @get:Synchronized
        @get:JvmStatic
        @set:Synchronized
        @set:JvmStatic
        var thumbnailPreferences: ISyeThumbnailPreferences
            get() {
                assertInitialized()
                return NativeSyeAPI.getThumbnailPreferences()
            }
            set(syeThumbnailPreferences) {
                assertInitialized()
                NativeSyeAPI.setThumbnailPreferences(syeThumbnailPreferences)
            }

        /**
         * Each read calls into native code anew.
         */
        internal val bazingaBuildTag: String
            get() {
                assertInitialized()
                return NativeSyeAPI.loadBuildTag()
            }

        internal val bazingaGitVersion: String
            get() {
                assertInitialized()
                return NativeSyeAPI.loadGitVersion()
            }

        /**
         * Get protocol version
         * @return The protocol version that this library uses
         */
        @JvmStatic
        fun getProtocolVersion(): Int {
            assertInitialized()
            return NativeSyeAPI.loadProtocolVersion()
        }
    }
}
