/*
 * Fills a header view from a header element by styling and setting three text lines and rebuilding
 * the action row, then sets margins and padding, collapses empty parts and emits the element's
 * on-viewed trigger. The action row is built in a fixed order: it is cleared, the ordinary buttons
 * are added, then a weighted spacer, then the optional call-to-action. Button styles are picked by
 * element type, and favourite icon buttons and text buttons are tinted with the cyan accent
 * colour.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.GenericHeaderElement
import Touch.WidgetsInterface.v1_0.IconButtonElement
import Touch.WidgetsInterface.v1_0.ImageResources
import Touch.WidgetsInterface.v1_0.PlainIconButtonElement
import Touch.WidgetsInterface.v1_0.TextButtonElement

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.views.GenericHeaderView
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.ktx.collapseIfEmpty
import com.amazon.ui.foundations.styles.StatefulStyle
import com.amazon.ui.foundations.views.BaseButton

class GenericHeaderBinder :
    ElementBinder<GenericHeaderElement, GenericHeaderView>() {
    override fun createView(parent: ViewGroup) = GenericHeaderView(context)

    override fun bind(element: GenericHeaderElement, view: GenericHeaderView) {
        view.primaryText.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_1)
        view.primaryText.text = element.primaryText()
        view.secondaryText.applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
        view.secondaryText.text = element.secondaryText()
        view.tertiaryText.applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
        view.tertiaryText.text = element.tertiaryText()

        // Cleared first so that a view bound again does not keep the previous element's buttons
        // and spacer alongside the new ones.
        view.actionButtons.removeAllViews()
        element.buttons().forEach { buttonElement ->
            bindingProvider.attachView(buttonElement, view.actionButtons)?.let { buttonView ->
                when (buttonElement) {
                    is IconButtonElement -> {
                        // Only BaseButton views are styled. Any other view that attachView returns
                        // is left unstyled but still gets the padding below.
                        if (buttonView is BaseButton) {
                            var isFavorite = false
                            // Only a PlainIconButtonElement whose image is FAVORITE_ICON or
                            // FAVORITE_ON_ICON counts as a favourite. If iconResources() is null,
                            // the image is null, which is not in the list, so isFavorite stays
                            // false.
                            if (buttonElement is PlainIconButtonElement) {
                                isFavorite = buttonElement.iconResources()?.image() in
                                    listOf(
                                        ImageResources.Image.FAVORITE_ICON,
                                        ImageResources.Image.FAVORITE_ON_ICON
                                    )
                            }
                            if (isFavorite) {
                                // Favourites start from the same medium primary icon builder as
                                // other icon buttons and are then given the accent style.
                                val iconBuilder =
                                    styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)

                                val accentIconStyle = styleSheet.getIconStyle(IconStyleKey.ACCENT)
                                // If either the accent style or the builder is missing, the cyan
                                // override is skipped. A non-null builder is then applied with its
                                // primary style unchanged.
                                if (accentIconStyle != null && iconBuilder != null) {
                                    // Derives an accent style whose StatefulStyle carries the cyan
                                    // accent colour taken from the view's context.
                                    val updatedAccentIconStyle = accentIconStyle.copy(
                                        StatefulStyle(
                                            color = ContextCompat.getColor(
                                                view.context,
                                                R.color.cyan_accent
                                            )
                                        )
                                    )
                                    iconBuilder.withStyle(updatedAccentIconStyle)
                                }

                                iconBuilder?.applyStyle(buttonView)
                            } else {
                                val iconBuilder =
                                    styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
                                iconBuilder?.applyStyle(buttonView)
                            }
                        }
                    }
                    is TextButtonElement -> {
                        if (buttonView is BaseButton) {
                            // Text buttons are styled only when a FOLLOW_OUTLINE style exists.
                            // Otherwise the button keeps whatever look attachView left it with.
                            val outlineStyle = styleSheet.getButtonStyle(ButtonStyleKey.FOLLOW_OUTLINE)

                            if (outlineStyle != null) {
                                val outlineButtonBuilder = styleSheet.getButtonBuilder(
                                    ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.OUTLINE
                                )

                                // The FOLLOW_OUTLINE style, recoloured cyan, is applied over the
                                // large outline builder rather than that builder's own OUTLINE
                                // style.
                                val updatedOutlineStyle = outlineStyle.copy(
                                    StatefulStyle(
                                        color = ContextCompat.getColor(
                                            view.context,
                                            R.color.cyan_accent
                                        )
                                    )
                                )
                                // Safe calls make this a no-op when the outline builder, or the
                                // result of withStyle, is null.
                                outlineButtonBuilder
                                    ?.withStyle(updatedOutlineStyle)
                                    ?.applyStyle(buttonView)
                            }
                        }
                    }
                }
                // Add small spacer between each button
                buttonView.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.resources.getDimensionPixelSize(R.dimen.spacer_small),
                    view.paddingBottom
                )
            }
        }

        // Add a weighted spacer between buttons and call-to-action
        val spacer = View(view.context)
        // A weight of 1 lets this spacer take the row's leftover width, so the call-to-action
        // added next sits at the far end.
        spacer.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { weight = 1.0f }
        view.actionButtons.addView(spacer)

        // The call-to-action is optional and is attached only after the spacer, so it is always
        // the last child in the row.
        element.callToActionButton()?.let { buttonElement ->
            bindingProvider.attachView(buttonElement, view.actionButtons)?.let { buttonView ->
                when (buttonElement) {
                    is IconButtonElement -> {
                        // Icon call-to-actions use the SOLID icon style, whereas ordinary icon
                        // buttons use PRIMARY.
                        if (buttonView is BaseButton) {
                            val iconBuilder =
                                styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.SOLID)
                            iconBuilder?.applyStyle(buttonView)
                        }
                    }
                    is TextButtonElement -> {
                        if (buttonView is BaseButton) {
                            // Text call-to-actions use the solid large button builder, whereas
                            // ordinary text buttons use the outline one.
                            styleSheet.getButtonBuilder(
                                ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.SOLID
                            )?.applyStyle(buttonView)
                        }
                    }
                }
                // The call-to-action copies all four of the header's paddings, including the right
                // one, while ordinary buttons take spacer_small on the right.
                buttonView.setPadding(
                    view.paddingLeft,
                    view.paddingTop,
                    view.paddingRight,
                    view.paddingBottom
                )
            }
        }

        // Add margin to account for action bar overlay
        view.layoutParams = (view.layoutParams as RecyclerView.LayoutParams).apply {
            // The cast requires the view to already hold RecyclerView.LayoutParams. Null or any
            // other type throws here.
            topMargin = view.resources.getDimensionPixelSize(R.dimen.action_bar_height)
        }
        // Use the header top padding if an image is present
        if (element.image() != null) {
            // Only the top padding is replaced. When the element has no image, the layout's
            // padding is left as it was.
            view.layout.setPadding(
                view.layout.paddingLeft,
                view.layout.resources.getDimensionPixelSize(R.dimen.generic_header_top_padding),
                view.layout.paddingRight,
                view.layout.paddingBottom
            )
        }

        // Collapse views as necessary
        view.primaryText.collapseIfEmpty()
        // Collapsing runs after the text is set, so it sees this element's values.
        view.secondaryText.collapseIfEmpty()
        view.tertiaryText.collapseIfEmpty()
        view.actionButtons.collapseIf(view.actionButtons.childCount == 0)

        // Runs once per bind, passing the element's onViewed value to the dispatcher context.
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }
}
