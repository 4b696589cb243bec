/*
 * Shows carousel slides in a RecyclerView. resetItems replaces the slide list, onCreateViewHolder
 * inflates a slide layout and styles it once from the style sheet, and onBindViewHolder fills that
 * holder from the slide at its position. Binding loads the backdrop with Picasso under a gradient
 * and a translucent overlay, and wires an optional text button whose methods go out through the
 * dispatcher context. Styling runs only at creation and content at every bind, so a recycled
 * holder keeps its fonts and button style while its text, image and click action change.
 */
package com.amazon.music.skyfire.ui.widgets.adapters

import Touch.WidgetsInterface.v1_0.ExclusiveCarouselSlideElement
import Touch.WidgetsInterface.v1_0.TextButtonElement
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.inflate
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.transformations.GradientTransformation
import com.amazon.music.skyfire.ui.transformations.OverlayTransformation
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.ktx.collapseIf
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso

class ExclusiveCarouselAdapter(
        private val styleSheet: StyleSheet,
        private val dispatchContext: DispatcherContext
) : RecyclerView.Adapter<ExclusiveCarouselAdapter.ViewHolder>() {

    /**
     * The adapter's own copy of the slides; only resetItems changes it.
     */
    private val items = mutableListOf<ExclusiveCarouselSlideElement>()

    class ViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {

        val backdrop: ImageView = parent.findViewById(R.id.backdrop)
        val label: TextView = parent.findViewById(R.id.label)
        val headline: TextView = parent.findViewById(R.id.headline)
        val description: TextView = parent.findViewById(R.id.description)
        val callToActionButton: BaseButton = parent.findViewById(R.id.call_to_action_button)

        // Runs on every bind, including when a recycled holder is reused for another slide.
        fun bind(element: ExclusiveCarouselSlideElement, dispatcherContext: DispatcherContext) {
            val context = itemView.context

            // The backdrop is loaded only when the slide has an image URL.
            element.image()?.let { url ->
                val gradientStartColor = ContextCompat.getColor(context, R.color.secondary_glass_3)
                val gradientEndColor = ContextCompat.getColor(context, R.color.secondary)

                // fit() makes Picasso wait until the backdrop is measured and load at that size.
                // The transformations then run in order: the gradient first, then the overlay on
                // top of it.
                Picasso.get()
                        .load(url)
                        .fit()
                        .centerCrop()
                        .transform(
                                GradientTransformation(
                                        gradientStartColor,
                                        gradientEndColor,
                                        0
                                )
                        )
                        // Tint the gradient with a translucent overlay
                        .transform(
                                OverlayTransformation(
                                        ContextCompat.getColor(itemView.context, R.color.secondary_glass_1)
                                )
                        )
                        .into(backdrop)
            }
            backdrop.contentDescription = element.imageDescription()

            label.text = element.label()
            headline.text = element.primaryText()
            description.text = element.secondaryText()

            // Any button that is not a TextButtonElement, or no button at all, gives null here. In
            // that case the button is hidden and both dispatches below send empty lists.
            val callAction = element.callToActionButton() as? TextButtonElement

            callToActionButton.text = callAction?.text() ?: ""
            callToActionButton.collapseIf(callAction == null)
            // The listener is replaced on every bind, so it always captures the current slide's
            // action.
            callToActionButton.setOnClickListener {
                dispatcherContext.dispatch(
                        callAction?.onItemSelected() ?: emptyList()
                )
            }

            // This fires each time the slide is bound, so scrolling back to a slide dispatches its
            // viewed methods again.
            dispatcherContext.dispatch(
                    callAction?.onViewed() ?: emptyList()
            )
        }

        fun initStyle(styleSheet: StyleSheet) {
            label.applyFontStyle(styleSheet, FontStyleKey.LABEL)
            headline.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_2)
            description.applyFontStyle(styleSheet, FontStyleKey.SECONDARY)
            // The !! throws if the style sheet has no builder for a large glass button.
            styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.GLASS)!!.applyStyle(callToActionButton)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val element = items[position]
        viewHolder.bind(element, dispatchContext)
    }

    /**
     * The second parameter receives the view type. It is not used, because every slide shares one
     * layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v = viewGroup.inflate(R.layout.exclusive_carousel_slide_view)
        val viewHolder = ViewHolder(v)
        viewHolder.initStyle(styleSheet)

        return viewHolder
    }

    /**
     * addAll copies the element references into the internal list, so later changes to the
     * caller's list do not change what is shown. The whole list is then redrawn.
     */
    fun resetItems(newItems: List<ExclusiveCarouselSlideElement>) {
        items.clear()
        items.addAll(newItems)
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

}
