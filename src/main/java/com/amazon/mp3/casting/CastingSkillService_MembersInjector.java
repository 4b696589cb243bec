/*
 * Dagger members injector that fills CastingSkillService's skyFireProvider field; injectMembers
 * asks the Provider for a value on each call and passes it to the static setter.
 */
package com.amazon.mp3.casting;

import com.amazon.music.skyfire.ui.providers.SkyFireProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CastingSkillService_MembersInjector implements MembersInjector<CastingSkillService> {
  private final Provider<SkyFireProvider> skyFireProvider;

  public CastingSkillService_MembersInjector(Provider<SkyFireProvider> skyFireProvider) {
    this.skyFireProvider = skyFireProvider;
  }

  @Override
  public void injectMembers(CastingSkillService instance) {
    injectSkyFireProvider(instance, skyFireProvider.get());
  }

  public static void injectSkyFireProvider(CastingSkillService instance,
      SkyFireProvider skyFireProvider) {
    instance.skyFireProvider = skyFireProvider;
  }
}
