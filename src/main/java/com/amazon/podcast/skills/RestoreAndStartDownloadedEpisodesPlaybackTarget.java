/*
 * Immutable holder of the episode id that RestoreAndStartDownloadedEpisodesPlaybackSkill.invoke
 * uses to position the play queue before restoring and starting that episode.
 */
package com.amazon.podcast.skills;

/**
 * Used to restore episode playback for RestoreAndStartDownloadedEpisodesPlaybackSkill.
 */
public final class RestoreAndStartDownloadedEpisodesPlaybackTarget extends LocalSkillTarget {

    private final String episodeId;

    public RestoreAndStartDownloadedEpisodesPlaybackTarget(final String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeId() {
        return episodeId;
    }
}
