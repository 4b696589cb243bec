/*
 * Binds a retail header element onto its view: createView builds the view and attaches a
 * page-snapping helper to its image carousel, and bind fills it in. bind sets up the carousel
 * first, then the main image, badge and the three text fields with their font styles. It binds a
 * call-to-action button only when it is a text button, then hides every part left without content
 * and dispatches the element's onViewed methods. Carousel decorations from an earlier bind are
 * removed before new ones are added, so the same view can be bound again without stacking
 * gradients or dot rows.
 */
package com.amazon.music.explore.widgets.binders

import Touch.WidgetsInterface.v1_0.RetailHeaderElement
import Touch.WidgetsInterface.v1_0.TextButtonElement
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.explore.widgets.adapters.ImageCarouselAdapter
import com.amazon.music.explore.widgets.decorators.PageDotsDecorator
import com.amazon.music.explore.widgets.views.RetailHeaderView
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.skyfire.ui.Constants
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.setImageUrl
import com.amazon.music.skyfire.ui.widgets.binders.ElementBinder
import com.amazon.music.skyfire.ui.widgets.binders.TextButtonBinder
import com.amazon.music.skyfire.ui.widgets.decorators.VerticalGradientDecorator
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.collapseIfEmpty
import com.squareup.picasso.Picasso

class RetailHeaderBinder : ElementBinder<RetailHeaderElement, RetailHeaderView>() {

    companion object {
        private val GRADIENT_RANGE = 0.8f..1.0f

        /**
         * Alpha out of 255 that replaces the alpha of the secondary colour at the gradient's end,
         * so 229 gives about 90% opacity.
         */
        private const val GRADIENT_OVERLAY_ALPHA = 229
    }

    /**
     * Lazy, so the loader and image binder are only built on first use from the binder's context
     * and style sheet; the loader is tagged with that context.
     */
    private val picassoImageLoader by lazy {
        PicassoImageLoader.builder(context, Picasso.get()).withTag(context).build()
    }

    private val imageBinder: ImageBinder by lazy {
        ImageBinder(context, styleSheet, picassoImageLoader)
    }

    private fun bindCarouselImages(element: RetailHeaderElement, view: RecyclerView) {
        val carouselImageUris = element.carouselImages()
        val carouselAdapter = ImageCarouselAdapter()

        // Falls back to the merch placeholder when the element has no placeholder, it has no image
        // name, or Constants.resMap has no entry for that name.
        carouselAdapter.placeholderResId =
            element.placeholder()?.image()?.let { Constants.resMap[it] } ?: R.drawable.merch_placeholder

        carouselAdapter.addItems(carouselImageUris)

        // Walks backwards so removing at index i doesn't shift the indices still to be checked.
        // Only this binder's two decoration types are removed, leaving any others in place.
        for (i in view.itemDecorationCount - 1 downTo 0) {
            val decoration = view.getItemDecorationAt(i)
            if (decoration is VerticalGradientDecorator || decoration is PageDotsDecorator) {
                view.removeItemDecorationAt(i)
            }
        }

        val verticalDecorator = VerticalGradientDecorator()
        verticalDecorator.range = GRADIENT_RANGE
        verticalDecorator.startColor = Color.TRANSPARENT
        // Throws if the style sheet has no colour for COLOR_SECONDARY.
        val endColor = styleSheet.getColor(ColorKey.COLOR_SECONDARY)!!
        verticalDecorator.endColor =
            Color.argb(
                GRADIENT_OVERLAY_ALPHA,
                Color.red(endColor),
                Color.green(endColor),
                Color.blue(endColor)
            )
        view.addItemDecoration(verticalDecorator)

        // The dot count is fixed to the image list size at bind time. A new decorator per bind
        // also resets its cached dot positions.
        val pageDotsDecorator = PageDotsDecorator(context, carouselImageUris.size)
        view.addItemDecoration(pageDotsDecorator)

        view.adapter = carouselAdapter
        // Horizontal and not reversed; PageDotsDecorator draws nothing unless the layout manager
        // is a LinearLayoutManager.
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bind(element: RetailHeaderElement, view: RetailHeaderView) {
        bindCarouselImages(element, view.carouselImages)
        imageBinder.bind(view.image, element.image(), 4)
        // The badge URL and description are only set when a badge exists; the collapse step below
        // hides the badge when it is null or empty.
        if (element.primaryBadge() != null) {
            view.primaryBadge.setImageUrl(element.primaryBadge())
            view.primaryBadge.contentDescription = element.primaryBadgeDescription()
        }

        view.label.applyFontStyle(styleSheet, FontStyleKey.LABEL)
        view.label.text = element.label()

        view.primaryText.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_4)
        view.primaryText.text = element.primaryText()

        view.secondaryText.applyFontStyle(styleSheet, FontStyleKey.TERTIARY)
        view.secondaryText.text = element.secondaryText()

        // Only text buttons are bound as the call to action
        if (element.callToActionButton() is TextButtonElement) {
            (TextButtonBinder().apply {
                    // A fresh TextButtonBinder per bind, given this binder's bindingProvider so
                    // the button's actions go through the same provider.
                    this.buttonSizeKey = ButtonSizeKey.LARGE
                    this.buttonStyleKey = ButtonStyleKey.GLASS
                    this.bindingProvider = this@RetailHeaderBinder.bindingProvider
                })
                .bind(element.callToActionButton() as TextButtonElement, view.callToActionButton)
        }

        // Runs after all text is set so collapseIfEmpty checks the values from this element, not
        // ones left by an earlier bind.
        view.image.collapseIf(element.image().isNullOrEmpty())
        view.label.collapseIfEmpty()
        view.primaryBadge.collapseIf(element.primaryBadge().isNullOrEmpty())
        view.primaryText.collapseIfEmpty()
        view.secondaryText.collapseIfEmpty()
        view.callToActionButton.collapseIf(element.callToActionButton() == null)
        // Runs on every bind, so rebinding the same element dispatches its onViewed methods again.
        methodsDispatcher.dispatchMethods(ownerId, element.onViewed())
    }

    override fun createView(parent: ViewGroup): RetailHeaderView {
        val view = RetailHeaderView(context)
        val linearSnapHelper = PagerSnapHelper()
        // Done once per created view rather than in bind, because a RecyclerView accepts only one
        // fling listener and attaching a second snap helper throws.
        linearSnapHelper.attachToRecyclerView(view.carouselImages)
        return view
    }
}
