package com.amazon.mp3.dmsfcore.providers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.Log
import com.amazon.music.connect.share.ShareableContent
import com.amazon.music.connect.share.SharingFragment
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.skyfire.ui.providers.impl.DefaultSharingProvider

/**
 * Sharing provider that shows the in-app Share Sheet when possible and otherwise defers to the
 * default sharing behavior.
 */
class DMSFSharingProvider : DefaultSharingProvider() {

    /**
     * Extracts the information for the specified entity and creates a
     * new [ShareableContent] model, which can be rendered for display in the
     * Share Sheet.
     */
    private fun createShareableContent(args: Map<String, String>): ShareableContent {
        val shareableContent = ShareableContent().apply {
            contentType = args["CONTENT_TYPE"]
            ref = args["REF"]
            message = args["MESSAGE"]
            // A missing or unparsable ratio falls back to 1, so "abc" or an absent key gives a
            // square image.
            imageAspectRatio = args["IMAGE_ASPECT_RATIO"]?.toFloatOrNull() ?: 1f
            backgroundImage = args["BACKGROUND_IMAGE"]
            image = args["IMAGE"]
            // valueOf throws on an unknown name, so a bad ENTITY_TYPE or ENTITY_ID_TYPE propagates
            // out of this method and share() falls back to the default sheet.
            entityType = args["ENTITY_TYPE"]?.let { EntityType.valueOf(it) }
            entityIdType = args["ENTITY_ID_TYPE"]?.let { EntityIdType.valueOf(it) }
            entityId = args["ENTITY_ID"]
            subject = args["SUBJECT"]
            subtitle = args["SUBTITLE"]
            title = args["TITLE"]

            // attempt to remove the ref marker from the resulting url; continue if an exception occurs
            try {
                // Any parsing failure keeps the unmodified URL, so sharing still works with the
                // ref marker left in.
                url = removeRefMarker(args["URL"])
            } catch (e: Exception) {
                Log.warning(LOG_TAG, "Error removing ref marker", e)
                url = args["URL"]
            }
        }

        return shareableContent
    }

    /**
     * Removes the ref marker from the specified url for use in the Share Sheet. This will not affect other
     * features of the url, such as UTM tags, other search parameters, etc.
     */
    private fun removeRefMarker(shareUrl: String?): String? {
        if (shareUrl == null) {
            return null
        }

        // the parameters to be retained
        val parameters = mutableListOf<String>()

        // parse the url
        val uri = Uri.parse(shareUrl);

        // create a builder and start from scratch
        val builder = uri.buildUpon().clearQuery()

        // filter out the ref marker from the query parameters, and retain the others
        uri.queryParameterNames
            .filter { it != "ref" }
            .forEach { parameters.add(it) }

        // append the query parameters (with the ref marker filtered out)
        parameters.forEach {
            // getQueryParameter returns only the first value, so a repeated key such as a=1&a=2 is
            // rebuilt as a single a=1.
            builder.appendQueryParameter(it, uri.getQueryParameter(it))
        }

        return builder.build().toString()
    }

    override fun share(
        context: Context,
        args: Map<String, String>
    ) {
        // Only a FragmentActivity can host the Share Sheet fragment; any other context uses the
        // default share flow.
        val fragmentManager: FragmentManager? = (context as? FragmentActivity)?.supportFragmentManager

        if (fragmentManager == null || !AmazonApplication.getCapabilities().isCustomShareSheetEnabled) {
            super.share(context, args)
        } else {
            try {
                val shareSheet =
                    SharingFragment().apply {
                        arguments = Bundle().apply {
                            // The key must match the one SharingFragment reads its content from.
                            putParcelable("com.amazon.music.connect.share.ShareableContent", createShareableContent(args))
                        }
                    }

                shareSheet.show(fragmentManager, "com.amazon.music.connect.share.ShareSheetTag")
            } catch (e: Exception) {
                Log.warning(LOG_TAG, "Error displaying custom Share Sheet; falling back to default")
                super.share(context, args)
            }
        }
    }

    companion object {
        private val LOG_TAG = DMSFSharingProvider::class.java.simpleName
    }
}
