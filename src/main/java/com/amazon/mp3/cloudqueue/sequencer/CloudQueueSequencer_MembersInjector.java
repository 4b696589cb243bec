package com.amazon.mp3.cloudqueue.sequencer;

import com.amazon.mp3.starlight.provider.HybridQueueStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;

import dagger.MembersInjector;

/**
 * Dagger members injector that writes the three state providers straight into CloudQueueSequencer
 * fields, so those fields cannot be private.
 */
@SuppressWarnings({
  "rawtypes",
  "unchecked"
})
public final class CloudQueueSequencer_MembersInjector implements MembersInjector<CloudQueueSequencer> {
  // Plain field assignment; a null provider is stored as is.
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
