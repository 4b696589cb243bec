package com.amazon.music.views.library.binders

import android.content.Context
import android.view.View
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.CompactHeaderModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.views.CompactHeaderView
import com.amazon.ui.foundations.views.BaseImage
import kotlin.reflect.KClass

/**
 * CompactHeaderBinder provides methods to bind data to [CompactHeaderView] instances. Also
 * it creates the [CompactHeaderView] instances.
 *
 * @param styleSheet      Determines how a View will ultimately be styled.
 * @param imageLoader     Loads the image from given urls and sets them to [CompactHeaderView] instances
 */
public class CompactHeaderBinder(
    private val styleSheet: StyleSheet,
    private val imageLoader: ImageLoader
) : UniversalBinder<CompactHeaderView, CompactHeaderModel> {

    private var imageRotation: Int = 0
    /**
     * The context is set in createView, so bind must not run before createView has been called at
     * least once.
     */
    private lateinit var context: Context

    public override fun bind(view: CompactHeaderView, model: CompactHeaderModel) {
        view.setPrimaryText(model.primaryText)
        view.setLabel(model.label)
        view.initViewMargins()
        model.imageUrl?.let { loadImage(view.getImage(), it) }
    }

    private fun loadImage(image: BaseImage, url: String) {
        // The dimension is in pixels, truncated to Int, and passed to getImageSize as the size
        // value.
        val imageRadius = context.resources.getDimension(R.dimen.compact_header_image_radius).toInt()
        val imageStyle = styleSheet.getImageStyle(ImageStyleKey.DEFAULT)
        if (imageStyle != null) {
            image.setImageStyle(imageStyle)
        }

        val imageSize = styleSheet.getImageSize(imageRadius)
        if (imageSize != null) {
            image.setImageSize(imageSize)
        }

        val cornerRadius = styleSheet.getCornerSize(CornerSizeKey.ROUND)
        if (cornerRadius != null) {
            image.applyCornerRadius(cornerRadius.toInt())
        }

        // A new ImageBinder is created on every bind. The image loads circle-cropped with the
        // default profile drawable, and rotation is always 0.
        val imageBinder = ImageBinder(context, styleSheet, imageLoader)
        imageBinder.bind(url, image.image as View, R.drawable.default_profile, ImageLoader.TransformationType.Circle, imageRotation)
    }

    /**
     * Creates and returns a new instance of the View associated with this binder.
     *
     * @param context Calling Context.
     */
    public override fun createView(context: Context): CompactHeaderView {
        // The context is kept for later binds; each call to createView replaces the previously
        // stored one.
        this.context = context
        return CompactHeaderView(context, styleSheet)
    }

    /**
     * Returns the KClass of the Model this binder links to.
     */
    public override fun getModelClass(): KClass<CompactHeaderModel> {
        return CompactHeaderModel::class
    }
}
