/*
 * Fills a CollectionDetailHeaderView from a CollectionHeaderElement. bind runs the steps in order:
 * padding and fonts, then text, then artwork through a Picasso-backed loader, then a rebuilt row
 * of action buttons. Last, it emits the element's onViewed methods. The action row is cleared and
 * rebuilt with the call-to-action button first, and it collapses when no button view could be
 * created.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.ButtonElement
import Touch.WidgetsInterface.v1_0.CollectionHeaderElement
import Touch.WidgetsInterface.v1_0.TextButtonElement

import android.view.ViewGroup

import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.plusAssign
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.views.CollectionDetailHeaderView
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.collapseIfEmpty
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso

class CollectionHeaderBinder :
    ElementBinder<CollectionHeaderElement, CollectionDetailHeaderView>() {

    /**
     * Built on first use from the binder's context. Its requests carry that context as their
     * Picasso tag.
     */
    private val picassoImageLoader by lazy {
        PicassoImageLoader.builder(context, Picasso.get())
            .withTag(context)
            .build()
    }

    private fun applyStyles(
        element: CollectionHeaderElement,
        view: CollectionDetailHeaderView
    ) {

        // Only the top padding is replaced, with the header dimension. The left, right and bottom
        // padding stay as they were.
        view.setPadding(
            view.paddingLeft,
            view.resources.getDimensionPixelSize(R.dimen.generic_header_top_padding),
            view.paddingRight,
            view.paddingBottom
        )
        view.labelTextView.applyFontStyle(
            styleSheet = view.styleSheet,
            styleKey = FontStyleKey.LABEL
        )
        view.headlineTextView.applyFontStyle(
            styleSheet = view.styleSheet,
            styleKey = FontStyleKey.HEADLINE_2
        )
        view.primaryTextView.applyFontStyle(
            styleSheet = view.styleSheet,
            styleKey = FontStyleKey.PRIMARY
        )
        view.secondaryTextView.applyFontStyle(
            styleSheet = view.styleSheet,
            styleKey = FontStyleKey.SECONDARY
        )
    }

    private fun bindArtwork(element: CollectionHeaderElement, view: CollectionDetailHeaderView) {
        element.image().let { image ->
            picassoImageLoader.loadImage(image,view.imageLoaderCallback)
        }
    }

    private fun bindText(element: CollectionHeaderElement, view: CollectionDetailHeaderView) {
        // The fields are shifted by one: headline shows primaryText, primary shows secondaryText,
        // and secondary shows tertiaryText. The tertiary view gets no text here but is still
        // collapsed if empty.
        view.labelTextView.text = element.label()
        view.headlineTextView.text = element.primaryText()
        view.primaryTextView.text = element.secondaryText()
        view.secondaryTextView.text = element.tertiaryText()

        view.labelTextView.collapseIfEmpty()
        view.headlineTextView.collapseIfEmpty()
        view.primaryTextView.collapseIfEmpty()
        view.secondaryTextView.collapseIfEmpty()
        view.tertiaryTextView.collapseIfEmpty()
    }

    private fun styleAndBindActionButtons(
        element: CollectionHeaderElement,
        view: CollectionDetailHeaderView
    ) {
        // A fresh binder on each bind, set to large glass buttons and sharing this binder's
        // provider.
        val textButtonBinder = TextButtonBinder()
        textButtonBinder.buttonSizeKey = ButtonSizeKey.LARGE
        textButtonBinder.buttonStyleKey = ButtonStyleKey.GLASS
        textButtonBinder.bindingProvider = bindingProvider

        val actionButtonMarginRightPx =
            view.resources.getDimension(R.dimen.spacer_mini).toInt()

        // Recycled views keep the buttons from their last bind, so these are removed to stop them
        // piling up.
        view.actionIconContainer.removeAllViews()

        var collapse = false

        // The call-to-action button always comes first.
        val buttonElements: MutableList<ButtonElement> = element.buttons().toMutableList()
        // Both branches put the call-to-action first. For example, buttons [A, B] become [CTA, A,
        // B], and no buttons gives [CTA].
        val callToActionElement = element.callToActionButton()
        if (buttonElements.size > 0) {
            buttonElements.add(0, callToActionElement)
        } else {
            buttonElements.add(callToActionElement)
        }


        // Elements whose view comes back null are skipped. A non-null view is cast to BaseButton,
        // and its right padding is set to the spacer so it acts as a gap between buttons.
        buttonElements.forEachIndexed { _, buttonElement ->
            bindingProvider.createView(buttonElement, view.actionIconContainer)?.let { buttonView ->
                val button = buttonView as BaseButton
                buttonView.setPadding(
                    button.paddingLeft,
                    button.paddingTop,
                    actionButtonMarginRightPx,
                    button.paddingBottom
                )
                button.setIconPositionRight()
                view.actionIconContainer += buttonView

                // Text buttons use the local large glass binder. Every other kind is bound by the
                // provider.
                when (buttonElement) {
                    is TextButtonElement -> {
                        // bind the new view
                        textButtonBinder.bind(buttonElement, button)
                    }
                    else -> {
                        bindingProvider.bind(buttonElement, buttonView)
                    }
                }
            }
        }

        // The row collapses only when no button view was added.
        if (view.actionIconContainer.childCount == 0) {
            collapse = true
        }

        view.actionIconContainer.collapseIf(collapse)
    }

    override fun bind(element: CollectionHeaderElement, view: CollectionDetailHeaderView) {
        applyStyles(element, view)
        bindText(element, view)
        bindArtwork(element, view)
        styleAndBindActionButtons(element, view)
        // Runs on every bind, so a rebound view emits onViewed again.
        OnViewedTrigger.emitOnViewed(dispatcherContext,element.onViewed())
    }

    /**
     * The parent is not used. The view is built from the binder's own context and stylesheet.
     */
    override fun createView(parent: ViewGroup): CollectionDetailHeaderView =
        CollectionDetailHeaderView(
            context,
            styleSheet
        )
}
