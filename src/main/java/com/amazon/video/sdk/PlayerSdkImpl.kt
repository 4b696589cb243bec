package com.amazon.video.sdk

import com.amazon.avod.media.MediaSystem
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.content.LocalContentManager
import com.amazon.video.sdk.content.LocalContentManagerConfig
import com.amazon.video.sdk.content.LocalContentManagerImpl
import com.amazon.video.sdk.download.DownloadFeatureConfig
import com.amazon.video.sdk.download.DownloadFeatureImpl
import com.amazon.video.sdk.player.Player
import com.amazon.video.sdk.player.PlayerConfig
import com.amazon.video.sdk.player.PlayerImpl
import com.google.common.base.Stopwatch
import com.google.common.io.CharStreams
import com.google.common.io.Closeables
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Implementation of the PlayerSdk interface.
 * The [sdkConfig] parameter is a [PlayerSdkConfig] instance.
 */
internal class PlayerSdkImpl(override val sdkConfig: PlayerSdkConfig) : PlayerSdk {

    private val RELEASE_NUMBER_FILE = "release_number"

    private val UTF_8_CHARSET : Charset = Charset.forName("UTF8")

    private val UNKNOWN_PLAYER_SDK_VERSION_ID = "unknown"

    private lateinit var currentLocalContentManagerFeature: LocalContentManager

    /**
     * A Player needs the shared LocalContentManager, so building one may first create that
     * manager.
     */
    private val playerFeatureFunction : (Any?) -> Feature = { config: Any? ->
        if (config !is PlayerConfig) throw java.lang.IllegalArgumentException("$config is wrong type for Player feature")
        PlayerImpl(sdkConfig, config, localContentManagerFeature)
    }

    private val localContentFeatureFunction: (Any?) -> Feature = { config: Any? ->
        if (config !is LocalContentManagerConfig) throw java.lang.IllegalArgumentException("$config is wrong type for LocalContentManager feature")
        MediaSystem.getInstance().clientCacheConfig.setMaxCacheSizeInKb(config.allocationBytes / 1024)
        LocalContentManagerImpl(sdkConfig, config, MediaSystem.getInstance().videoCacheManager)
    }

    private val downloadFeatureFunction: (Any?) -> Feature = { config: Any? ->
        if (config !is DownloadFeatureConfig) throw java.lang.IllegalArgumentException("$config is wrong type for Download feature")
        DownloadFeatureImpl(config, sdkConfig.context)
    }

    /**
     * Each entry checks the config type itself and throws IllegalArgumentException on a mismatch,
     * including a null config.
     */
    private val featureCallableFunctionMap: Map<PlayerSdkFeature, (Any?) -> Feature> = mapOf(
            PlayerSdkFeature.Player to playerFeatureFunction,
            PlayerSdkFeature.LocalContentManager to localContentFeatureFunction,
            PlayerSdkFeature.Download to downloadFeatureFunction)

    /**
     * Get the PlayerSDK version id read from the release number asset or an "unknown" string
     * if it can not be read.
     * @return the version id
     */
    private var playerSdkVersionId: String = UNKNOWN_PLAYER_SDK_VERSION_ID
            get() {
                // The asset is read only while the cached value is still the "unknown" marker, so
                // a failed read is retried on the next access and a successful read is kept.
                if (field == UNKNOWN_PLAYER_SDK_VERSION_ID) {
                    val assetManager = sdkConfig.context.assets
                    var inputStreamReader: InputStreamReader? = null
                    try {
                        inputStreamReader = InputStreamReader(assetManager.open(RELEASE_NUMBER_FILE), UTF_8_CHARSET)
                        // The whole asset text becomes the version, including any trailing newline
                        // it contains.
                        field = CharStreams.toString(inputStreamReader)
                    } catch (e: IOException) {
                        DLog.errorf("Failed to read the version id from assets: %s", e)
                    } finally {
                        // Runs on both paths; when open failed the reader is still null, and
                        // closing quietly keeps a close failure from masking the read result.
                        Closeables.closeQuietly(inputStreamReader)
                    }
                }
                return field
            }

    /**
     * Get the player sdk Features supported by this instance.
     */
    fun getFeatures(): List<PlayerSdkFeature> {
        return listOf(PlayerSdkFeature.Player, PlayerSdkFeature.LocalContentManager,
                PlayerSdkFeature.Download)
    }

    /**
     * Get the [Feature] for a [PlayerSdkFeature] from this instance of the PlayerSdk.
     * @return an instance of player sdk [Feature].
     */
    fun getFeature(feature: PlayerSdkFeature, config: Any?): Feature {
        // Only features listed by getFeatures are served; every listed feature has an entry in the
        // map, so getValue here cannot miss.
        if (!getFeatures().contains(feature)) {
            throw NotImplementedError("$feature is not implemented")
        }
        return featureCallableFunctionMap.getValue(feature).invoke(config)
    }

    /**
     * Get a [Player] from this instance of the PlayerSdk.
     * @param config the configuration of the player.
     * @return an instance of [Player].
     */
    @Synchronized
    override fun getPlayerFeature(config: PlayerConfig): Player {
        DLog.logf("PlayerSDK.getPlayerFeature(%s)", config)
        // Any feature other than PlayerImpl coming back here would fail this cast with
        // ClassCastException.
        return getFeature(PlayerSdkFeature.Player, config) as PlayerImpl
    }

    /**
     * Get the [LocalContentManager] of this instance of the PlayerSdk, creating it on first use
     * from the local content manager configuration of [PlayerSdkConfig].
     * The LocalContentManager is used to manage the Local Content Cache.
     * @return an instance of [LocalContentManager].
     */
    override val localContentManagerFeature: LocalContentManager
    @Synchronized get() {
        DLog.logf("PlayerSDK.getLocalContentManagerFeature()")
        // The manager is created once and shared, so every Player built afterwards receives this
        // same instance.
        if (!this::currentLocalContentManagerFeature.isInitialized) {
            currentLocalContentManagerFeature = getFeature(PlayerSdkFeature.LocalContentManager, sdkConfig.localContentManagerConfig) as LocalContentManager
        }
        return currentLocalContentManagerFeature
    }

    /**
     * Get the Player SDK version id read from the release number asset or an "unknown" string
     * if it can not be read.
     * @return the version id
     */
    override val version: String
        get() = playerSdkVersionId

    /**
     * Initialize the Player SDK
     * @return the initialized PlayerSdk instance
     */
    fun initialize(): PlayerSdk {
        val stopwatch = Stopwatch.createStarted()
        PlayerApplicationInitializer.init(sdkConfig, version)
        stopwatch.stop()
        // Reading version again here returns the cached value unless the first read failed, in
        // which case the asset is read once more.
        DLog.logf("PlayerApplicationInitializer.init() version %s call completed in Ms : %s", version, stopwatch.elapsed(TimeUnit.MILLISECONDS))
        return this
    }
}
