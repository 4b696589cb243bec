/*
 * Builds the four video playback metric events (initiated, resumed, completed and terminated) as
 * MTSEvent objects from caller-supplied values, without sending them. Each method wraps the asin
 * and type values in a TrackPlaybackInfo and, except for resumes, a SelectionSourceInfo. It passes
 * these and the typed fields to the matching generic playback event constructor, then adds
 * string-keyed attributes for video-specific data. The object holds no state, so calls are
 * independent and may come in any order; every event carries the caller's UUID under the
 * playbackInstanceId key.
 */
package com.amazon.mp3.video.stories.metrics

import com.amazon.music.metrics.mts.MTSEvent
import com.amazon.music.metrics.mts.event.EventTimeConverter
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackCompletedEvent
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackInitiatedEvent
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackResumedEvent
import com.amazon.music.metrics.mts.event.definition.playback.GenericPlaybackTerminatedEvent
import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo
import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode
import com.amazon.music.metrics.mts.event.types.PlaybackEntityType
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType
import com.amazon.music.metrics.mts.event.types.ResourceType
import com.amazon.music.metrics.mts.event.types.ResumeReason
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo
import com.amazon.music.metrics.mts.event.types.SelectionSourceType
import com.amazon.music.metrics.mts.event.types.TerminationReason
import java.util.UUID

object VideoMetricsEventsFactory {

    /**
     * Creates a VideoPlaybackCompleted event.
     *
     */
    fun createVideoPlaybackCompletedEvent(
        eventName: String,
        videoPlaybackInstanceID: UUID,
        asin: String,
        playbackDurationMilliseconds: Long,
        trackLengthMilliseconds: Long,
        trackProgressMilliseconds: Long,
        durationSeconds: Long,
        mediaPlayerName: String,
        videoType: String,
        contentSubscriptionMode: ContentSubscriptionMode,
        playbackEntityType: PlaybackEntityType,
        playbackSourceType: PlaybackSourceType,
        selectionSourceType: SelectionSourceType,
        isExplicitLanguageFilterOn: Boolean,
        resourceType: ResourceType,
        source: String,
        sourceCollectionID: String,
        isAlexaInitiatedPlay: Boolean,
        isShufflePlay: Boolean,
    ): MTSEvent {
        // The second constructor slot is left null; the subscription mode goes in as its attribute
        // string, and the selection source and entity types go in as their metric values.
        val trackPlaybackInfo = TrackPlaybackInfo(
            asin,
            null,
            contentSubscriptionMode.attribute,
            selectionSourceType.getMetricValue(),
            playbackEntityType.getMetricValue(),
        )
        // Pairs the selection source type with sourceCollectionID, which is also written below as
        // the selectionSourceId attribute.
        val selectionSourceInfo = SelectionSourceInfo(
            selectionSourceType,
            sourceCollectionID,
        )
        // Millisecond values reach the constructor unconverted; only the trackProgress attribute
        // below is turned into seconds.
        val event = GenericPlaybackCompletedEvent(
            null,
            trackPlaybackInfo,
            selectionSourceInfo,
            playbackDurationMilliseconds,
            trackLengthMilliseconds,
            playbackSourceType.getMetricValue(),
            mediaPlayerName,
            trackProgressMilliseconds,
            false,
            isExplicitLanguageFilterOn,
            isShufflePlay,
            resourceType,
            playbackSourceType,
            playbackEntityType,
        )

        // The attributes below add video-specific data on top of the constructor fields;
        // durationSeconds is taken from the caller as is and is not derived from
        // playbackDurationMilliseconds.
        event.addAttribute("videoType", videoType)
        event.addAttribute("durationSeconds", durationSeconds)
        // The UUID is stored in its string form under the same key in all four methods, so events
        // built with one UUID share the same playbackInstanceId.
        event.addAttribute("playbackInstanceId", videoPlaybackInstanceID.toString())
        event.addAttribute("mediaPlayerName", mediaPlayerName)
        event.addAttribute("contentSubscriptionMode", contentSubscriptionMode.attribute)
        event.addAttribute("selectionSourceType", selectionSourceType)
        event.addAttribute("selectionSourceId", sourceCollectionID)
        // isAlexaInitiatedPlay reaches the event only here, under the key isVoiceInitiated and as
        // the string true or false, whereas isShufflePlay below is passed as a Boolean.
        event.addAttribute("isVoiceInitiated", isAlexaInitiatedPlay.toString())
        event.addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn.toString())
        // resourceType is added as its metric value, while selectionSourceType above is passed as
        // the enum itself.
        event.addAttribute("resourceType", resourceType.getMetricValue())
        event.addAttribute("isShufflePlay", isShufflePlay)
        event.addAttribute("source", source)
        // Progress is reported in seconds as rounded by EventTimeConverter; 12,000 ms, for
        // example, becomes 12.
        event.addAttribute(
            "trackProgress",
            EventTimeConverter().convertToRoundedSeconds(trackProgressMilliseconds),
        )

