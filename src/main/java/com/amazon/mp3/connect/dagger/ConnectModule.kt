/*
 * Dagger module that binds the connect library's provider interfaces to this app's
 * implementations, so library code receives them by interface type. None of the methods is scoped,
 * so Dagger calls them again for each injection and a fresh object is built every time; three of
 * them take the Context the graph supplies.
 */
package com.amazon.mp3.connect.dagger

import android.content.Context
import com.amazon.mp3.connect.providers.ConnectEnvironmentProvider
import com.amazon.mp3.connect.providers.ConnectSocialMetadataProvider
import com.amazon.mp3.connect.providers.ConnectStyleSheetProvider
import com.amazon.mp3.connect.providers.ContactImportProviderImpl
import com.amazon.music.connect.contacts.ContactImportProvider
import com.amazon.music.connect.providers.EnvironmentProvider
import com.amazon.music.connect.providers.SocialMetadataProvider
import com.amazon.music.connect.providers.StyleSheetProvider
import dagger.Module
import dagger.Provides

@Module
class ConnectModule {
  @Provides
  fun provideStyleSheetProvider() : StyleSheetProvider = ConnectStyleSheetProvider()

  @Provides
  fun provideEnvironmentProvider(context: Context) : EnvironmentProvider = ConnectEnvironmentProvider(context)

  @Provides
  fun provideSocialMetadataProvider(context: Context): SocialMetadataProvider = ConnectSocialMetadataProvider(context)

  @Provides
  fun provideContactImportAppInterface(context: Context): ContactImportProvider = ContactImportProviderImpl(context)
}
