/*
 * Computes the horizontal insets around each pill in a refinement list. The first item gets edge
 * spacing taken from the style sheet's grid, later items get a small or mini spacer before them
 * depending on the list type, and the last item also gets edge spacing after it.
 */
package com.amazon.music.views.library.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.models.enums.RefinementListType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey

class ExposedRefinementListViewDecoration(
    private val styleSheet: StyleSheet,
    private val refinementListType: RefinementListType
) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    super.getItemOffsets(outRect, view, parent, state)

    val position = parent.getChildAdapterPosition(view)
    val gridSize = styleSheet.gridSize
    // Edge spacing is column space plus margin space, so 16 and 24 give 40; with no grid size it
    // is null and ends as 0.
    val edgeSpacing: Int? = gridSize?.let {
      it.columnSpace.plus(it.marginSpace)
    }

    val spacing: Int? = when (refinementListType) {
      RefinementListType.FILTER -> styleSheet.getSpacerInPixels(SpacerKey.SMALL)
      RefinementListType.NAVIGATION -> styleSheet.getSpacerInPixels(SpacerKey.MINI)
    }

    val leftSpacing = if (position == 0) edgeSpacing else spacing
    // Only the last position gets trailing space; with no adapter this is null and falls back to
    // 0.
    val rightSpacing = parent.adapter?.let {
      if (it.itemCount == 1 + position) edgeSpacing else 0
    }

    // In right-to-left layouts the leading and trailing values are mirrored, so edge spacing still
    // lands on the outer ends of the list.
    if (parent.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
      outRect[leftSpacing ?: 0, 0, rightSpacing ?: 0] = 0
    } else {
      outRect[rightSpacing ?: 0, 0, leftSpacing ?: 0] = 0
    }
  }
}
