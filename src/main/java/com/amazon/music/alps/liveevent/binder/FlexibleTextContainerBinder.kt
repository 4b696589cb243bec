package com.amazon.music.alps.liveevent.binder

import android.content.Context
import android.os.Build
import android.text.Html
import com.amazon.music.alps.liveevent.viewmodel.FlexibleTextContainerViewModel
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.FlexibleTextContainerView
import kotlin.reflect.KClass

/**
 * Shows the model's HTML text in a collapsible text view; labels and the collapsed line count are
 * taken from the model where it has them, else the view keeps its own.
 */
class FlexibleTextContainerBinder(
    private val styleSheet: StyleSheet,
    private val onViewed: () -> Unit = {}
) : UniversalBinder<FlexibleTextContainerView, FlexibleTextContainerViewModel> {

    override fun createView(context: Context): FlexibleTextContainerView =
        FlexibleTextContainerView(context).apply { applyStyle(styleSheet) }

    override fun bind(view: FlexibleTextContainerView, model: FlexibleTextContainerViewModel) {
        // Collapse and expand settings go first so the view lays the text out with them.
        model.maxCollapsedLineCount?.let { view.maxCollapsedLineCount = it }
        model.collapseLabelText?.let { view.collapseLabelText = it }
        model.expandLabelText?.let { view.expandLabelText = it }
        // A null text shows as empty.
        val html = model.htmlText.orEmpty()
        // From API 24 the mode is passed explicitly; legacy mode matches the older single-argument
        // call.
        view.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        // Called once per bind.
        onViewed()
    }

    override fun getModelClass(): KClass<FlexibleTextContainerViewModel> = FlexibleTextContainerViewModel::class
}
