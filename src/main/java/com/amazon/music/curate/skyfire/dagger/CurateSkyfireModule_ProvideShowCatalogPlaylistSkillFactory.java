/*
 * Exposes CurateSkyfireModule.provideShowCatalogPlaylistSkill() as a Factory of LocalSkill, with
 * the instance get() delegating to a static, null-checked provider that other code can call
 * without a factory object.
 */
package com.amazon.music.curate.skyfire.dagger;

import com.amazon.music.curate.skyfire.local.LocalSkill;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurateSkyfireModule_ProvideShowCatalogPlaylistSkillFactory implements Factory<LocalSkill> {
  @Override
  public LocalSkill get() {
    // Asks the module again on every call; nothing is cached in this class.
    return provideShowCatalogPlaylistSkill();
  }

  public static CurateSkyfireModule_ProvideShowCatalogPlaylistSkillFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalSkill provideShowCatalogPlaylistSkill() {
    return Preconditions.checkNotNull(CurateSkyfireModule.provideShowCatalogPlaylistSkill(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final CurateSkyfireModule_ProvideShowCatalogPlaylistSkillFactory INSTANCE = new CurateSkyfireModule_ProvideShowCatalogPlaylistSkillFactory();
  }
}
