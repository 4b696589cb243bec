/*
 * Builds one styled text block from a text widget element's items and shows it, with an optional
 * footer, in a TextContainerView. parseContent joins the items in order, and bind sets the footer,
 * then the text, then emits the onViewed event.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.DescriptiveTextWidgetElement
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.views.TextContainerView
import org.apache.commons.lang3.StringUtils

class DescriptiveTextBinder: ElementBinder<DescriptiveTextWidgetElement,TextContainerView>() {
    private fun parseContent(element: DescriptiveTextWidgetElement): CharSequence {
        val interpunctElement = element.interpunct()
        var content = SpannableStringBuilder()
        // A null item list yields empty text, and null entries are skipped without adding a
        // separator.
        element.textWidgetItems()?.forEach {
            item-> item?.let {
                var spacing = ""
                // adds space in between each item
                if (content.isNotEmpty()) {
                    // The separator is the interpunct padded by two spaces on each side, or just
                    // two spaces when the interpunct is blank. Items A and B with a blank
                    // interpunct give "A  B".
                    spacing = if(StringUtils.isNotBlank(interpunctElement)) String.format(
                        "  %s  ",
                        interpunctElement
                    ) else "  "
                }
                // The bold span covers the separator as well as the primary text, and the
                // secondary text appended after it stays unstyled.
                content.append(
                        spacing + it.primaryText(),
                        StyleSpan(Typeface.BOLD),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // A null secondary text is skipped.
                it.secondaryText()?.let { secondary -> content.append(" " + secondary) }
            }
        }
        return content
    }

    override fun bind(element: DescriptiveTextWidgetElement, view: TextContainerView) {
        // An empty footer clears any earlier footer on a recycled view.
        view.ellipseLabelText = if(StringUtils.isNotEmpty(element.footer())) element.footer()!! else ""
        view.text = parseContent(element)
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup): TextContainerView {
        return TextContainerView(context).apply {
            applyStyle(styleSheet)
        }
    }


}
