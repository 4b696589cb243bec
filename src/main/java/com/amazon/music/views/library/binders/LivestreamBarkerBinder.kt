/*
 * Lays out and fills a livestream barker card: its width is the screen width minus grid margins,
 * scaled by a carousel fill fraction unless full screen, and its background height follows a
 * configured aspect ratio. bind forwards to the static bindWithView with the context saved by
 * createView, so createView must run first or the lateinit context throws. bindWithView assigns
 * layout parameters before starting the background load, which reads that width to choose an image
 * size. Background, artist and source-logo images load asynchronously and are applied through
 * posts to their views once bitmaps arrive.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.ImageView
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.imageloader.ImageLoader.ImageLoaderCallback
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.LivestreamBarkerModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.LivestreamBarkerView
import com.amazon.ui.foundations.styles.ImageSize
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import com.squareup.picasso.Picasso
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass

class LivestreamBarkerBinder(
    private val styleSheet: StyleSheet,
    private val imageLoader: ImageLoader,
    private val clickListenerFactory: ClickListenerFactory,
    private val fullScreen: Boolean
) : UniversalBinder<LivestreamBarkerView, LivestreamBarkerModel> {

    private lateinit var context: Context
    private var numItemsAccessible = 1

    /**
     * Binds the livestream barker with an image loader
     */
    companion object {

        private fun loadArtistImage(
            artistImageUrl: String?,
            artistImage: ImageView,
            imageBinder: ImageBinder
        ) {
            imageBinder.bind(artistImage, artistImageUrl, 4)
        }

        /**
         * Sizes the background image view from view.layoutParams.width, so the caller must assign
         * layout parameters first, then requests the bitmap.
         */
        private fun loadBackgroundImage(
            context: Context,
            styleSheet: StyleSheet,
            imageLoader: ImageLoader,
            view: LivestreamBarkerView,
            model: LivestreamBarkerModel,
            use16x9Background: Boolean
        ) {
            val width: Int = view.layoutParams.width
            val imageLoaderCallback: ImageLoaderCallback
            val imageUrl = model.imageUrl
            // invalidate current image
            Picasso.get().invalidate(imageUrl)

            val imageSize: ImageSize? = styleSheet.getImageSize(width)
            imageSize?.let { view.getBackgroundImageView().setImageSize(it) }
            val scalingFactor = context.resources.getFraction(R.fraction.feature_barker_aspect_ratio, 1, 1)
            view.getBackgroundImageView().setScalingFactor(scalingFactor)

            // Show the loaded image, with a blurred background in landscape
            imageLoaderCallback = object : ImageLoaderCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // Posting runs the update on the view's UI thread; the bitmap is applied only
                    // when the view has a non-zero size and the load produced a bitmap, otherwise
                    // the result is dropped.
                    view.post {
                        if (view.width > 0 && view.height > 0 && bitmap != null) {
                            view.getBackgroundImageView().setImage(BitmapDrawable(context.resources, bitmap))

                            // In landscape a blurred copy of the bitmap is set behind it, only if
                            // the style sheet defines a BLUR_2 radius.
                            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                val radius: Float? = styleSheet.getBlurStyle(BlurStyleKey.BLUR_2)
                                radius?.let {
                                    view.getBackgroundImageView().setBlurBitmapBackground(bitmap, it)
                                }

                            }

                            // Corners are rounded only when the style sheet has a MEDIUM corner
                            // size.
                            val cornerRadius: Int? = styleSheet.getCornerSize(CornerSizeKey.MEDIUM)
                            cornerRadius?.let {
                                view.getBackgroundImageView().applyCornerRadius(it)
                            }
                        }
                    }

                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }
            imageLoader.loadImage(imageUrl, imageLoaderCallback)
        }

        /**
         * Scales the logo to the SMALL spacer height while keeping its aspect ratio: a 200×50
         * bitmap with an 8 px spacer becomes 32×8. With no SMALL spacer the target height is 0.
         */
        private fun loadSourceLogoImage(
            styleSheet: StyleSheet,
            imageLoader: ImageLoader,
            sourceLogo: ImageView,
            url: String?
        ) {
            val spacerSmall: Int? = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
            val spacerHeight = spacerSmall?.toFloat() ?: 0f
            val imageLoaderCallback: ImageLoaderCallback

            imageLoaderCallback = object : ImageLoaderCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    sourceLogo.post {
                        bitmap?.let {
                            val scaledWidth = (it.width.toFloat() / it.height) * spacerHeight
                            sourceLogo.setImageBitmap(
                                BitmapEffectUtils.getScaledBitmap(
                                    it,
                                    scaledWidth,
                                    spacerHeight
                                )
                            )
                        }
                    }
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }
            imageLoader.loadImage(url, imageLoaderCallback)
        }

        /**
         * True when the configured barker aspect ratio is below the fixed threshold.
         */
        private fun use16x9Background(context: Context): Boolean {
            return context.resources.getFraction(
                R.fraction.feature_barker_aspect_ratio, 1, 1
            ) < 2.8888888f
        }

        @JvmStatic
        fun bindWithView(
            context: Context,
            styleSheet: StyleSheet,
            imageLoader: ImageLoader,
            clickListenerFactory: ClickListenerFactory,
            fullScreen: Boolean,
            view: LivestreamBarkerView,
            model: LivestreamBarkerModel
        ) {

            // Reuses the view's margin layout params or creates new ones; the width set here is
            // replaced below by the computed fullWidth.
            var layoutParams: MarginLayoutParams? = view.layoutParams as MarginLayoutParams?
            if (layoutParams == null) {
                layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            } else {
                layoutParams.width = LayoutParams.MATCH_PARENT
                layoutParams.height = LayoutParams.WRAP_CONTENT
            }

            val windowManager: WindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            val widthRatio = 1f
            val itemVisibleAmount = TypedValue()
            // Reads the fraction of the screen one carousel item fills, used only when the barker
            // is not full screen.
            context.resources.getValue(
                R.dimen.carousel_item_fill_percent,
                itemVisibleAmount,
                true
            )
            val visiblePercent = itemVisibleAmount.float

            val screenSizePercent = if (fullScreen) {
                1f
            } else {
                widthRatio * visiblePercent
            }

            // Adjust width to exclude the grid margins and column spacing
            val marginBorder: Int =
                styleSheet.getGridSize(context)?.marginSpace?.times(2) ?: 0
            
            val columnSpaceBorder: Int =
                styleSheet.getGridSize(context)?.columnSpace?.times(2) ?: 0

            // Example: a 1080 px screen with 24 px margins and 16 px column spacing gives 1080 −
            // 48 − 32 = 1000; full screen keeps 1000, and an aspect ratio of 2.0 then makes the
            // background 500 px tall, while a 0.9 fill gives 900 wide and 450 tall.
            val marginSpace = (displayMetrics.widthPixels - marginBorder - columnSpaceBorder).toFloat()
            val fullWidth = (marginSpace * screenSizePercent).toInt()
            val calculatedHeight =
                (fullWidth / context.resources.getFraction(
                    R.fraction.feature_barker_aspect_ratio,
                    1,
                    1
                )).toInt()
            layoutParams.width = fullWidth
            view.getBackgroundImageView().layoutParams.height = calculatedHeight

            val use16x9Background = use16x9Background(context)

            // Click state is reset first so a reused view does not keep the previous model's
            // listener; a listener is added back only when the model has metadata.
            view.isEnabled = true
            view.isClickable = false
            view.setOnClickListener(null)

            view.layoutParams = layoutParams

            if (model.metadata != null) {
                view.isClickable =
                    true // make sure the clicklistener get trigger for any other click events on border area
                view.setOnClickListener(
                    clickListenerFactory.create(model.metadata)
                )
            }

            // Runs after the layout params are assigned, because the background load sizes its
            // image from view.layoutParams.width.
            loadBackgroundImage(context, styleSheet, imageLoader, view, model, use16x9Background)


            val imageBinder = ImageBinder(context, styleSheet, imageLoader)
            val artistArtworkImageView: ImageView = view.getArtistArtworkImageView()

            if (model.artistMetadata != null) {
                // set artist artwork dimension
                val screenSizeKey = styleSheet.getScreenSizeKey(displayMetrics.widthPixels)

                // Screens above MEDIUM use the default artwork dimension for the artist artwork
                // margins, smaller ones use spacer_40.
                val spacerRes: Int =
                    if (screenSizeKey as ScreenSizeKey > ScreenSizeKey.MEDIUM)
                        R.dimen.artwork_default_dimen
                    else
                        R.dimen.spacer_40

                val spacer: Float = context.resources.getDimension(spacerRes)
                view.setArtistArtworkMargins(spacer.toInt())

                // Artwork loads only when a URL exists, but the view is shown and made clickable
                // whenever artist metadata is present.
                model.artistMetadata?.imageUrl?.let { url ->
                    loadArtistImage(url, artistArtworkImageView, imageBinder)
                }
                artistArtworkImageView.visibility = View.VISIBLE
                artistArtworkImageView.setOnClickListener(
                    clickListenerFactory.create(model.artistMetadata as ContentMetadata)
                )
            } else {
                artistArtworkImageView.visibility = View.GONE
            }

            val sourceLogoImageView = view.getSourceLogoImageView()
            // The logo view is hidden when there is no URL, so a logo from an earlier bind does
            // not stay visible.
            if (model.sourceLogoUrl != null) {
                sourceLogoImageView.visibility = View.VISIBLE
                loadSourceLogoImage(styleSheet, imageLoader, sourceLogoImageView, model.sourceLogoUrl)
                view.setSourceLogoMargins()
            } else {
                sourceLogoImageView.visibility = View.GONE
            }

            model.viewerCount?.let { view.setViewerCount(it) }

            // Missing titles are set to an empty string so a reused view clears text from an
            // earlier model; the viewer count is only updated when present.
            model.primaryTitle?.let {
                view.setPrimaryTitle(it)
            } ?: view.setPrimaryTitle("")

            model.secondaryTitle?.let {
                view.setSecondaryTitle(it)
            } ?: view.setSecondaryTitle("")

            model.tertiaryTitle?.let {
                view.setTertiaryTitle(it)
            } ?: view.setTertiaryTitle("")

            // The gradient uses the same computed width as the card.
            view.setLiveContentGradient(fullWidth)
        }
    }

    override fun getModelClass(): KClass<LivestreamBarkerModel> {
        return LivestreamBarkerModel::class
    }

    override fun createView(context: Context): LivestreamBarkerView {
        this.context = context
        return LivestreamBarkerView(context, styleSheet)
    }

    override fun bind(view: LivestreamBarkerView, model: LivestreamBarkerModel) {
        bindWithView(context, styleSheet, imageLoader, clickListenerFactory, fullScreen, view, model)
    }

}
