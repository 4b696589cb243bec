/*
 * Supplies a MediaProfiler without any provider. get() asks the module, which builds a new
 * PerfTracerMediaProfiler, and throws a NullPointerException on null.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.media.framework.profiling.MediaProfiler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideMediaProfilerFactory implements Factory<MediaProfiler> {
  private final MediaModule_Dagger module;

  public MediaModule_Dagger_ProvideMediaProfilerFactory(MediaModule_Dagger module) {
    this.module = module;
  }

  @Override
  public MediaProfiler get() {
    // Each call creates another profiler, because the module constructs one per call and this
    // factory keeps none.
    return Preconditions.checkNotNull(module.provideMediaProfiler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<MediaProfiler> create(MediaModule_Dagger module) {
    return new MediaModule_Dagger_ProvideMediaProfilerFactory(module);
  }
}
