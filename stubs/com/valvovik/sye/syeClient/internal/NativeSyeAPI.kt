// Stand-in for the Sye live-video engine's JNI entry points (NativeSyeAPI of the native engine
// libsyendk, not available here). It keeps what the app hands to the engine (device
// description, HTTP session factory, caption character widths, video capabilities and
// limitations) and answers from it; the local clock is the monotonic system clock. With no
// engine there is no pitcher to ask for channels, so a channel fetch ends in NoPitcher. The
// thumbnail preferences set are kept and read back.
package com.valvovik.sye.syeClient.internal

import com.valvovik.sye.syeClient.generated.enums.SyeFetchChannelsError
import com.valvovik.sye.syeClient.timeshift.ISyeThumbnailPreferences
import com.valvovik.sye.syeClient.video.ISyeVideoLimitations
import com.valvovik.sye.syeClient.video.SyeVideoCodecSupport

object NativeSyeAPI {
    private const val BUILD_TAG = "stand-in"

    var model: String = ""
        private set
    var osVersion: String = ""
        private set
    var deviceType: String = ""
        private set
    var brand: String = ""
        private set
    private var protocolVersion: String = ""
    var httpSessionFactory: IHTTPSessionFactoryWrapper? = null
        private set
    var charWidths: String = ""
        private set
    var videoCapabilities: Array<SyeVideoCodecSupport> = emptyArray()
        private set
    var videoLimitations: ISyeVideoLimitations? = null
        private set

    @JvmStatic
    @Synchronized
    fun initialize(
        model: String,
        osVersion: String,
        deviceType: String,
        brand: String,
        protocolVersion: String,
        httpSessionFactory: IHTTPSessionFactoryWrapper,
        charWidths: String,
    ) {
        this.model = model
        this.osVersion = osVersion
        this.deviceType = deviceType
        this.brand = brand
        this.protocolVersion = protocolVersion
        this.httpSessionFactory = httpSessionFactory
        this.charWidths = charWidths
    }

    @JvmStatic
    @Synchronized
    fun setVideoCapabilities(capabilities: Array<SyeVideoCodecSupport>) {
        videoCapabilities = capabilities.copyOf()
    }

    @JvmStatic
    @Synchronized
    fun setVideoLimitations(limitations: ISyeVideoLimitations) {
        videoLimitations = limitations
    }

    private var thumbnailPreferences: ISyeThumbnailPreferences = object : ISyeThumbnailPreferences {}

    @JvmStatic
    @Synchronized
    fun getThumbnailPreferences(): ISyeThumbnailPreferences = thumbnailPreferences

    @JvmStatic
    @Synchronized
    fun setThumbnailPreferences(preferences: ISyeThumbnailPreferences) {
        thumbnailPreferences = preferences
    }

    @JvmStatic
    fun getLocalTimeMicros(): Long = System.nanoTime() / 1000

    @JvmStatic
    fun fetchChannels(system: JNISyeSystem, callback: IFetchChannelsRequestWrapper) {
        callback.onError(
            SyeFetchChannelsError.NoPitcher.value,
            "No live-video engine to reach " + system.domains.joinToString { it.baseUrl },
        )
    }

    @JvmStatic
    fun loadBuildTag(): String = BUILD_TAG

    @JvmStatic
    fun loadGitVersion(): String = BUILD_TAG

    /** Major number of the protocol version given to [initialize] (0 before it). */
    @JvmStatic
    @Synchronized
    fun loadProtocolVersion(): Int = protocolVersion.substringBefore('.').toIntOrNull() ?: 0
}
