/*
 * Wraps the module's playlists skill provider in a Dagger Factory of LocalSkill; get() delegates
 * to the static provideShowPlaylistsSkill(), which DaggerCurateSkyfireApplicationComponent also
 * calls directly when building its skill map.
 */
package com.amazon.music.curate.skyfire.dagger;

import com.amazon.music.curate.skyfire.local.LocalSkill;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateSkyfireModule_ProvideShowPlaylistsSkillFactory implements Factory<LocalSkill> {
  @Override
  public LocalSkill get() {
    return provideShowPlaylistsSkill();
  }

  public static CurateSkyfireModule_ProvideShowPlaylistsSkillFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalSkill provideShowPlaylistsSkill() {
    // Throws NullPointerException with a fixed message if the module returns null.
    return Preconditions.checkNotNull(CurateSkyfireModule.provideShowPlaylistsSkill(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final CurateSkyfireModule_ProvideShowPlaylistsSkillFactory INSTANCE = new CurateSkyfireModule_ProvideShowPlaylistsSkillFactory();
  }
}
