/*
 * Immutable holder of the episode id that RestoreDownloadedEpisodesPlaybackSkill.invoke uses to
 * position the play queue and restore that episode.
 */
package com.amazon.podcast.skills;

/**
 * Used to restore episode playback for RestoreDownloadedEpisodesPlaybackSkill.
 */
public final class RestoreDownloadedEpisodesPlaybackTarget extends LocalSkillTarget {

    private final String episodeId;

    public RestoreDownloadedEpisodesPlaybackTarget(final String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeId() {
        return episodeId;
    }
}
