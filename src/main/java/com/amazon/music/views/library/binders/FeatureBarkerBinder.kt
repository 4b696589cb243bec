/*
 * Sizes and fills a feature barker card. createView stores the Context that every later step
 * reads, so it must run before bind. bind computes the card's pixel size from the screen width,
 * the grid margins and an aspect-ratio fraction resource, resets and rewires click handling, then
 * loads the background artwork. That same fraction decides between the 16x9 and 4x1 artwork, and
 * when main text is present the bitmap is drawn with a style-sheet gradient.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.R
import com.amazon.music.views.library.ktx.setHorizontalMargin
import com.amazon.music.views.library.models.FeatureBarkerModel
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.music.views.library.views.FeatureBarkerView
import com.amazon.ui.foundations.utils.BitmapEffectUtils
import kotlin.reflect.KClass

class FeatureBarkerBinder(
    val styleSheet: StyleSheet,
    private val imageLoader: ImageLoader,
    private val artworkFrameBinder: ArtworkFrameBinder,
    private val brushUriClickListenerProvider: BrushUriClickListenerProvider,
    private val fullScreen: Boolean,
    private val hideBackgroundImageShadow: Boolean = false
) : UniversalBinder<FeatureBarkerView, FeatureBarkerModel> {

    /**
     * Set only by createView, and read by bind and the image callback, so calling bind before
     * createView has run throws because the property is uninitialized.
     */
    lateinit var context: Context
    var position = 0
    lateinit var containerBlockRef: String
    var numItemsAccessible = 1

    private fun loadBackgroundImage(
        view: FeatureBarkerView,
        model: FeatureBarkerModel,
        use16x9Background: Boolean
    ) {
        // Main text decides whether the bitmap gets the gradient overlay or is shown plain;
        // subText plays no part in this.
        val areMetaDataCardsAvailable = model.mainText != null
        // Read from the layout params that bind has already replaced, so this is the computed
        // pixel width rather than MATCH_PARENT.
        val containerWidth = view.layoutParams.width
        // If we can use the 16x9 image and it is available
        val image16x9URLAvailable = use16x9Background && (model.backgroundImageUrl16x9 != null)
        // Fallback for 4x1 image
        val imageURL = if (image16x9URLAvailable) {
            model.backgroundImageUrl16x9
        } else {
            model.backgroundImageUrl4x1
        } ?: return

        // If neither image is available, we return since we don't
        // have any images to show in this case

        val imageSize = styleSheet.getImageSize(containerWidth)
        imageSize?.also {
            view.getBackgroundImageView().setImageSize(it)
        }
        view.getBackgroundImageView().setScalingFactor(
            context.resources.getFraction(R.fraction.feature_barker_aspect_ratio, 1, 1)
        )
        styleSheet.getCornerSize(CornerSizeKey.MEDIUM)?.also {
            view.getBackgroundImageView().applyCornerRadius(it)
        }
        if (hideBackgroundImageShadow) {
            view.getBackgroundImageView().findViewById<View>(R.id.image_shadow)
                ?.visibility = View.GONE
        }

        imageLoader.loadImage(imageURL, object : ImageLoader.ImageLoaderCallback {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                // The work is posted to the view's message queue and runs only when the view has a
                // nonzero width and height and the bitmap is not null; otherwise no image is set.
                view.post {
                    if (view.width > 0 && view.height > 0 && bitmap != null) {
                        if (areMetaDataCardsAvailable) {
                            val gradientStyle = styleSheet.getGradientStyle(
                                GradientStyleKey.FEATURE_BARKER
                            )
                            val positions = gradientStyle?.positions?.toFloatArray()
                            // The 4x1 artwork gets a vertical gradient with the style's colors
                            // reversed against the same positions, while 16x9 uses the colors as
                            // given across a horizontal gradient.
                            val colors = if (use16x9Background) {
                                gradientStyle?.colors?.toIntArray()
                            } else {
                                gradientStyle?.colors?.toIntArray()?.reversedArray()
                            }
                            // If the style sheet has no gradient, or it lacks positions or colors,
                            // no image is set at all, not even the plain bitmap.
                            if (positions != null && colors != null) {
                                val overlayDrawable =
                                    BitmapEffectUtils.getGradientOverlayDrawable(
                                        context = context,
                                        bitmap = bitmap,
                                        isHorizontal = use16x9Background,
                                        positions = positions,
                                        colors = colors
                                    )
                                (overlayDrawable as BitmapDrawable).gravity = Gravity.TOP
                                view.getBackgroundImageView().setImage(overlayDrawable)
                            }
                        } else {
                            view.getBackgroundImageView().setImage(
                                BitmapDrawable(context.resources, bitmap)
                            )
                        }
                    }
                }
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        })
    }

    /**
     * Compares the aspect-ratio fraction with a fixed threshold: a fraction below it picks the
     * 16x9 artwork, and one at or above it picks 4x1.
     */
    private fun use16x9Background(): Boolean {
        return (
            // Narrower aspect ratios use the 16x9 artwork
            context.resources.getFraction(
                R.fraction.feature_barker_aspect_ratio, 1, 1
            ) < 2.8888888f
            )
    }

    override fun bind(view: FeatureBarkerView, model: FeatureBarkerModel) {
        var params = view.getLayoutParams() as ViewGroup.MarginLayoutParams?

        if (params == null) {
            params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        val windowManager = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        val displayMetrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(displayMetrics)

        val typedValue = TypedValue()
        context.getResources().getValue(
            R.dimen.carousel_item_fill_percent,
            typedValue, true
        )

        var fillWidthPercent = typedValue.float

        if (fullScreen) {
            fillWidthPercent = 1.0f
        }

        val horizontalMargin = styleSheet.getGridSize(context)?.marginSpace ?: 0
        val columnMargin = styleSheet.getGridSize(context)?.columnSpace ?: 0

        // Margin and column space are each subtracted twice, once per side. For example, a
        // 1080-pixel screen with margin 16, column 8 and fill 1.0 gives 1080 - 48 = 1032 wide, and
        // an aspect fraction of 3.0 gives a height of 1032 / 3.0 = 344.
        val marginsAndPadding = horizontalMargin * 2 + columnMargin * 2
        val width = (fillWidthPercent * (displayMetrics.widthPixels - marginsAndPadding)).toInt()
        val height = (width / context.resources.getFraction(
            R.fraction.feature_barker_aspect_ratio, 1, 1)
            ).toInt()

        params.width = width
        params.height = height

        val asset16x9 = use16x9Background()

        view.initViewMargins(asset16x9, width, height)

        // Click state is reset first so a recycled view drops any listener from a previous model;
        // the view becomes clickable again below only when this model has a target.
        view.setEnabled(true)
        view.setClickable(false)
        view.setOnClickListener(null)

        // Applied before loadBackgroundImage, which reads layoutParams.width to ask the style
        // sheet for an image size.
        view.setLayoutParams(params)

        model.artworkFrameModel?.also {
            val imageArtView = view.getImageArtView()
            artworkFrameBinder.bind(imageArtView, it)
            // The artwork gets its own listener with the same target and view id, so taps on it
            // and on the card body go to the same place; a missing view id is sent as an empty
            // string.
            model.target?.also { brushUri ->
                imageArtView.setOnClickListener {
                    brushUriClickListenerProvider.onClick(brushUri, model.viewId.orEmpty())
                }
            }
        }

        model.target?.also { brushUri ->
            view.setClickable(true)
            view.setOnClickListener {
                brushUriClickListenerProvider.onClick(brushUri, model.viewId.orEmpty())
            }
        }
        loadBackgroundImage(view, model, asset16x9)

        view.mainText = model.mainText ?: ""
        view.subText = model.subText ?: ""

        model.altDescription?.also {
            view.contentDescription = it
        }

        if (model.insetHorizontally) {
            view.setHorizontalMargin(styleSheet.horizontalInsetWidth(context))
        }
    }

    /**
     * Stores the context for bind and the image callback, and each new view's context replaces the
     * one stored before it.
     */
    override fun createView(context: Context): FeatureBarkerView {
        this.context = context
        return FeatureBarkerView(context, styleSheet)
    }

    override fun getModelClass(): KClass<FeatureBarkerModel> {
        return FeatureBarkerModel::class
    }
}
