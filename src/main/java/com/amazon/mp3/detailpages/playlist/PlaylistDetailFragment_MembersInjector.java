/*
 * Supplies a PlaylistDetailFragment with its ExploreManagerFactory through Dagger's
 * MembersInjector contract. Each injectMembers call asks the provider for a value. The static
 * helper writes that value straight into the fragment's field, so the field must stay reachable
 * from this package.
 */
package com.amazon.mp3.detailpages.playlist;

import com.amazon.music.explore.managers.ExploreManagerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaylistDetailFragment_MembersInjector implements MembersInjector<PlaylistDetailFragment> {
  private final Provider<ExploreManagerFactory> exploreManagerFactoryProvider;

  public PlaylistDetailFragment_MembersInjector(
      Provider<ExploreManagerFactory> exploreManagerFactoryProvider) {
    this.exploreManagerFactoryProvider = exploreManagerFactoryProvider;
  }

  @Override
  public void injectMembers(PlaylistDetailFragment instance) {
    injectExploreManagerFactory(instance, exploreManagerFactoryProvider.get());
  }

  public static void injectExploreManagerFactory(
      PlaylistDetailFragment instance, ExploreManagerFactory exploreManagerFactory) {
    instance.exploreManagerFactory = exploreManagerFactory;
  }
}
