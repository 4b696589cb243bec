/*
 * Configures a collapsible text view from the element's collapsed line count, its expand and
 * collapse labels, and its text. The text is assembled by parseContent, which prefers the rich
 * content list and falls back to the plain content field.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.FlexibleTextContainerElement
import Touch.WidgetsInterface.v1_0.HTMLTextElement

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.ViewGroup

import com.amazon.music.views.library.views.FlexibleTextContainerView

class FlexibleTextContainerBinder: ElementBinder<FlexibleTextContainerElement, FlexibleTextContainerView>() {
    override fun bind(element: FlexibleTextContainerElement, view: FlexibleTextContainerView) {
        view.maxCollapsedLineCount = element.lineCountWhenCollapsed()
        view.collapseLabelText = element.collapseLabelText()
        view.expandLabelText = element.expandLabelText()
        view.text = parseContent(element)
    }

    private fun parseContent(element: FlexibleTextContainerElement): CharSequence {
        val result = SpannableStringBuilder()
        val richIntermediateText = element.richContent()
        // When the rich list is present, its items are appended in order and items with null text
        // are skipped. HTML items are parsed into styled text, and all other items are appended as
        // they are. If the rich list is null, the plain content is used, and null plain content
        // gives empty text.
        if (richIntermediateText != null) {
            richIntermediateText.filter { it.text() != null }.forEach { elem ->
                if (elem is HTMLTextElement) {
                    // API 24 and above use the overload with FROM_HTML_MODE_LEGACY. Older versions
                    // use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        result.append(Html.fromHtml(elem.text(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        result.append(Html.fromHtml(elem.text()))
                    }
                } else {
                    result.append(elem.text())
                }
            }
        } else {
            result.append(element.content() ?: "")
        }
        return result
    }

    override fun createView(parent: ViewGroup): FlexibleTextContainerView {
        // The stylesheet is applied once here when the view is created, not on each bind.
        return FlexibleTextContainerView(context).apply { applyStyle(styleSheet) }
    }
}
