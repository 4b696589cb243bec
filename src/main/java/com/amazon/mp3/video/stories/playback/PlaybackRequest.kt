/*
 * Holds the parameters of one video story playback request: template and content, start index,
 * play flags, resource and video types, metrics map, catalog identifiers, and three mutable status
 * fields for the termination reason, resume reason and playback state. Equality, hashing and the
 * string form are written by hand. All three cover every one of the eighteen constructor
 * properties, private ones included, so two requests match only when every value matches.
 */
package com.amazon.mp3.video.stories.playback

import DrateNo.v1_0.VideoStoryContent
import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate
import com.amazon.mp3.video.stories.VideoPlaybackState
import com.amazon.mp3.video.stories.VideoResourceType
import com.amazon.mp3.video.stories.VideoType
import com.amazon.music.metrics.mts.event.types.ResumeReason
import com.amazon.music.metrics.mts.event.types.TerminationReason

/**
 * videoItem, terminationReason, resumeReason and playbackStatus are vars, so a request's equality
 * and hash can change after construction. A request stored as a hash key or set element should not
 * have these reassigned while it is stored.
 */
class PlaybackRequest(
        private var videoItem: PlaybackTemplate?,
        val content: VideoStoryContent?,
        val startingIndex: Int,
        private val blockRef: String?,
        private val isDirectedPlay: Boolean,
        val isShufflePlay: Boolean,
        val isAlexaInitiatedPlay: Boolean,
        private val resourceType: VideoResourceType,
        val metricsContext: Map<String, String>,
        val asin: String?,
        val sourceCollectionID: String?,
        private val entityId: String?,
        private val entityIdType: String?,
        private val entityType: String?,
        private val videoType: VideoType,
        var terminationReason: TerminationReason?,
        var resumeReason: ResumeReason?,
        var playbackStatus: VideoPlaybackState?
) {

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // The class is final, so this check admits only other PlaybackRequest instances,
                // which keeps equals symmetric.
                if (other !is PlaybackRequest) return false

                if (videoItem != other.videoItem) return false
                if (content != other.content) return false
                if (startingIndex != other.startingIndex) return false
                if (blockRef != other.blockRef) return false
                if (isDirectedPlay != other.isDirectedPlay) return false
                if (isShufflePlay != other.isShufflePlay) return false
                if (isAlexaInitiatedPlay != other.isAlexaInitiatedPlay) return false
                if (resourceType != other.resourceType) return false
                // Map equality compares entries, not identity, so two separate maps with the same
                // keys and values pass.
                if (metricsContext != other.metricsContext) return false
                if (asin != other.asin) return false
                if (sourceCollectionID != other.sourceCollectionID) return false
                if (entityId != other.entityId) return false
                if (entityIdType != other.entityIdType) return false
                if (entityType != other.entityType) return false
                if (videoType != other.videoType) return false
                if (terminationReason != other.terminationReason) return false
                if (resumeReason != other.resumeReason) return false
                if (playbackStatus != other.playbackStatus) return false

                return true
        }

        /**
         * Mirrors equals field by field, so equal requests hash equally. Each step multiplies the
         * running value by 31 and adds the next field's hash; a null field adds 0, and a boolean
         * adds 1 or 0. For example, with videoItem null and content hashing to 5, the result is 0
         * and then 31 * 0 + 5 = 5 before startingIndex is folded in. Int overflow wraps around
         * silently.
         */
        override fun hashCode(): Int {
                var result = videoItem?.hashCode() ?: 0
                result = 31 * result + (content?.hashCode() ?: 0)
                result = 31 * result + startingIndex.hashCode()
                result = 31 * result + (blockRef?.hashCode() ?: 0)
                result = 31 * result + (if (isDirectedPlay) 1 else 0)
                result = 31 * result + (if (isShufflePlay) 1 else 0)
                result = 31 * result + (if (isAlexaInitiatedPlay) 1 else 0)
                result = 31 * result + resourceType.hashCode()
                result = 31 * result + metricsContext.hashCode()
                result = 31 * result + (asin?.hashCode() ?: 0)
                result = 31 * result + (sourceCollectionID?.hashCode() ?: 0)
                result = 31 * result + (entityId?.hashCode() ?: 0)
                result = 31 * result + (entityIdType?.hashCode() ?: 0)
                result = 31 * result + (entityType?.hashCode() ?: 0)
                result = 31 * result + videoType.hashCode()
                result = 31 * result + (terminationReason?.hashCode() ?: 0)
                result = 31 * result + (resumeReason?.hashCode() ?: 0)
                result = 31 * result + (playbackStatus?.hashCode() ?: 0)
                return result
        }

        /**
         * Lists all eighteen properties in declaration order, private ones included, using each
         * value's own toString; a null value prints as null.
         */
        override fun toString(): String {
                return "PlaybackRequest(videoItem=$videoItem, content=$content, startingIndex=$startingIndex, blockRef=$blockRef, isDirectedPlay=$isDirectedPlay, isShufflePlay=$isShufflePlay, isAlexaInitiatedPlay=$isAlexaInitiatedPlay, resourceType=$resourceType, metricsContext=$metricsContext, asin=$asin, sourceCollectionID=$sourceCollectionID, entityId=$entityId, entityIdType=$entityIdType, entityType=$entityType, videoType=$videoType, terminationReason=$terminationReason, resumeReason=$resumeReason, playbackStatus=$playbackStatus)"
        }
}
