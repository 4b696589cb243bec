package com.amazon.music.curate.data;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.curate.provider.FeatureFlagProvider;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the two injected fields on a PlaylistIntentReceiverService; each static injector only
 * assigns the value it is given.
 */
public final class PlaylistIntentReceiverService_MembersInjector implements MembersInjector<PlaylistIntentReceiverService> {
  private final Provider<RequestInterceptor> requestInterceptorProvider;

  private final Provider<FeatureFlagProvider> featureFlagProviderProvider;

  /**
   * The providers are only stored here. They are read when injectMembers runs.
   */
  public PlaylistIntentReceiverService_MembersInjector(
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<FeatureFlagProvider> featureFlagProviderProvider) {
    this.requestInterceptorProvider = requestInterceptorProvider;
    this.featureFlagProviderProvider = featureFlagProviderProvider;
  }

  public static MembersInjector<PlaylistIntentReceiverService> create(
      Provider<RequestInterceptor> requestInterceptorProvider,
      Provider<FeatureFlagProvider> featureFlagProviderProvider) {
    return new PlaylistIntentReceiverService_MembersInjector(requestInterceptorProvider, featureFlagProviderProvider);
  }

  @Override
  public void injectMembers(PlaylistIntentReceiverService instance) {
    // The providers are asked again on every call. Whether that yields a new object depends on
    // their binding.
    injectRequestInterceptor(instance, requestInterceptorProvider.get());
    injectFeatureFlagProvider(instance, featureFlagProviderProvider.get());
  }

  /**
   * The field is assigned directly, so it cannot be private.
   */
  public static void injectRequestInterceptor(PlaylistIntentReceiverService instance,
      RequestInterceptor requestInterceptor) {
    instance.requestInterceptor = requestInterceptor;
  }

  public static void injectFeatureFlagProvider(PlaylistIntentReceiverService instance,
      FeatureFlagProvider featureFlagProvider) {
    instance.featureFlagProvider = featureFlagProvider;
  }
}
