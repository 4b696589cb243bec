package com.amazon.alexa.voice.core.processor.superbowl.context;

/**
 * AudioPlayer state.
 */
public enum AudioPlayerState {
    IDLE("IDLE"),
    PLAYING("PLAYING"),
    PAUSED("PAUSED"),
    BUFFER_UNDERRUN("BUFFER_UNDERRUN"),
    FINISHED("FINISHED"),
    STOPPED("STOPPED"),
    UNKNOWN("UNKNOWN");

    /**
     * Parses the specified AudioPlayer id and returns its {@link AudioPlayerState} or UNKNOWN if no
     * enum is found that matches the id.
     *
     * @param id the state id
     * @return the AudioPlayer state
     */
    public static AudioPlayerState parse(String id) {
        // Matching ignores case. A null or unmatched id returns UNKNOWN instead of throwing.
        for (AudioPlayerState state : AudioPlayerState.values()) {
            if (state.id.equalsIgnoreCase(id)) {
                return state;
            }
        }

        return UNKNOWN;
    }

    /**
     * This id is what getId() returns and what goes into the JSON payloads.
     */
    private final String id;

    AudioPlayerState(String id) {
        this.id = id;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

}
