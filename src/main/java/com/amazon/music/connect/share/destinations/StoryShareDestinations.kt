/*
 * Shares to story screens of other apps through an abstract base and two app-specific subclasses.
 * share starts a Picasso load into a ShareLoaderTarget. On success, shareImage writes the bitmap
 * as a PNG under the file storage path and wraps it in a FileProvider uri. It then builds the
 * story intent with the link and background color, lets the subclass add its extras, grants read
 * access and starts the intent. On failure a toast is shown and the error is logged. Each subclass
 * only fixes the package, the intent action, display resources and one identifying extra.
 */
package com.amazon.music.connect.share.destinations

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.amazon.music.connect.R
import com.amazon.music.connect.providers.EnvironmentProvider
import com.amazon.music.connect.providers.SocialMetadataProvider
import com.amazon.music.connect.share.ShareLoaderTarget
import com.amazon.music.connect.share.ShareableContent
import com.amazon.music.connect.share.urlWithRefMarker
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ColorKey
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream

/**
 * Shares the content's image as a sticker of a story in another app: the image is loaded, saved
 * under the app's share folder and handed over through the file provider, together with the link.
 */
abstract class StoryShareDestination(
    context: Context,
    private val packageName: String,
    private val storyAction: String,
    private val environmentProvider: EnvironmentProvider,
    protected val styleSheet: StyleSheet
) : ShareDestination(context) {

    /** Held while the image loads; Picasso keeps only a weak reference to its targets. */
    private var loaderTarget: ShareLoaderTarget? = null

    /**
     * Offered only when the target package is installed.
     */
    override val isAvailable: Boolean
        get() = isPackageInstalled(packageName)

    /** Adds what the other app needs to know about the sender. */
    protected abstract fun addAppExtras(intent: Intent)

    override fun share(content: ShareableContent) {
        // Content without an image throws rather than sharing without a sticker.
        val image = content.image ?: throw IllegalArgumentException("A story share needs an image")
        val target = ShareLoaderTarget(content, ::shareImage) { e ->
            loaderTarget = null
            Toast.makeText(context, R.string.dmusic_sharing_error_sharing, Toast.LENGTH_SHORT).show()
            Log.w("StoryShareDestination", "Unable to load the story image", e)
        }
        // A new share replaces any earlier share's held target.
        loaderTarget = target
        Picasso.get().load(image).into(target)
    }

    private fun shareImage(content: ShareableContent, bitmap: Bitmap) {
        loaderTarget = null
        val folder = File(environmentProvider.fileStoragePath, SHARE_FOLDER).apply { mkdirs() }
        // One file per entity: story_42.png for entity id 42, or story_content.png without an id.
        // Sharing the same entity again overwrites the file.
        val file = File(folder, "story_${content.entityId ?: "content"}.png")
        // use closes the stream even if compress throws. PNG is lossless, so the quality of 100 is
        // ignored.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The authority and the share folder must match a configured provider, or getUriForFile
        // throws IllegalArgumentException.
        val uri: Uri = FileProvider.getUriForFile(context, environmentProvider.fileProviderAuthority, file)

        val intent = Intent(storyAction).apply {
            setPackage(packageName)
            type = "image/png"
            putExtra(EXTRA_STICKER_ASSET, uri)
            putExtra(EXTRA_CONTENT_URL, content.urlWithRefMarker())
            // The story behind the sticker takes the app's base color.
            styleSheet.getColor(ColorKey.COLOR_BASE)?.let { color ->
                val hex = String.format("#%06X", 0xFFFFFF and color)
                putExtra(EXTRA_TOP_BACKGROUND_COLOR, hex)
                putExtra(EXTRA_BOTTOM_BACKGROUND_COLOR, hex)
            }
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Subclass extras are added after the shared ones, so a subclass could overwrite them.
        addAppExtras(intent)
        // The intent flag covers the intent's data and clip data, not extras. Granting the package
        // read access here covers the uri carried as an extra.
        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(intent)
    }

    private companion object {
        const val SHARE_FOLDER = "share"
        const val EXTRA_STICKER_ASSET = "interactive_asset_uri"
        const val EXTRA_CONTENT_URL = "content_url"
        const val EXTRA_TOP_BACKGROUND_COLOR = "top_background_color"
        const val EXTRA_BOTTOM_BACKGROUND_COLOR = "bottom_background_color"
    }
}

/**
 * Targets the package and story action given here, and its one app extra carries the source id
 * from socialMetadataProvider.
 */
class InstagramStoryShareDestination(
    context: Context,
    private val socialMetadataProvider: SocialMetadataProvider,
    environmentProvider: EnvironmentProvider,
    styleSheet: StyleSheet
) : StoryShareDestination(context, "com.instagram.android", "com.instagram.share.ADD_TO_STORY", environmentProvider, styleSheet) {
    override val nameResId = R.string.dmusic_sharing_destination_instagram_stories
    override val iconResId = R.drawable.ic_share_instagram
    override val actionType = ActionType.SHARE_ON_INSTAGRAM_STORIES

    override fun addAppExtras(intent: Intent) {
        intent.putExtra("source_application", socialMetadataProvider.instagramSourceAppId)
    }
}

/**
 * Targets the package and story action given here, and its one app extra carries the application
 * id from socialMetadataProvider.
 */
class FacebookStoryShareDestination(
    context: Context,
    private val socialMetadataProvider: SocialMetadataProvider,
    environmentProvider: EnvironmentProvider,
    styleSheet: StyleSheet
) : StoryShareDestination(context, "com.facebook.katana", "com.facebook.stories.ADD_TO_STORY", environmentProvider, styleSheet) {
    override val nameResId = R.string.dmusic_sharing_destination_facebook_stories
    override val iconResId = R.drawable.ic_share_fb
    override val actionType = ActionType.SHARE_ON_FACEBOOK_STORIES

    override fun addAppExtras(intent: Intent) {
        intent.putExtra("com.facebook.platform.extra.APPLICATION_ID", socialMetadataProvider.facebookAppId)
    }
}
