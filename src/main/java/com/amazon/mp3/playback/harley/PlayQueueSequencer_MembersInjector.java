/*
 * Dagger members injector for PlayQueueSequencer: it keeps one provider per injected field and, on
 * injection, takes a value from each provider and writes it into the matching field. The static
 * inject methods each set one field directly and can be used without an injector instance.
 */
package com.amazon.mp3.playback.harley;

import com.amazon.mp3.starlight.provider.HybridQueueStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PlayQueueSequencer_MembersInjector implements MembersInjector<PlayQueueSequencer> {
  private final Provider<HybridQueueStateProvider> mHybridQueueStateProviderProvider;

  private final Provider<OverlayTypeStateProvider> mOverlayTypeStateProviderProvider;

  private final Provider<OverlayLyricsStateProvider> mOverlayLyricsStateProviderProvider;

  public PlayQueueSequencer_MembersInjector(Provider<HybridQueueStateProvider> mHybridQueueStateProviderProvider,
      Provider<OverlayTypeStateProvider> mOverlayTypeStateProviderProvider,
      Provider<OverlayLyricsStateProvider> mOverlayLyricsStateProviderProvider) {
    this.mHybridQueueStateProviderProvider = mHybridQueueStateProviderProvider;
    this.mOverlayTypeStateProviderProvider = mOverlayTypeStateProviderProvider;
    this.mOverlayLyricsStateProviderProvider = mOverlayLyricsStateProviderProvider;
  }

  /**
   * get() is called once per provider on every injection, in the order hybrid queue, overlay type,
   * then overlay lyrics. Whether repeated injections receive the same objects depends on the
   * providers.
   */
  @Override
  public void injectMembers(PlayQueueSequencer instance) {
    injectMHybridQueueStateProvider(instance, mHybridQueueStateProviderProvider.get());

    injectMOverlayTypeStateProvider(instance, mOverlayTypeStateProviderProvider.get());
    injectMOverlayLyricsStateProvider(instance, mOverlayLyricsStateProviderProvider.get());
  }

  /**
   * Assigns the field directly, so the PlayQueueSequencer fields must be visible from this
   * package, meaning they cannot be private.
   */
  public static void injectMHybridQueueStateProvider(PlayQueueSequencer instance,
      HybridQueueStateProvider mHybridQueueStateProvider) {
    instance.mHybridQueueStateProvider = mHybridQueueStateProvider;
  }

  public static void injectMOverlayTypeStateProvider(PlayQueueSequencer instance,
      OverlayTypeStateProvider mOverlayTypeStateProvider) {
    instance.mOverlayTypeStateProvider = mOverlayTypeStateProvider;
  }

  public static void injectMOverlayLyricsStateProvider(PlayQueueSequencer instance,
      OverlayLyricsStateProvider mOverlayLyricsStateProvider) {
    instance.mOverlayLyricsStateProvider = mOverlayLyricsStateProvider;
  }
}
