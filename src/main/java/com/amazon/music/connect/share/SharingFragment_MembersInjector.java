/*
 * Dagger members injector for SharingFragment whose instance method does nothing. Dependencies
 * arrive only through the three static helpers, each of which assigns one provider straight to a
 * fragment field, so those fields cannot be private.
 */
package com.amazon.music.connect.share;

import com.amazon.music.connect.providers.EnvironmentProvider;
import com.amazon.music.connect.providers.SocialMetadataProvider;
import com.amazon.music.connect.providers.StyleSheetProvider;

import dagger.MembersInjector;

public final class SharingFragment_MembersInjector implements MembersInjector<SharingFragment> {
  /**
   * Calling this leaves every provider field unchanged. Callers that need the providers set must
   * use the static methods.
   */
  @Override
  public void injectMembers(SharingFragment instance) {
  }

  public static void injectEnvironmentProvider(SharingFragment instance,
      EnvironmentProvider environmentProvider) {
    instance.environmentProvider = environmentProvider;
  }

  public static void injectSocialMetadataProvider(SharingFragment instance,
      SocialMetadataProvider socialMetadataProvider) {
    instance.socialMetadataProvider = socialMetadataProvider;
  }

  public static void injectStyleSheetProvider(SharingFragment instance,
      StyleSheetProvider styleSheetProvider) {
    instance.styleSheetProvider = styleSheetProvider;
  }
}
