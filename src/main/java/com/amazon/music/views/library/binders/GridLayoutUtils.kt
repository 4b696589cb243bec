/*
 * Picks and applies RecyclerView layout managers and item spacing for numbered tile layout ids. It
 * uses grid sizes and styles read from the style sheet once, at construction. setLayoutManager
 * clears old decorations, tints a divider, then maps the id either to a grid style passed to
 * GridLayoutUtil or to a plain linear or grid layout manager with its own spacing.
 * getShovelerItemWidth and shouldDisplayPeek share one id-to-style mapping for peeking rows, and
 * getParentWidth gives them the usable width as screen width minus margins. Any style or the grid
 * size may be null, and then the width and peek helpers return 0 or false.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.recyclerview.CustomGridLayoutItemDecorator
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.GridStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.GridSize
import com.amazon.ui.foundations.styles.GridStyle
import com.amazon.ui.foundations.utils.GridLayoutUtil
import com.amazon.ui.foundations.utils.ScreenUtil

class GridLayoutUtils(private val context: Context, private val styleSheet: StyleSheet) {
    /**
     * Used only to read the screen width in getParentWidth.
     */
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val gridSize = styleSheet.getGridSize(context)

    /**
     * Falls back to the gutter dimension when the style sheet gives no grid size, so the spacing
     * used by ids 4 and 6 is always defined.
     */
    private val columnSpacing =
        gridSize?.columnSpace ?: context.resources.getDimensionPixelOffset(R.dimen.gutter)
    private val smallOffset = context.resources.getDimensionPixelOffset(R.dimen.spacer_12)

    private val verticalGridStyle = styleSheet.getGridStyle(GridStyleKey.VERTICAL_ITEM_GRID,context)
    private val vertical16X9GridStyle = styleSheet.getGridStyle(GridStyleKey.VERTICAL_16X9_ITEM_GRID,context)
    private val horizontalGridStyle = styleSheet.getGridStyle(GridStyleKey.HORIZONTAL_ITEM_GRID,context)
    private val featuredGridStyle = styleSheet.getGridStyle(GridStyleKey.FEATURED_ITEM_GRID,context)
    private val listItemGridStyle = styleSheet.getGridStyle(GridStyleKey.LIST_ITEM_GRID,context)
    private val buttonGridStyle = styleSheet.getGridStyle(GridStyleKey.BUTTON_NAVIGATOR_GRID,context)
    private val thumbnailGridStyle = styleSheet.getGridStyle(GridStyleKey.THUMBNAIL_NAVIGATOR_GRID,context)
    private val compactVerticalGridStyle = styleSheet.getGridStyle(GridStyleKey.COMPACT_VERTICAL_ITEM_GRID,context)
    private val descriptiveListingGridStyle = styleSheet.getGridStyle(GridStyleKey.DESCRIPTIVE_LISTING_GRID,context)
    private val horizontalItemSectionNestedGrid: GridStyle? = styleSheet.getGridStyle(
        GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID,
        context
    )

    private val verticalRowSpacing =
        context.resources.getDimensionPixelOffset(R.dimen.row_spacing)
    private val horizontalRowSpacing =
        context.resources.getDimensionPixelOffset(R.dimen.horizontal_tile_row_spacing)

    /**
     * getDimension returns a float and toInt truncates it. Only id 20 subtracts this from the
     * parent width.
     */
    private val compactArtworkSpacing = context.resources.getDimension(R.dimen.artwork_dimen_compact).toInt()
    /**
     * The column count for id 4 comes from resources, not from gridSize.
     */
    private val featureBarkerColumnCount = context.resources.getInteger(R.integer.feature_barker_grid_column)

    /**
     * Ids 5, 20, 9, 10, 16 and 17 subtract one margin and every other id subtracts two. Example:
     * screen 1080 px and marginSpace 48 gives 1032 for id 5 and 984 for id 0. Id 11 is not in the
     * one-margin list.
     */
    private fun getParentWidth(gridStyle: GridStyle, tileLayoutId: Int): Int {
        return ScreenUtil.getScreenWidthPixels(windowManager) - when (tileLayoutId) {
            5,
            20,
            9,
            10,
            16,
            17 -> gridStyle.gridSize.marginSpace
            else -> gridStyle.gridSize.marginSpace * 2
        }
    }

    /**
     * Returns null when the size or style is missing, or when no position produced an offset.
     * Positions with no custom column count, or whose offset comes back null, are skipped.
     * Example: positions {0, 3} with counts {3→2} only try position 3.
     */
    private fun getFullGridSpanPositionToRightOffsetMap(
        gridSize: GridSize?,
        gridStyle: GridStyle?,
        tileLayoutId: Int,
        fullGridSpanPositions: Set<Int>,
        fullGridSpanPositionToCustomColumnCountMap: Map<Int, Int>
    ): Map<Int, Int>? {
        if (gridSize == null || gridStyle == null) {
            return null
        }
        // LinkedHashMap keeps the iteration order of fullGridSpanPositions in the result.
        LinkedHashMap<Int, Int>().let {
            val parentWidth = getParentWidth(gridStyle, tileLayoutId)
            fullGridSpanPositions.forEach { position ->
                val customColumnCount =
                    fullGridSpanPositionToCustomColumnCountMap[position] ?: return@forEach
                val offset = GridLayoutUtil.getRightOffsetForCustomColumnFullGridSpanItem(
                    gridSize,
                    gridStyle,
                    parentWidth,
                    customColumnCount
                ) ?: return@forEach
                it[position] = offset
            }
            return if (it.isEmpty()) null else it
        }
    }

    /**
     * Returns 0 when the grid size is missing or the id has no peeking-row style. That is the same
     * id set that shouldDisplayPeek accepts.
     */
    fun getShovelerItemWidth(itemCount: Int, tileLayoutId: Int): Int {
        val gridSize = this.gridSize ?: return 0

        val gridStyle = when (tileLayoutId) {
            20,
            10 -> horizontalGridStyle
            11 -> vertical16X9GridStyle
            17 -> compactVerticalGridStyle
            16 -> thumbnailGridStyle
            5 -> verticalGridStyle
            9 -> featuredGridStyle
            else -> null
        } ?: return 0

        // This local shadows the field, so the spacing is 0 for every id but 20. Example: screen
        // 1080, margin 48 and compact spacing 64 give id 20 a parent width of 968.
        val compactArtworkSpacing = if (20 == tileLayoutId) compactArtworkSpacing else 0
        val parentWidth = getParentWidth(gridStyle, tileLayoutId) - compactArtworkSpacing
        val isCompactImage = 17 == tileLayoutId

        return GridLayoutUtil.getItemWidth(itemCount, parentWidth, gridSize, gridStyle, true, isCompactImage)
    }

    /**
     * JvmOverloads lets Java callers omit the trailing defaulted parameters.
     */
    @JvmOverloads
    fun setLayoutManager(
        recyclerView: RecyclerView,
        tileLayoutId: Int,
        itemCount: Int? = null,
        shouldShowDivider: Boolean = true,
        useCustomLinearLayoutManager: Boolean = false,
        fullGridSpanList: Set<Int>? = null,
        fullGridSpanPositionToCustomColumnCountMap: Map<Int, Int>? = null,
    ) {
        // Old decorations are removed first so that calling again on the same RecyclerView doesn't
        // stack spacing or dividers from an earlier layout.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        // A divider is built on every call. It is tinted with the primary color at GLASS_2 alpha,
        // or transparent when the color is missing. Only ids 8, 13 and 14 use it.
        val divider = context.getDrawable(R.drawable.grid_divider) as GradientDrawable
        val dividerColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2)
        divider.setColor(dividerColor ?: Color.TRANSPARENT)

        when (tileLayoutId) {
            0 -> {
                // Right offsets are computed only when both the positions and their column counts
                // are given.
                val fullGridSpanPositionToRightOffsetMap = if (fullGridSpanList != null && fullGridSpanPositionToCustomColumnCountMap != null) {
                    getFullGridSpanPositionToRightOffsetMap(
                        gridSize,
                        horizontalGridStyle,
                        tileLayoutId,
                        fullGridSpanList,
                        fullGridSpanPositionToCustomColumnCountMap
                    )
                } else null
                GridLayoutUtil.applyGridLayout(
                    recyclerView,
                    gridSize,
                    horizontalGridStyle,
                    false,
                    fullGridSpanList = fullGridSpanList,
                    fullGridSpanPositionToRightOffsetMap = fullGridSpanPositionToRightOffsetMap
                )
            }
            // Peeking ids ask shouldDisplayPeek, which returns true when itemCount is null.
            10, 20 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, horizontalGridStyle, isPartialItemWindow = shouldDisplayPeek(itemCount, tileLayoutId)
                )
            }
            17 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, compactVerticalGridStyle, true, true
                )
            }
            11 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView,
                    gridSize,
                    vertical16X9GridStyle,
                    isPartialItemWindow = shouldDisplayPeek(itemCount, tileLayoutId)
                )
            }
            // Id 12 uses the same 16:9 style as id 11, but without peeking and with full-span
            // positions.
            12 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView,
                    gridSize,
                    vertical16X9GridStyle,
                    false,
                    fullGridSpanList = fullGridSpanList
                )
            }
            5 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, verticalGridStyle, isPartialItemWindow = shouldDisplayPeek(itemCount, tileLayoutId)
                )
            }
            16 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, thumbnailGridStyle, isPartialItemWindow = shouldDisplayPeek(itemCount, tileLayoutId)
                )
            }
            9 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, featuredGridStyle, isPartialItemWindow = shouldDisplayPeek(itemCount, tileLayoutId)
                )
            }
            1 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, verticalGridStyle, false, fullGridSpanList = fullGridSpanList
                )
            }
            7 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, thumbnailGridStyle, false
                )
            }
            15 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, thumbnailGridStyle, false
                )
            }
            8 -> {
                GridLayoutUtil.applyGridLayoutWithDividers(
                    recyclerView, gridSize, listItemGridStyle, false, divider = divider
                )
            }
            6 -> {
                // Example: with no SMALL spacer and a columnSpacing of 32, the spacer becomes 16.
                // The spacer goes in the decorator's first and third arguments, with smallOffset
                // in the second.
                val spacerHorizontalWidth = styleSheet.getSpacerInDp(SpacerKey.SMALL) ?: columnSpacing / 2
                recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                recyclerView.addItemDecoration(
                    CustomGridLayoutItemDecorator(spacerHorizontalWidth, smallOffset, spacerHorizontalWidth, 0)
                )
            }
            3 -> {
                GridLayoutUtil.applyGridLayout(recyclerView, gridSize, buttonGridStyle, false)
            }
            4 -> {
                // The context comes from the RecyclerView here, while the divider and the id 6
                // manager use the class's context.
                recyclerView.layoutManager = GridLayoutManager(recyclerView.context, featureBarkerColumnCount)
                recyclerView.addItemDecoration(
                    CustomGridLayoutItemDecorator(columnSpacing / 2, horizontalRowSpacing, columnSpacing / 2, 0)
                )
            }
            13 -> {
                // With a divider, only a single row is shown and fullGridSpanList is ignored.
                // Without one, the full-span positions are honoured.
                if (shouldShowDivider) {
                    GridLayoutUtil.applyGridLayoutWithDividers(
                        recyclerView, gridSize, horizontalGridStyle, false, divider = divider, showSingleRowOnly = true
                    )
                } else {
                    GridLayoutUtil.applyGridLayout(
                        recyclerView, gridSize, horizontalGridStyle, false, fullGridSpanList = fullGridSpanList
                    )
                }
            }
            14 -> {
                GridLayoutUtil.applyGridLayoutWithDividers(
                    recyclerView, gridSize, horizontalGridStyle, false, divider = divider, showSingleRowOnly = true
                )
            }
            18 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, descriptiveListingGridStyle, false
                )
            }
            19 -> {
                GridLayoutUtil.applyGridLayout(
                    recyclerView, gridSize, horizontalItemSectionNestedGrid, false
                )
            }
            else -> {
                // Fall back to a simple linear layout
                recyclerView.layoutManager = if (useCustomLinearLayoutManager) {
                    // Any id not listed above, such as 2, ends up here. The flag picks the
                    // subclass below, which turns off predictive item animations.
                    CustomLinearLayoutManager(recyclerView.context)
                } else {
                    LinearLayoutManager(recyclerView.context)
                }
            }
        }
    }

    /**
     * A horizontal tile child gets the horizontal style with spanSize forced to 1. The ?.copy
     * passes null through when that style is missing, and every other child gets a plain vertical
     * list.
     */
    fun setSingleListLayoutManager(recyclerView: RecyclerView, childModel: BaseViewModel) {
        if (childModel is HorizontalTileModel) {
            GridLayoutUtil.applyGridLayout(
                recyclerView, gridSize, horizontalGridStyle?.copy(spanSize = 1), false
            )
        } else {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

    /**
     * Ids without a peeking style return false. A known id with a null itemCount returns true.
     * Otherwise GridLayoutUtil decides from the item count and the style.
     */
    fun shouldDisplayPeek(itemCount: Int?, tileLayoutId: Int): Boolean {
        val gridStyle = when (tileLayoutId) {
            9 -> featuredGridStyle
            5 -> verticalGridStyle
            10,
            20 -> horizontalGridStyle
            16 -> thumbnailGridStyle
            11 -> vertical16X9GridStyle
            17 -> compactVerticalGridStyle
            else -> null
        } ?: return false

        return itemCount?.let { GridLayoutUtil.shouldDisplayPeek(it, gridStyle) } ?: true
    }

    /**
     * Ids 1, 0 and 15 read their style from the style sheet again instead of using the cached
     * fields. The !! means the style must exist for those ids. Every other id returns
     * Int.MAX_VALUE, so it has no practical limit.
     */
    fun getMaxItems(tileLayoutId: Int): Int {
        return when (tileLayoutId) {
            1 -> {
                val gridStyle = styleSheet.getGridStyle(GridStyleKey.VERTICAL_ITEM_GRID,context)
                GridLayoutUtil.getMaxItems(gridStyle!!, isList = false, scrollHorizontally = false)
            }
            0 -> {
                val gridStyle = styleSheet.getGridStyle(GridStyleKey.HORIZONTAL_ITEM_GRID,context)
                GridLayoutUtil.getMaxItems(gridStyle!!, isList = false, scrollHorizontally = false)
            }
            15 -> {
                val gridStyle = styleSheet.getGridStyle(GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, context)
                GridLayoutUtil.getMaxItems(gridStyle!!, isList = false, scrollHorizontally = false)
            }
            else -> Int.MAX_VALUE
        }
    }

    /**
     * A custom linear layout manager that overrides [supportsPredictiveItemAnimations] to disable predictive item animations.
     */
    class CustomLinearLayoutManager(context: Context): LinearLayoutManager(context) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }
    }
}
