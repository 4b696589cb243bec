/*
 * Fills the four state-provider fields of a StageViewPresenter from Dagger Provider objects held
 * since construction. injectMembers pulls one value from each provider and assigns it straight
 * into the presenter's fields. Each static inject method sets a single field from a value the
 * caller already holds, so fields can be wired one at a time without a Provider.
 */
package com.amazon.mp3.view.stage;

import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider;
import com.amazon.mp3.view.stage.overlay.OverlayXrayStateProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class StageViewPresenter_MembersInjector implements MembersInjector<StageViewPresenter> {
  /**
   * Source of the overflow menu secondary icon state; its get() is called once per injectMembers
   * call, not at construction.
   */
  private final Provider<StageOverflowMenuSecondaryIconStateProvider> stageOverflowMenuSecondaryIconStateProvider;

  private final Provider<OverlayTypeStateProvider> overlayTypeStateProvider;

  private final Provider<OverlayLyricsStateProvider> overlayLyricsStateProvider;

  private final Provider<OverlayXrayStateProvider> overlayXrayStateProvider;

  /**
   * Only stores the providers and asks none of them for a value, so building the injector has no
   * effect on any presenter until injectMembers runs.
   */
  public StageViewPresenter_MembersInjector(
      Provider<StageOverflowMenuSecondaryIconStateProvider> stageOverflowMenuSecondaryIconStateProvider, Provider<OverlayTypeStateProvider> overlayTypeStateProvider, Provider<OverlayLyricsStateProvider> overlayLyricsStateProvider, Provider<OverlayXrayStateProvider> overlayXrayStateProvider) {
    this.stageOverflowMenuSecondaryIconStateProvider = stageOverflowMenuSecondaryIconStateProvider;
    this.overlayTypeStateProvider = overlayTypeStateProvider;
    this.overlayLyricsStateProvider = overlayLyricsStateProvider;
    this.overlayXrayStateProvider = overlayXrayStateProvider;
  }

  @Override
  public void injectMembers(StageViewPresenter instance) {
    // Each line writes a presenter field directly, so these fields must be visible to this
    // package. The order of the four assignments does not matter because none of them reads
    // another.
    instance.stageOverflowMenuSecondaryIconStateProvider = stageOverflowMenuSecondaryIconStateProvider.get();
    instance.overlayTypeStateProvider = overlayTypeStateProvider.get();
    instance.overlayLyricsStateProvider = overlayLyricsStateProvider.get();
    instance.overlayXrayStateProvider = overlayXrayStateProvider.get();
  }

  public static void injectStageOverflowMenuSecondaryIconStateProvider(
      StageViewPresenter instance, StageOverflowMenuSecondaryIconStateProvider stageOverflowMenuSecondaryIconStateProvider) {
    instance.stageOverflowMenuSecondaryIconStateProvider = stageOverflowMenuSecondaryIconStateProvider;
  }

  public static void injectOverlayTypeStateProvider(
      StageViewPresenter instance, OverlayTypeStateProvider overlayTypeStateProvider) {
    instance.overlayTypeStateProvider = overlayTypeStateProvider;
  }

  public static void injectOverlayLyricsStateProvider(
      StageViewPresenter instance, OverlayLyricsStateProvider overlayLyricsStateProvider) {
    instance.overlayLyricsStateProvider = overlayLyricsStateProvider;
  }

  public static void injectOverlayXrayStateProvider(
      StageViewPresenter instance, OverlayXrayStateProvider overlayXrayStateProvider) {
    instance.overlayXrayStateProvider = overlayXrayStateProvider;
  }
}
