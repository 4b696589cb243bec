package com.amazon.music.alps.liveevent.ktx

import android.net.Uri

/**
 * Return a URI with a ref marker and associate tag
 */
fun Uri.withRefAndTag(refMarker: String, associateTag: String) =

    // appendQueryParameter adds empty values as-is, so empty ones are skipped here
    buildUpon().also { uri ->
        if (refMarker.isNotEmpty()) {

            // Only a non-empty ref marker is added, so a blank one never yields a bare "ref="
            // parameter.
            uri.appendQueryParameter("ref", refMarker)
        }
        // The tag is checked on its own, so either parameter may be present without the other.
        if (associateTag.isNotEmpty()) {

            uri.appendQueryParameter("tag", associateTag)
        }
    }.build()!!
