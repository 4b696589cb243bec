package com.amazon.music.playback;

import java.util.LinkedList;
import java.util.Queue;

/**
 * This is the entry class for initializing the playback component.
 */
public class PlaybackComponent {

    private static PlaybackComponent instance = null;

    private PlaybackComponentConfiguration configuration;

    /**
     * Handed out to package code by reference, not copied; LinkedList is not thread-safe, so
     * callers must guard concurrent use themselves.
     */
    private final Queue<ProgressListener> progressListeners = new LinkedList<ProgressListener>();

    private PlaybackComponent() {
    }

    /**
     * Get the PlaybackComponent object that can be used to initialize playback.
     * @return the single PlaybackComponent object
     */
    public static synchronized PlaybackComponent getInstance() {
        if (instance == null) {
            instance = new PlaybackComponent();
        }
        return instance;
    }

    /**
     * Return the playback component configuration.
     * @return PlaybackComponentConfiguration
     */
    public synchronized PlaybackComponentConfiguration getConfiguration() {
        return this.configuration;
    }

    Queue<ProgressListener> getProgressListeners() {
        return progressListeners;
    }

    /**
     * Initialize the Playback component with a specific configuration.
     * @param configuration the configuration to initialize with.
     */
    public synchronized void initialize(final PlaybackComponentConfiguration configuration) {
        this.configuration = configuration;
    }
}
