/*
 * Builds a row holding one VerticalTileView per grid column and fills it from a
 * VisualListingRowElement. createView fixes the tile count and sizes from the vertical item grid
 * style, and bind then maps the element's items onto those tiles by position.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import android.view.ViewGroup
import android.widget.LinearLayout

import com.amazon.music.skyfire.ui.ktx.children
import com.amazon.music.skyfire.ui.ktx.plusAssign
import com.amazon.music.skyfire.ui.widgets.elements.VisualListingRowElement
import com.amazon.music.skyfire.ui.widgets.views.VisualListingRowView
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.styles.keys.GridStyleKey
import com.amazon.music.views.library.views.VerticalTileView
import com.amazon.ui.foundations.ktx.hideIf

class VisualListingRowBinder : ElementBinder<VisualListingRowElement, VisualListingRowView>() {

    override fun bind(element: VisualListingRowElement, view: VisualListingRowView) {
        // Child i receives item i through bindingProvider, and any child without an item is
        // hidden. Items beyond the number of children are never shown.
        view.children.forEachIndexed { index, child ->
            element.items.getOrNull(index)?.let {
                bindingProvider.bind(it, child)
            }
            child.hideIf(element.items.getOrNull(index) == null)
        }
    }

    override fun createView(parent: ViewGroup): VisualListingRowView {
        val visualListingRow = VisualListingRowView(context)
        val gridStyle = styleSheet.getGridStyle(GridStyleKey.VERTICAL_ITEM_GRID, context)
        val gridUtil = GridLayoutUtils(context, styleSheet)
        // Without a grid style the column count is 0, so no tiles are created and bind has nothing
        // to fill.
        val columnCount = gridStyle?.columnCount ?: 0
        val rowSpacing = gridStyle?.rowSpacing ?: 0
        val columnSpacing = gridStyle?.columnSpacing ?: 0
        val itemWidth = gridUtil.getShovelerItemWidth(columnCount, 5)

        val itemViewList = mutableListOf<VerticalTileView>()
        for (index in 0 until columnCount) {
            val tileView = VerticalTileView(context, styleSheet)
            visualListingRow += tileView
            itemViewList.add(tileView)
        }
        itemViewList.forEach {
            // The cast throws unless adding the tile to the row gave it LinearLayout params.
            val params: LinearLayout.LayoutParams = it.layoutParams as LinearLayout.LayoutParams
            params.width = itemWidth
            // Each side gets half the spacing, so two neighbouring tiles are a full spacing apart:
            // 16 gives 8 plus 8. Integer division drops the remainder, so 15 gives 7 plus 7, a gap
            // of 14.
            params.apply {
                rightMargin = columnSpacing / 2
                leftMargin = columnSpacing / 2
                bottomMargin = rowSpacing / 2
                topMargin = rowSpacing / 2
            }
            it.layoutParams = params
        }
        return visualListingRow
    }
}
