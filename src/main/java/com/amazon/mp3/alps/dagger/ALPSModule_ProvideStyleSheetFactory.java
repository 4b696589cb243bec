/*
 * Dagger factory that supplies an rx Observable of StyleSheet from ALPSModule.provideStyleSheet.
 * get() routes through the static helper, whose checkNotNullFromProvides throws on a null
 * Observable. The module is asked again on every get(), so any caching depends on how the
 * component scopes this binding.
 */
package com.amazon.mp3.alps.dagger;

import com.amazon.music.views.library.styles.StyleSheet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Observable;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ALPSModule_ProvideStyleSheetFactory implements Factory<Observable<StyleSheet>> {
  private final ALPSModule module;

  public ALPSModule_ProvideStyleSheetFactory(ALPSModule module) {
    this.module = module;
  }

  @Override
  public Observable<StyleSheet> get() {
    return provideStyleSheet(module);
  }

  public static ALPSModule_ProvideStyleSheetFactory create(ALPSModule module) {
    return new ALPSModule_ProvideStyleSheetFactory(module);
  }

  public static Observable<StyleSheet> provideStyleSheet(ALPSModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStyleSheet());
  }
}
