/*
 * Advances the shared PlayQueue to the next downloaded episode and returns the methods that play
 * it. prepareInvoke only packages an empty target with Queues.playback(), and invoke does the
 * work. Which episode comes next depends on the marker left by earlier startAt, next or previous
 * calls on the same singleton; before any of them the marker is 0.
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
 * Plays the next downloaded episode.
 */
public final class PlayNextDownloadedEpisodeSkill {
    public static List<Method> prepareInvoke() {
        PlayNextDownloadedEpisodeTarget playNextDownloadedEpisodeTarget =
                new PlayNextDownloadedEpisodeTarget();
        InvokeLocalSkillMethod invokeMethod =
                new InvokeLocalSkillMethod(playNextDownloadedEpisodeTarget, Queues.playback());
        return Collections.singletonList(invokeMethod);
    }

    public List<Method> invoke(final Context context,
                               final PodcastRoomDatabase podcastRoomDatabase,
                               final PlayNextDownloadedEpisodeTarget target) {
        final Download download = PlayQueue.INSTANCE.next(podcastRoomDatabase);

        // When the DAO finds nothing after the marker, the list is empty and the marker stays
        // where it was.
        if (download == null) {
            return Collections.emptyList();
        }

        return PlayDownloadedEpisodesMethods.playNextEpisode(download, context.getResources());
    }
}
