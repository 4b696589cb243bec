package com.amazon.music.media.auto.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

/**
 * Utilities to create resource uri
 */
object LocalResourceUriProviderUtil {
    /**
     * create a local android resource uri provide by users
     *
     * @param resId Resource id
     * @param context context
     * @param authority app name
     *
     * @return resource uri
     */
    fun createLocalAndroidResourceUri(resId: Int, context: Context, authority: String): Uri {
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(authority)
            .appendPath(context.resources.getResourceTypeName(resId))
            .appendPath(context.resources.getResourceEntryName(resId))
            .build()
    }
}
