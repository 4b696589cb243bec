/*
 * Builds a "playbackCompleted" event at version 1. The generic base records entity type, source
 * type and ASIN, and this constructor adds flags, player, source, subscription modes, selection
 * source and timing taken from the playback and selection info. The completed duration is clamped
 * to the total playback duration by the base helper, and progress is converted to seconds.
 * Associated content is attached only when toggle info is supplied.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.types.PlaybackEntityType;
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;

public class GenericPlaybackCompletedEvent extends GenericPlaybackEvent {
    public GenericPlaybackCompletedEvent(final AudioVideoToggleMetricsInfo audioVideoToggleInfo,
            final TrackPlaybackInfo playbackInfo,
            final SelectionSourceInfo selectionSourceInfo,
            final long completedTrackDurationMilliseconds,
            final long totalPlaybackDurationMilliseconds,
            final String source,
            final String mediaPlayerName,
            final long progressMilliseconds,
            final boolean isVoiceInitiated,
            final boolean isExplicitLanguageFilterOn,
            final boolean isShufflePlay,
            final ResourceType resourceType,
            final PlaybackSourceType playbackSourceType,
            final PlaybackEntityType playbackEntityType) {
        // playbackInfo is dereferenced for the ASIN before anything else, so it must be non-null;
        // selectionSourceInfo and resourceType are dereferenced below and are required as well.
        super("playbackCompleted",
                1,
                playbackSourceType,
                playbackEntityType,
                playbackInfo.getAsin());

        // Voice and explicit-filter flags are stored as strings, while isShufflePlay is passed as
        // a boolean.
        addAttribute("isVoiceInitiated", String.valueOf(isVoiceInitiated));
        addAttribute("isExplicitLanguageFilterOn", String.valueOf(isExplicitLanguageFilterOn));
        addAttribute("isShufflePlay", isShufflePlay);
        addAttribute("resourceType", resourceType.getMetricValue());
        addAttribute("mediaPlayerName", mediaPlayerName);
        addAttribute("source", source);
        addAttribute("contentSubscriptionMode", playbackInfo.getContentSubscriptionMode());
        addAttribute("subContentSubscriptionMode", playbackInfo.getSubContentSubscriptionMode());
        addAttribute("selectionSourceType", selectionSourceInfo.getSelectionSourceType().getMetricValue());
        addAttribute("selectionSourceId", selectionSourceInfo.getSelectionSourceId());
        addAttribute("selectionSourceSessionId", selectionSourceInfo.getSelectionSourceSessionId());
        // A completed duration outside 0 to the total is replaced by the total before conversion;
        // for example, 200000 ms completed against a 180000 ms total reports the converted 180000.
        addAttribute("durationSeconds", getDurationSeconds(completedTrackDurationMilliseconds, totalPlaybackDurationMilliseconds));
        addAttribute("trackProgress", new EventTimeConverter().convertToRoundedSeconds(progressMilliseconds));

        // On completion only the associated content is taken from the toggle info; enqueue and
        // toggle states are not reported, unlike the initiated and terminated events.
        if (audioVideoToggleInfo != null) {
            addAttribute("associatedContent", audioVideoToggleInfo.getAssociatedContent());
        }
    }
}
