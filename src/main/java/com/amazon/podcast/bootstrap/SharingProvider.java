package com.amazon.podcast.bootstrap;

import android.content.Context;

import com.amazon.podcast.sharing.SharePodcastEpisodeElement;
import com.amazon.podcast.sharing.SharePodcastShowElement;

/**
 * Provides access to the share information of the current context.
 */
public abstract class SharingProvider {
    /**
     * Shares podcast show.
     *
     * @param context A context object
     * @param shareElement Share element
     */
    public abstract void sharePodcastShow(
        final Context context,
        final SharePodcastShowElement shareElement
    );

    /**
     * Shares podcast episode.
     *
     * @param context A context object
     * @param shareElement Share element
     */
    public abstract void sharePodcastEpisode(
        final Context context,
        final SharePodcastEpisodeElement shareElement
    );
}
