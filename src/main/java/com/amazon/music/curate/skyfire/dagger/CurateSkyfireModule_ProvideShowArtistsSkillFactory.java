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
public final class CurateSkyfireModule_ProvideShowArtistsSkillFactory implements Factory<LocalSkill> {
  @Override
  public LocalSkill get() {
    return provideShowArtistsSkill();
  }

  public static CurateSkyfireModule_ProvideShowArtistsSkillFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalSkill provideShowArtistsSkill() {
    return Preconditions.checkNotNull(
        CurateSkyfireModule.provideShowArtistsSkill(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final CurateSkyfireModule_ProvideShowArtistsSkillFactory INSTANCE =
        new CurateSkyfireModule_ProvideShowArtistsSkillFactory();
  }
}
