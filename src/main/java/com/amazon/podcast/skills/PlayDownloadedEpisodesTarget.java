/*
 * Immutable holder for the episode id that PlayDownloadedEpisodesSkill.invoke reads to position
 * the play queue and play that episode.
 */
package com.amazon.podcast.skills;

/**
 * Target for PlayDownloadedEpisodesSkill.
 */
public final class PlayDownloadedEpisodesTarget extends LocalSkillTarget {
    private final String episodeId;

    public PlayDownloadedEpisodesTarget(final String episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeId() {
        return episodeId;
    }
}
