/*
 * Fills a VideoPlayerFragment with its video player state provider and audio/video toggle use
 * case. injectMembers takes one value from each stored Provider, in that order, and passes it to
 * the matching static setter, which writes straight into the fragment's field.
 */
package com.amazon.mp3.playback.fragment;

import com.amazon.mp3.playback.usecase.AudioVideoToggleUseCase;
import com.amazon.mp3.starlight.provider.VideoPlayerStateProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class VideoPlayerFragment_MembersInjector implements MembersInjector<VideoPlayerFragment> {
  private final Provider<VideoPlayerStateProvider> videoPlayerStateProvider;
  private final Provider<AudioVideoToggleUseCase> audioVideoToggleInteractorProvider;

  public VideoPlayerFragment_MembersInjector(
      Provider<VideoPlayerStateProvider> videoPlayerStateProvider,
      Provider<AudioVideoToggleUseCase> audioVideoToggleInteractorProvider) {
    this.videoPlayerStateProvider = videoPlayerStateProvider;
    this.audioVideoToggleInteractorProvider = audioVideoToggleInteractorProvider;
  }

  @Override
  public void injectMembers(VideoPlayerFragment instance) {
    injectVideoPlayerStateProvider(instance, videoPlayerStateProvider.get());
    injectAudioVideoToggleInteractor(instance, audioVideoToggleInteractorProvider.get());
  }

  public static void injectVideoPlayerStateProvider(VideoPlayerFragment instance,
      VideoPlayerStateProvider videoPlayerStateProvider) {
    // Plain field writes like this one need the fragment fields to be non-private and reachable
    // from this package; whatever value is passed, null included, is stored as given.
    instance.videoPlayerStateProvider = videoPlayerStateProvider;
  }

  public static void injectAudioVideoToggleInteractor(VideoPlayerFragment instance,
      AudioVideoToggleUseCase audioVideoToggleInteractor) {
    instance.audioVideoToggleInteractor = audioVideoToggleInteractor;
  }
}
