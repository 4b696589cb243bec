/*
 * Asks the playback resources service about a title as a download, requesting only playback URLs,
 * and returns the distinct audio track IDs found in the response. A non-caching client is used. A
 * service error yields an empty list paired with a PlaybackErrorImpl. Missing resources or absent
 * or empty track metadata yield an empty list with no error.
 */
package com.amazon.video.sdk.download

import android.content.Context
import com.amazon.atvplaybackdevice.types.ConsumptionType
import com.amazon.atvplaybackdevice.types.Resource
import com.amazon.atvplaybackdevice.types.ResourceUsage
import com.amazon.atvplaybackdevice.types.VideoMaterialType
import com.amazon.avod.media.service.GetPlaybackResourcesServiceClient
import com.amazon.avod.prs.GetPlaybackResourcesFactory
import com.amazon.avod.prs.GetPlaybackResourcesPlayerRequest
import com.amazon.avod.util.DLog
import com.amazon.video.sdk.player.ContentConfig
import com.amazon.video.sdk.player.error.PlaybackErrorImpl
import com.google.common.collect.ImmutableList
import com.google.common.collect.Sets

class DownloadGetDownloadRequestResources {

    companion object {
        fun getDownloadPRSResources(
            config: ContentConfig,
            context: Context
        ): DownloadGetDownloadRequestResourcesWrapper {
            // Requests Feature material for Download consumption with ImmediateConsumption usage,
            // using the title ID and session context from the given config.
            val response = GetPlaybackResourcesFactory.createNonCachingInstance(GetPlaybackResourcesPlayerRequest())
                .get(
                    config.titleId,
                    VideoMaterialType.Feature,
                    ConsumptionType.Download,
                    ResourceUsage.ImmediateConsumption,
                    Sets.newHashSet(
                        Resource.PlaybackUrls
                    ),
                    config.sessionContext,
                    null
                )

            val responseError = response.error.orNull()?.let {
                it
            }

            if (responseError != null) {
                // The error code may be absent, in which case toContentError receives null; the
                // resulting external code is wrapped with the context for the caller.
                val errorCode = responseError.errorCode?.orNull()
                val error = GetPlaybackResourcesServiceClient.toContentError(errorCode)
                DLog.errorf("DownloadFeature: Cannot make initial PRS call, %s", error.toReportableString())

                return DownloadGetDownloadRequestResourcesWrapper(ImmutableList.of(),
                    PlaybackErrorImpl(error.externalCode, context))
            }
            // Each step of this chain is nullable, so a gap anywhere leaves audioTrackIDs null.
            val loResources = response.playbackResources.orNull()
            val avUrls = loResources?.audioVideoUrls
            val metadata = avUrls?.orNull()?.audioTrackMetadataList
            // distinct keeps first-seen order, so track IDs 1, 1, 2 become 1, 2.
            val audioTrackIDs = metadata?.map {
                it.audioTrackId
            }?.distinct()
            // Covers both a null result from the chain and an empty metadata list; neither is
            // treated as an error.
            if (audioTrackIDs.isNullOrEmpty()) {
                return DownloadGetDownloadRequestResourcesWrapper(ImmutableList.of(), null)
            }
            return DownloadGetDownloadRequestResourcesWrapper(ImmutableList.copyOf(audioTrackIDs), null)
        }
    }
}
