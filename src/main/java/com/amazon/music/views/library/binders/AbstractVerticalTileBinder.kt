/*
 * Fills a VerticalTileView from a VerticalTileModel: artwork size and style, text lines,
 * audio-quality badges, optional artist artwork and source logo, star rating, and the click,
 * long-press and play-icon listeners. bindView is the entry point. It first clears the view, then
 * sizes the artwork through updateSize, either at once for a fixed width or after the next layout
 * pass for WRAP_CONTENT or MATCH_PARENT. Images load through ArtworkFrameBinder and ImageBinder,
 * and the style sheet supplies sizes, colors and corner sizes. The optional providers, when
 * present, set the enabled state and the context menu.
 */
package com.amazon.music.views.library.binders

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.utils.AudioContentEncodingUtil
import com.amazon.music.views.library.views.VerticalTileView
import com.amazon.ui.foundations.styles.ImageSize
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.squareup.picasso.Picasso

abstract class AbstractVerticalTileBinder<in V : VerticalTileView, M : VerticalTileModel>(
    private val styleSheet: StyleSheet,
    private val userSubscription: UserSubscription,
    private val artworkFrameBinder: ArtworkFrameBinder,
    private val contextMenuProvider: MetadataContextMenuProvider?,
    private var clickListenerFactory: ClickListenerFactory,
    private val contentEnabilityProvider: ContentEnabilityProvider?,
    private val imageBinder: ImageBinder
) {

    private val LARGE_THUMBNAIL_WIDTH_DP = 175

    /**
     * Resets text, centering, play icon and rating before each bind. bindView only sets some of
     * these when the model has a value, so without this reset a previous bind's values would stay
     * on screen.
     */
    private fun clearView(subject: VerticalTileView) {
        subject.setLabel("")
        subject.setTitle("")
        subject.setSubtitle("")
        subject.setDetailsText("")
        subject.centerTitle(false)
        subject.centerSubtitle(false)
        subject.artworkFrameView.setPlayIcon(null)
        subject.setStarRating(null)
    }

    private fun loadSourceLogoImage(styleSheet: StyleSheet, imageLoader: ImageLoader, sourceLogo: ImageView, url: String) {
        // Without a SMALL spacer the target height is 0.
        val imageHeight: Float = styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.toFloat() ?: 0F
        imageLoader.loadImage(url, object : ImageLoader.ImageLoaderCallback {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

            override fun onBitmapLoaded(bitmap: Bitmap?) {
                // The bitmap is applied inside post, so the view update runs on the view's UI
                // thread. A null bitmap leaves the current image unchanged.
                sourceLogo.post {
                    if (bitmap != null) {
                        // Keeps the logo's proportions at the spacer height. For example, a 200x50
                        // bitmap with a 24 px height gives a width of 4 * 24 = 96.
                        val bitmapScaledWidth = (bitmap.width.toFloat() / bitmap.height.toFloat()) * imageHeight
                        val bitmapScaledHeight = imageHeight
                        sourceLogo.setImageBitmap(BitmapEffectUtils.getScaledBitmap(bitmap, bitmapScaledWidth, bitmapScaledHeight))
                    }
                }
            }
        })
    }

    /**
     * Sizes the artwork image for the tile. A content type of 4 takes the round-image size; any
     * other type uses a corner size that the style sheet derives from the height. The frame always
     * gets the given width and wraps its content vertically.
     */
    internal fun updateSize(subject: VerticalTileView, model: VerticalTileModel, width: Int, height: Int) {
        val artworkFrameView = subject.artworkFrameView
        val isRoundArtwork = model.artworkFrameModel?.contentType?.let { it == 4 } ?: false

        if (isRoundArtwork) {
            val roundImageSize = ImageSize.getRoundImageSize(width)
            artworkFrameView.artworkImageView.setImageSize(roundImageSize)
        } else {
            val cornerSize = styleSheet.getImageCornerSize(height)
            val imageSize = ImageSize(width, cornerSize)
            artworkFrameView.artworkImageView.setImageSize(imageSize)
        }
        artworkFrameView.setLayoutParams(ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        model.isLiveContent?.let { subject.setLiveComponents(it, width) }
    }

    fun bindView(subject: VerticalTileView, model: VerticalTileModel, width: Int) {
        clearView(subject)
        val artworkFrameView = subject.artworkFrameView

        // is16x9Tile must be non-null, because the !! throws otherwise. The resource fraction is
        // read with a multiplier of 1, so it is the raw ratio.
        @SuppressLint("ResourceType") val aspectRatio: Float = if (model.is16x9Tile!!) {
            artworkFrameView.context.resources.getFraction(R.fraction.aspect_ratio_16_9, 1, 1)
        } else {
            artworkFrameView.context.resources.getFraction(R.fraction.aspect_ratio_1_1, 1, 1)
        }

        // For example, with a ratio of 2, a width of 300 gives scaledHeight 150 and scaledWidth
        // 600.
        val scaledHeight = (width.toFloat() / aspectRatio).toInt()
        val scaledWidth = (width.toFloat() * aspectRatio).toInt()

        // If no fixed width is given, calculate the sizes once the view is laid out
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT || width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // Posting delays registration past the current pass. The listener then removes itself
            // on its first callback, so the sizes are applied once, from the measured width.
            subject.post {
                subject.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        subject.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val measuredWidth = subject.measuredWidth

                        // With keepOriginalHeight the measured width goes in as the height
                        // argument and scaledWidth as the width; otherwise the measured width
                        // stays the width and scaledHeight is the height.
                        if (model.keepOriginalHeight == true) {
                            updateSize(subject, model, scaledWidth, measuredWidth)
                        } else {
                            updateSize(subject, model, measuredWidth, scaledHeight)
                        }
                    }
                })
            }
        } else {
            // Same choice as the deferred branch, but with the given width in place of the
            // measured one.
            if (model.keepOriginalHeight == true) {
                updateSize(subject, model, scaledWidth, width)
            } else {
                updateSize(subject, model, width, scaledHeight)
            }
        }
        styleSheet.getImageStyle(ImageStyleKey.DEFAULT)?.let { artworkFrameView.artworkImageView.setImageStyle(it) }

        // Scale the artwork by the tile's aspect ratio
        artworkFrameView.artworkImageView.setScalingFactor(aspectRatio)

        // Drop the cached live image so Picasso loads it again
        if (model.isLiveContent!!) {
            Picasso.get().invalidate(model.artworkFrameModel!!.imageUrl)
        }

        artworkFrameBinder.bind(artworkFrameView, model.artworkFrameModel!!)

        // The play notification icon is restyled only when both the LARGE button height and the
        // accent color are defined.
        val sizeValue = styleSheet.getButtonSize(ButtonSizeKey.LARGE)?.height
        val color = styleSheet.getColor(ColorKey.COLOR_ACCENT)
        if (sizeValue != null && color != null) {
            artworkFrameView.setPlayNotificationIconStyle(sizeValue, color)
        }
        // Move the play button icon to the lower start corner
        artworkFrameView.setPlayIconGravity(Gravity.BOTTOM or Gravity.START)

        val metadata: ContentMetadata = model.metadata

        model.title?.let { subject.setTitle(it) }
        model.subTitle?.let { subject.setSubtitle(it) }

        // Artist tiles and circular tiles center their text, but only the lines that were actually
        // set.
        if (model.metadata is ArtistMetadata || model.isCircle) {
            if (model.title != null) {
                subject.centerTitle(true)
            }
            if (model.subTitle != null) {
                subject.centerSubtitle(true)
            }
        }

        model.tertiaryText?.let { subject.setDetailsText(it) }
        subject.setLabel(model.label)
        subject.setAudioQualityText(AudioContentEncodingUtil.getAudioQualityText(subject.context, model.contentEncoding))
        subject.setImmersiveBadgeText(AudioContentEncodingUtil.getImmersiveBadgeText(subject.context, model.contentEncoding, userSubscription))
        // The extra Atmos badge is set only for albums, so other tiles keep whatever that badge
        // already shows.
        if (model.metadata is AlbumMetadata) {
            subject.setExtraAtmosBadgeText(AudioContentEncodingUtil.containsBothAtmosAnd360(model.contentEncoding, userSubscription))
        }

        subject.visibility = View.VISIBLE

        contentEnabilityProvider?.setContentEnabled(subject, model.metadata)

        val artistArtworkImageView = subject.getArtistArtworkImageView()

        if (model.artistMetadata != null) {

            val screenSize = styleSheet.getScreenSizeKey(subject.context.resources.displayMetrics.widthPixels)
            // Screens wider than MEDIUM use the default artwork dimension as the margin; smaller
            // screens use spacer_40.
            val artworkMargin = subject.context.resources.getDimension(if (screenSize > ScreenSizeKey.MEDIUM) R.dimen.artwork_default_dimen else R.dimen.spacer_40).toInt()
            subject.setArtistArtworkMargins(artworkMargin)

            // Artist artwork is bound with type 4, and tapping it opens the artist through the
            // click factory.
            imageBinder.bind(artistArtworkImageView, model.artistMetadata!!.imageUrl, 4)
            artistArtworkImageView.visibility = View.VISIBLE
            artistArtworkImageView.setOnClickListener(clickListenerFactory.create(model.artistMetadata!!))
        } else {
            artistArtworkImageView.visibility = View.GONE
        }

        val sourceLogo = subject.getSourceLogoImageView()

        // also returns the non-null URL, so the run block executes only when sourceLogoUrl is null
        // and hides the logo.
        model.sourceLogoUrl?.also {
            sourceLogo.visibility = View.VISIBLE
            loadSourceLogoImage(styleSheet, imageBinder.imageLoader, sourceLogo, it)
            subject.setSourceLogoMargins()
        } ?: run {
            sourceLogo.visibility = View.GONE
        }

        model.viewerCount?.let { subject.setViewerCount(it) }

        // The long-press menu and the state-provider update happen only when the provider approves
        // this metadata; otherwise no long-click listener is set.
        contextMenuProvider?.let {
            if (it.shouldDisplayContextMenu(metadata)) {
                subject.setOnLongClickListener {
                    contextMenuProvider.openContextMenu(subject, metadata, InteractionType.LONG_PRESS)
                    true
                }
                it.updateStateProvider(metadata)
            }
        }
        artworkFrameView.setPlayIconClickListener(clickListenerFactory.create(metadata))

        val metadataList = model.metadataList
        // With a list, the click listener gets the whole list plus this item's position. indexOf
        // returns -1 when the metadata isn't in the list.
        if (metadataList != null) {
            subject.setOnClickListener(clickListenerFactory.create(metadataList, metadataList.indexOf(model.metadata)))
        } else {
            subject.setOnClickListener(clickListenerFactory.create(metadata))
        }

        // A null rating is passed through as null along with the count.
        subject.setStarRating(model.rating?.toFloat(), model.ratingCount)
    }
}
