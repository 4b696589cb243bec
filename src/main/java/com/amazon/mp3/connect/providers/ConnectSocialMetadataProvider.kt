/*
 * Reports social sharing ids: a fixed Facebook app id and, as the Instagram source app id, the
 * application's package name.
 */
package com.amazon.mp3.connect.providers

import android.content.Context
import com.amazon.music.connect.providers.SocialMetadataProvider

class ConnectSocialMetadataProvider(context: Context) : SocialMetadataProvider {
  companion object
  private val appPackageName = context.applicationContext.packageName

  override val facebookAppId: String
    get() = "YOUR_FACEBOOK_APP_ID"
  override val instagramSourceAppId: String
    get() = appPackageName
}
