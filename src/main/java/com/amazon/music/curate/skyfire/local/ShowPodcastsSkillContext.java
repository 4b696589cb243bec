package com.amazon.music.curate.skyfire.local;

/** The context used for the {@link ShowPodcastsSkill}. */
public final class ShowPodcastsSkillContext extends LocalSkillContext {
  public ShowPodcastsSkillContext() {
    // No payload is carried, so the parent is given null.
    super(null);
  }

  /**
   * The destination identifier used to match this context to the owner.
   *
   * @return The canonical class name for the {@link ShowPodcastsSkill}.
   */
  @Override
  public String destination() {
    // Must match this skill's canonical class name, or the invoke is never routed back to it.
    return ShowPodcastsSkill.class.getCanonicalName();
  }
}
