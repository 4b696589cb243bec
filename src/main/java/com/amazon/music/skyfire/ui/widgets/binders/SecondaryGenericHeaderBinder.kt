/*
 * Binds a secondary generic header element onto a SecondaryGenericHeaderView. It fills four styled
 * text fields, a row of action buttons attached through bindingProvider, and an optional text
 * call-to-action button, then sets layout spacing. The collapse calls run last because they judge
 * visibility from the content just set, such as the action row's child count. The view must sit in
 * a RecyclerView, since its layout params are cast to RecyclerView.LayoutParams. An onViewed
 * impression is emitted at the end.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.ButtonElement
import Touch.WidgetsInterface.v1_0.SecondaryGenericHeaderElement
import Touch.WidgetsInterface.v1_0.TextButtonElement
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.views.SecondaryGenericHeaderView
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.collapseIfEmpty

/**
 * Renders a view binding data from a SecondaryGenericHeaderElement
 */
internal class SecondaryGenericHeaderBinder : ElementBinder<SecondaryGenericHeaderElement, SecondaryGenericHeaderView>() {

    override fun bind(element: SecondaryGenericHeaderElement, view: SecondaryGenericHeaderView) {

        view.label.applyFontStyle(styleSheet, FontStyleKey.LABEL)
        view.label.text = element.label()
        view.primaryText.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_1)
        view.primaryText.text = element.primaryText()
        view.secondaryText.applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
        view.secondaryText.text = element.secondaryText()
        view.tertiaryText.applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
        view.tertiaryText.text = element.tertiaryText()

        // Clearing first stops a recycled header from piling up buttons from earlier binds.
        view.actionButtons.removeAllViews()
        for (buttonElement: ButtonElement in element.buttons()) {
            // attachView may return null, in which case that button gets no padding.
            bindingProvider.attachView(buttonElement, view.actionButtons)?.let {
                // Each attached button takes the header's left, top and bottom padding, with a
                // small spacer on its right to separate it from the next button.
                it.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.resources.getDimensionPixelSize(R.dimen.spacer_small),
                    view.paddingBottom
                )
            }
        }

        // Only a TextButtonElement call-to-action is bound; a non-null button of another type is
        // left unbound and is not collapsed below.
        if (element.callToActionButton() is TextButtonElement) {
            // A new TextButtonBinder is set up per bind with large glass styling and this binder's
            // bindingProvider.
            val binder: TextButtonBinder = TextButtonBinder().apply {
                this.buttonSizeKey = ButtonSizeKey.LARGE
                this.buttonStyleKey = ButtonStyleKey.GLASS
                this.bindingProvider = this@SecondaryGenericHeaderBinder.bindingProvider
            }
            binder.bind((element.callToActionButton() as TextButtonElement), view.callToActionButton)
        }

        (view.layoutParams as RecyclerView.LayoutParams).apply {
            // A top margin of one action bar height places the header below the action bar;
            // reassigning layoutParams applies the changed margin.
            topMargin = view.resources.getDimensionPixelSize(R.dimen.action_bar_height)
        }.let {
            view.layoutParams = it
        }

        // The image value is not displayed here; when present, the inner layout gets the generic
        // header top padding, and when absent, the padding is left unchanged.
        element.image()?.apply {
            view.layout.setPadding(
                view.layout.paddingLeft,
                view.layout.resources.getDimensionPixelSize(R.dimen.generic_header_top_padding),
                view.layout.paddingRight,
                view.layout.paddingBottom
            )
        }

        // Each text view collapses when its text is empty, so a header with only a primary text
        // shows just that line.
        view.label.collapseIfEmpty()
        view.primaryText.collapseIfEmpty()
        view.secondaryText.collapseIfEmpty()
        view.tertiaryText.collapseIfEmpty()
        view.actionButtons.collapseIf(view.actionButtons.childCount == 0)
        view.callToActionButton.collapseIf(element.callToActionButton() == null)

        // Send impression metric if in the correct context
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup): SecondaryGenericHeaderView {
        return SecondaryGenericHeaderView(context)
    }
}
