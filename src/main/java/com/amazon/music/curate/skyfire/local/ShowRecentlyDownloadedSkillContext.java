package com.amazon.music.curate.skyfire.local;

/** The context used for the {@link ShowRecentlyDownloadedSkill}. */
public final class ShowRecentlyDownloadedSkillContext extends LocalSkillContext {
  public ShowRecentlyDownloadedSkillContext() {
    // No payload is carried, so the parent is given null.
    super(null);
  }

  /**
   * The destination identifier used to match this context to the owner.
   *
   * @return The canonical class name for the {@link ShowRecentlyDownloadedSkill}.
   */
  @Override
  public String destination() {
    // Must match this skill's canonical class name exactly, or the invoke is never routed back to
    // it.
    return ShowRecentlyDownloadedSkill.class.getCanonicalName();
  }
}
