/*
 * Holds immutable sets of event subtype names, nested by event type.
 */
package com.amazon.avod.qos.metadata;

import com.google.common.collect.ImmutableSet;

/**
 * Event subtypes, grouped by event type.
 */
public class EventSubtypes {
    
    /**
     * Audio event subtypes.
     */
    public static class Audio {
        /**
         * ImmutableSet rejects mutation at runtime, and its contains checks are exact,
         * case-sensitive string matches.
         */
        public static final ImmutableSet<String> PLAYBACK_AUDIO_TRACK_CHANGE_TYPES = ImmutableSet.of("AudioTrackAndFormatChange",
                                                                                                     "AudioTrackChange");
    }
}
