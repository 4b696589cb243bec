package com.amazon.mp3.casting;

import com.amazon.music.skyfire.ui.providers.SkyFireProvider;

import dagger.MembersInjector;

public final class CastingSkillService_MembersInjector implements MembersInjector<CastingSkillService> {
  public static void injectSkyFireProvider(CastingSkillService instance,
      SkyFireProvider skyFireProvider) {
    // Dagger field injection. Writes the provider straight into the package-visible field.
    instance.skyFireProvider = skyFireProvider;
  }
}
