package com.amazon.video.sdk.content

import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.contentcache.CacheRequest
import com.amazon.avod.media.contentcache.VideoCacheManager
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.PlayerSdkConfig
import com.amazon.video.sdk.player.util.VideoSpecUtil
import com.amazon.video.sdk.stream.util.MultiTrackAudioUtils
import com.google.common.collect.ImmutableList

/**
 * Implementation of the LocalContentManager.
 *
 * @property sdkConfig The [PlayerSdkConfig] which Content Cache will query privacy settings from
 * @property config The [LocalContentManagerConfig] to configure the local content manager.
 * @property videoCacheManager The [VideoCacheManager] will be used for package title caching
 */
class LocalContentManagerImpl constructor(
    private val sdkConfig: PlayerSdkConfig,
    private val config: LocalContentManagerConfig,
    private val videoCacheManager: VideoCacheManager,
    private val videoSpecUtil: VideoSpecUtil = VideoSpecUtil(),
    private val mtaUtils: MultiTrackAudioUtils = MultiTrackAudioUtils(),
): LocalContentManager {
    companion object {
        private val MIN_CACHE_DURATION_TIMESPAN = TimeSpan.fromSeconds(8.0)
    }

    /**
     * Either use the value provided in the config when it exceeds the minimum, or
     * the minimum possible timespan of 8 seconds.
     */
    private fun getCacheDuration(): TimeSpan {
        // A configured duration equal to the minimum also takes the else branch, which returns the
        // same minimum, so any duration of 8 seconds or less, or null, yields 8 seconds.
        return if(config.cacheDuration != null && config.cacheDuration!! > MIN_CACHE_DURATION_TIMESPAN)
            config.cacheDuration!!
        else
            MIN_CACHE_DURATION_TIMESPAN
    }

    override fun cache(cacheContentConfigList: List<CacheContentConfig>) {
        DLog.devf("LocalContentManager: Caching content using Player SDK")
        val cacheRequestList =
            mutableListOf<CacheRequest>().apply {
                cacheContentConfigList.forEach {
                    val contentConfig = it.contentConfig
                    val audioTrackIds = mtaUtils.generateAudioTrackIdsFromStreamMatchers(it.audioStreamMatchers)

                    // The first resolved audio track, if any, is passed alongside the full list;
                    // with no matched tracks this is null.
                    val videoSpecification = videoSpecUtil.createVideoSpec(
                        contentConfig,
                        getCacheDuration(),
                        audioTrackIds,
                        audioTrackIds.getOrNull(0),
                        null,
                        sdkConfig.ePrivacyConsentDataProvider.getEPrivacyConsentData(),
                    )

                    val videoOptions = videoSpecUtil.createVideoOptions(contentConfig)

                    // Every request is marked as entitled to watch; no entitlement check happens
                    // on this path.
                    this.add(
                        CacheRequest.newBuilder()
                            .setVideoSpecification(videoSpecification)
                            .setVideoOptions(videoOptions)
                            .setIsEntitledToWatch(true)
                            .build()
                    )
                }
            }

        // A single request goes through cacheTitle and every other count, including zero, goes
        // through cacheTitleList, so an empty input list still reaches the cache manager as an
        // empty immutable list.
        if(cacheRequestList.size == 1)
            videoCacheManager.cacheTitle(cacheRequestList[0])
        else
            videoCacheManager.cacheTitleList(ImmutableList.copyOf(cacheRequestList))
    }
}
