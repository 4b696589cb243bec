package com.amazon.music.curate.skyfire.dagger;

import com.amazon.music.curate.skyfire.local.LocalSkill;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://google.github.io/dagger"
)
public final class CurateSkyfireModule_ProvidePlayArtistSkillFactory implements Factory<LocalSkill> {
  @Override
  public LocalSkill get() {
    return providePlayArtistSkill();
  }

  public static CurateSkyfireModule_ProvidePlayArtistSkillFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalSkill providePlayArtistSkill() {
    return Preconditions.checkNotNull(
        CurateSkyfireModule.providePlayArtistSkill(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final CurateSkyfireModule_ProvidePlayArtistSkillFactory INSTANCE =
        new CurateSkyfireModule_ProvidePlayArtistSkillFactory();
  }
}
