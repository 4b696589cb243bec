/*
 * Gives a playback media item its image Uri. It trims the name of the item's source collection and
 * uses it as a key to look up a stored URI string through ImageUriStorageUtil, then parses that
 * string. It returns the default media icon URI when the item has no collection name or no string
 * is stored.
 */
package com.amazon.music.media.auto.provider

import android.content.Context
import android.net.Uri
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.ImageUriStorageUtil
import com.amazon.music.media.playback.MediaItem

/**
 * Provides image uri's stored for a media item's source collection name, falling back to the default media icon.
 */
open class LocalImageUriProvider (private val context: Context)  : MediaItem.SimpleImageUriProvider() {
   private val defaultImageUriProvider = DefaultImageUriProvider(context)
   private val TAG : String = LocalImageUriProvider::class.java.simpleName

   override fun createImageUri(info: MediaItem.ImageInfo) : Uri {
      val mediaItem : MediaItem = info.mediaItem

      // A name made only of spaces trims to an empty key, not null, so it is still looked up.
      var key: String? = mediaItem.sourceMediaCollectionInfo?.name?.trim()?.toString()

      if (key == null) {
         return defaultImageUriProvider.mediaItemIconUri
      }

      val uriString : String? = ImageUriStorageUtil.queryUri(context, key)
      AutoLog.debug(TAG, "Get image Uri for key $key, uriString is $uriString")
      return when (uriString) {
         null -> defaultImageUriProvider.mediaItemIconUri
         else -> Uri.parse(uriString)
      }
   }
}
