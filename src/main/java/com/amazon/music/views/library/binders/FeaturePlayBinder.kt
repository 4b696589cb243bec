/*
 * Binds a featured-play model to its view: it picks a layout variant from the model's UX flags,
 * wires the playback and navigation click listeners, loads hero and background images, then fills
 * in the text, play state and a content-view report. Each image loader callback posts to the view,
 * so measured width and height are read on the UI thread after layout. The images are decorated
 * with a tint from the style sheet and gradients, or turned greyscale for the new UX. Greyscale
 * conversion runs on a background coroutine and hands the bitmap back on the main thread.
 * handleStateChange later refreshes only the play state, without a full rebind.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.FeaturePlayModel
import com.amazon.music.views.library.providers.FeaturedPlayMusicProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.music.views.library.utils.MediaUtil
import com.amazon.music.views.library.views.FeaturePlayView
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Binds a [FeaturePlayModel] to a [FeaturePlayView].
 */
class FeaturePlayBinder(
        private val styleSheet: StyleSheet,
        private val imageLoader: ImageLoader,
        private val playIconOnClickMusicProvider: FeaturedPlayMusicProvider?,
        private val clickListenerFactory: ClickListenerFactory,
        private val contentViewedListener: ContentViewedListener,
        private val isSonicRushEnabled: Boolean,
) : BaseStateChangeBinder<FeaturePlayView, FeaturePlayModel> {

    /**
     * Sent as numItemsAccessible in the content-view report, because the widget presents a single
     * item.
     */
    private val ITEMS_IN_WIDGET = 1

    /**
     * Used as both the first and the last viewable index in the report, since the only item sits
     * at position 0.
     */
    private val ZERO_INDEX = "0"

    /**
     * Receives exceptions raised while images are being decorated, which are logged and otherwise
     * swallowed.
     */
    private val LOG: Logger = LoggerFactory.getLogger(FeaturePlayBinder::class.java)

    /**
     * Reports FeaturePlayModel as the model type this binder accepts.
     */
    override fun getModelClass(): KClass<FeaturePlayModel> {
        return FeaturePlayModel::class
    }

    /**
     * Keeps the context in a field before building a view configured with the shared style sheet
     * and the isSonicRushEnabled flag.
     */
    override fun createView(context: Context): FeaturePlayView {
        this.context = context
        return FeaturePlayView(
                context = context,
                styleSheet = styleSheet,
                isSonicRushEnabled = isSonicRushEnabled)
    }

    /**
     * Null until createView has run at least once.
     */
    private var context: Context? = null

    /**
     * Every bind first resets the view and its layout params, so click and background state from
     * an earlier bind of the same view does not carry over; the rest of the view is then rebuilt
     * from the model.
     */
    override fun bind(view: FeaturePlayView, model: FeaturePlayModel) {
        // The flags are checked in a fixed precedence: isCenterUX, then isNewUX, then
        // isFacetedNavUX. For example, a model with both isNewUX and isFacetedNavUX true gets
        // VIDEO_LEFT_ALIGNED.
        view.initView(if (model.isCenterUX) FeaturePlayView.ViewType.MUSIC_CENTERED
        else if (model.isNewUX) FeaturePlayView.ViewType.VIDEO_LEFT_ALIGNED
        else if (model.isFacetedNavUX) FeaturePlayView.ViewType.MUSIC_FACETED_NAVIGATION
        else FeaturePlayView.ViewType.MUSIC_LEFT_ALIGNED)

        // The cast accepts null, but any existing params must be MarginLayoutParams; another
        // params type makes the cast throw ClassCastException.
        var layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams?
        if (layoutParams == null) {
            // Creates full-width, wrap-height params when none exist; otherwise the existing
            // object is resized, which keeps its margins.
            layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Clears the background, click listener, clickable and enabled state before the new state
        // is applied.
        resetView(view)
        view.layoutParams = layoutParams


        // Without metadata no listeners are attached, so the view stays disabled and non-clickable
        // as resetView left it.
        if (model.metadata != null) {
            // Only podcast content re-enables the root view; for other content types it stays
            // disabled as left by resetView.
            if (MediaUtil.isPodcastEntity(model.contentType)) {
                view.isEnabled = true
                view.isClickable = true
            }

            // With a metadata list, the play button gets a factory listener for that list starting
            // at index 0. Otherwise the button plays the single metadata through the provider, and
            // a tap does nothing when no provider was supplied.
            if (model.metadataList != null) {
                view.setPlayMusicClickListener(clickListenerFactory.create(model.metadataList, 0))
            } else {
                view.setPlayMusicClickListener(View.OnClickListener {
                    playIconOnClickMusicProvider?.startPlayback(model.metadata)
                })
            }

            // Non-podcast content also starts playback from a tap on the background area; podcasts
            // get no such listener.
            if (!MediaUtil.isPodcastEntity(model.contentType)) {
                view.setBackgroundPlayMusicClickListener(View.OnClickListener {
                    playIconOnClickMusicProvider?.startPlayback(model.metadata)
                })
            }

            // A tap on the root view itself is handled by a factory listener built from the
            // metadata.
            view.setOnClickListener(clickListenerFactory.create(model.metadata))
        }

        // Center UX always takes the small/mid-screen path, even on a wide screen. Other variants
        // use it only on narrow screens. For example, faceted navigation on a narrow screen loads
        // the hero image but no background image.
        if (model.isCenterUX || !view.isWideScreen) {
            if (model.isCenterUX) {
                loadHeroImageForSmallAndMidScreenCenterAligned(view, model)
            } else if (model.isFacetedNavUX) {
                loadHeroImageForSmallAndMidScreenLeftAligned(view, model)
            } else {
                loadHeroImageForSmallAndMidScreenLeftAligned(view, model)
                loadHeroBackgroundImageForSmallAndMidScreenLeftAligned(view, model)
            }

        } else {
            // On wide screens the new UX skips the blurred background, because its hero callback
            // switches the view to video background views instead.
            loadHeroImageForWideScreen(view, model)
            if (!model.isNewUX) {
                loadBackgroundImageForWideScreen(view, model)
            }
        }

        // Left-aligned variants show the play button and equalizer. The centered variant resizes
        // the play icon and tints it with the accent color, but only when the style sheet defines
        // one.
        if (!model.isCenterUX) {
            view.setPlayButton()
            view.setEqualizer()
        } else {
            view.setPlayIconSize()
            styleSheet.getColor(ColorKey.COLOR_ACCENT)?.let {
                view.setPlayNotificationIconStyle(it)
            }
        }

        view.setLabelText(model.label)
        view.setTitle(model.title)
        // Newlines are flattened to spaces except in the centered layout.
        view.setPrimaryText(screenSizeAwarePrimaryText(model))
        view.setSecondaryText(model.secondaryText)
        view.setTertiaryText(model.tertiaryText)

        // Podcasts and music use different play-state renderings; the same split is repeated in
        // handleStateChange.
        if (MediaUtil.isPodcastEntity(model.contentType)) {
            view.setPodcastPlayState(model.playState)
        } else {
            view.setPlayState(model.playState)
        }

        // A content-view event is reported on every bind that has a reference id; binds without
        // one report nothing.
        if (model.viewReferenceId != null) {
            reportContentView(model.viewReferenceId, ITEMS_IN_WIDGET)
        }
    }

    /**
     * A payload equal to 1 is the only one acted on, and it updates just the play state; any other
     * payload, or a null play state, leaves the view unchanged.
     */
    override fun handleStateChange(view: FeaturePlayView, model: FeaturePlayModel, payload: Any) {
        if (payload == 1) {
            model.playState?.let {
                if (MediaUtil.isPodcastEntity(model.contentType)) {
                    view.setPodcastPlayState(it)
                } else {
                    view.setPlayState(it)
                }

            }
        }
    }

    /**
     * Only the background, click listener, clickable and enabled flags are cleared; images and
     * text are overwritten later by bind itself.
     */
    fun resetView(view: FeaturePlayView) {
        view.background = null
        view.isClickable = false
        view.isEnabled = false
        view.setOnClickListener(null)
    }

    /**
     * Loads a Blur2-transformed copy of the image, tints it with the secondary color at GLASS_4
     * alpha when one is defined, and draws it with a bottom gradient. Nothing is drawn if the
     * gradient style lacks positions or colors, or if the model has no image URL.
     */
    private fun loadBackgroundImageForWideScreen(view: FeaturePlayView, model: FeaturePlayModel) {
        model.imageUrl ?: return
        imageLoader.loadImage(model.imageUrl, object : ImageLoader.ImageLoaderCallback {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                // Posting defers the work until after layout, so width and height hold real
                // measurements rather than zero.
                view.post {
                    val width = view.width
                    val height = view.height
                    if (bitmap != null) {
                        try {
                            val gradientStyle = styleSheet.getGradientStyle(GradientStyleKey.FEATURED_PLAY_BACKGROUND)
                            val positions: FloatArray? = gradientStyle?.positions?.toFloatArray()
                            val colors: IntArray? = gradientStyle?.colors?.toIntArray()
                            if (positions != null && colors != null) {
                                var overlaidImage: Bitmap? = null
                                // When the style sheet has no such color, the untinted blurred
                                // bitmap is used instead.
                                styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_4)?.let {
                                    overlaidImage = BitmapEffectUtils.getColorOverlayBitmap(bitmap, it)
                                }
                                view.backgroundImageView?.applyTransparentGradientToBottom(
                                        bitmap = overlaidImage ?: bitmap,
                                        positions = positions,
                                        colors = colors,
                                        width = width.toFloat(),
                                        height = height.toFloat())
                                view.backgroundImageView?.invalidate();
                            }
                        } catch (e: Exception) {
                            // A failure while decorating the image is logged, and the background
                            // image view is left as it was.
                            LOG.error(e.message, e)
                        }
                    }
                }
            }
        }, ImageLoader.TransformationType.Blur2 )
    }

    /**
     * Decorates a blurred background behind the hero on narrow screens using separate top and
     * bottom gradients. The background view becomes visible only when all four gradient arrays are
     * available.
     */
    private fun loadHeroBackgroundImageForSmallAndMidScreenLeftAligned(view: FeaturePlayView, model: FeaturePlayModel) {
        model.imageUrl ?: return
        imageLoader.loadImage(model.imageUrl, object : ImageLoader.ImageLoaderCallback {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                view.post {
                    if (bitmap != null) {
                        try {
                            val width = view.width
                            val height = view.height
                            val gradientStyle = styleSheet.getGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_BACKGROUND_TOP)
                            val topGradientPositions: FloatArray? = gradientStyle?.positions?.toFloatArray()
                            val topGradientColors: IntArray? = gradientStyle?.colors?.toIntArray()
                            val bottomGradientStyle = styleSheet.getGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_BACKGROUND_BOTTOM)
                            val bottomGradientPositions: FloatArray? = bottomGradientStyle?.positions?.toFloatArray()
                            val bottomGradientColors: IntArray? = bottomGradientStyle?.colors?.toIntArray()
                            if (topGradientPositions != null && bottomGradientPositions != null && bottomGradientColors != null && topGradientColors != null) {
                                view.heroImageBackgroundView.visibility = View.VISIBLE
                                // The drawn height is the view height minus the cropped-hero
                                // dimension; for example, a 900 px view with a 300 px dimension
                                // gives 600 px.
                                val _height = height - view.context.resources.getDimension(R.dimen.feature_play_hero_image_height_cropped).toInt()
                                var overlaidImage: Bitmap? = null
                                styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)?.let {
                                    overlaidImage = BitmapEffectUtils.getColorOverlayBitmap(bitmap, it)
                                }
                                view.heroImageBackgroundView.applyTransparentGradientToTopAndBottom(
                                        bitmap = overlaidImage ?: bitmap,
                                        topGradientPositions = topGradientPositions,
                                        bottomGradientPositions = bottomGradientPositions,
                                        topGradientColors = topGradientColors,
                                        bottomGradientColors = bottomGradientColors,
                                        width = width.toFloat(),
                                        height = _height.toFloat(),
                                        topGradientCrop = view.context.resources.getDimension(R.dimen.feature_play_hero_image_background_top_gradient).toInt()
                                )
                                view.heroImageBackgroundView.invalidate();
                            }
                        } catch (e: Exception) {
                            LOG.error(e.message, e)
                        }
                    }
                }
            }
        }, ImageLoader.TransformationType.Blur2)
    }

    /**
     * Hero loading for the centered layout. The new UX gets a greyscale image; otherwise the image
     * gets a tint and a bottom gradient. Uses no blur transformation.
     */
    private fun loadHeroImageForSmallAndMidScreenCenterAligned(view: FeaturePlayView, model: FeaturePlayModel) {
        model.imageUrl ?: return
        imageLoader.loadImage(model.imageUrl, object : ImageLoader.ImageLoaderCallback {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                view.post {
                    val width = view.width
                    val height = view.height
                    // These steps run even when the bitmap is null, so the new UX always switches
                    // to video background views once loading completes.
                    if (model.isNewUX) {
                        view.heroImageView.visibility = View.INVISIBLE
                        view.setBackgroundViewsForVideos()
                    }
                    if (bitmap != null) {
                        try {
                            val gradientStyle = styleSheet.getGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_BOTTOM)
                            val bottomGradientPositions: FloatArray? = gradientStyle?.positions?.toFloatArray()
                            val bottomGradientColors: IntArray? = gradientStyle?.colors?.toIntArray()
                            // In the new UX the gradient style is fetched but not used; the bitmap
                            // only goes through greyscale conversion.
                            if (model.isNewUX) {
                                applyGreyScaleAndSetBitmap(view, bitmap)
                            } else {
                                if (bottomGradientPositions != null && bottomGradientColors != null) {
                                    var overlaidImage: Bitmap? = null
                                    styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)?.let {
                                        overlaidImage = BitmapEffectUtils.getColorOverlayBitmap(bitmap, it)
                                    }
                                    view.heroImageView.applyTransparentGradientToBottom(
                                            bitmap = overlaidImage ?: bitmap,
                                            positions = bottomGradientPositions,
                                            colors = bottomGradientColors,
                                            width = width.toFloat(),
                                            height = height.toFloat())
                                    view.heroImageView.invalidate();
                                }
                            }
                        } catch (e: Exception) {
                            LOG.error(e.message, e)
                        }
                    }
                }
            }
        })
    }

    /**
     * Hero loading for left-aligned narrow layouts, including faceted navigation. Non-new-UX
     * images get a tint with both top and bottom gradients, and are drawn only if all four
     * gradient arrays exist.
     */
    private fun loadHeroImageForSmallAndMidScreenLeftAligned(view: FeaturePlayView, model: FeaturePlayModel) {
        model.imageUrl ?: return
        imageLoader.loadImage(model.imageUrl, object : ImageLoader.ImageLoaderCallback {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                view.post {
                    if (model.isNewUX) {
                        view.heroImageView.visibility = View.INVISIBLE
                        view.setBackgroundViewsForVideos()
                    }
                    if (bitmap != null) {
                        try {
                            if (model.isNewUX) {
                                applyGreyScaleAndSetBitmap(view, bitmap)
                            } else {
                                val width = view.width
                                val height = view.height
                                val gradientStyle = styleSheet.getGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_BOTTOM)
                                val bottomGradientPositions: FloatArray? = gradientStyle?.positions?.toFloatArray()
                                val bottomGradientColors: IntArray? = gradientStyle?.colors?.toIntArray()
                                val topGradientStyle = styleSheet.getGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_TOP)
                                val topGradientPositions: FloatArray? = topGradientStyle?.positions?.toFloatArray()
                                val topGradientColors: IntArray? = topGradientStyle?.colors?.toIntArray()
                                if (topGradientPositions != null && bottomGradientPositions != null && bottomGradientColors != null && topGradientColors != null) {
                                    // Shortens the drawn height by the cropped-hero dimension,
                                    // just as the background variant does.
                                    val _height = height - view.context.resources.getDimension(R.dimen.feature_play_hero_image_height_cropped).toInt()
                                    var overlaidImage: Bitmap? = null
                                    styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)?.let {
                                        overlaidImage = BitmapEffectUtils.getColorOverlayBitmap(bitmap, it)
                                    }

                                    // Faceted navigation uses spacer_64 for the top gradient crop;
                                    // the other left-aligned layouts use the hero top-gradient
                                    // dimension.
                                    val margin: Int = if (model.isFacetedNavUX) {
                                        view.context.resources.getDimension(R.dimen.spacer_64).toInt()
                                    } else {
                                        view.context.resources.getDimension(R.dimen.feature_play_hero_image_top_gradient).toInt()
                                    }
                                    view.heroImageView.applyTransparentGradientToTopAndBottom(
                                            bitmap = overlaidImage ?: bitmap,
                                            topGradientPositions = topGradientPositions,
                                            bottomGradientPositions = bottomGradientPositions,
                                            topGradientColors = topGradientColors,
                                            bottomGradientColors = bottomGradientColors,
                                            width = width.toFloat(),
                                            height = _height.toFloat(),
                                            topGradientCrop = margin
                                    )
                                    view.heroImageView.invalidate();
                                }
                            }
                        } catch (e: Exception) {
                            LOG.error(e.message, e)
                        }
                    }
                }
            }
        })
    }

    /**
     * Wide-screen hero: the image occupies the view's right half and is faded toward the left and
     * the bottom unless the new UX calls for greyscale.
     */
    private fun loadHeroImageForWideScreen(view: FeaturePlayView, model: FeaturePlayModel) {
        model.imageUrl ?: return
        imageLoader.loadImage(model.imageUrl, object : ImageLoader.ImageLoaderCallback {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                view.post {
                    // Half the view width is used; for example, a 1200 px wide view draws the hero
                    // at 600 px.
                    val width = view.width / 2
                    val height = view.height
                    if (model.isNewUX) {
                        view.setBackgroundViewsForVideos()
                        view.heroImageView.visibility = View.INVISIBLE
                    }
                    if (bitmap != null) {
                        try {
                            val gradientStyle = styleSheet.getGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_BOTTOM)
                            val positions: FloatArray? = gradientStyle?.positions?.toFloatArray()
                            val colors: IntArray? = gradientStyle?.colors?.toIntArray()
                            if (model.isNewUX) {
                                applyGreyScaleAndSetBitmap(view, bitmap)
                            } else {
                                if (positions != null && colors != null) {
                                    var overlaidImage: Bitmap? = null
                                    styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)?.let {
                                        overlaidImage = BitmapEffectUtils.getColorOverlayBitmap(bitmap, it)
                                    }
                                    view.heroImageView.applyTransparentGradientToLeftAndBottom(
                                            bitmap = overlaidImage ?: bitmap,
                                            positions = positions,
                                            colors = colors,
                                            width = width.toFloat(),
                                            height = height.toFloat())
                                    view.heroImageView.invalidate();
                                }
                            }
                        } catch (e: Exception) {
                            LOG.error(e.message, e)
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds the content-view payload: the block reference, first and last viewable indices both
     * set to 0, and the accessible item count as a string. The payload is passed together with the
     * key to the content-viewed listener.
     */
    private fun reportContentView(
            viewReferenceKey: String,
            itemsAccessible: Int
    ) {
        val contentData: MutableMap<String, String> = HashMap()
        contentData["blockRef"] = viewReferenceKey
        contentData["firstViewableIndex"] = ZERO_INDEX
        contentData["lastViewableIndex"] = ZERO_INDEX
        val items = itemsAccessible.toString()
        contentData["numItemsAccessible"] = items
        contentViewedListener.onItemRendered(viewReferenceKey, contentData)
    }

    /**
     * Returns the primary text unchanged for the centered layout and with newlines replaced by
     * spaces otherwise; a null text stays null.
     */
    private fun screenSizeAwarePrimaryText(model: FeaturePlayModel): String? {
        return if (!model.isCenterUX) model.primaryText?.replace("\n", " ")
        else model.primaryText
    }

    /**
     * Runs the pixel work on the Default dispatcher and then sets the result on the Main
     * dispatcher, since Android views may only be touched on the main thread.
     */
    fun applyGreyScaleAndSetBitmap(view: FeaturePlayView, bitmap: Bitmap) {
        GlobalScope.launch(Dispatchers.Default) {
            val greyScaleBitmap = applyGreyScaleFilter(bitmap)
            withContext(Dispatchers.Main) {
                view.heroImageView.setImageBitmap(greyScaleBitmap)
            }
        }
    }

    /**
     * Scales the bitmap to its own size, copies the full region, and draws that copy through a
     * zero-saturation color filter into a new ARGB_8888 bitmap of the same width and height.
     */
    fun applyGreyScaleFilter(bitmap: Bitmap): Bitmap {
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val scaledBitMap = BitmapEffectUtils.getScaledBitmap(bitmap, width, height)
        val bitmapCopy = Bitmap.createBitmap(scaledBitMap,
                0, 0, width.toInt(), height.toInt())
        val greyScaleBitmap = Bitmap.createBitmap(width.toInt(), height.toInt(),
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(greyScaleBitmap)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        // A saturation of 0 maps each pixel to a weighted grey of its red, green and blue
        // channels, keeping alpha.
        colorMatrix.setSaturation(0f)
        val filter = ColorMatrixColorFilter(colorMatrix)
        paint.colorFilter = filter
        canvas.drawBitmap(bitmapCopy, 0F, 0F, paint)
        return greyScaleBitmap
    }
}
