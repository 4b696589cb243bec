/*
 * Fills three state-provider fields on an already-built CloudQueueSequencer. injectMembers pulls a
 * fresh value from each Provider on every call and hands it to a static setter. The static setters
 * assign the sequencer's fields directly, so they can also be called on their own with ready-made
 * values. All three fields are set in a fixed order, and none are checked for null.
 */
package com.amazon.mp3.cloudqueue.sequencer;

import com.amazon.mp3.starlight.provider.HybridQueueStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "rawtypes",
  "unchecked"
})
public final class CloudQueueSequencer_MembersInjector implements MembersInjector<CloudQueueSequencer> {
  private final Provider<HybridQueueStateProvider> hybridQueueStateProvider;

  private final Provider<OverlayLyricsStateProvider> overlayLyricsStateProvider;

  private final Provider<OverlayTypeStateProvider> overlayTypeStateProvider;

  // Keeps the providers rather than their values, so nothing is resolved until injectMembers runs.
  public CloudQueueSequencer_MembersInjector(Provider<HybridQueueStateProvider> hybridQueueStateProvider,
      Provider<OverlayLyricsStateProvider> overlayLyricsStateProvider,
      Provider<OverlayTypeStateProvider> overlayTypeStateProvider) {
    this.hybridQueueStateProvider = hybridQueueStateProvider;
    this.overlayLyricsStateProvider = overlayLyricsStateProvider;
    this.overlayTypeStateProvider = overlayTypeStateProvider;
  }

  // Resolves each provider once per call, so injecting two sequencers may give them different
  // instances if the providers are not singletons.
  @Override
  public void injectMembers(CloudQueueSequencer instance) {
    injectHybridQueueStateProvider(instance, hybridQueueStateProvider.get());
    injectOverlayLyricsStateProvider(instance, overlayLyricsStateProvider.get());
    injectOverlayTypeStateProvider(instance, overlayTypeStateProvider.get());
  }

  public static void injectHybridQueueStateProvider(CloudQueueSequencer instance,
      HybridQueueStateProvider hybridQueueStateProvider) {
    instance.hybridQueueStateProvider = hybridQueueStateProvider;
  }

  public static void injectOverlayLyricsStateProvider(CloudQueueSequencer instance,
      OverlayLyricsStateProvider overlayLyricsStateProvider) {
    instance.overlayLyricsStateProvider = overlayLyricsStateProvider;
  }

  public static void injectOverlayTypeStateProvider(CloudQueueSequencer instance,
      OverlayTypeStateProvider overlayTypeStateProvider) {
    instance.overlayTypeStateProvider = overlayTypeStateProvider;
  }
}
