/*
 * Supplies the ContentUrlFetcher by taking an AVODContentUrlFetcher from the provider and
 * returning it through the module unchanged. get() throws a NullPointerException on a null result.
 * The static proxy calls the same module method with a fetcher the caller passes in.
 */
package com.amazon.avod.media.guice;

import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.media.service.AVODContentUrlFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PMD",
    "all"
})
public final class MediaModule_Dagger_ProvideContentUrlFetcherFactory implements Factory<ContentUrlFetcher> {
  private final MediaModule_Dagger module;

  // Called on every get(); this class stores only the provider, never a fetcher.
  private final Provider<AVODContentUrlFetcher> fetcherProvider;

  public MediaModule_Dagger_ProvideContentUrlFetcherFactory(MediaModule_Dagger module, Provider<AVODContentUrlFetcher> fetcherProvider) {
    this.module = module;
    this.fetcherProvider = fetcherProvider;
  }

  @Override
  public ContentUrlFetcher get() {
    // The fetcher object is the AVODContentUrlFetcher the provider returned, just typed as the
    // interface. A null fails with this message.
    return Preconditions.checkNotNull(module.provideContentUrlFetcher(fetcherProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shorthand for the constructor.
  public static Factory<ContentUrlFetcher> create(MediaModule_Dagger module, Provider<AVODContentUrlFetcher> fetcherProvider) {
    return new MediaModule_Dagger_ProvideContentUrlFetcherFactory(module, fetcherProvider);
  }

  /**
   * Proxies {@link MediaModule_Dagger#provideContentUrlFetcher(AVODContentUrlFetcher)}.
   */
  public static ContentUrlFetcher proxyProvideContentUrlFetcher(MediaModule_Dagger instance, AVODContentUrlFetcher fetcher) {
    // Goes straight to the module with the caller's fetcher, with no provider lookup and no null
    // check, so it returns exactly what was passed in.
    return instance.provideContentUrlFetcher(fetcher);
  }
}
