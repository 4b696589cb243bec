/*
 * Starts playback of one downloaded episode chosen by id, in two steps. prepareInvoke wraps the id
 * in a PlayDownloadedEpisodesTarget and pairs it with Queues.playback() in a single
 * InvokeLocalSkillMethod. invoke takes such a target and looks the download up through the shared
 * PlayQueue singleton, which also moves its next/previous marker to that episode's updated time.
 * Only then are the play methods built.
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
 * Plays a downloaded episode, using the downloads list for next/prev.
 */
public final class PlayDownloadedEpisodesSkill {
    public static List<Method> prepareInvoke(final String episodeId) {
        PlayDownloadedEpisodesTarget playDownloadedEpisodesTarget =
                new PlayDownloadedEpisodesTarget(episodeId);
        InvokeLocalSkillMethod invokeMethod =
                new InvokeLocalSkillMethod(playDownloadedEpisodesTarget, Queues.playback());
        return Collections.singletonList(invokeMethod);
    }

    public List<Method> invoke(final Context context,
                               final PodcastRoomDatabase podcastRoomDatabase,
                               final PlayDownloadedEpisodesTarget target) {
        final String episodeId = target.getEpisodeId();
        final Download download = PlayQueue.INSTANCE.startAt(episodeId, podcastRoomDatabase);

        // When no download matches the id, no methods are returned and the queue marker keeps its
        // old position.
        if (download == null) {
            return Collections.emptyList();
        }

        return PlayDownloadedEpisodesMethods.playEpisode(download, context.getResources());
    }
}
