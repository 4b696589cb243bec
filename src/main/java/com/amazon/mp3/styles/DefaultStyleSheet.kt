/*
 * Builds a dark-theme style sheet from Android resources and stores every value in the StyleSheet
 * base through its add* methods. The values cover colours with six alpha levels, spacers, and
 * icon, button, tag, indicator and link styles. They also cover fonts, gradients, blurs, image and
 * screen size ranges, and per-screen-size grid layouts. Construction calls initializeStyles, which
 * runs initStyles in a GlobalScope coroutine and then onInitCompleted, so nothing is registered
 * when the constructor returns. initStyles keeps a strict order: base colours and alphas come
 * first, then glass variants read back with getColor, then spacers, and last the grid styles for
 * each key that getNeededScreenSizes returns. The remaining overrides map pixel sizes to image and
 * screen size keys by scanning the registered ranges from largest to smallest.
 */
package com.amazon.mp3.styles

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Range
import android.util.TypedValue
import android.view.WindowManager
import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.LinkStyleKey
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.DividerStyleKey
import com.amazon.music.views.library.styles.keys.FontSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.music.views.library.styles.keys.GridStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.ImageSizeKey
import com.amazon.music.views.library.styles.keys.ImageStyleKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.styles.keys.IndicatorStyleKey
import com.amazon.music.views.library.styles.keys.PopularityWidgetStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.styles.ButtonSize
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.DividerStyle
import com.amazon.ui.foundations.styles.FontSize
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.styles.GradientStyle
import com.amazon.ui.foundations.styles.GridSize
import com.amazon.ui.foundations.styles.GridStyle
import com.amazon.ui.foundations.styles.ImageSize
import com.amazon.ui.foundations.styles.ImageStyle
import com.amazon.ui.foundations.styles.LinkStyle
import com.amazon.ui.foundations.styles.OutlineStyle
import com.amazon.ui.foundations.styles.PopularityBarStyle
import com.amazon.ui.foundations.styles.PopularityWidgetStyle
import com.amazon.ui.foundations.styles.StatefulStyle
import com.amazon.ui.foundations.utils.ColorParser
import com.amazon.ui.foundations.utils.ColorUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Default style sheet, built from the app's color, dimension and font resources.
 *
 * @param context the system context
 */
class DefaultStyleSheet(context: Context): StyleSheet(context) {

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Resources of the constructor's context, read by initStyles and
     * initScreenSizeDependentValues. It is declared above the init block because Kotlin runs
     * property initializers and init blocks in source order, so it is already set when
     * initializeStyles is called.
     */
    private val resources = context.resources

    init {
        // Runs during construction, after both properties above are set. initializeStyles only
        // launches a coroutine, so the constructor returns before any colour, font or grid is
        // registered; the values appear only once the launched initStyles has run.
        initializeStyles()
    }

    /**
     * Returns the union of the ascending prefixes that end at fullWidthScreenSizeKey and at
     * fullHeightScreenSizeKey. Example: with MEDIUM and LARGE the set is XSMALL, SMALL, MEDIUM,
     * LARGE, because the LARGE prefix already holds the MEDIUM one. mutableSetOf keeps insertion
     * order and drops repeats, and the second prefix can only add larger keys, so callers always
     * iterate smallest first.
     */
    private fun getNeededScreenSizes(): Set<ScreenSizeKey> {
        val result = mutableSetOf<ScreenSizeKey>()
        for (key in listOf(fullWidthScreenSizeKey, fullHeightScreenSizeKey)) {
            result.addAll(getNeededScreenSizesForTargetScreenSize(key))
        }
        return result
    }

    /**
     * Returns every key from XSMALL up to and including the target, walking the fixed ascending
     * list below. If the target equals none of the eight entries, the loop never breaks and all
     * eight keys are returned.
     */
    private fun getNeededScreenSizesForTargetScreenSize(targetScreenSizeKey: ScreenSizeKey): Set<ScreenSizeKey> {
        val screenSizes = listOf(
                ScreenSizeKey.XSMALL,
                ScreenSizeKey.SMALL,
                ScreenSizeKey.MEDIUM,
                ScreenSizeKey.LARGE,
                ScreenSizeKey.XLARGE,
                ScreenSizeKey.XLARGE2,
                ScreenSizeKey.XLARGE3,
                ScreenSizeKey.XLARGE4
        )
        val result = mutableSetOf<ScreenSizeKey>()
        // every size up to and including the target one
        for (screenSizeKey in screenSizes) {
            result.add(screenSizeKey)
            // The key is added before the comparison, so the target itself is in the result;
            // XSMALL as the target yields a one-element set.
            if (targetScreenSizeKey == screenSizeKey) {
                break
            }
        }
        return result
    }

