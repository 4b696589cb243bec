package com.amazon.mp3.detailpages.playlist;

import com.amazon.music.explore.managers.ExploreManagerFactory;

import dagger.MembersInjector;

/**
 * Dagger members injector for PlaylistDetailFragment; it only assigns the field, so the fragment
 * must not read it before injection runs.
 */
public final class PlaylistDetailFragment_MembersInjector implements MembersInjector<PlaylistDetailFragment> {
  public PlaylistDetailFragment_MembersInjector() {
  }

  public static void injectExploreManagerFactory(
      PlaylistDetailFragment instance, ExploreManagerFactory exploreManagerFactory) {
    instance.exploreManagerFactory = exploreManagerFactory;
  }
}
