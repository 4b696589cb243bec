package com.amazon.podcast.skills;

/**
 * Target for PlayPreviousDownloadedEpisodeSkill.
 */
public final class PlayPreviousDownloadedEpisodeTarget extends LocalSkillTarget {
}