        // The event is returned unsent; delivering it is left to the caller.
        return event
    }

    /**
     * Creates a VideoPlaybackInitiated event.
     *
     */
    fun createVideoPlaybackInitiatedEvent(
        eventName: String,
        asin: String,
        videoPlaybackInstanceID: UUID,
        initialPlaybackDelayMilliseconds: Long,
        mediaPlayerName: String,
        videoType: String,
        selectionSourceType: SelectionSourceType,
        isExplicitLanguageFilterOn: Boolean,
        source: String,
        contentSubscriptionMode: ContentSubscriptionMode,
        resourceType: ResourceType,
        playbackSourceType: PlaybackSourceType,
        playbackEntityType: PlaybackEntityType,
        isShufflePlay: Boolean,
        isAlexaInitiatedPlay: Boolean,
        sourceCollectionID: String,
    ): MTSEvent {
        // Built the same way as for the completed event, from the asin, subscription mode,
        // selection source and entity type.
        val trackPlaybackInfo = TrackPlaybackInfo(
            asin,
            null,
            contentSubscriptionMode.attribute,
            selectionSourceType.getMetricValue(),
            playbackEntityType.getMetricValue(),
        )
        val selectionSourceInfo = SelectionSourceInfo(
            selectionSourceType,
            sourceCollectionID,
        )
        // source and the initial delay in milliseconds are constructor fields here; unlike the
        // completed and terminated events, no playback duration, track length or progress is
        // recorded.
        val event = GenericPlaybackInitiatedEvent(
            null,
            trackPlaybackInfo,
            selectionSourceInfo,
            source,
            false,
            initialPlaybackDelayMilliseconds.toLong(),
            isExplicitLanguageFilterOn,
            isShufflePlay,
            mediaPlayerName,
            resourceType,
            playbackSourceType,
            playbackEntityType,
        )

        event.addAttribute("playbackInstanceId", videoPlaybackInstanceID.toString())
        event.addAttribute("videoType", videoType)
        // The delay is also added as a raw millisecond attribute, not converted to seconds.
        event.addAttribute(
            "initialPlaybackDelayMilliseconds",
            initialPlaybackDelayMilliseconds.toLong(),
        )
        event.addAttribute("mediaPlayerName", mediaPlayerName)
        event.addAttribute("isShufflePlay", isShufflePlay)
        event.addAttribute("source", source)
        event.addAttribute("contentSubscriptionMode", contentSubscriptionMode.attribute)
        event.addAttribute("resourceType", resourceType.getMetricValue())
        event.addAttribute("selectionSourceType", selectionSourceType)
        event.addAttribute("isVoiceInitiated", isAlexaInitiatedPlay.toString())
        event.addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn.toString())
        event.addAttribute("selectionSourceId", sourceCollectionID)

        return event
    }

    /**
     * Creates a VideoPlaybackResumed event.
     *
     * @param trackProgressMilliseconds The progress of the track in milliseconds (ms).
     * @param resumeReason why the track resumed playback
     */
    fun createVideoPlaybackResumedEvent(
        eventName: String,
        asin: String,
        videoPlaybackInstanceID: UUID,
        trackProgressMilliseconds: Long,
        initialPlaybackDelayMilliseconds: Long,
        resumeReason: ResumeReason,
        videoType: String,
        playbackSourceType: PlaybackSourceType,
        playbackEntityType: PlaybackEntityType,
    ): MTSEvent {
        // This method takes no subscription mode or selection source, so the track info always
        // uses UNLIMITED and puts the playback source type's metric value in the slot the other
        // methods fill from the selection source.
        val trackPlaybackInfo = TrackPlaybackInfo(
            asin,
            null,
            ContentSubscriptionMode.UNLIMITED.attribute,
            playbackSourceType.getMetricValue(),
            playbackEntityType.getMetricValue(),
        )
        // No SelectionSourceInfo is built for resumes; the event gets the resume reason, the
        // initial delay and the raw progress in milliseconds.
        val event = GenericPlaybackResumedEvent(
            null,
            trackPlaybackInfo,
            resumeReason,
            initialPlaybackDelayMilliseconds,
            trackProgressMilliseconds,
            playbackSourceType,
            playbackEntityType,
        )

        event.addAttribute("videoType", videoType)
        event.addAttribute("playbackInstanceId", videoPlaybackInstanceID.toString())
        event.addAttribute(
            "initialPlaybackDelayMilliseconds",
            initialPlaybackDelayMilliseconds,
        )
        // The reason is added again as its metric value, next to the enum already given to the
        // constructor.
        event.addAttribute("resumeReason", resumeReason.getMetricValue())
        // As for the completed event, the progress attribute is the rounded-seconds form of the
        // millisecond value.
        event.addAttribute(
            "trackProgress",
            EventTimeConverter().convertToRoundedSeconds(trackProgressMilliseconds),
        )

        return event
    }

    /**
     * Creates a VideoPlayback Terminated event.
     *
     * @param trackProgressMilliseconds The progress of the track in milliseconds (ms).
     * @param terminationReason the reason the playback terminated.
     */
    fun createVideoPlaybackTerminatedEvent(
        eventName: String,
        initialPlaybackDelayMilliseconds: Long,
        asin: String,
        videoPlaybackInstanceID: UUID,
        pageType: PlaybackPageType,
        trackLengthMilliseconds: Long,
        playbackDurationMilliseconds: Long,
        durationSeconds: Long,
        trackProgressMilliseconds: Long,
        terminationReason: TerminationReason,
        errorMessage: String,
        mediaPlayerName: String,
        videoType: String,
        playbackSourceType: PlaybackSourceType,
        resourceType: ResourceType,
        playbackEntityType: PlaybackEntityType,
        selectionSourceType: SelectionSourceType,
        contentSubscriptionMode: ContentSubscriptionMode,
        source: String,
        isShufflePlay: Boolean,
        isAlexaInitiatedPlay: Boolean,
        sourceCollectionID: String,
        isExplicitLanguageFilterOn: Boolean,
    ): MTSEvent {
        // Track and selection source info are built exactly as in the completed and initiated
        // events.
        val trackPlaybackInfo = TrackPlaybackInfo(
            asin,
            null,
            contentSubscriptionMode.attribute,
            selectionSourceType.getMetricValue(),
            playbackEntityType.getMetricValue(),
        )
        val selectionSourceInfo = SelectionSourceInfo(
            selectionSourceType,
            sourceCollectionID,
        )
        // errorMessage always goes into the constructor, whatever the termination reason;
        // initialPlaybackDelayMilliseconds is not a constructor field and reaches the event only
        // as an attribute below.
        val event = GenericPlaybackTerminatedEvent(
            null,
            trackPlaybackInfo,
            selectionSourceInfo,
            playbackSourceType.getMetricValue(),
            isExplicitLanguageFilterOn,
            trackLengthMilliseconds,
            playbackDurationMilliseconds,
            playbackEntityType,
            playbackSourceType,
            errorMessage,
            terminationReason,
            resourceType,
            pageType,
            mediaPlayerName,
            false,
            isShufflePlay,
            trackProgressMilliseconds,
        )

        event.addAttribute("videoType", videoType)
        // As for the completed event, durationSeconds is the caller's value, separate from
        // playbackDurationMilliseconds.
        event.addAttribute("durationSeconds", durationSeconds)
        event.addAttribute("playbackInstanceId", videoPlaybackInstanceID.toString())
        event.addAttribute("terminationReason", terminationReason.getMetricValue())
        event.addAttribute("mediaPlayerName", mediaPlayerName)
        event.addAttribute("isShufflePlay", isShufflePlay)
        // pageType is added as the PlaybackPageType enum itself, not as a metric value.
        event.addAttribute("pageType", pageType)
        event.addAttribute("contentSubscriptionMode", contentSubscriptionMode.attribute)
        event.addAttribute("resourceType", resourceType.getMetricValue())
        event.addAttribute("selectionSourceType", selectionSourceType)
        event.addAttribute("selectionSourceId", sourceCollectionID)
        event.addAttribute("source", source)
        event.addAttribute("isVoiceInitiated", isAlexaInitiatedPlay.toString())
        event.addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn.toString())
        event.addAttribute("initialPlaybackDelayMilliseconds", initialPlaybackDelayMilliseconds)

        // The errorMessage attribute is added only for ERROR terminations; for any other reason it
        // is absent from the attributes, even if a message was given.
        if (terminationReason == TerminationReason.ERROR) {
            event.addAttribute("errorMessage", errorMessage)
        }

        // Progress is added last, rounded to seconds as in the completed and resumed events.
        event.addAttribute(
            "trackProgress",
            EventTimeConverter().convertToRoundedSeconds(trackProgressMilliseconds),
        )

        return event
    }
}
