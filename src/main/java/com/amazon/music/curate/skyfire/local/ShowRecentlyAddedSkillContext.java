package com.amazon.music.curate.skyfire.local;

/**
 * The context for the recently added skill; carries no payload, so the parent is given null.
 */
public final class ShowRecentlyAddedSkillContext extends LocalSkillContext {
  public ShowRecentlyAddedSkillContext() {
    super(null);
  }

  /**
   * The destination identifier used to match this context to the owner.
   *
   * @return The canonical class name for the {@link ShowRecentlyAddedSkill}.
   */
  @Override
  public String destination() {
    // Must match this skill's canonical class name, or the invoke is never routed back.
    return ShowRecentlyAddedSkill.class.getCanonicalName();
  }
}
