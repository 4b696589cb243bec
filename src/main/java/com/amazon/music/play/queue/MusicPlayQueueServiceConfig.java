package com.amazon.music.play.queue;

import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

/**
 * MusicPlayQueueService config data.
 */
public interface MusicPlayQueueServiceConfig {

    /**
     * Returns the service URL.
     *
     * @return the URL
     */
    URL getMusicPlayQueueServiceUrl();


    /**
     * Handed to every call DefaultMusicPlayQueueService builds, together with the service URL.
     */
    RequestInterceptor getRequestInterceptor();
}
