/*
 * Builds a "playbackTerminated" event at version 1. After the base attributes, it records flags,
 * player, resource and page types, termination reason, source, subscription modes, selection
 * source, entity type and progress in seconds. The error text is added only for ERROR
 * terminations. The listened duration is clamped to the track duration, and the toggle states and
 * associated content are added when toggle info is supplied.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.types.PlaybackEntityType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

public class GenericPlaybackTerminatedEvent extends GenericPlaybackEvent {
    public GenericPlaybackTerminatedEvent(final AudioVideoToggleMetricsInfo audioVideoToggleInfo,
            final TrackPlaybackInfo playbackInfo,
            final SelectionSourceInfo selectionSourceInfo,
            final String source,
            final boolean isExplicitLanguageFilterOn,
            final long trackDurationMilliseconds,
            final long durationMilliseconds,
            final PlaybackEntityType playbackEntityType,
            final PlaybackSourceType playbackSourceType,
            final String error,
            final TerminationReason terminationReason,
            final ResourceType resourceType,
            final PlaybackPageType playbackPageType,
            final String mediaPlayerName,
            final boolean isVoiceInitiated,
            final boolean isShufflePlay,
            final long progressMilliseconds) {
        super("playbackTerminated",
                1,
                playbackSourceType,
                playbackEntityType,
                playbackInfo.getAsin());

        // All three flags are passed as booleans here, whereas the initiated and completed events
        // turn the voice and explicit-filter flags into strings.
        addAttribute("isVoiceInitiated", isVoiceInitiated);
        addAttribute("isExplicitLanguageFilterOn", isExplicitLanguageFilterOn);
        addAttribute("isShufflePlay", isShufflePlay);
        addAttribute("mediaPlayerName", mediaPlayerName);
        addAttribute("resourceType", resourceType.getMetricValue());
        // playbackPageType, terminationReason and resourceType are all dereferenced, so each must
        // be non-null.
        addAttribute("pageType", playbackPageType.getMetricValue());
        addAttribute("terminationReason", terminationReason.getMetricValue());
        addAttribute("source", source);
        addAttribute("contentSubscriptionMode", playbackInfo.getContentSubscriptionMode());
        addAttribute("subContentSubscriptionMode", playbackInfo.getSubContentSubscriptionMode());
        addAttribute("selectionSourceType", selectionSourceInfo.getSelectionSourceType().getMetricValue());
        addAttribute("selectionSourceId", selectionSourceInfo.getSelectionSourceId());
        addAttribute("selectionSourceSessionId", selectionSourceInfo.getSelectionSourceSessionId());
        addAttribute("entityType", playbackInfo.getEntityType());
        addAttribute("trackProgress", new EventTimeConverter().convertToRoundedSeconds(progressMilliseconds));

        // For any reason other than ERROR the error argument is ignored, even when it is non-null.
        if (terminationReason == TerminationReason.ERROR) {
            addAttribute("errorMessage", error);
        }
        // The listened duration is clamped to the track duration: with a 300000 ms track, both -1
        // and 400000 report the converted 300000, while 120000 reports its own value.
        addAttribute("durationSeconds", getDurationSeconds(durationMilliseconds, trackDurationMilliseconds));

        // When toggle info is present, its enqueue and toggle states must both be non-null for
        // their metric values to be read.
        if (audioVideoToggleInfo != null) {
            addAttribute("enqueueState", audioVideoToggleInfo.getEnqueueState().getMetricValue());
            addAttribute("playbackToggleState", audioVideoToggleInfo.getToggleState().getMetricValue());
            addAttribute("associatedContent", audioVideoToggleInfo.getAssociatedContent());
        }
    }
}
