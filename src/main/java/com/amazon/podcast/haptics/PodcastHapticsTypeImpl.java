package com.amazon.podcast.haptics;

import com.amazon.music.platform.providers.HapticsType;

/**
 * This class provides an implementation of {@link HapticsType}
 */
public class PodcastHapticsTypeImpl implements HapticsType {
    /**
     * The type string is fixed at construction and returned unchanged.
     */
    private final String type;

    /**
     * Create a haptics type
     *
     * @param type
     *          The haptics type, e.g., "PLAYBACK"
     */
    public PodcastHapticsTypeImpl (String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
