/*
 * Moves the shared PlayQueue back to the previous downloaded episode and returns the methods that
 * play it. prepareInvoke only packages an empty target with Queues.playback(), and invoke does the
 * work. The step is taken from the marker left by earlier startAt, next or previous calls on the
 * same singleton, so these skills must share that order.
 */
package com.amazon.podcast.skills;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.podcast.Queues;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.storage.PodcastRoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Plays prev downloaded episode.
 */
public final class PlayPreviousDownloadedEpisodeSkill {
    public static List<Method> prepareInvoke() {
        PlayPreviousDownloadedEpisodeTarget playPreviousDownloadedEpisodeTarget =
                new PlayPreviousDownloadedEpisodeTarget();
        InvokeLocalSkillMethod invokeMethod =
                new InvokeLocalSkillMethod(playPreviousDownloadedEpisodeTarget, Queues.playback());
        return Collections.singletonList(invokeMethod);
    }

    public List<Method> invoke(final Context context,
                               final PodcastRoomDatabase podcastRoomDatabase,
                               final PlayPreviousDownloadedEpisodeTarget target) {
        final Download download = PlayQueue.INSTANCE.previous(podcastRoomDatabase);

        // When the DAO finds nothing before the marker, the list is empty and the marker is left
        // unchanged.
        if (download == null) {
            return Collections.emptyList();
        }

        return PlayDownloadedEpisodesMethods.playPreviousEpisode(download, context.getResources());
    }
}
