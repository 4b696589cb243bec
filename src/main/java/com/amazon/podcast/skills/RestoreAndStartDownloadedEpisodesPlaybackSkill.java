/*
 * Moves the shared PlayQueue marker to a given downloaded episode and returns the methods that
 * restore it and start playback. Unlike the other skills here, it has no prepareInvoke. A missing
 * download gives an empty list and leaves the marker where it was, so later next/previous calls
 * still step from the old position.
 */
package com.amazon.podcast.skills;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.storage.PodcastRoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * This differs from the RestoreDownloadedEpisodesPlaybackSkill in that playback is also
 * started after the episode is restored.
 */
public final class RestoreAndStartDownloadedEpisodesPlaybackSkill {
    public List<Method> invoke(final Context context,
                               final PodcastRoomDatabase podcastRoomDatabase,
                               final RestoreAndStartDownloadedEpisodesPlaybackTarget target) {
        final String episodeId = target.getEpisodeId();

        final Download download = PlayQueue.INSTANCE.startAt(episodeId, podcastRoomDatabase);

        if (download == null) {
            return Collections.emptyList();
        }

        return PlayDownloadedEpisodesMethods.restoreAndStartEpisode(download, context.getResources());
    }
}
