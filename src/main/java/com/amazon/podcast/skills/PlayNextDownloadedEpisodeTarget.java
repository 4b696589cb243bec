package com.amazon.podcast.skills;

/**
 * Target for PlayNextDownloadedEpisodeSkill.
 */
public final class PlayNextDownloadedEpisodeTarget extends LocalSkillTarget {
}
