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
public final class CurateSkyfireModule_ProvideShowAlbumsSkillFactory implements Factory<LocalSkill> {
  @Override
  public LocalSkill get() {
    return provideShowAlbumsSkill();
  }

  public static CurateSkyfireModule_ProvideShowAlbumsSkillFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalSkill provideShowAlbumsSkill() {
    return Preconditions.checkNotNull(
        CurateSkyfireModule.provideShowAlbumsSkill(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final CurateSkyfireModule_ProvideShowAlbumsSkillFactory INSTANCE =
        new CurateSkyfireModule_ProvideShowAlbumsSkillFactory();
  }
}
