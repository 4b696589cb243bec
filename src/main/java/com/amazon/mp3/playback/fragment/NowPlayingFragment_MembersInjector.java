/*
 * Fills the audio/video toggle use case into a NowPlayingFragment: injectMembers pulls a value
 * from the held Provider and passes it to the static setter, which assigns the field directly.
 */
package com.amazon.mp3.playback.fragment;

import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NowPlayingFragment_MembersInjector implements MembersInjector<NowPlayingFragment> {
  private final Provider<AudioVideoToggleUseCase> mAudioVideoToggleInteractorProvider;

  public NowPlayingFragment_MembersInjector(
      Provider<AudioVideoToggleUseCase> mAudioVideoToggleInteractorProvider) {
    this.mAudioVideoToggleInteractorProvider = mAudioVideoToggleInteractorProvider;
  }

  @Override
  public void injectMembers(NowPlayingFragment instance) {
    injectMAudioVideoToggleInteractor(instance, mAudioVideoToggleInteractorProvider.get());
  }

  public static void injectMAudioVideoToggleInteractor(NowPlayingFragment instance,
      AudioVideoToggleUseCase mAudioVideoToggleInteractor) {
    // Direct assignment means the fragment field cannot be private; it needs at least package
    // access from this same package.
    instance.mAudioVideoToggleInteractor = mAudioVideoToggleInteractor;
  }
}
