/*
 * Restores a downloaded episode by id without the start step used by
 * RestoreAndStartDownloadedEpisodesPlaybackSkill. prepareInvoke wraps the id in a target paired
 * with Queues.playback(). invoke moves the shared PlayQueue marker to that download and returns
 * the restoreEpisode methods, so later next/previous calls step from the restored episode.
 */
package com.amazon.podcast.skills;

import ZalleDor.v1_0.Method;

import android.content.Context;

import com.amazon.podcast.Queues;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.storage.PodcastRoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Restore playback for downloaded episodes.
 */
public final class RestoreDownloadedEpisodesPlaybackSkill {
    public static List<Method> prepareInvoke(final String episodeId) {
        RestoreDownloadedEpisodesPlaybackTarget restoreDownloadedEpisodesPlaybackTarget =
                new RestoreDownloadedEpisodesPlaybackTarget(episodeId);
        InvokeLocalSkillMethod invokeMethod =
                new InvokeLocalSkillMethod(restoreDownloadedEpisodesPlaybackTarget, Queues.playback());
        // The result is a mutable ArrayList, unlike the singleton lists the sibling skills return,
        // so adding to it does not throw.
        List<Method> methods = new ArrayList<>();
        methods.add(invokeMethod);
        return methods;
    }

    public List<Method> invoke(final Context context,
                               final PodcastRoomDatabase podcastRoomDatabase,
                               final RestoreDownloadedEpisodesPlaybackTarget target) {
        final String episodeId = target.getEpisodeId();

        final Download download = PlayQueue.INSTANCE.startAt(episodeId, podcastRoomDatabase);

        // An unknown id yields an empty list and leaves the marker unchanged.
        if (download == null) {
            return Collections.emptyList();
        }

        return PlayDownloadedEpisodesMethods.restoreEpisode(download, context.getResources());
    }
}
