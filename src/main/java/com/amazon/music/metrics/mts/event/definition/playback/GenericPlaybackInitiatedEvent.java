/*
 * Builds a "playbackInitiated" event at version 1. The base adds entity type, source type and
 * ASIN, and this constructor adds voice, explicit-filter and shuffle flags, initial delay, player,
 * resource type, source, subscription modes, selection source and entity type. When audio/video
 * toggle info is given, its enqueue state, toggle state and associated content are added too.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.types.PlaybackEntityType;
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

/**
 * Class GenericPlaybackInitiatedEvent records an initiated playback event on any playback platform.
 */
public class GenericPlaybackInitiatedEvent extends GenericPlaybackEvent {
    public GenericPlaybackInitiatedEvent(final AudioVideoToggleMetricsInfo audioVideoToggleInfo,
            final TrackPlaybackInfo playbackInfo,
            final SelectionSourceInfo selectionSourceInfo,
            final String source,
            final boolean isVoiceInitiated,
            final long initialPlaybackDelayMilliseconds,
            final boolean isExplicitLanguageFilterOn,
            final boolean isShufflePlay,
            final String mediaPlayerName,
            final ResourceType resourceType,
            final PlaybackSourceType playbackSourceType,
            final PlaybackEntityType playbackEntityType) {
        // The ASIN is read from playbackInfo inside the super call, so a null playbackInfo fails
        // before any attribute is added.
        super("playbackInitiated",
                1,
                playbackSourceType,
                playbackEntityType,
                playbackInfo.getAsin());

        addAttribute("isVoiceInitiated", String.valueOf(isVoiceInitiated));
        addAttribute("isExplicitLanguageFilterOn", String.valueOf(isExplicitLanguageFilterOn));
        addAttribute("isShufflePlay", isShufflePlay);
        // The initial delay is recorded raw; unlike PlaybackTerminatedEvent, no range validation
        // happens on this path.
        addAttribute("initialPlaybackDelayMilliseconds", initialPlaybackDelayMilliseconds);
        addAttribute("mediaPlayerName", mediaPlayerName);
        addAttribute("resourceType", resourceType.getMetricValue());
        addAttribute("source", source);
        addAttribute("contentSubscriptionMode", playbackInfo.getContentSubscriptionMode());
        addAttribute("subContentSubscriptionMode", playbackInfo.getSubContentSubscriptionMode());
        addAttribute("selectionSourceType", selectionSourceInfo.getSelectionSourceType().getMetricValue());
        addAttribute("selectionSourceId", selectionSourceInfo.getSelectionSourceId());
        addAttribute("selectionSourceSessionId", selectionSourceInfo.getSelectionSourceSessionId());
        // Entity type comes from playbackInfo here, as in the terminated event, but the completed
        // event does not record it.
        addAttribute("entityType", playbackInfo.getEntityType());

        // When toggle info is present, its enqueue and toggle states must both be non-null,
        // because each is dereferenced for its metric value.
        if (audioVideoToggleInfo != null) {
            addAttribute("enqueueState", audioVideoToggleInfo.getEnqueueState().getMetricValue());
            addAttribute("playbackToggleState", audioVideoToggleInfo.getToggleState().getMetricValue());
            addAttribute("associatedContent", audioVideoToggleInfo.getAssociatedContent());
        }
    }
}
