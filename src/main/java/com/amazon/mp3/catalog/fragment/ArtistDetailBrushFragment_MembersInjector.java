/*
 * Fills three fields of an ArtistDetailBrushFragment from the Providers given at construction.
 * injectMembers calls get() on each provider once and passes the value to the matching static
 * method, which writes the fragment's field directly. The static methods can also be called on
 * their own to set one field without the others.
 */
package com.amazon.mp3.catalog.fragment;

import com.amazon.music.explore.containers.FeaturedContainer;
import com.amazon.music.explore.containers.MerchContainer;
import com.amazon.music.explore.managers.ExploreManagerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArtistDetailBrushFragment_MembersInjector implements MembersInjector<ArtistDetailBrushFragment> {
  private final Provider<ExploreManagerFactory> exploreManagerFactoryProvider;

  private final Provider<FeaturedContainer> featuredContainerProvider;

  private final Provider<MerchContainer> merchContainerProvider;

  /**
   * Holds the providers only; no value is fetched until injectMembers runs, so each injection sees
   * whatever the providers return at that moment.
   */
  public ArtistDetailBrushFragment_MembersInjector(
      Provider<ExploreManagerFactory> exploreManagerFactoryProvider,
      Provider<FeaturedContainer> featuredContainerProvider,
      Provider<MerchContainer> merchContainerProvider) {
    this.exploreManagerFactoryProvider = exploreManagerFactoryProvider;
    this.featuredContainerProvider = featuredContainerProvider;
    this.merchContainerProvider = merchContainerProvider;
  }

  @Override
  public void injectMembers(ArtistDetailBrushFragment instance) {
    // Fields are set in a fixed order: explore manager factory, then featured container, then
    // merch container; each call asks its provider again, so a provider that returns new objects
    // gives every fragment its own instance.
    injectExploreManagerFactory(instance, exploreManagerFactoryProvider.get());
    injectFeaturedContainer(instance, featuredContainerProvider.get());
    injectMerchContainer(instance, merchContainerProvider.get());
  }

  /**
   * Plain field assignment with no checks, so the fragment field must be visible to this class and
   * a null value is stored as is.
   */
  public static void injectExploreManagerFactory(ArtistDetailBrushFragment instance,
      ExploreManagerFactory exploreManagerFactory) {
    instance.exploreManagerFactory = exploreManagerFactory;
  }

  public static void injectFeaturedContainer(ArtistDetailBrushFragment instance,
      FeaturedContainer featuredContainer) {
    instance.featuredContainer = featuredContainer;
  }

  public static void injectMerchContainer(ArtistDetailBrushFragment instance,
      MerchContainer merchContainer) {
    instance.merchContainer = merchContainer;
  }
}
