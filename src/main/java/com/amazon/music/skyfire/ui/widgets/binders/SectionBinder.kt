/*
 * Fills a SectionView from a SectionElement. It pads the sides from the style sheet's grid, then
 * styles and sets both headers. It rebuilds the item container from the element's children through
 * bindingProvider, then emits the element's on-viewed trigger. createView builds a bare
 * SectionView, and all content comes from bind.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.SectionElement
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.views.SectionView
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.ktx.collapseIfEmpty

class SectionBinder : ElementBinder<SectionElement, SectionView>() {

    override fun bind(element: SectionElement, view: SectionView) {
        val gridSize = styleSheet.getGridSize(view.context)

        if (gridSize != null) {
            // For example, margin 16 and column 8 give 24 on the left and right, while top and
            // bottom padding stay as they were.
            val padding = gridSize.marginSpace + gridSize.columnSpace
            view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
        }

        // Set header styles
        view.primaryHeader.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_4)
        view.secondaryHeader.applyFontStyle(styleSheet, FontStyleKey.INDEX)


        view.primaryHeader.text = element.primaryHeader()
        view.primaryHeader.collapseIfEmpty()

        view.secondaryHeader.text = element.secondaryHeader()
        view.secondaryHeader.collapseIfEmpty()

        // Without this, binding the same view again would append a second copy of the items after
        // the old ones.
        view.itemContainer.removeAllViews()

        for (child in element.items()) {
            bindingProvider.attachView(child, view.itemContainer)
        }

        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup): SectionView {
        return SectionView(context)
    }

}
