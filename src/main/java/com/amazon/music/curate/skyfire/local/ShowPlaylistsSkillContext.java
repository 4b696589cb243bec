package com.amazon.music.curate.skyfire.local;

/** The context used for the {@link ShowPlaylistsSkill}. */
public final class ShowPlaylistsSkillContext extends LocalSkillContext {
  public ShowPlaylistsSkillContext() {
    // No payload is carried, so the parent is given null.
    super(null);
  }

  /**
   * The destination identifier used to match this context to the owner.
   *
   * @return The canonical class name for the {@link ShowPlaylistsSkill}.
   */
  @Override
  public String destination() {
    // Must match this skill's canonical class name, or the invoke is never routed back to it.
    return ShowPlaylistsSkill.class.getCanonicalName();
  }
}
