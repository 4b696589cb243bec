/*
 * Computes the pixel width of one column in a 12-column grid. It starts from the screen width,
 * subtracts the style sheet's outer margins and gutters, and returns 0 when the sheet has no grid
 * size for the context.
 */
package com.amazon.music.skyfire.ui.ktx

import android.content.Context
import android.view.WindowManager
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.utils.ScreenUtil

internal fun StyleSheet.columnWidth(context: Context): Int {
    val gridSize = getGridSize(context) ?: return 0
    val columnSpace = gridSize.columnSpace
    // Example: a 1080 px screen with marginSpace 16 and columnSpace 8 gives (1080 - 48 - 88) / 12
    // = 78. Integer division drops the remainder, and the divisor 12 must match numColumns.
    val numColumns = 12
    // Outer margins on both sides plus the gutters between the columns
    return (ScreenUtil.getScreenWidthPixels(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager) -
            2 * (gridSize.marginSpace + columnSpace) -
            (numColumns - 1) * columnSpace
            ) / 12
}