    /**
     * Registers the GridSize and all grid styles for one screen size key. Each branch reads its
     * own spacer resources, so one key's values never depend on another key's branch; only
     * verticalIntentSpacerStandard and intentSpacerCompact are shared. The method is called only
     * from the loop at the end of initStyles, for the keys from getNeededScreenSizes, so keys
     * above the larger target receive no grid entries.
     */
    private fun initScreenSizeDependentValues(screenSizeKey: ScreenSizeKey) {

        // toInt truncates, so a resource of 63.75 px gives 63.
        val verticalIntentSpacerStandard = resources.getDimension(R.dimen.spacer_24).toInt()
        // Reads back the GIANT spacer registered in initStyles, which is why the grid loop runs
        // after the spacer registrations. If no value is found, this falls back to 0, and every
        // COMPACT_VERTICAL_ITEM_GRID then gets 0 * 3 = 0 as its last argument.
        val intentSpacerCompact = getSpacerInPixels(SpacerKey.GIANT) ?: 0

        // Every branch follows one pattern. A micro and a base spacer build the GridSize that is
        // registered for the key and shared by all its grid styles. Then each GridStyleKey is
        // registered with positional integer arguments that vary by size. For example, the fifth
        // argument of VERTICAL_ITEM_GRID runs 2, 2, 3, 4, 4, 5, 6, 7 from XSMALL to XLARGE4.
        when (screenSizeKey) {
            ScreenSizeKey.XSMALL -> {
                val microSpacerInPixels = resources.getDimension(R.dimen.spacer_4)
                val baseSpacerInPixels = resources.getDimension(R.dimen.spacer_16)
                // Both interstitial spacers truncate before doubling: a 42.5 px spacer_16 gives 42
                // * 2 = 84, not 85.
                val interstitialSpacerVertical = resources.getDimension(R.dimen.spacer_16).toInt() * 2
                val interstitialSpacerStandard = resources.getDimension(R.dimen.spacer_16).toInt() * 2
                val gridSize = GridSize(microSpacerInPixels, baseSpacerInPixels)
                addGridSize(ScreenSizeKey.XSMALL, gridSize)
                // The second argument is verticalIntentSpacerStandard for the vertical grids and 0
                // for the horizontal, featured and list grids. The third argument is null at this
                // size except for the two navigator grids, which pass nominalSpacer in both
                // places.
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 2, 1, interstitialSpacerVertical))
                // The 16x9 grid uses six spacer_16 units as its last argument, for example 42 * 6
                // = 252 px for a 42.5 px resource, instead of the two units used by the other
                // grids of this size.
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.VERTICAL_16X9_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 1, 1, resources.getDimension(R.dimen.spacer_16).toInt() * 6))
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.HORIZONTAL_ITEM_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.FEATURED_ITEM_GRID, GridStyle(gridSize, 0, null, 1, 1, 1, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.LIST_ITEM_GRID, GridStyle(gridSize, 0, null, 4, 1, 1, interstitialSpacerStandard))
                // The SMALL spacer is read back from the spacers registered in initStyles, or 0 if
                // none is found. Here it is read after the list grid. From LARGE upward it is read
                // before LIST_ITEM_GRID, which then also takes it as its third argument.
                val nominalSpacer = getSpacerInPixels(SpacerKey.SMALL) ?: 0
                // Only five arguments are passed, so the remaining GridStyle parameters keep their
                // defaults. Int.MAX_VALUE sits where the other grids pass small counts such as 3
                // or 4.
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.BUTTON_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, Int.MAX_VALUE, 1))
                val verticalInterstitialSpacer = resources.getDimension(R.dimen.spacer_16).toInt() * 2
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, 4, 2, 1, verticalInterstitialSpacer))
                // Takes the same count arguments as VERTICAL_ITEM_GRID for this size, but its last
                // argument is three GIANT spacers instead of interstitialSpacerVertical.
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.COMPACT_VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 2, 1, intentSpacerCompact * 3))
                // The last two styles pass five arguments and leave the interstitial argument at
                // its default. The fifth argument of DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID is 2
                // here, 3 for SMALL and MEDIUM, and 2 again from LARGE upward.
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID, GridStyle(gridSize, 0, null, 1, 2, 1))
                addGridStyle(ScreenSizeKey.XSMALL, GridStyleKey.DESCRIPTIVE_LISTING_GRID, GridStyle(gridSize, 0, null, 3, 1))
            }
            // SMALL repeats every XSMALL value from the same spacer_4 and spacer_16 resources. The
            // only change is the fifth argument of 3 for DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID.
            ScreenSizeKey.SMALL -> {
                val microSpacerInPixels = resources.getDimension(R.dimen.spacer_4)
                val baseSpacerInPixels = resources.getDimension(R.dimen.spacer_16)
                val gridSize = GridSize(microSpacerInPixels, baseSpacerInPixels)
                addGridSize(ScreenSizeKey.SMALL, gridSize)
                val interstitialSpacerVertical = resources.getDimension(R.dimen.spacer_16).toInt() * 2
                val interstitialSpacerStandard = resources.getDimension(R.dimen.spacer_16).toInt() * 2
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 2, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.VERTICAL_16X9_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 1, 1, resources.getDimension(R.dimen.spacer_16).toInt() * 6))
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.HORIZONTAL_ITEM_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.FEATURED_ITEM_GRID, GridStyle(gridSize, 0, null, 1, 1, 1, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.LIST_ITEM_GRID, GridStyle(gridSize, 0, null, 4, 1, 1, interstitialSpacerStandard))
                val nominalSpacer = getSpacerInPixels(SpacerKey.SMALL) ?: 0
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.BUTTON_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, Int.MAX_VALUE, 1))
                val verticalInterstitialSpacer = resources.getDimension(R.dimen.spacer_16).toInt() * 2
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, 4, 2, 1, verticalInterstitialSpacer))
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.COMPACT_VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 2, 1, intentSpacerCompact * 3))
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID, GridStyle(gridSize, 0, null, 1, 3, 1))
                addGridStyle(ScreenSizeKey.SMALL, GridStyleKey.DESCRIPTIVE_LISTING_GRID, GridStyle(gridSize, 0, null, 3, 1))
            }
            // MEDIUM switches the GridSize to spacer_12 and spacer_24 and the interstitial spacers
            // to spacer_24 multiples. VERTICAL_ITEM_GRID and COMPACT_VERTICAL_ITEM_GRID move from
            // 2 to 3 in their fifth argument.
            ScreenSizeKey.MEDIUM -> {
                val microSpacerInPixels = resources.getDimension(R.dimen.spacer_12)
                val baseSpacerInPixels = resources.getDimension(R.dimen.spacer_24)
                val interstitialSpacerVertical = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                val interstitialSpacerStandard = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                val gridSize = GridSize(microSpacerInPixels, baseSpacerInPixels)
                addGridSize(ScreenSizeKey.MEDIUM, gridSize)
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 3, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.VERTICAL_16X9_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 1, 1, resources.getDimension(R.dimen.spacer_24).toInt() * 6))
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.HORIZONTAL_ITEM_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.FEATURED_ITEM_GRID, GridStyle(gridSize, 0, null, 1, 1, 1, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.LIST_ITEM_GRID, GridStyle(gridSize, 0, null, 4, 1, 1, interstitialSpacerStandard))
                val nominalSpacer = getSpacerInPixels(SpacerKey.SMALL) ?: 0
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.BUTTON_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, Int.MAX_VALUE, 1))
                val verticalInterstitialSpacer = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, 4, 2, 1, verticalInterstitialSpacer))
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.COMPACT_VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 3, 1, intentSpacerCompact * 3))
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID, GridStyle(gridSize, 0, null, 1, 3, 1))
                addGridStyle(ScreenSizeKey.MEDIUM, GridStyleKey.DESCRIPTIVE_LISTING_GRID, GridStyle(gridSize, 0, null, 3, 1))
            }
            // LARGE keeps the MEDIUM spacer resources but changes several counts. The 16x9 grid
            // drops the six-unit spacer for interstitialSpacerVertical and takes 2 as its fifth
            // argument. HORIZONTAL_ITEM_GRID and FEATURED_ITEM_GRID take 2 in the fifth argument,
            // and BUTTON_NAVIGATOR_GRID takes 2 instead of 1.
            ScreenSizeKey.LARGE -> {
                val microSpacerInPixels = resources.getDimension(R.dimen.spacer_12)
                val baseSpacerInPixels = resources.getDimension(R.dimen.spacer_24)
                val interstitialSpacerVertical = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                val interstitialSpacerStandard = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                val gridSize = GridSize(microSpacerInPixels, baseSpacerInPixels)
                addGridSize(ScreenSizeKey.LARGE, gridSize)
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 4, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.VERTICAL_16X9_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 2, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.HORIZONTAL_ITEM_GRID, GridStyle(gridSize, 0, null, 3, 2, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.FEATURED_ITEM_GRID, GridStyle(gridSize, 0, null, 1, 2, 1, interstitialSpacerStandard))
                val nominalSpacer = getSpacerInPixels(SpacerKey.SMALL) ?: 0
                // From LARGE upward the list grid passes nominalSpacer as its third argument and
                // 2, 2, 1 as its counts, where smaller sizes pass null and 4, 1, 1.
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.LIST_ITEM_GRID, GridStyle(gridSize, 0, nominalSpacer, 2, 2, 1, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.BUTTON_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, Int.MAX_VALUE, 2))
                val verticalInterstitialSpacer = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, 4, 2, 1, verticalInterstitialSpacer))
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.COMPACT_VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 4, 1, intentSpacerCompact * 3))
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID, GridStyle(gridSize, 0, null, 1, 2, 1))
                addGridStyle(ScreenSizeKey.LARGE, GridStyleKey.DESCRIPTIVE_LISTING_GRID, GridStyle(gridSize, 0, null, 3, 1))
            }
            // XLARGE matches LARGE except for three styles: FEATURED_ITEM_GRID takes 3,
            // THUMBNAIL_NAVIGATOR_GRID takes 3 and COMPACT_VERTICAL_ITEM_GRID takes 5 in their
            // fifth argument.
            ScreenSizeKey.XLARGE -> {
                val microSpacerInPixels = resources.getDimension(R.dimen.spacer_12)
                val baseSpacerInPixels = resources.getDimension(R.dimen.spacer_24)
                val interstitialSpacerVertical = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                val interstitialSpacerStandard = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                val gridSize = GridSize(microSpacerInPixels, baseSpacerInPixels)
                addGridSize(ScreenSizeKey.XLARGE, gridSize)
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 4, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.VERTICAL_16X9_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 2, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.HORIZONTAL_ITEM_GRID, GridStyle(gridSize, 0, null, 3, 2, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.FEATURED_ITEM_GRID, GridStyle(gridSize, 0, null, 1, 3, 1, interstitialSpacerStandard))
                val nominalSpacer = getSpacerInPixels(SpacerKey.SMALL) ?: 0
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.LIST_ITEM_GRID, GridStyle(gridSize, 0, nominalSpacer, 2, 2, 1, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.BUTTON_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, Int.MAX_VALUE, 2))
                val verticalInterstitialSpacer = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, 4, 3, 1, verticalInterstitialSpacer))
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.COMPACT_VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 5, 1, intentSpacerCompact * 3))
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID, GridStyle(gridSize, 0, null, 1, 2, 1))
                addGridStyle(ScreenSizeKey.XLARGE, GridStyleKey.DESCRIPTIVE_LISTING_GRID, GridStyle(gridSize, 0, null, 3, 1))
            }
            // XLARGE2 raises the fifth argument of VERTICAL_ITEM_GRID to 5, of
            // HORIZONTAL_ITEM_GRID to 3 and of COMPACT_VERTICAL_ITEM_GRID to 6. Its spacer
            // resources stay as in XLARGE.
            ScreenSizeKey.XLARGE2 -> {
                val microSpacerInPixels = resources.getDimension(R.dimen.spacer_12)
                val baseSpacerInPixels = resources.getDimension(R.dimen.spacer_24)
                val interstitialSpacerVertical = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                val interstitialSpacerStandard = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                val gridSize = GridSize(microSpacerInPixels, baseSpacerInPixels)
                addGridSize(ScreenSizeKey.XLARGE2, gridSize)
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 5, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.VERTICAL_16X9_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 2, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.HORIZONTAL_ITEM_GRID, GridStyle(gridSize, 0, null, 3, 3, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.FEATURED_ITEM_GRID, GridStyle(gridSize, 0, null, 1, 3, 1, interstitialSpacerStandard))
                val nominalSpacer = getSpacerInPixels(SpacerKey.SMALL) ?: 0
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.LIST_ITEM_GRID, GridStyle(gridSize, 0, nominalSpacer, 2, 2, 1, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.BUTTON_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, Int.MAX_VALUE, 2))
                val verticalInterstitialSpacer = resources.getDimension(R.dimen.spacer_24).toInt() * 2
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, 4, 3, 1, verticalInterstitialSpacer))
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.COMPACT_VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 6, 1, intentSpacerCompact * 3))
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID, GridStyle(gridSize, 0, null, 1, 2, 1))
                addGridStyle(ScreenSizeKey.XLARGE2, GridStyleKey.DESCRIPTIVE_LISTING_GRID, GridStyle(gridSize, 0, null, 3, 1))
            }
            // XLARGE3 moves the GridSize to spacer_20 and spacer_32 and the interstitial spacers
            // to spacer_32 multiples. The featured, list, button navigator and thumbnail grids
            // move to 4 in their count argument, and the vertical grids rise to 6 and 3.
            ScreenSizeKey.XLARGE3 -> {
                val microSpacerInPixels = resources.getDimension(R.dimen.spacer_20)
                val baseSpacerInPixels = resources.getDimension(R.dimen.spacer_32)
                val interstitialSpacerVertical = resources.getDimension(R.dimen.spacer_32).toInt() * 2
                val interstitialSpacerStandard = resources.getDimension(R.dimen.spacer_32).toInt() * 2
                val gridSize = GridSize(microSpacerInPixels, baseSpacerInPixels)
                addGridSize(ScreenSizeKey.XLARGE3, gridSize)
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 6, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.VERTICAL_16X9_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 3, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.HORIZONTAL_ITEM_GRID, GridStyle(gridSize, 0, null, 3, 3, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.FEATURED_ITEM_GRID, GridStyle(gridSize, 0, null, 1, 4, 1, interstitialSpacerStandard))
                val nominalSpacer = getSpacerInPixels(SpacerKey.SMALL) ?: 0
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.LIST_ITEM_GRID, GridStyle(gridSize, 0, nominalSpacer, 1, 4, 1, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.BUTTON_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, Int.MAX_VALUE, 4))
                val verticalInterstitialSpacer = resources.getDimension(R.dimen.spacer_32).toInt() * 2
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, 4, 4, 1, verticalInterstitialSpacer))
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.COMPACT_VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 7, 1, intentSpacerCompact * 3))
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID, GridStyle(gridSize, 0, null, 1, 2, 1))
                addGridStyle(ScreenSizeKey.XLARGE3, GridStyleKey.DESCRIPTIVE_LISTING_GRID, GridStyle(gridSize, 0, null, 3, 1))
            }
            // XLARGE4 uses the XLARGE3 spacers and counts, except that VERTICAL_ITEM_GRID rises to
            // 7.
            ScreenSizeKey.XLARGE4 -> {
                val microSpacerInPixels = resources.getDimension(R.dimen.spacer_20)
                val baseSpacerInPixels = resources.getDimension(R.dimen.spacer_32)
                val interstitialSpacerVertical = resources.getDimension(R.dimen.spacer_32).toInt() * 2
                val interstitialSpacerStandard = resources.getDimension(R.dimen.spacer_32).toInt() * 2
                val gridSize = GridSize(microSpacerInPixels, baseSpacerInPixels)
                addGridSize(ScreenSizeKey.XLARGE4, gridSize)
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 7, 1, interstitialSpacerVertical))
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.HORIZONTAL_ITEM_GRID, GridStyle(gridSize, 0, null, 3, 3, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.HORIZONTAL_ITEM_SECTION_NESTED_GRID, GridStyle(gridSize, 0, null, 3, 1, 3, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.FEATURED_ITEM_GRID, GridStyle(gridSize, 0, null, 1, 4, 1, interstitialSpacerStandard))
                val nominalSpacer = getSpacerInPixels(SpacerKey.SMALL) ?: 0
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.LIST_ITEM_GRID, GridStyle(gridSize, 0, nominalSpacer, 1, 4, 1, interstitialSpacerStandard))
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.BUTTON_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, Int.MAX_VALUE, 4))
                val verticalInterstitialSpacer = resources.getDimension(R.dimen.spacer_32).toInt() * 2
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.THUMBNAIL_NAVIGATOR_GRID, GridStyle(gridSize, nominalSpacer, nominalSpacer, 4, 4, 1, verticalInterstitialSpacer))
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.COMPACT_VERTICAL_ITEM_GRID, GridStyle(gridSize, verticalIntentSpacerStandard, null, 2, 7, 1, intentSpacerCompact * 3))
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.DESCRIPTIVE_SHOVELER_FOCUSED_TILE_GRID, GridStyle(gridSize, 0, null, 1, 2, 1))
                addGridStyle(ScreenSizeKey.XLARGE4, GridStyleKey.DESCRIPTIVE_LISTING_GRID, GridStyle(gridSize, 0, null, 3, 1))
            }
        }
    }

    /**
     * Registers every style that does not depend on screen size, in an order where each read-back
     * finds its inputs already stored. The order is base colours, alpha levels and glass variants,
     * then spacers, icons, fonts, buttons, images, gradients and blurs. Tags, widgets, indicators,
     * links, screen ranges and featured play margins follow, and the per-screen-size grids come
     * last. It runs inside the coroutine from initializeStyles, so any exception thrown here ends
     * the run before onInitCompleted. Examples are a !! on a missing value, a missing font asset
     * or an invalid Range.
     */
    private fun initStyles() {

        // Read once per run. It chooses the accent and base colours, one brand colour, the first
        // two headline sizes, the headline typefaces and the PRESET font.
        val isSonicRushEnabled = AmazonApplication.getCapabilities().isSonicRushEnabled

        // colors
        val white = resources.getColor(R.color.white)
        val black = resources.getColor(R.color.black)
        // Only two resources fill most roles. White serves as primary text, primary icon and
        // tertiary text colour, and black as background and selected navigator text colour.
        val primaryTextColor = white
        val backgroundColor = black
        val primaryIconColor = white
        // With the flag off, both colours come from the blue and dark gray blue resources; with it
        // on, from the cyan ones. Every style built from defaultAccentColor or baseColor follows
        // this choice.
        val defaultAccentColor = if (!isSonicRushEnabled) resources.getColor(R.color.blue_accent) else resources.getColor(R.color.cyan_accent)
        val baseColor = if (!isSonicRushEnabled) resources.getColor(R.color.dark_gray_blue_background) else resources.getColor(R.color.cyan_charcoal)
        val tertiaryTextColor = white
        val systemErrorAccentColor = resources.getColor(R.color.red)
        val hdTierColor = resources.getColor(R.color.tier_hd)
        val accentSecondaryGlass2Color = resources.getColor(R.color.bauhaus_accent_secondary_glass_2)
        val accentSecondaryGlass4Color = resources.getColor(R.color.bauhaus_accent_secondary_glass_4)
        val unlimitedTierColor = resources.getColor(R.color.unlimited_blue)
        val primeTierColor = resources.getColor(R.color.prime_blue)
        val selectedNavigatorTextColor = black
        val playbackHeaderColor = resources.getColor(R.color.playback_container_header)

        // COLOR_PRIMARY is white and COLOR_SECONDARY is black. The glass variants added further
        // down are registered under these same keys, after these base entries.
        addColor(ColorKey.COLOR_PRIMARY, primaryTextColor)
        addColor(ColorKey.COLOR_SECONDARY, backgroundColor)
        addColor(ColorKey.COLOR_ACCENT, defaultAccentColor)
        addColor(ColorKey.COLOR_BASE, baseColor)
        addColor(ColorKey.COLOR_ERROR, systemErrorAccentColor)
        addColor(ColorKey.COLOR_TIER_HD, hdTierColor)
        addColor(ColorKey.COLOR_TIER_UNLIMITED, unlimitedTierColor)
        addColor(ColorKey.COLOR_TIER_PRIME, primeTierColor)
        addColor(ColorKey.COLOR_PRIMARY_GLASS_2_BASE_FALLBACK, resources.getColor(R.color.primary_glass_2_base_fallback))

        // Uses the same resource as defaultAccentColor, so this brand key follows the flag, while
        // the other brand keys below are fixed.
        if (isSonicRushEnabled) {
            addColor(ColorKey.COLOR_BRAND_COACHELLA, resources.getColor(R.color.cyan_accent))
        } else {
            addColor(ColorKey.COLOR_BRAND_COACHELLA, resources.getColor(R.color.blue_accent))
        }
        addColor(ColorKey.COLOR_BRAND_GRAMMYS, resources.getColor(R.color.brand_pink))
        addColor(ColorKey.COLOR_BRAND_MTV, resources.getColor(R.color.brand_yellow))
        addColor(ColorKey.COLOR_BRAND_OUTSIDE_LANDS, resources.getColor(R.color.red))

        // One TypedValue is reused for every float read. getValue overwrites it, so each result is
        // copied into a local before the next call. Passing true resolves references, and .float
        // reinterprets the raw data as a float. It yields the intended number only when the dimen
        // entry holds a plain float rather than a dimension.
        val tmpFloatValue = TypedValue()
        resources.getValue(R.dimen.alpha_5_percent, tmpFloatValue, true)
        val alpha5 = tmpFloatValue.float
        // GLASS_1 to GLASS_6 are registered from the 5, 15, 30, 60, 75 and 90 percent resources in
        // that order. Later code reads GLASS_3 and GLASS_4 back with getAlpha.
        addAlphaPercent(AlphaKey.GLASS_1, alpha5)

        resources.getValue(R.dimen.alpha_15_percent, tmpFloatValue, true)
        val alpha15 =  tmpFloatValue.float
        addAlphaPercent(AlphaKey.GLASS_2, alpha15)

        resources.getValue(R.dimen.alpha_30_percent, tmpFloatValue, true)
        val alpha30 = tmpFloatValue.float
        addAlphaPercent(AlphaKey.GLASS_3, alpha30)

        resources.getValue(R.dimen.alpha_60_percent, tmpFloatValue, true)
        val alpha60 = tmpFloatValue.float
        addAlphaPercent(AlphaKey.GLASS_4, alpha60)

        resources.getValue(R.dimen.alpha_75_percent, tmpFloatValue, true)
        val alpha75 = tmpFloatValue.float
        addAlphaPercent(AlphaKey.GLASS_5, alpha75)

        resources.getValue(R.dimen.alpha_90_percent, tmpFloatValue, true)
        val alpha90 = tmpFloatValue.float
        addAlphaPercent(AlphaKey.GLASS_6, alpha90)

        // These are read back through the base class rather than taken from alpha30 and alpha60.
        // The results are nullable, which is why the combinations below use ?.let and the barker
        // gradient checks both for null.
        val glassAlpha3 = getAlpha(AlphaKey.GLASS_3)

        val glassAlpha4 = getAlpha(AlphaKey.GLASS_4)

        // Registers a COLOR_PRIMARY variant for each of the six alpha keys. The colour and the
        // alpha key must both be registered first, which is why this block follows the alpha
        // reads. The getColor calls right after read the variants back as nullable values.
        addColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_1)
        addColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2)
        addColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)
        addColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)
        addColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_5)
        addColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_6)

        // These nullable locals feed the icon, button, font, tag, widget and link styles.
        // primaryGlass4 and primaryGlass3 are later forced non-null with !!.
        val primaryGlass1 = getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_1)
        val primaryGlass2 = getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2)
        val primaryGlass3 = getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)
        val primaryGlass4 = getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)

        addColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_1)
        addColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)
        addColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_3)
        addColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_4)
        addColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_5)
        addColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_6)

        val secondaryGlass1 = getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_1)
        val secondaryGlass2 = getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)
        val secondaryGlass3 = getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_3)
        val secondaryGlass4 = getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_4)

        // The accent variants follow the capability flag through defaultAccentColor. accentGlass1
        // to accentGlass3 fill the ACCENT_GLASS and ACCENT_NORMAL icon styles, and accentGlass3
        // also appears in button, indicator and overlay styles.
        addColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_1)
        addColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_2)
        addColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_3)
        addColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_4)
        addColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_5)
        addColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_6)

        val accentGlass1 = getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_1)
        val accentGlass2 = getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_2)
        val accentGlass3 = getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_3)
        val accentGlass4 = getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_4)
        val accentGlass5 = getColor(ColorKey.COLOR_ACCENT, AlphaKey.GLASS_5)

        addColor(ColorKey.COLOR_BASE, AlphaKey.GLASS_1)
        addColor(ColorKey.COLOR_BASE, AlphaKey.GLASS_2)
        addColor(ColorKey.COLOR_BASE, AlphaKey.GLASS_3)
        addColor(ColorKey.COLOR_BASE, AlphaKey.GLASS_4)
        addColor(ColorKey.COLOR_BASE, AlphaKey.GLASS_5)
        addColor(ColorKey.COLOR_BASE, AlphaKey.GLASS_6)

        // Only the GLASS_5 variant of the base colour is read back. It fills the fifth slot of the
        // SONIC_RUSH_OVERLAY icon style.
        val baseColorGlass5 = getColor(ColorKey.COLOR_BASE, AlphaKey.GLASS_5)

        addColor(ColorKey.COLOR_TIER_HD, AlphaKey.GLASS_1)
        addColor(ColorKey.COLOR_TIER_HD, AlphaKey.GLASS_2)
        addColor(ColorKey.COLOR_TIER_HD, AlphaKey.GLASS_3)
        addColor(ColorKey.COLOR_TIER_HD, AlphaKey.GLASS_4)
        addColor(ColorKey.COLOR_TIER_HD, AlphaKey.GLASS_5)
        addColor(ColorKey.COLOR_TIER_HD, AlphaKey.GLASS_6)

        // tierHdGlass2 fills the second group of slots in the glass HD tag style.
        val tierHdGlass2 = getColor(ColorKey.COLOR_TIER_HD, AlphaKey.GLASS_2)
        val tierHdGlass4 = getColor(ColorKey.COLOR_TIER_HD, AlphaKey.GLASS_4)

        // derived color
        val tmpColor = getCombinationColor(ColorKey.COLOR_BRAND_OUTSIDE_LANDS, ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_2)
        // Combines the brand colour set from R.color.red with COLOR_SECONDARY at GLASS_2, all
        // registered above, and stores the result as COLOR_LIVE. The !! makes a null combination
        // throw here. After it, tmpColor is smart-cast to non-null, so the LIVE tag style can use
        // it directly.
        addColor(ColorKey.COLOR_LIVE, tmpColor!!)

        // Spacer scale from NANO to EPIC. The grid code reads SMALL and GIANT back from these
        // entries, and the featured play margins read HUGE, so these calls must stay before those
        // reads.
        addSpacerInPixels(SpacerKey.NANO, resources.getDimension(R.dimen.spacer_2))
        addSpacerInPixels(SpacerKey.MICRO, resources.getDimension(R.dimen.spacer_4))
        addSpacerInPixels(SpacerKey.MINI, resources.getDimension(R.dimen.spacer_8))
        addSpacerInPixels(SpacerKey.SMALL, resources.getDimension(R.dimen.spacer_12))
        addSpacerInPixels(SpacerKey.BASE, resources.getDimension(R.dimen.spacer_16))
        addSpacerInPixels(SpacerKey.MEDIUM, resources.getDimension(R.dimen.spacer_20))
        addSpacerInPixels(SpacerKey.LARGE, resources.getDimension(R.dimen.spacer_24))
        addSpacerInPixels(SpacerKey.HUGE, resources.getDimension(R.dimen.spacer_32))
        addSpacerInPixels(SpacerKey.GIANT, resources.getDimension(R.dimen.spacer_36))
        addSpacerInPixels(SpacerKey.EPIC, resources.getDimension(R.dimen.spacer_48))

        // Each icon size pairs an outer dimension with a smaller iconSize. microIconSize is reused
        // for tag icons and the SMALL indicator, and tinyIconSize and smallIconSize serve the
        // MEDIUM and LARGE indicators, so editing one of them changes those as well.
        val microIconSize = ButtonSize(resources.getDimension(R.dimen.spacer_24), iconSize = resources.getDimension(R.dimen.spacer_12))
        val tinyIconSize = ButtonSize(resources.getDimension(R.dimen.spacer_32), iconSize = resources.getDimension(R.dimen.spacer_16))
        val smallIconSize = ButtonSize(resources.getDimension(R.dimen.spacer_40), iconSize = resources.getDimension(R.dimen.spacer_20))
        val mediumIconSize = ButtonSize(resources.getDimension(R.dimen.spacer_48), iconSize = resources.getDimension(R.dimen.spacer_24))
        val largeIconSize = ButtonSize(resources.getDimension(R.dimen.spacer_64), iconSize = resources.getDimension(R.dimen.spacer_32))
        val extraLargeIconSize = ButtonSize(resources.getDimension(R.dimen.spacer_96), iconSize = resources.getDimension(R.dimen.spacer_48))

        addIconSize(IconSizeKey.MICRO, microIconSize)
        addIconSize(IconSizeKey.TINY, tinyIconSize)
        addIconSize(IconSizeKey.SMALL, smallIconSize)
        addIconSize(IconSizeKey.MEDIUM, mediumIconSize)
        addIconSize(IconSizeKey.LARGE, largeIconSize)
        addIconSize(IconSizeKey.EXTRA_LARGE, extraLargeIconSize)

        // Mixes the accent colour into black or white at the GLASS_3 or GLASS_4 alpha. If that
        // alpha was not read back, the let is skipped and the value is null, and it then reaches
        // the stateful styles below as a null entry.
        val accentGlass3Black = glassAlpha3?.let { getCombinationColor(defaultAccentColor, black, it) }
        val accentGlass4Black = glassAlpha4?.let { getCombinationColor(defaultAccentColor, black, it) }
        val accentGlass4White = glassAlpha4?.let { getCombinationColor(defaultAccentColor, white, it) }

        // StatefulStyle takes colours positionally. The icon styles below differ only in which
        // colour fills each slot, and pass null where a style has no colour for a slot.
        val iconPrimary = StatefulStyle(
                primaryIconColor,
                accentGlass3Black,
                accentGlass4White,
                primaryGlass3
        )
        // Every icon ButtonStyle here has a spacer_2 inner border, truncated to whole pixels. In
        // the four-argument getColorStateList call only the third colour is non-zero; the 0
        // entries equal Color.TRANSPARENT.
        addIconStyle(IconStyleKey.PRIMARY, ButtonStyle(
                statefulStyle = iconPrimary,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, defaultAccentColor, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()))

        val iconAccent = StatefulStyle(
                defaultAccentColor,
                accentGlass3Black,
                accentGlass4White,
                accentGlass4Black
        )
        addIconStyle(IconStyleKey.ACCENT, ButtonStyle(
                statefulStyle = iconAccent,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, defaultAccentColor, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()))

        // iconGlass is also the stateful style of ButtonStyleKey.GLASS further down, so a change
        // here alters both the glass icon and the glass button.
        val iconGlass = StatefulStyle(
                primaryIconColor,
                primaryIconColor,
                primaryIconColor,
                primaryGlass3,
                primaryGlass2,
                primaryGlass1,
                primaryGlass3,
                primaryGlass1
        )
        addIconStyle(IconStyleKey.GLASS, ButtonStyle(
                statefulStyle = iconGlass,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, primaryIconColor, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()))

        // iconSolid is reused by ButtonStyleKey.SOLID in the same way. Its third slot is null,
        // while the fourth repeats black.
        val iconSolid = StatefulStyle(
                black,
                black,
                null,
                black,
                defaultAccentColor,
                accentGlass3Black,
                accentGlass4White,
                accentGlass4Black
        )
        addIconStyle(IconStyleKey.SOLID, ButtonStyle(
                statefulStyle = iconSolid,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, defaultAccentColor, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()))

        val iconAccentGlass = StatefulStyle(
                defaultAccentColor,
                defaultAccentColor,
                defaultAccentColor,
                accentGlass3,
                accentGlass2,
                accentGlass1,
                accentGlass3,
                accentGlass1
        )
        addIconStyle(IconStyleKey.ACCENT_GLASS, ButtonStyle(
                statefulStyle = iconAccentGlass,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, defaultAccentColor, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()))

        val iconAccentNormal = StatefulStyle(
                defaultAccentColor,
                defaultAccentColor,
                defaultAccentColor,
                accentGlass3,
                primaryGlass2,
                primaryGlass1,
                primaryGlass3,
                primaryGlass1
        )
        // ACCENT_NORMAL passes 0 for all four border colours, so its spacer_2 border colours are
        // all transparent.
        addIconStyle(IconStyleKey.ACCENT_NORMAL, ButtonStyle(
                statefulStyle = iconAccentNormal,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, 0, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()))

        val iconSecondaryGlass = StatefulStyle(
                black,
                black,
                black,
                white,
                white,
                primaryGlass1,
                primaryGlass3,
                primaryGlass1
        )
        addIconStyle(IconStyleKey.SECONDARY_GLASS, ButtonStyle(
                statefulStyle = iconSecondaryGlass,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, black, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()))

        // The SONIC_RUSH styles pass fewer than eight colours, which leaves the trailing
        // StatefulStyle parameters at their defaults. They also use the named getColorStateList
        // overload, passing only color, pressedColor and disabledColor.
        val iconSonicRush = StatefulStyle(
                defaultAccentColor,
                black,
                black,
                accentGlass3,
                null,
                accentGlass3Black,
                accentGlass4White
        )

        val iconSonicRushButtonStyle = ButtonStyle(
                statefulStyle = iconSonicRush,
                innerBorderColor = ColorUtil.getColorStateList(
                        color = defaultAccentColor,
                        pressedColor = baseColor,
                        disabledColor = accentGlass3Black
                ),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()
        )

        addIconStyle(IconStyleKey.SONIC_RUSH, iconSonicRushButtonStyle)

        // The overlay variant keeps the accent and its GLASS_3 mix but puts baseColorGlass5 in the
        // fifth slot. That value is nullable and may be null here.
        val iconSonicRushOverlay = StatefulStyle(
                defaultAccentColor,
                null,
                null,
                accentGlass3,
                baseColorGlass5
        )

        val iconSonicRushOverlayButtonStyle = ButtonStyle(
                statefulStyle = iconSonicRushOverlay,
                innerBorderColor = ColorUtil.getColorStateList(
                        color = defaultAccentColor,
                        pressedColor = baseColor,
                        disabledColor = accentGlass3Black
                ),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt()
        )

        addIconStyle(IconStyleKey.SONIC_RUSH_OVERLAY, iconSonicRushOverlayButtonStyle)

        // Icon builders are registered only for the pairs listed. The two SONIC_RUSH styles get
        // TINY and MICRO, SOLID also gets MICRO, and PRIMARY, ACCENT, GLASS, SOLID, ACCENT_GLASS
        // and SECONDARY_GLASS each get TINY through EXTRA_LARGE.
        addBaseIconBuilder(IconSizeKey.TINY, IconStyleKey.SONIC_RUSH)
        addBaseIconBuilder(IconSizeKey.MICRO, IconStyleKey.SONIC_RUSH)
        addBaseIconBuilder(IconSizeKey.TINY, IconStyleKey.SONIC_RUSH_OVERLAY)
        addBaseIconBuilder(IconSizeKey.MICRO, IconStyleKey.SONIC_RUSH_OVERLAY)

        addBaseIconBuilder(IconSizeKey.MICRO, IconStyleKey.SOLID)

        addBaseIconBuilder(IconSizeKey.TINY, IconStyleKey.PRIMARY)
        addBaseIconBuilder(IconSizeKey.TINY, IconStyleKey.ACCENT)
        addBaseIconBuilder(IconSizeKey.TINY, IconStyleKey.GLASS)
        addBaseIconBuilder(IconSizeKey.TINY, IconStyleKey.SOLID)
        addBaseIconBuilder(IconSizeKey.TINY, IconStyleKey.ACCENT_GLASS)
        addBaseIconBuilder(IconSizeKey.TINY, IconStyleKey.SECONDARY_GLASS)

        addBaseIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)
        addBaseIconBuilder(IconSizeKey.SMALL, IconStyleKey.ACCENT)
        addBaseIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
        addBaseIconBuilder(IconSizeKey.SMALL, IconStyleKey.SOLID)
        addBaseIconBuilder(IconSizeKey.SMALL, IconStyleKey.ACCENT_GLASS)
        addBaseIconBuilder(IconSizeKey.SMALL, IconStyleKey.SECONDARY_GLASS)

        addBaseIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
        addBaseIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.ACCENT)
        addBaseIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
        addBaseIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.SOLID)
        addBaseIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.ACCENT_GLASS)
        addBaseIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.SECONDARY_GLASS)

        addBaseIconBuilder(IconSizeKey.LARGE, IconStyleKey.PRIMARY)
        addBaseIconBuilder(IconSizeKey.LARGE, IconStyleKey.ACCENT)
        addBaseIconBuilder(IconSizeKey.LARGE, IconStyleKey.GLASS)
        addBaseIconBuilder(IconSizeKey.LARGE, IconStyleKey.SOLID)
        addBaseIconBuilder(IconSizeKey.LARGE, IconStyleKey.ACCENT_GLASS)
        addBaseIconBuilder(IconSizeKey.LARGE, IconStyleKey.SECONDARY_GLASS)

        addBaseIconBuilder(IconSizeKey.EXTRA_LARGE, IconStyleKey.PRIMARY)
        addBaseIconBuilder(IconSizeKey.EXTRA_LARGE, IconStyleKey.ACCENT)
        addBaseIconBuilder(IconSizeKey.EXTRA_LARGE, IconStyleKey.GLASS)
        addBaseIconBuilder(IconSizeKey.EXTRA_LARGE, IconStyleKey.SOLID)
        addBaseIconBuilder(IconSizeKey.EXTRA_LARGE, IconStyleKey.ACCENT_GLASS)
        addBaseIconBuilder(IconSizeKey.EXTRA_LARGE, IconStyleKey.SECONDARY_GLASS)

        // With the flag off, the first two headlines use a one-argument FontSize and leave its
        // second parameter at the default. With it on, they get smaller text resources plus an
        // explicit spacing value. HEADLINE_3 and HEADLINE_4 are the same in both modes.
        val headline1FontSize = if (!isSonicRushEnabled) {
            FontSize(resources.getDimension(R.dimen.text_size_50).toInt())
        } else {
            FontSize(resources.getDimension(R.dimen.text_size_38).toInt(), resources.getDimension(R.dimen.spacing_48).toInt())
        }
        addFontSize(FontSizeKey.HEADLINE_1, headline1FontSize)

        val headline2FontSize = if (!isSonicRushEnabled) {
            FontSize(resources.getDimension(R.dimen.text_size_40).toInt())
        } else {
            FontSize(resources.getDimension(R.dimen.text_size_32).toInt(), resources.getDimension(R.dimen.spacing_40).toInt())
        }
        addFontSize(FontSizeKey.HEADLINE_2, headline2FontSize)

        val headline3FontSize = FontSize(resources.getDimension(R.dimen.text_size_28).toInt(), resources.getDimension(R.dimen.spacing_32).toInt())
        addFontSize(FontSizeKey.HEADLINE_3, headline3FontSize)

        val headline4FontSize = FontSize(resources.getDimension(R.dimen.text_size_18).toInt(), resources.getDimension(R.dimen.spacing_24).toInt())
        addFontSize(FontSizeKey.HEADLINE_4, headline4FontSize)

        // Body sizes 1 to 4 are shared by the fonts below. Through indexFontStyle, BODY_4 also
        // sets the text size of every tag.
        val body1FontSize = FontSize(resources.getDimension(R.dimen.text_size_15).toInt(), resources.getDimension(R.dimen.spacing_20).toInt())
        addFontSize(FontSizeKey.BODY_1, body1FontSize)

        val body2FontSize = FontSize(resources.getDimension(R.dimen.text_size_13).toInt(), resources.getDimension(R.dimen.spacing_16).toInt())
        addFontSize(FontSizeKey.BODY_2, body2FontSize)

        val body3FontSize = FontSize(resources.getDimension(R.dimen.text_size_12).toInt(), resources.getDimension(R.dimen.spacing_16).toInt())
        addFontSize(FontSizeKey.BODY_3, body3FontSize)

        val body4FontSize = FontSize(resources.getDimension(R.dimen.text_size_11).toInt(), resources.getDimension(R.dimen.spacing_12).toInt())
        addFontSize(FontSizeKey.BODY_4, body4FontSize)

        // Each typeface is loaded from the asset path held in a string resource. createFromAsset
        // throws when the asset cannot be read, which would stop initStyles before
        // onInitCompleted.
        val amazonEmberGroteskBold = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_sharp_grotesk_bold))
        val amazonEmberGroteskSemiBold = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_sharp_grotesk_semi_bold))
        val amazonEmberCondensedDisplayCondensedFont = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_amazon_ember_display_condensed))
        val amazonEmberMediumFont = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_amazon_ember_bold))
        val amazonEmberRegularFont = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_amazon_ember_regular))
        val amazonEmberItalicFont = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_sharp_grotesk_italic))


        // With the flag off, headlines 1 and 2 use amazonEmberCondensedDisplayCondensedFont with
        // true, and headlines 3 and 4 use amazonEmberMediumFont. With it on, the grotesk bold and
        // semi-bold typefaces replace them, and the first two pass false.
        if (!isSonicRushEnabled) {
            val headline1FontStyle = FontStyle(headline1FontSize, amazonEmberCondensedDisplayCondensedFont, primaryTextColor, true)
            addFontStyle(FontStyleKey.HEADLINE_1, headline1FontStyle)

            val headline2FontStyle = FontStyle(headline2FontSize, amazonEmberCondensedDisplayCondensedFont, primaryTextColor, true)
            addFontStyle(FontStyleKey.HEADLINE_2, headline2FontStyle)

            val headline3FontStyle = FontStyle(headline3FontSize, amazonEmberMediumFont, primaryTextColor)
            addFontStyle(FontStyleKey.HEADLINE_3, headline3FontStyle)

            val headline4FontStyle = FontStyle(headline4FontSize, amazonEmberMediumFont, primaryTextColor)
            addFontStyle(FontStyleKey.HEADLINE_4, headline4FontStyle)
        } else {
            val headline1FontStyle = FontStyle(headline1FontSize, amazonEmberGroteskBold, primaryTextColor, false)
            addFontStyle(FontStyleKey.HEADLINE_1, headline1FontStyle)

            val headline2FontStyle = FontStyle(headline2FontSize, amazonEmberGroteskBold, primaryTextColor, false)
            addFontStyle(FontStyleKey.HEADLINE_2, headline2FontStyle)

            val headline3FontStyle = FontStyle(headline3FontSize, amazonEmberGroteskSemiBold, primaryTextColor)
            addFontStyle(FontStyleKey.HEADLINE_3, headline3FontStyle)

            val headline4FontStyle = FontStyle(headline4FontSize, amazonEmberGroteskSemiBold, primaryTextColor)
            addFontStyle(FontStyleKey.HEADLINE_4, headline4FontStyle)
        }

        val primaryFontStyle = FontStyle(body1FontSize, amazonEmberRegularFont, primaryTextColor)
        addFontStyle(FontStyleKey.PRIMARY, primaryFontStyle)

        val primaryMediumFontStyle = FontStyle(body1FontSize, amazonEmberMediumFont, primaryTextColor)
        addFontStyle(FontStyleKey.PRIMARY_BOLD, primaryMediumFontStyle)

        // The !! throws here if the GLASS_4 primary variant is missing. The compiler then
        // smart-casts the val, so the later uses in TERTIARY, INDEX, DP_TERTIARY and the tag
        // styles need no further !!.
        val secondaryFontStyle = FontStyle(body2FontSize, amazonEmberRegularFont, primaryGlass4!!)
        addFontStyle(FontStyleKey.SECONDARY, secondaryFontStyle)

        val tertiaryFontStyle = FontStyle(body3FontSize, amazonEmberRegularFont, primaryGlass4)
        addFontStyle(FontStyleKey.TERTIARY, tertiaryFontStyle)

        // LABEL is the only body font tinted with the accent, so its colour follows the capability
        // flag.
        val labelFontStyle = FontStyle(body4FontSize, amazonEmberMediumFont, defaultAccentColor, allCaps = true)
        addFontStyle(FontStyleKey.LABEL, labelFontStyle)

        // INDEX supplies the textSize, typeface and allCaps of all four tag sizes below, so
        // changing it reshapes every tag.
        val indexFontStyle = FontStyle(body4FontSize, amazonEmberMediumFont, primaryGlass4, allCaps = true)
        addFontStyle(FontStyleKey.INDEX, indexFontStyle)

        val dpTertiaryFontStyle = FontStyle(body3FontSize, amazonEmberRegularFont, primaryGlass4, allCaps = true)
        addFontStyle(FontStyleKey.DP_TERTIARY, dpTertiaryFontStyle)

        val indexPrimaryFontStyle = FontStyle(body4FontSize, amazonEmberMediumFont, primaryTextColor, allCaps = true)
        addFontStyle(FontStyleKey.INDEX_PRIMARY, indexPrimaryFontStyle)

        val indexSecondaryFontStyle = FontStyle(body4FontSize, amazonEmberMediumFont, selectedNavigatorTextColor, allCaps = true)
        addFontStyle(FontStyleKey.INDEX_SECONDARY, indexSecondaryFontStyle)

        val tabsFontStyle = FontStyle(body2FontSize, amazonEmberMediumFont, primaryTextColor, allCaps = true)
        addFontStyle(FontStyleKey.TABS, tabsFontStyle)

        val primaryHugeFont = FontStyle(FontSize(resources.getDimension(R.dimen.text_size_22).toInt(), resources.getDimension(R.dimen.spacing_32).toInt()), amazonEmberMediumFont, primaryTextColor)
        addFontStyle(FontStyleKey.PRIMARY_HUGE, primaryHugeFont)

        // SECONDARY_HUGE and SECONDARY_BIG use black backgroundColor, as INDEX_SECONDARY does. The
        // other fonts use white or a primary glass variant.
        val secondaryHugeFont = FontStyle(FontSize(resources.getDimension(R.dimen.text_size_20).toInt(), resources.getDimension(R.dimen.spacing_24).toInt()), amazonEmberMediumFont, backgroundColor)
        addFontStyle(FontStyleKey.SECONDARY_HUGE, secondaryHugeFont)

        val secondaryBigFont = FontStyle(FontSize(resources.getDimension(R.dimen.text_size_18).toInt(), resources.getDimension(R.dimen.spacing_24).toInt()), amazonEmberRegularFont, backgroundColor)
        addFontStyle(FontStyleKey.SECONDARY_BIG, secondaryBigFont)

        // With the flag off, PRESET registers the very same FontStyle object as PRIMARY_HUGE. With
        // it on, a new style keeps the PRIMARY_HUGE size but swaps in the semi-bold grotesk
        // typeface.
        val presetFont = if (isSonicRushEnabled) FontStyle(primaryHugeFont.fontSize, amazonEmberGroteskSemiBold, primaryTextColor) else primaryHugeFont
        addFontStyle(FontStyleKey.PRESET, presetFont)

        // The typefaces of these last four fonts do not depend on the flag. PRESET_HEADLINE_2
        // still takes its size from headline2FontSize, which does.
        val presetHeadline2Font = FontStyle(headline2FontSize, amazonEmberGroteskSemiBold, primaryTextColor, allCaps = false)
        addFontStyle(FontStyleKey.PRESET_HEADLINE_2, presetHeadline2Font)

        val lyricsXrayFont = FontStyle(headline3FontSize, amazonEmberItalicFont, primaryTextColor, allCaps = false)
        addFontStyle(FontStyleKey.LYRICS_XRAY, lyricsXrayFont)

        val secondaryDynamicMessagingModalFont = FontStyle(FontSize(resources.getDimension(R.dimen.text_size_14).toInt(), resources.getDimension(R.dimen.spacing_18).toInt()), amazonEmberItalicFont, primaryTextColor, false)
        addFontStyle(FontStyleKey.DYNAMIC_MESSAGING_MODAL_BODY, secondaryDynamicMessagingModalFont)

        val primaryDynamicMessagingModalFont = FontStyle(headline3FontSize, amazonEmberGroteskSemiBold, primaryTextColor, allCaps = false)
        addFontStyle(FontStyleKey.DYNAMIC_MESSAGING_MODAL_HEADLINE, primaryDynamicMessagingModalFont)

        // buttons
        val buttonSmallSize = ButtonSize(resources.getDimensionPixelSize(R.dimen.spacer_28), paddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacer_16), textSize = resources.getDimensionPixelSize(R.dimen.text_size_12), textTypeface = amazonEmberMediumFont, textAllCaps = true)
        // Button sizes use getDimensionPixelSize, which rounds to the nearest pixel and keeps a
        // non-zero dimension at least 1 px. getDimension().toInt() elsewhere truncates, so a 27.6
        // px resource gives 28 here but 27 there. SMALL and SMALL_NOT_ALL_CAPS differ only in
        // textAllCaps.
        addButtonSize(ButtonSizeKey.SMALL, buttonSmallSize)

        // small button without all caps
        val buttonSmallNotAllCapsSize = ButtonSize(resources.getDimensionPixelSize(R.dimen.spacer_28), paddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacer_16), textSize = resources.getDimensionPixelSize(R.dimen.text_size_12), textTypeface = amazonEmberMediumFont, textAllCaps = false)
        addButtonSize(ButtonSizeKey.SMALL_NOT_ALL_CAPS, buttonSmallNotAllCapsSize)

        val buttonMediumSize = ButtonSize(resources.getDimensionPixelSize(R.dimen.spacer_36), paddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacer_16), textSize = resources.getDimensionPixelSize(R.dimen.text_size_13), textTypeface = amazonEmberRegularFont)
        // MEDIUM and LARGE omit textAllCaps and take the ButtonSize default. The WITH_ICON
        // variants repeat their height, padding and text values and add iconSize plus left and
        // right icon padding.
        addButtonSize(ButtonSizeKey.MEDIUM, buttonMediumSize)

        val buttonMediumWithIconSize = ButtonSize(resources.getDimensionPixelSize(R.dimen.spacer_36), paddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacer_16), textSize = resources.getDimensionPixelSize(R.dimen.text_size_13), textTypeface = amazonEmberRegularFont, iconSize = resources.getDimensionPixelSize(R.dimen.spacer_16), iconPaddingLeft =  resources.getDimensionPixelSize(R.dimen.spacer_12), iconPaddingRight =  resources.getDimensionPixelSize(R.dimen.spacer_8))
        addButtonSize(ButtonSizeKey.MEDIUM_WITH_ICON, buttonMediumWithIconSize)

        val buttonLargeSize = ButtonSize(resources.getDimensionPixelSize(R.dimen.spacer_48), paddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacer_24), textSize = resources.getDimensionPixelSize(R.dimen.text_size_15), textTypeface = amazonEmberRegularFont)
        addButtonSize(ButtonSizeKey.LARGE, buttonLargeSize)

        val buttonLargeWithIconSize = ButtonSize(resources.getDimensionPixelSize(R.dimen.spacer_48), paddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacer_24), textSize = resources.getDimensionPixelSize(R.dimen.text_size_15), textTypeface = amazonEmberRegularFont, iconSize = resources.getDimensionPixelSize(R.dimen.spacer_24), iconPaddingLeft =  resources.getDimensionPixelSize(R.dimen.spacer_16), iconPaddingRight =  resources.getDimensionPixelSize(R.dimen.spacer_12))
        addButtonSize(ButtonSizeKey.LARGE_WITH_ICON, buttonLargeWithIconSize)


        // button styles
        val accentButtonState = StatefulStyle(
                defaultAccentColor,
                black,
                black,
                accentGlass3,
                0,
                accentGlass3Black,
                accentGlass4White,
                0
        )

        // The button states put 0, a fully transparent colour, in the fifth and eighth slots,
        // where the SONIC_RUSH icon style passes null in its fifth. accentButtonState above mixes
        // the accent into black and white. The outline and borderless states use white with
        // primary glass variants, and borderless differs from outline only in its fourth slot,
        // primaryGlass4.
        val outlineButtonState = StatefulStyle(
                primaryTextColor,
                primaryTextColor,
                primaryTextColor,
                primaryTextColor,
                0,
                primaryGlass2,
                primaryGlass2,
                0
        )

        val borderlessButtonState = StatefulStyle(
                primaryTextColor,
                primaryTextColor,
                primaryTextColor,
                primaryGlass4,
                0,
                primaryGlass2,
                primaryGlass2,
                0
        )

        val buttonGlass = ButtonStyle(
                statefulStyle = iconGlass,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, primaryTextColor, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt())
        // Reuses iconGlass, so this button shares its stateful colours with IconStyleKey.GLASS.
        // Its border uses primaryTextColor, the same white as primaryIconColor.
        addButtonStyle(ButtonStyleKey.GLASS, buttonGlass)

        val buttonSolid = ButtonStyle(
                statefulStyle = iconSolid,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, defaultAccentColor, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt())
        addButtonStyle(ButtonStyleKey.SOLID, buttonSolid)

        val buttonOutline = ButtonStyle(
                statefulStyle = accentButtonState,
                innerBorderColor = ColorUtil.getColorStateList(defaultAccentColor, 0, defaultAccentColor, accentGlass3Black),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt())
        // The OUTLINE border colours follow the capability flag through defaultAccentColor and
        // accentGlass3Black.
        addButtonStyle(ButtonStyleKey.OUTLINE, buttonOutline)

        val buttonFollowOutline = ButtonStyle(
                statefulStyle = outlineButtonState,
                innerBorderColor = ColorUtil.getColorStateList(primaryTextColor, 0, primaryTextColor, primaryGlass2),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt())
        addButtonStyle(ButtonStyleKey.FOLLOW_OUTLINE, buttonFollowOutline)

        val buttonGlassOutline = ButtonStyle(
                statefulStyle = outlineButtonState,
                innerBorderColor = ColorUtil.getColorStateList(primaryGlass3!!, 0, primaryTextColor, primaryGlass2),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt())
        addButtonStyle(ButtonStyleKey.GLASS_OUTLINE, buttonGlassOutline)

        val buttonBorderless = ButtonStyle(
                statefulStyle = borderlessButtonState,
                innerBorderColor = ColorUtil.getColorStateList(0, 0, 0, 0),
                innerBorderSize = resources.getDimension(R.dimen.spacer_2).toInt())
        addButtonStyle(ButtonStyleKey.BORDERLESS, buttonBorderless)

        // Button builders cover only the listed pairs. GLASS pairs with every size, and SOLID,
        // OUTLINE and BORDERLESS with all sizes but SMALL_NOT_ALL_CAPS. FOLLOW_OUTLINE pairs only
        // with SMALL, and GLASS_OUTLINE only with MEDIUM and MEDIUM_WITH_ICON.
        addBaseButtonBuilder(ButtonSizeKey.SMALL, ButtonStyleKey.GLASS)
        addBaseButtonBuilder(ButtonSizeKey.SMALL, ButtonStyleKey.SOLID)
        addBaseButtonBuilder(ButtonSizeKey.SMALL, ButtonStyleKey.OUTLINE)
        addBaseButtonBuilder(ButtonSizeKey.SMALL, ButtonStyleKey.FOLLOW_OUTLINE)
        addBaseButtonBuilder(ButtonSizeKey.SMALL, ButtonStyleKey.BORDERLESS)
        addBaseButtonBuilder(ButtonSizeKey.SMALL_NOT_ALL_CAPS, ButtonStyleKey.GLASS)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.GLASS)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.OUTLINE)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.GLASS_OUTLINE)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.BORDERLESS)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM_WITH_ICON, ButtonStyleKey.GLASS)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM_WITH_ICON, ButtonStyleKey.SOLID)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM_WITH_ICON, ButtonStyleKey.OUTLINE)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM_WITH_ICON, ButtonStyleKey.BORDERLESS)
        addBaseButtonBuilder(ButtonSizeKey.MEDIUM_WITH_ICON, ButtonStyleKey.GLASS_OUTLINE)
        addBaseButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.GLASS)
        addBaseButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
        addBaseButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.OUTLINE)
        addBaseButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.BORDERLESS)
        addBaseButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.GLASS)
        addBaseButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.SOLID)
        addBaseButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.OUTLINE)
        addBaseButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.BORDERLESS)
        addCornerSize(CornerSizeKey.TINY, resources.getDimension(R.dimen.spacer_2))
        addCornerSize(CornerSizeKey.SMALL, resources.getDimension(R.dimen.spacer_4))
        addCornerSize(CornerSizeKey.MEDIUM, resources.getDimension(R.dimen.spacer_8))
        addCornerSize(CornerSizeKey.LARGE, resources.getDimension(R.dimen.spacer_16))
        // ROUND takes spacing_50, while the other corner sizes take spacer resources. All corner
        // sizes are stored as floats from getDimension.
        addCornerSize(CornerSizeKey.ROUND, resources.getDimension(R.dimen.spacing_50))

        // image styles
        val tinyImageSizeMax = resources.getDimension(R.dimen.size_75).toInt() - 1
        // Image size ranges are inclusive and contiguous: each lower bound is the previous maximum
        // plus one, and LARGE is open up to Int.MAX_VALUE. If size_75 resolved to 150 px, TINY
        // would be 0..149 and SMALL would start at 150. Range throws IllegalArgumentException when
        // its lower bound exceeds its upper. A dimension under 1 px, or one not larger than the
        // one before, ends initStyles here.
        addImageSizeRange(ImageSizeKey.TINY, Range(0, tinyImageSizeMax))

        val smallImageSizeMax = resources.getDimension(R.dimen.size_100).toInt() - 1
        addImageSizeRange(ImageSizeKey.SMALL, Range(tinyImageSizeMax + 1, smallImageSizeMax))

        val mediumImageSizeMax = resources.getDimension(R.dimen.size_175).toInt() - 1
        addImageSizeRange(ImageSizeKey.MEDIUM, Range(smallImageSizeMax + 1, mediumImageSizeMax))

        addImageSizeRange(ImageSizeKey.LARGE, Range(mediumImageSizeMax + 1, Int.MAX_VALUE))

        // getImageCornerSize resolves a pixel size through this map. For example, a size in the
        // MEDIUM range yields the MEDIUM corner, registered from spacer_8.
        addImageCornerKey(ImageSizeKey.TINY, CornerSizeKey.SMALL)
        addImageCornerKey(ImageSizeKey.SMALL, CornerSizeKey.MEDIUM)
        addImageCornerKey(ImageSizeKey.MEDIUM, CornerSizeKey.MEDIUM)
        addImageCornerKey(ImageSizeKey.LARGE, CornerSizeKey.LARGE)

        // The outline is built only when primaryGlass2 exists; otherwise ImageStyle gets a null
        // outline. The placeholder colour is black backgroundColor in both cases.
        val imageStyle = ImageStyle(
                placeholderDrawableColor = backgroundColor,
                outline = primaryGlass2?.let { OutlineStyle(it, resources.getDimension(R.dimen.spacer_2)) }
        )
        addImageStyle(ImageStyleKey.DEFAULT, imageStyle)

        // gradients
        val gradientStyle1 = GradientStyle(listOf(secondaryGlass3!!, backgroundColor), listOf(0f, 1f), false)
        // Each colour list here has as many entries as its stop list, with stops from 0 to 1 and a
        // boolean flag last. gradientStyle1 above uses secondaryGlass3!!, which throws if that
        // variant is missing. GRADIENT_2 runs from black to base, and GRADIENT_3 from base to
        // black.
        val gradientStyle2 = GradientStyle(listOf(backgroundColor, baseColor), listOf(0f, 1f), false)
        val gradientStyle3 = GradientStyle(listOf(baseColor, backgroundColor), listOf(0f, 1f), false)
        // The text colour stays solid up to 0.9, and only the last tenth fades to transparent.
        val textTruncationGradientStyle = GradientStyle(listOf(tertiaryTextColor, tertiaryTextColor, Color.TRANSPARENT), listOf(0.0f, 0.9f, 1.0f), true)
        val playbackContainerGradientStyle = GradientStyle(listOf(Color.TRANSPARENT, playbackHeaderColor), listOf(0f, 1f), true)

        // FEATURE_BARKER is registered only when both the GLASS_3 and GLASS_4 alphas were read
        // back; otherwise no gradient is added under that key.
        if (glassAlpha3 != null && glassAlpha4 != null) {
            // This is the midpoint between glassAlpha3 and 1. With glassAlpha3 at 0.3 it gives (1
            // + 0.3) / 2 = 0.65, so the three colours take 0.3, 0.65 and 1 as their first alpha,
            // and all take glassAlpha4 as the second.
            val alpha2 = (1f + glassAlpha3) / 2f
            val startColor = ColorParser.parseCombinationColor(backgroundColor, glassAlpha3, backgroundColor, glassAlpha4)
            val transitionColor2 = ColorParser.parseCombinationColor(backgroundColor, alpha2, backgroundColor, glassAlpha4)
            val endColor = ColorParser.parseCombinationColor(backgroundColor, 1f, backgroundColor, glassAlpha4)

            // parseColor receives 0, 0.9 and 1 for the three colours, while the stop positions are
            // 0, 0.5 and 1.
            val gradientStyleBarker = GradientStyle(listOf(
                    ColorParser.parseColor(startColor, 0f),
                    ColorParser.parseColor(transitionColor2, 0.9f),
                    ColorParser.parseColor(endColor, 1f),
            ), listOf(0.0f, 0.5f, 1.0f), true)
            addGradientStyle(GradientStyleKey.FEATURE_BARKER, gradientStyleBarker)
        }

        // The final stop is 0, the same value as Color.TRANSPARENT.
        val transparentGradient = GradientStyle(listOf(tertiaryTextColor, 0), listOf(0f, 1f), false)
        val featuredPlayGradientStyle = GradientStyle(listOf(baseColor, accentSecondaryGlass4Color, Color.TRANSPARENT), listOf(0f, 0.5f, 1f), false)

        // secondaryGlass4!! throws if that variant is missing and smart-casts it. The repeated
        // entry here, the LIVE_VIEWER tag and the playback indicator then use it directly.
        val featuredPlayHeroBackgroundTopGradientStyle = GradientStyle(listOf(backgroundColor, secondaryGlass4!!, secondaryGlass4), listOf(0f, 0.65f, 1f), false)
        val featuredPlayHeroBackgroundBottomGradientStyle = GradientStyle(listOf(backgroundColor, accentSecondaryGlass4Color, Color.TRANSPARENT), listOf(0f, 0.5f, 1f), false)
        val featuredPlayHeroTopGradientStyle = GradientStyle(listOf(baseColor, accentSecondaryGlass2Color, Color.TRANSPARENT), listOf(0f, 0.15f, 1f), false)
        val featuredPlayHeroBottomGradientStyle = GradientStyle(listOf(baseColor, accentSecondaryGlass2Color, Color.TRANSPARENT), listOf(0f, 0.5f, 1f), false)

        // The first two stops share position 0f. FEATURED_PLAY_HERO_BOTTOM uses the same colours
        // with its middle stop at 0.5.
        val featuredPlayVideoVerticalGradientStyle = GradientStyle(listOf(baseColor, accentSecondaryGlass2Color, Color.TRANSPARENT), listOf(0f, 0f, 1f), false)


        // All gradients except FEATURE_BARKER are registered whatever the alpha lookups returned,
        // after every local they depend on has been computed.
        addGradientStyle(GradientStyleKey.GRADIENT_1, gradientStyle1)
        addGradientStyle(GradientStyleKey.GRADIENT_2, gradientStyle2)
        addGradientStyle(GradientStyleKey.GRADIENT_3, gradientStyle3)
        addGradientStyle(GradientStyleKey.TEXT_TRUNCATION, textTruncationGradientStyle)
        addGradientStyle(GradientStyleKey.TRANSPARENT_GRADIENT, transparentGradient)
        addGradientStyle(GradientStyleKey.FEATURED_PLAY_BACKGROUND, featuredPlayGradientStyle)
        addGradientStyle(GradientStyleKey.FEATURED_PLAY_VIDEO_VERTICAL, featuredPlayVideoVerticalGradientStyle)
        addGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_TOP, featuredPlayHeroTopGradientStyle)
        addGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_BOTTOM, featuredPlayHeroBottomGradientStyle)
        addGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_BACKGROUND_TOP, featuredPlayHeroBackgroundTopGradientStyle)
        addGradientStyle(GradientStyleKey.FEATURED_PLAY_HERO_BACKGROUND_BOTTOM, featuredPlayHeroBackgroundBottomGradientStyle)
        addGradientStyle(GradientStyleKey.PLAYBACK_CONTAINER_GRADIENT, playbackContainerGradientStyle)

        // blurs
        resources.getValue(R.dimen.blur_1, tmpFloatValue, true)
        // The blur values reuse tmpFloatValue and the same float read as the alpha levels, so the
        // blur dimens must also hold plain floats.
        val blur1 = tmpFloatValue.float
        addBlurStyle(BlurStyleKey.BLUR_1, blur1)

        resources.getValue(R.dimen.blur_2, tmpFloatValue, true)
        val blur2 = tmpFloatValue.float
        addBlurStyle(BlurStyleKey.BLUR_2, blur2)

        //tags
        val smallTagSize = ButtonSize(
                iconPadding = resources.getDimension(R.dimen.spacer_2).toInt(),
                smallPadding = -resources.getDimension(R.dimen.spacer_1).toInt(),
                largePadding = resources.getDimension(R.dimen.spacer_12).toInt(),
                tinyPadding = resources.getDimension(R.dimen.spacer_2).toInt(),
                textSize = indexFontStyle.fontSize.textSize,
                typeface = indexFontStyle.typeface,
                allCaps = indexFontStyle.allCaps
        )
        // Tag sizes are ButtonSize values built from named arguments, taking text size, typeface
        // and allCaps from indexFontStyle. smallPadding is negated after truncation, because the
        // call binds tighter than unary minus. A 2.75 px spacer_1 therefore gives -(2) = -2.
        addTagSize(TagSizeKey.SMALL, smallTagSize)

        val mediumTagSize = ButtonSize(
                iconPadding = resources.getDimension(R.dimen.spacer_4).toInt(),
                smallPadding = resources.getDimension(R.dimen.spacer_1).toInt(),
                largePadding = resources.getDimension(R.dimen.spacer_16).toInt(),
                tinyPadding = resources.getDimension(R.dimen.spacer_2).toInt(),
                textSize = indexFontStyle.fontSize.textSize,
                typeface = indexFontStyle.typeface,
                allCaps = indexFontStyle.allCaps
        )
        // MEDIUM differs from SMALL by a positive smallPadding and by spacer_4 and spacer_16 in
        // place of spacer_2 and spacer_12 for the icon and large paddings.
        addTagSize(TagSizeKey.MEDIUM, mediumTagSize)

        val smallTagWithIconSize = ButtonSize(
                iconPadding = resources.getDimension(R.dimen.spacer_2).toInt(),
                smallPadding = -resources.getDimension(R.dimen.spacer_1).toInt(),
                largePadding = resources.getDimension(R.dimen.spacer_12).toInt(),
                tinyPadding = resources.getDimension(R.dimen.spacer_2).toInt(),
                textSize = indexFontStyle.fontSize.textSize,
                typeface = indexFontStyle.typeface,
                allCaps = indexFontStyle.allCaps,
                iconSize = microIconSize.iconSize
        )
        // The WITH_ICON sizes copy their plain counterparts and add microIconSize.iconSize, the
        // spacer_12 value, as their icon size.
        addTagSize(TagSizeKey.SMALL_WITH_ICON, smallTagWithIconSize)

        val mediumTagWithIconSize = ButtonSize(
                iconPadding = resources.getDimension(R.dimen.spacer_4).toInt(),
                smallPadding = resources.getDimension(R.dimen.spacer_1).toInt(),
                largePadding = resources.getDimension(R.dimen.spacer_16).toInt(),
                tinyPadding = resources.getDimension(R.dimen.spacer_2).toInt(),
                textSize = indexFontStyle.fontSize.textSize,
                typeface = indexFontStyle.typeface,
                allCaps = indexFontStyle.allCaps,
                iconSize = microIconSize.iconSize
        )
        addTagSize(TagSizeKey.MEDIUM_WITH_ICON, mediumTagWithIconSize)

        // Every eight-slot tag style here forms two groups of four, with the third and seventh
        // slots null. The solid primary tag puts white in the first group and primaryGlass2 in the
        // second.
        val solidPrimaryTagStyle = StatefulStyle(
                white,
                white,
                null,
                white,
                primaryGlass2,
                primaryGlass2,
                null,
                primaryGlass2
        )

        val glassPrimaryTagStyle = StatefulStyle(
                primaryGlass4,
                primaryGlass4,
                null,
                primaryGlass2,
                primaryGlass2,
                primaryGlass2,
                null,
                primaryGlass1
        )

        val glassSecondaryTagStyle = StatefulStyle(
                tertiaryTextColor,
                tertiaryTextColor,
                null,
                tertiaryTextColor,
                accentSecondaryGlass2Color,
                accentSecondaryGlass2Color,
                null,
                accentSecondaryGlass2Color
        )

        val glassPrimaryAlertTagStyle = StatefulStyle(
                primaryGlass4,
                primaryGlass4,
                null,
                primaryGlass4,
                primaryGlass2,
                primaryGlass2,
                null,
                primaryGlass2
        )
        // The alert tag passes this second four-slot StatefulStyle to ButtonStyle as its second
        // argument, after the main style.
        val glassPrimaryAlertTagTextStyle = StatefulStyle(
                primaryTextColor,
                primaryTextColor,
                null,
                primaryTextColor
        )

        val glassHdTagStyle = StatefulStyle(
                hdTierColor,
                hdTierColor,
                null,
                hdTierColor,
                tierHdGlass2,
                tierHdGlass2,
                null,
                tierHdGlass2
        )

        // The outline tag styles pass only four slots. Their ButtonStyle adds a spacer_1 border
        // through the named getColorStateList overload, with only color set.
        val outlinePrimaryTagStyle = StatefulStyle(
                primaryTextColor,
                primaryTextColor,
                null,
                primaryTextColor
        )
        val outlineHdTagStyle = StatefulStyle(
                hdTierColor,
                hdTierColor,
                null,
                hdTierColor
        )

        val outlineHdTagTextStyle = StatefulStyle(
                hdTierColor,
                hdTierColor,
                null,
                hdTierColor
        )
        val outlineHdTagOverlayStyle = StatefulStyle(
                primaryTextColor,
                primaryTextColor,
                null,
                primaryTextColor
        )
        val solidPrimaryTagButtonStyle = ButtonStyle(solidPrimaryTagStyle)
        val glassPrimaryTagButtonStyle = ButtonStyle(glassPrimaryTagStyle)
        val glassSecondaryTagButtonStyle = ButtonStyle(glassSecondaryTagStyle)
        val glassPrimaryAlertTagButtonStyle = ButtonStyle(glassPrimaryAlertTagStyle, glassPrimaryAlertTagTextStyle)
        val glassHdTagButtonStyle = ButtonStyle(glassHdTagStyle)
        val outlinePrimaryTagButtonStyle =
                ButtonStyle(outlinePrimaryTagStyle, innerBorderColor = ColorUtil.getColorStateList(color = primaryTextColor), innerBorderSize = resources.getDimension(R.dimen.spacer_1).toInt())
        val outlineHdTagButtonStyle =
                ButtonStyle(outlineHdTagStyle, innerBorderColor = ColorUtil.getColorStateList(color = hdTierColor), innerBorderSize = resources.getDimension(R.dimen.spacer_1).toInt())
        // Passes four arguments positionally: the HD text style, the white overlay style, an HD
        // colour state list and the truncated spacer_1 width.
        val outlineHdAlertTagButtonStyle =
                ButtonStyle(outlineHdTagTextStyle, outlineHdTagOverlayStyle, ColorUtil.getColorStateList(color = hdTierColor), resources.getDimension(R.dimen.spacer_1).toInt())

        // tmpColor is the COLOR_LIVE value computed earlier, already smart-cast to non-null by its
        // !!.
        val liveTagStyle = StatefulStyle(
                white,
                white,
                null,
                white,
                tmpColor,
                tmpColor,
                null,
                tmpColor
        )
        val liveTagButtonStyle = ButtonStyle(liveTagStyle)

        val liveViewerTagStyle = StatefulStyle(
                white,
                white,
                null,
                white,
                secondaryGlass4,
                secondaryGlass4,
                null,
                secondaryGlass4
        )
        val liveViewerTagButtonStyle = ButtonStyle(liveViewerTagStyle)

        addTagStyle(TagStyleKey.SOLID_PRIMARY, solidPrimaryTagButtonStyle)
        addTagStyle(TagStyleKey.GLASS_PRIMARY, glassPrimaryTagButtonStyle)
        addTagStyle(TagStyleKey.GLASS_SECONDARY, glassSecondaryTagButtonStyle)
        addTagStyle(TagStyleKey.GLASS_PRIMARY_ALERT, glassPrimaryAlertTagButtonStyle)
        addTagStyle(TagStyleKey.GLASS_TIER_HD, glassHdTagButtonStyle)
        addTagStyle(TagStyleKey.OUTLINE_PRIMARY, outlinePrimaryTagButtonStyle)
        addTagStyle(TagStyleKey.OUTLINE_TIER_HD, outlineHdTagButtonStyle)
        addTagStyle(TagStyleKey.OUTLINE_TIER_HD_ALERT, outlineHdAlertTagButtonStyle)
        addTagStyle(TagStyleKey.LIVE, liveTagButtonStyle)
        addTagStyle(TagStyleKey.LIVE_VIEWER, liveViewerTagButtonStyle)

        // Tag builders pair SOLID_PRIMARY, GLASS_PRIMARY, GLASS_TIER_HD, OUTLINE_PRIMARY and
        // OUTLINE_TIER_HD with all four sizes. GLASS_SECONDARY, LIVE and LIVE_VIEWER pair only
        // with MEDIUM, and the two alert styles only with the WITH_ICON sizes.
        addTagBuilder(TagSizeKey.SMALL, TagStyleKey.SOLID_PRIMARY)
        addTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
        addTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_TIER_HD)
        addTagBuilder(TagSizeKey.SMALL, TagStyleKey.OUTLINE_PRIMARY)
        addTagBuilder(TagSizeKey.SMALL, TagStyleKey.OUTLINE_TIER_HD)
        addTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.SOLID_PRIMARY)
        addTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.GLASS_PRIMARY)
        addTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.GLASS_TIER_HD)
        addTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.OUTLINE_PRIMARY)
        addTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.OUTLINE_TIER_HD)
        addTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.GLASS_SECONDARY)
        addTagBuilder(TagSizeKey.SMALL_WITH_ICON, TagStyleKey.SOLID_PRIMARY)
        addTagBuilder(TagSizeKey.SMALL_WITH_ICON, TagStyleKey.GLASS_PRIMARY)
        addTagBuilder(TagSizeKey.SMALL_WITH_ICON, TagStyleKey.GLASS_TIER_HD)
        addTagBuilder(TagSizeKey.SMALL_WITH_ICON, TagStyleKey.OUTLINE_PRIMARY)
        addTagBuilder(TagSizeKey.SMALL_WITH_ICON, TagStyleKey.OUTLINE_TIER_HD)
        addTagBuilder(TagSizeKey.SMALL_WITH_ICON, TagStyleKey.GLASS_PRIMARY_ALERT)
        addTagBuilder(TagSizeKey.SMALL_WITH_ICON, TagStyleKey.OUTLINE_TIER_HD_ALERT)
        addTagBuilder(TagSizeKey.MEDIUM_WITH_ICON, TagStyleKey.SOLID_PRIMARY)
        addTagBuilder(TagSizeKey.MEDIUM_WITH_ICON, TagStyleKey.GLASS_PRIMARY)
        addTagBuilder(TagSizeKey.MEDIUM_WITH_ICON, TagStyleKey.GLASS_TIER_HD)
        addTagBuilder(TagSizeKey.MEDIUM_WITH_ICON, TagStyleKey.OUTLINE_PRIMARY)
        addTagBuilder(TagSizeKey.MEDIUM_WITH_ICON, TagStyleKey.OUTLINE_TIER_HD)
        addTagBuilder(TagSizeKey.MEDIUM_WITH_ICON, TagStyleKey.GLASS_PRIMARY_ALERT)
        addTagBuilder(TagSizeKey.MEDIUM_WITH_ICON, TagStyleKey.OUTLINE_TIER_HD_ALERT)
        addTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.LIVE)
        addTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.LIVE_VIEWER)

        // popularity widgets
        val popularityBarStyle = PopularityBarStyle(resources.getDimension(R.dimen.spacer_2), resources.getDimension(R.dimen.spacer_6))

        // Passes the spacer_2 and spacer_6 bar dimensions, null as the third argument,
        // primaryGlass3 and the accent colour. The builder is registered right after, under the
        // same key.
        val popularityWidgetStyle = PopularityWidgetStyle(10, popularityBarStyle, null, primaryGlass3, defaultAccentColor)

        addPopularityWidgetStyle(PopularityWidgetStyleKey.DEFAULT, popularityWidgetStyle)
        addPopularityWidgetBuilder(PopularityWidgetStyleKey.DEFAULT)

        // The divider style and its builder are registered only if primaryGlass2 is non-null.
        // Inside the let the val is already smart-cast, so it is passed directly instead of it.
        primaryGlass2?.let {
            val dividerStyle = DividerStyle(resources.getDimension(R.dimen.spacer_1), primaryGlass2)
            addDividerStyle(DividerStyleKey.DEFAULT, dividerStyle)
            addDividerBuilder(DividerStyleKey.DEFAULT)
        }

        // The indicator sizes shift the icon scale down one step: SMALL reuses MICRO, MEDIUM
        // reuses TINY and LARGE reuses SMALL. Only TINY has its own spacer_16 and spacer_12 pair.
        val indicatorSizeTiny = ButtonSize(resources.getDimension(R.dimen.spacer_16), iconSize = resources.getDimension(R.dimen.spacer_12))
        addIndicatorSize(IndicatorSizeKey.TINY, indicatorSizeTiny)
        addIndicatorSize(IndicatorSizeKey.SMALL, microIconSize)
        addIndicatorSize(IndicatorSizeKey.MEDIUM, tinyIconSize)
        addIndicatorSize(IndicatorSizeKey.LARGE, smallIconSize)

        // The playback indicator fills slots one, five and eight with white, secondaryGlass4 and
        // secondaryGlass2, and adds a white border of truncated spacer_1 width.
        val indicatorPlaybackStyle = StatefulStyle(
                primaryIconColor,
                null,
                null,
                null,
                secondaryGlass4,
                null,
                null,
                secondaryGlass2
        )
        val indicatorPlaybackButtonStyle = ButtonStyle(indicatorPlaybackStyle, innerBorderColor = ColorUtil.getColorStateList(color = primaryIconColor), innerBorderSize = resources.getDimension(R.dimen.spacer_1).toInt())
        addIndicatorStyle(IndicatorStyleKey.PLAYBACK, indicatorPlaybackButtonStyle)

        // DOWNLOAD fills the same three slots with black, the accent and its GLASS_3 variant, and
        // has no border arguments.
        val indicatorDownloadStyle = StatefulStyle(
                backgroundColor,
                null,
                null,
                null,
                defaultAccentColor,
                null,
                null,
                accentGlass3
        )
        val indicatorDownloadButtonStyle = ButtonStyle(indicatorDownloadStyle)
        addIndicatorStyle(IndicatorStyleKey.DOWNLOAD, indicatorDownloadButtonStyle)

        // PLAYBACK is built for the SMALL, MEDIUM and LARGE indicators, and DOWNLOAD only for
        // TINY.
        addIndicatorBuilder(IndicatorSizeKey.SMALL, IndicatorStyleKey.PLAYBACK)
        addIndicatorBuilder(IndicatorSizeKey.MEDIUM, IndicatorStyleKey.PLAYBACK)
        addIndicatorBuilder(IndicatorSizeKey.LARGE, IndicatorStyleKey.PLAYBACK)
        addIndicatorBuilder(IndicatorSizeKey.TINY, IndicatorStyleKey.DOWNLOAD)

        // Links fill only the first, second and eighth slots. STANDARD uses white with the
        // accent-over-black mix; ACCENT uses the accent colour and sets strikeThrough. Both get
        // builders below.
        val linkStyle = StatefulStyle(white, accentGlass3Black, null, null, null, null, null, primaryGlass3)
        val linkButtonStyle = LinkStyle(
                style = linkStyle)
        addLinkStyle(LinkStyleKey.STANDARD, linkButtonStyle)

        val linkAccentStyle = StatefulStyle(defaultAccentColor, accentGlass3Black, null, null, null, null, null, accentGlass4Black)
        val linkButtonAccentStyle = LinkStyle(
                style = linkAccentStyle,
                strikeThrough = true
        )
        addLinkStyle(LinkStyleKey.ACCENT, linkButtonAccentStyle)

        addLinkBuilder(LinkStyleKey.STANDARD)
        addLinkBuilder(LinkStyleKey.ACCENT)

        // Screen size ranges follow the same scheme as the image ranges: inclusive, contiguous,
        // each maximum one below a screen_size dimension, and XLARGE4 open up to Int.MAX_VALUE. If
        // screen_size_360 resolved to 720 px, XSMALL would cover 0..719 and SMALL would start at
        // 720. getScreenSizeKey scans them from XLARGE4 down.
        val screenSizeXSmallMax = resources.getDimension(R.dimen.screen_size_360).toInt() - 1
        addScreenSizeRange(ScreenSizeKey.XSMALL, Range(0, screenSizeXSmallMax))

        val screenSizeSmallMax = resources.getDimension(R.dimen.screen_size_480).toInt() - 1
        addScreenSizeRange(ScreenSizeKey.SMALL, Range(screenSizeXSmallMax + 1, screenSizeSmallMax))

        val screenSizeMediumMax = resources.getDimension(R.dimen.screen_size_640).toInt() - 1
        addScreenSizeRange(ScreenSizeKey.MEDIUM, Range(screenSizeSmallMax + 1, screenSizeMediumMax))

        val screenSizeLargeMax = resources.getDimension(R.dimen.screen_size_840).toInt() - 1
        addScreenSizeRange(ScreenSizeKey.LARGE, Range(screenSizeMediumMax + 1, screenSizeLargeMax))

        val screenSizeXLargeMax = resources.getDimension(R.dimen.screen_size_1024).toInt() - 1
        addScreenSizeRange(ScreenSizeKey.XLARGE, Range(screenSizeLargeMax + 1, screenSizeXLargeMax))

        val screenSizeXLarge2Max = resources.getDimension(R.dimen.screen_size_1280).toInt() - 1
        addScreenSizeRange(ScreenSizeKey.XLARGE2, Range(screenSizeXLargeMax + 1, screenSizeXLarge2Max))

        val screenSizeXLarge3Max = resources.getDimension(R.dimen.screen_size_1440).toInt() - 1
        addScreenSizeRange(ScreenSizeKey.XLARGE3, Range(screenSizeXLarge2Max + 1, screenSizeXLarge3Max))

        addScreenSizeRange(ScreenSizeKey.XLARGE4, Range(screenSizeXLarge3Max + 1, Int.MAX_VALUE))

        // These ratios multiply the HUGE spacer to give each screen size's featured play top
        // margin.
        val featuredPlayTopMarginRatio3 = 3
        val featuredPlayTopMarginRatio4 = 4
        val featuredPlayTopMarginRatio5 = 5
        val featuredPlayTopMarginRatio6 = 6
        val featuredPlayTopMarginRatio7 = 7
        val featuredPlayTopMarginRatio8 = 8
        val featuredPlayTopMarginRatio9 = 9
        val featuredPlayTopMarginRatio10 = 10
        val featuredPlayTopMarginRatio12 = 12
        // !! throws if HUGE is missing. HUGE is registered with the spacers above, so this read
        // depends on that order. Example: with HUGE at 84 px, the XSMALL margin is 84 * 3 = 252 px
        // and the XLARGE4 margin is 84 * 10 = 840 px.
        val hugeSpacingInPixels = getSpacerInPixels(SpacerKey.HUGE)!!

        // top margin of the featured play item top of the grid
        addFeaturedPlayTopMargin(ScreenSizeKey.XSMALL, hugeSpacingInPixels * featuredPlayTopMarginRatio3)
        addFeaturedPlayTopMargin(ScreenSizeKey.SMALL, hugeSpacingInPixels * featuredPlayTopMarginRatio4)
        addFeaturedPlayTopMargin(ScreenSizeKey.MEDIUM, hugeSpacingInPixels * featuredPlayTopMarginRatio5)
        addFeaturedPlayTopMargin(ScreenSizeKey.LARGE, hugeSpacingInPixels * featuredPlayTopMarginRatio6)
        addFeaturedPlayTopMargin(ScreenSizeKey.XLARGE, hugeSpacingInPixels * featuredPlayTopMarginRatio7)
        addFeaturedPlayTopMargin(ScreenSizeKey.XLARGE2, hugeSpacingInPixels * featuredPlayTopMarginRatio8)
        addFeaturedPlayTopMargin(ScreenSizeKey.XLARGE3, hugeSpacingInPixels * featuredPlayTopMarginRatio9)
        addFeaturedPlayTopMargin(ScreenSizeKey.XLARGE4, hugeSpacingInPixels * featuredPlayTopMarginRatio10)

        // top margin of the featured play item top of the grid for the left aligned case
        addFeaturedPlayLeftAlignedTopMargin(ScreenSizeKey.XSMALL, hugeSpacingInPixels * featuredPlayTopMarginRatio7)
        // The left aligned margins are registered only for XSMALL to LARGE, with ratios 7, 9, 12
        // and then 3, so LARGE gets a smaller margin than XSMALL. With HUGE at 84 px they are 588,
        // 756, 1008 and 252 px.
        addFeaturedPlayLeftAlignedTopMargin(ScreenSizeKey.SMALL, hugeSpacingInPixels * featuredPlayTopMarginRatio9)
        addFeaturedPlayLeftAlignedTopMargin(ScreenSizeKey.MEDIUM, hugeSpacingInPixels * featuredPlayTopMarginRatio12)
        addFeaturedPlayLeftAlignedTopMargin(ScreenSizeKey.LARGE, hugeSpacingInPixels * featuredPlayTopMarginRatio3)



        // Runs last so that the SMALL and GIANT spacers it reads are already registered.
        // getNeededScreenSizes yields keys smallest first, so grid entries are added from XSMALL
        // upward.
        for (key in getNeededScreenSizes()) {
            initScreenSizeDependentValues(key)
        }
    }

    /**
     * Resolves the grid size for the key from getWidthScreenSizeKey, and the !! throws when none
     * is found. In this class, GridSize entries are added only by the grid loop at the end of
     * initStyles, for the keys from getNeededScreenSizes.
     */
    override val gridSize: GridSize
        get() = getGridSize(getWidthScreenSizeKey())!!

    /**
     * Returns 0 for sizes of zero or below without any lookup. Otherwise the size selects an
     * ImageSizeKey, that key selects a CornerSizeKey, and the corner size is returned; a null at
     * either step also gives 0. Example: a size in the SMALL range maps to CornerSizeKey.MEDIUM
     * and returns the registered spacer_8 value.
     */
    override fun getImageCornerSize(size: Int): Int {
        if (size > 0) {
            val sizeKey = getImageSizeKey(size)
            val imageCornerKey = getImageCornerKey(sizeKey)
            return imageCornerKey?.let { getCornerSize(it) } ?: 0
        }
        return 0
    }

    /**
     * Sizes of zero or below get no corner, as getImageCornerSize gives them 0.
     */
    override fun getImageSize(size: Int): ImageSize {
        // The size passes through unchanged; only the corner radius is derived from it.
        return ImageSize(size, getImageCornerSize(size))
    }

    /**
     * Checks ranges from LARGE down and returns the first match. A size in no registered range,
     * such as a negative one, falls through to TINY. Example: mediumImageSizeMax + 1 is the lower
     * bound of LARGE, so it returns LARGE.
     */
    internal fun getImageSizeKey(size: Int): ImageSizeKey {
        return when {
            inImageSizeRange(size, ImageSizeKey.LARGE) -> ImageSizeKey.LARGE
            inImageSizeRange(size, ImageSizeKey.MEDIUM) -> ImageSizeKey.MEDIUM
            inImageSizeRange(size, ImageSizeKey.SMALL) -> ImageSizeKey.SMALL
            else -> ImageSizeKey.TINY
        }
    }

    /**
     * Uses the same largest-first scan over the eight screen ranges; a size matching none,
     * including any negative size, maps to XSMALL. The registered ranges do not overlap, so the
     * order matters only for the fallback.
     */
    override fun getScreenSizeKey(size: Int): ScreenSizeKey {
        return when {
            inScreenSizeRange(size, ScreenSizeKey.XLARGE4) -> ScreenSizeKey.XLARGE4
            inScreenSizeRange(size, ScreenSizeKey.XLARGE3) -> ScreenSizeKey.XLARGE3
            inScreenSizeRange(size, ScreenSizeKey.XLARGE2) -> ScreenSizeKey.XLARGE2
            inScreenSizeRange(size, ScreenSizeKey.XLARGE) -> ScreenSizeKey.XLARGE
            inScreenSizeRange(size, ScreenSizeKey.LARGE) -> ScreenSizeKey.LARGE
            inScreenSizeRange(size, ScreenSizeKey.MEDIUM) -> ScreenSizeKey.MEDIUM
            inScreenSizeRange(size, ScreenSizeKey.SMALL) -> ScreenSizeKey.SMALL
            else -> ScreenSizeKey.XSMALL
        }
    }

    internal fun inImageSizeRange(size: Int, imageSizeKey: ImageSizeKey): Boolean {
        // A key whose range lookup returns null counts as not containing the size, because the ?.
        // call yields null and ?: turns it into false.
        return getImageSizeRange(imageSizeKey)?.contains(size) ?: false
    }

    internal fun inScreenSizeRange(size: Int, screenSizeKey: ScreenSizeKey): Boolean {
        // Handles null the same way for screen ranges. Range.contains is inclusive at both ends,
        // so a size equal to a bound matches that key.
        return getScreenSizeRange(screenSizeKey)?.contains(size) ?: false
    }

    override fun initializeStyles() {
        // GlobalScope.launch with no dispatcher runs initStyles on Dispatchers.Default and returns
        // at once. onInitCompleted follows only if initStyles returns normally; an exception ends
        // the coroutine and goes to the coroutine's uncaught-exception handling instead. The
        // returned job is not kept, so nothing here can cancel it or wait for it.
        GlobalScope.launch {
            initStyles()
            onInitCompleted()
        }
    }

    companion object {

        private val TAG = DefaultStyleSheet::class.java.simpleName

    }

}
