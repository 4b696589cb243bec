package com.amazon.music.views.library.styles

import android.content.Context
import android.util.Range
import android.view.WindowManager
import com.amazon.music.views.library.R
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
import com.amazon.music.views.library.styles.keys.LandscapeType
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
import com.amazon.ui.foundations.styles.PopularityWidgetStyle
import com.amazon.ui.foundations.utils.ColorParser
import com.amazon.ui.foundations.utils.ScreenUtil
import com.amazon.ui.foundations.utils.SpacerParser
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.Divider
import com.amazon.ui.foundations.views.Link
import com.amazon.ui.foundations.views.PopularityWidget
import java.util.EnumSet
import rx.Completable
import rx.subjects.ReplaySubject

/**
 * Base class for all client StyleSheets.  Provides method for retrieval of Color, FontStyle, ButtonStyle and other
 * styles associated with various keys defined in the keys package.
 *
 * Concrete classes need to initialize all the maps defined in this class and must call onInitCompleted().
 *
 */
abstract class StyleSheet(context: Context) {

    private val resources = context.resources

    @get:JvmName("isInitCompleted")
    var isInitCompleted: Boolean = false
        private set

    /**
     * The maps and the subject are lazy, so they exist only from first use. That use may come
     * while the subclass is filling them in initializeStyles().
     */
    private val initializedSubject by lazy {
        ReplaySubject.create<Void>()
    }

    /**
     * Captured from the constructor's context. The no-argument screen size lookups use it, and the
     * context-taking overloads query their own context instead.
     */
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    protected val alphaMap by lazy {
        HashMap<String, Float>()
    }

    protected val blurStyleMap by lazy {
        HashMap<String, Float>()
    }

    protected val buttonBuilderMap by lazy {
        HashMap<String, BaseButton.StyleBuilder>()
    }

    protected val buttonSizeMap by lazy {
        HashMap<String, ButtonSize>()
    }

    protected val buttonStyleMap by lazy {
        HashMap<String, ButtonStyle>()
    }

    protected val colorMap by lazy {
        HashMap<String, Int>()
    }

    protected val cornerSizeMap by lazy {
        HashMap<String, Int>()
    }

    protected val dividerBuilderMap by lazy {
        HashMap<String, Divider.StyleBuilder>()
    }

    protected val dividerStyleMap by lazy {
        HashMap<String, DividerStyle>()
    }

    protected val gradientStyleMap by lazy {
        HashMap<String, GradientStyle>()
    }

    protected val imageCornerMap by lazy {
        HashMap<String, String>()
    }

    protected val fontSizeMap by lazy {
        HashMap<String, FontSize>()
    }

    protected val fontStyleMap by lazy {
        HashMap<String, FontStyle>()
    }

    protected val gridSizeMap by lazy {
        HashMap<String, GridSize>()
    }

    protected val gridStyleMap by lazy {
        HashMap<String, GridStyle>()
    }

    protected val iconBuilderMap by lazy {
        HashMap<String, BaseButton.StyleBuilder>()
    }

    protected val iconSizeMap by lazy {
        HashMap<String, ButtonSize>()
    }

    protected val iconStyleMap by lazy {
        HashMap<String, ButtonStyle>()
    }

    protected val imageSizeMap by lazy {
        HashMap<String, Range<Int>>()
    }

    protected val imageStyleMap by lazy {
        HashMap<String, ImageStyle>()
    }

    protected val indicatorBuilderMap by lazy {
        HashMap<String, BaseButton.StyleBuilder>()
    }

    protected val indicatorSizeMap by lazy {
        HashMap<String, ButtonSize>()
    }

    protected val indicatorStyleMap by lazy {
        HashMap<String, ButtonStyle>()
    }

    protected val linkBuilderMap by lazy {
        HashMap<String, Link.LinkStringBuilder>()
    }

    protected val linkStyleMap by lazy {
        HashMap<String, LinkStyle>()
    }

    protected val popularityWidgetBuilderMap by lazy {
        HashMap<String, PopularityWidget.StyleBuilder>()
    }

    protected val popularityWidgetStyleMap by lazy {
        HashMap<String, PopularityWidgetStyle>()
    }

    protected val screenSizeMap by lazy {
        HashMap<String, Range<Int>>()
    }

    protected val spacerMap by lazy {
        HashMap<String, Int>()
    }

    protected val tagBuilderMap by lazy {
        HashMap<String, BaseButton.StyleBuilder>()
    }

    protected val tagSizeMap by lazy {
        HashMap<String, ButtonSize>()
    }

    protected val tagStyleMap by lazy {
        HashMap<String, ButtonStyle>()
    }

    protected val topMarginFeaturedPlay by lazy {
        HashMap<String, Int>()
    }

    protected val topMarginLeftAlignedFeaturedPlay by lazy {
        HashMap<String, Int>()
    }

    abstract val gridSize: GridSize

    /**
     * getDimension returns pixels and toInt truncates any fraction.
     */
    val largeListItemHeight: Int
        get() = resources.getDimension(R.dimen.spacer_64).toInt()

    /**
     * Returns 48dp in px.
     */
    val mediumListItemHeight: Int
        get() = resources.getDimension(R.dimen.spacer_48).toInt()

    val visualRowItemHeight: Int
        get() = resources.getDimension(R.dimen.visual_row_item_height).toInt()


    /**
     * Implemented by the concrete class to fill the style maps.
     */
    protected abstract fun initializeStyles()

    /**
     * Completes once the concrete class has called onInitCompleted().
     */
    fun initCompletable(): Completable {
        // Each call wraps the same subject, so every Completable finishes on the one
        // onInitCompleted() call.
        return initializedSubject.toCompletable()
    }

    /**
     * Call from the concrete class once all styles have been added.
     */
    protected fun onInitCompleted() {
        // The subject completes before the flag is set. Because it is a ReplaySubject, subscribers
        // that arrive after completion still get the completion.
        initializedSubject.onCompleted()
        isInitCompleted = true
    }

    /**
     * Returns the ScreenSizeKey for the given screen size in pixels.
     *
     * @return The ScreenSizeKey corresponding to the given screen size.
     */
    abstract fun getScreenSizeKey(size: Int): ScreenSizeKey

    /**
     * Call from the concrete class to add prepared color objects for the specified
     * ColorKey.
     */
    protected fun addColor(colorKey: ColorKey, colorValue: Int) {
        colorMap[colorKey.key] = colorValue
    }

    fun getColor(colorKey: ColorKey): Int? {
        return colorMap[colorKey.key]
    }

    /**
     * Call from the concrete class to add prepared color objects for the combination of ColorKey,
     * AlphaKey
     */
    protected fun addColor(colorKey: ColorKey, alphaKey: AlphaKey) {
        addColor(colorKey.key, alphaKey.key)
    }

    protected fun addColor(colorKey: String, alphaKey: String) {
        // The base color and the alpha must both be added before this call; if either is missing,
        // the call silently does nothing.
        val color = colorMap[colorKey] ?: return
        val alpha = alphaMap[alphaKey] ?: return

        addColorWithAlpha(getColorKeyWithAlpha(colorKey, alphaKey), color, alpha)
    }

    /**
     * Returns color int for the specified ColorKey / AlphaKey pair.  If color int
     * was previously computed (i.e. existing user specified entry), then it returns
     * the previously computed value.  Otherwise, it computes and caches the new entry
     * and returns the color int.
     */
    fun getColor(colorKey: ColorKey, alphaKey: AlphaKey): Int? {
        return getColor(colorKey.key, alphaKey.key)
    }

    fun getColor(colorKey: String, alphaKey: String): Int? {
        val key = getColorKeyWithAlpha(colorKey, alphaKey)
        // Computed colors are cached in colorMap under the combined key, so this read path writes
        // to the map on its first call for a pair.
        if (colorMap.containsKey(key)) {
            return colorMap[key]
        }
        var color = colorMap[colorKey] ?: return null
        // If the alpha key is unknown, the base color is returned without alpha and nothing is
        // cached.
        val alpha = alphaMap[alphaKey] ?: return color

        addColorWithAlpha(key, color, alpha)
        color = colorMap[key] ?: return null

        return color
    }

    protected fun getColorKeyWithAlpha(colorKey: String, alphaKey: String): String{
        // This is a substring check. If the color key already contains the alpha key's text
        // anywhere, the color key is used as it is, so the combined entry is the same entry as the
        // base color.
        return if (colorKey.contains(alphaKey)) {
            colorKey
        } else {
            // For example, color key "primary" with alpha key "50" gives "primary/50".
            colorKey + "/" + alphaKey
        }
    }

    /**
     * Stores the given color, with the given alpha percent applied, under the specified key.
     */
    protected fun addColorWithAlpha(colorWithAlphaKey: String, color: Int, alpha: Float) {
        val newColor = ColorParser.parseColor(color, alpha)
        colorMap[colorWithAlphaKey] = newColor
    }

    /**
     * The base color is used fully opaque (alpha 1.0); only the overlay takes the given alpha.
     */
    fun getCombinationColor(colorInt: Int, overlayColorInt: Int, overlayAlphaPercent: Float): Int? {
        return ColorParser.parseCombinationColor(
                colorInt,
                1.0f,
                overlayColorInt,
                overlayAlphaPercent)
    }

    /**
     * Returns a computed color that represents a combination of two colors; a
     * bottom color (base) and an overlay color with a defined alpha percent value.  This
     * is used for where, for example, a color is translucent and the resulting color is dependent
     * on a color that sits underneath the translucent color.
     */
    fun getCombinationColor(colorKey: ColorKey, overlayColorKey: ColorKey, overlayAlphaKey: AlphaKey): Int? {
        val bottomColor = getColor(colorKey)
        val overlayColor = getColor(overlayColorKey)
        val overlayAlphaPercent = getAlpha(overlayAlphaKey)
        // All three lookups must be present, or require throws IllegalArgumentException.
        require(bottomColor != null)
        require(overlayColor != null)
        require(overlayAlphaPercent != null)

        return ColorParser.parseCombinationColor(
                bottomColor,
                1.0f,
                overlayColor,
                overlayAlphaPercent)
    }


    /**
     * Call from the concrete class to add prepared corner size objects for the specified
     * CornerSizeKey.
     */
    protected fun addCornerSize(cornerSizeKey: CornerSizeKey, cornerSize: Float) {
        // toInt truncates toward zero, so 4.7f is stored as 4.
        cornerSizeMap[cornerSizeKey.key] = cornerSize.toInt()
    }

    fun getCornerSize(cornerSizeKey: CornerSizeKey): Int? {
        return cornerSizeMap[cornerSizeKey.key]
    }


    /**
     * Returns the corner size for the specified corner size key string.
     */
    fun getCornerSize(cornerSizeKey: String): Int? {
        return cornerSizeMap[cornerSizeKey]
    }

    /**
     * Add the new corner size key constant for the specified ImageSizeKey.
     *
     * @param imageSizeKey  The ImageSizeKey.
     * @param cornerSizeKey The corner size to use for this ImageSize.
     */
    protected fun addImageCornerKey(imageSizeKey: ImageSizeKey, cornerSizeKey: CornerSizeKey) {
        imageCornerMap[imageSizeKey.key] = cornerSizeKey.key
    }

    /**
     * Returns the corner size key associated with the specified ImageSizeKey.
     *
     * @param imageSizeKey The ImageSizeKey.
     * @return The String key representing the corner size.
     */
    fun getImageCornerKey(imageSizeKey: ImageSizeKey): String? {
        return imageCornerMap[imageSizeKey.key]
    }

    /**
     * Get the pixel size for corners of an image in the ImageView.
     *
     * This method returns a new constant value based on the given original
     * pixel size based on the device's screen density.
     *
     * @param size Original size in pixels.
     * @return The new size in pixels representing the nearest constant for
     * the screen density.
     */
    abstract fun getImageCornerSize(size: Int): Int

    /**
     * Call from the concrete class to add prepared ButtonSize objects for the specified
     * ButtonSizeKey.
     */
    protected fun addButtonSize(buttonSizeKey: ButtonSizeKey, buttonSizeValue: ButtonSize) {
        buttonSizeMap[buttonSizeKey.key] = buttonSizeValue
    }

    /**
     * Returns the ButtonSize object associated with the speciifed ButtonSizeKey.
     */
    fun getButtonSize(buttonSizeKey: ButtonSizeKey): ButtonSize? {
        return buttonSizeMap[buttonSizeKey.key]
    }

    /**
     * Call from the concrete class to add prepared ButtonStyle objects for the specified
     * ButtonStyleKey.
     */
    protected fun addButtonStyle(buttonStyleKey: ButtonStyleKey, buttonStyleValue: ButtonStyle) {
        buttonStyleMap[buttonStyleKey.key] = buttonStyleValue
    }

    /**
     * Returns the ButtonStyle object associated with the speciifed ButtonStyleKey.
     */
    fun getButtonStyle(buttonStyleKey: ButtonStyleKey): ButtonStyle? {
        return buttonStyleMap[buttonStyleKey.key]
    }

    /**
     * Call from the concrete class to add prepared IconSize objects for the specified
     * IconSizeKey.
     */
    protected fun addIconSize(iconSizeKey: IconSizeKey, iconSize: ButtonSize) {
        iconSizeMap[iconSizeKey.key] = iconSize
    }

    /**
     * Returns the ButtonSize object associated with the speciifed IconSizeKey.
     */
    fun getIconSize(iconSizeKey: IconSizeKey): ButtonSize? {
        return iconSizeMap[iconSizeKey.key]
    }

    /**
     * Call from the concrete class to add prepared IconStyle objects for the specified
     * IconStyleKey.
     */
    protected fun addIconStyle(iconStyleKey: IconStyleKey, iconStyle: ButtonStyle) {
        iconStyleMap[iconStyleKey.key] = iconStyle
    }

    /**
     * Returns the ButtonStyle object associated with the specified IconStyleKey.
     */
    fun getIconStyle(iconStyleKey: IconStyleKey): ButtonStyle? {
        return iconStyleMap[iconStyleKey.key]
    }

    /**
     * Call from the concrete class to add prepared IndicatorSize objects for the specified
     * IndicatorSizeKey.
     */
    protected fun addIndicatorSize(indicatorSizeKey: IndicatorSizeKey, indicatorSize: ButtonSize) {
        indicatorSizeMap[indicatorSizeKey.key] = indicatorSize
    }

    /**
     * Returns the ButtonSize object associated with the specified IndicatorSizeKey.
     */
    fun getIndicatorSize(indicatorSizeKey: IndicatorSizeKey): ButtonSize? {
        return indicatorSizeMap[indicatorSizeKey.key]
    }

    /**
     * Call from the concrete class to add prepared IndicatorStyle objects for the specified
     * IndicatorStyleKey.
     */
    protected fun addIndicatorStyle(indicatorStyleKey: IndicatorStyleKey, indicatorStyle: ButtonStyle) {
        indicatorStyleMap[indicatorStyleKey.key] = indicatorStyle
    }

    /**
     * Returns the ButtonStyle object associated with the specified IndicatorStyleKey.
     */
    fun getIndicatorStyle(indicatorStyleKey: IndicatorStyleKey): ButtonStyle? {
        return indicatorStyleMap[indicatorStyleKey.key]
    }

    /**
     * Call from the concrete class to associate a client StyleSheet IconSizeKey and IconStyleKey to
     * an internally maintained IconSize and IconStyle.
     */
    protected fun addBaseIconBuilder(iconSizeKey: IconSizeKey?, iconStyleKey: IconStyleKey?) {
        // If both are null then nothing to build.
        val key = getStyleBuilderKey(iconSizeKey?.key, iconStyleKey?.key) ?: return

        // Get any existing builder
        var builder:BaseButton.StyleBuilder? = iconBuilderMap[key]

        // Add a new Style Builder if one was not previously found
        if(builder == null) {
            // An existing builder for this key is reused and changed in place, so a second call
            // with the same keys updates the stored builder rather than replacing it.
            builder = BaseButton.StyleBuilder()
        }

        // Update the Builder to match supplied keys
        iconSizeKey?.let {  getIconSize(it)?.let { builder.withSize(it) } }
        iconStyleKey?.let { getIconStyle(it)?.let{ builder.withStyle(it) } }

        // Add builder
        iconBuilderMap[key] = builder
    }

    /**
     * Returns ButtonSize and ButtonStyle for the specified iconSizeKey / iconStyleKey pair
     */
    fun getIconBuilder(iconSizeKey: IconSizeKey?, iconStyleKey: IconStyleKey?): BaseButton.StyleBuilder? {
        // Get key for getStyleBuilderKey the style constraints
        val key = getStyleBuilderKey(iconSizeKey?.key, iconStyleKey?.key)

        // Return copy of existing StyleBuilder if one is found or return null
        return key?.let{ iconBuilderMap.get(key)?.copy() }
    }

    /**
     * Call from the concrete class to associate a client StyleSheet IndicatorSizeKey and IndicatorStyleKey to
     * an internaly maintained IndicatorSize and IndicatorStyle.
     */
    protected fun addIndicatorBuilder(indicatorSizeKey: IndicatorSizeKey?, indicatorStyleKey: IndicatorStyleKey?) {
        // If both are null then nothing to build.
        val key = getStyleBuilderKey(indicatorSizeKey?.key, indicatorStyleKey?.key) ?: return

        // Get any existing builder
        var builder:BaseButton.StyleBuilder? = indicatorBuilderMap.get(key)

        // Add a new Style Builder if one was not previously found
        if(builder == null) {
            // An existing builder is reused and changed in place. Indicator sizes and styles must
            // be added before this call, or they are skipped.
            builder = BaseButton.StyleBuilder()
        }

        // Update the Builder to match supplied keys
        indicatorSizeKey?.let { getIndicatorSize(it)?.let { builder.withSize(it) } }
        indicatorStyleKey?.let { getIndicatorStyle(it)?.let{ builder.withStyle(it) } }

        // Add builder
        indicatorBuilderMap[key] = builder
    }

    /**
     * Returns ButtonSize and ButtonStyle for the specified indicatorSizeKey / indicatorStyleKey pair
     */
    fun getIndicatorBuilder(indicatorSizeKey: IndicatorSizeKey?, indicatorStyleKey: IndicatorStyleKey?): BaseButton.StyleBuilder? {
        // Get key for getStyleBuilderKey the style constraints
        val key = getStyleBuilderKey(indicatorSizeKey?.key, indicatorStyleKey?.key)

        // Return copy of existing StyleBuilder if one is found or return null
        return key?.let{ indicatorBuilderMap.get(key)?.copy() }
    }


    /**
     * Call from the concrete class to add AlphaPercent values for the specified
     * AlphaKey.  Alpha values are used internally to represent an alpha level
     * (between 0-1) used when combining with a specified color value -- see
     * AlphaKey documentation and getColor methods for more information.
     */
    protected fun addAlphaPercent(alphaKey: AlphaKey, alphaPercentValue: Float) {
        // Rejects alpha values that ColorParser does not accept, with IllegalArgumentException, so
        // alphaMap only holds values it accepts.
        require(ColorParser.isValidAlphaPercent(alphaPercentValue))
        alphaMap[alphaKey.key] = alphaPercentValue
    }

    fun getAlpha(alphaKey: AlphaKey): Float? {
        return alphaMap[alphaKey.key]
    }

    /**
     * Call from the concrete class to add prepared gradient style objects for the specified
     * GradientStyleKey.
     */
    protected fun addGradientStyle(gradientStyleKey: GradientStyleKey, gradientStyle: GradientStyle) {
        gradientStyleMap[gradientStyleKey.key] = gradientStyle
    }

    /**
     * Returns the GradientStyle object associated with the specified GradientStyleKey.
     */
    fun getGradientStyle(gradientStyleKey: GradientStyleKey): GradientStyle? {
        return gradientStyleMap[gradientStyleKey.key]
    }

    /**
     * Call from the concrete class to add prepared image style objects for the specified
     * ImageStyleKey.
     */
    protected fun addImageStyle(imageStyleKey: ImageStyleKey, imageStyle: ImageStyle) {
        imageStyleMap[imageStyleKey.key] = imageStyle
    }

    /**
     * Returns the imageStyle object associated with the specified ImageStyleKey.
     */
    fun getImageStyle(imageStyleKey: ImageStyleKey): ImageStyle? {
        return imageStyleMap[imageStyleKey.key]
    }

    /**
     * Call from the concrete class to add prepared FontSize objects for the specified
     * FontSizeKey.
     */
    protected fun addFontSize(fontSizeKey: FontSizeKey, fontSizeValue: FontSize) {
        fontSizeMap[fontSizeKey.key] = fontSizeValue
    }

    /**
     * Call from the concrete class to add prepared FontStyle objects for the specified
     * FontStyleKey.
     */
    protected fun addFontStyle(fontStyleKey: FontStyleKey, fontStyleValue: FontStyle) {
        fontStyleMap[fontStyleKey.key] = fontStyleValue
    }

    fun getFontSize(fontSizeKey: FontSizeKey): FontSize? {
        return fontSizeMap[fontSizeKey.key]
    }

    fun getFontStyle(fontStyleKey: FontStyleKey): FontStyle? {
        return fontStyleMap[fontStyleKey.key]
    }

    /**
     * Get the text sizes of the FontStyles from maxFontStyleKey to minFontStyleKey
     */
    fun getTextSizeListInRange(minFontStyleKey: FontStyleKey, maxFontStyleKey: FontStyleKey): List<Int> {

        // EnumSet.range takes its bounds in declaration order, so maxFontStyleKey must be declared
        // no later than minFontStyleKey; otherwise this throws IllegalArgumentException. Both ends
        // are included.
        val subFontStyleKeySet = EnumSet.range(maxFontStyleKey, minFontStyleKey)
        val textSizeList: MutableList<Int> = mutableListOf()
        // Results follow the enum's declaration order. Keys without a FontStyle, or whose
        // FontStyle has no text size, are skipped, so the list can be shorter than the range or
        // empty.
        for (fontStyleKey in subFontStyleKeySet) {
            val textSize = getFontStyle(fontStyleKey)?.fontSize?.textSize ?: continue
            textSizeList.add(textSize)
        }
        return textSizeList
    }

    /**
     * Call from the concrete class to add a map of GridSize objects to match a ScreenSizeKey.
     */
    protected fun addGridSize(screenSizeKey: ScreenSizeKey, gridSize: GridSize) {
        gridSizeMap[screenSizeKey.key] = gridSize
    }

    fun getGridSize(screenSizeKey: ScreenSizeKey): GridSize? {
        return gridSizeMap[screenSizeKey.key]
    }

    fun getGridSize(context: Context): GridSize? {
        // The width key comes from the given context's window manager, which can differ from the
        // one captured at construction.
        val widthScreenSizeKey = getWidthScreenSizeKey(context)
        return getGridSize(widthScreenSizeKey)
    }

    /**
     * Call from the concrete class to add prepared ImageSize objects for the specified
     * ImageSize.
     */
    protected fun addImageSizeRange(imageSizeKey: ImageSizeKey, imageSizeRange: Range<Int>) {
        imageSizeMap[imageSizeKey.key] = imageSizeRange
    }

    /**
     * Get the ImageSize pixel range for the given ImageSizeKey.
     *
     * @param imageSizeKey ImageSizeKey
     * @return Range of pixels around the value returned from getImageSize
     */
    fun getImageSizeRange(imageSizeKey: ImageSizeKey): Range<Int>? {
        return imageSizeMap[imageSizeKey.key]
    }

    /**
     * Get the pixel size equivalent for the given ImageSizeKey.
     *
     * This method returns a new constant value based on the given original
     * pixel size based on the device's screen density.
     *
     * @param size Original size in pixels.
     * @return The new size in pixels representing the nearest constant for
     * the screen density.
     */
    abstract fun getImageSize(size: Int): ImageSize

    /**
     * Call from the concrete class to add prepared GridStyle objects for combinations of GridStyleKey, ScreenSizeKey.
     */
    protected fun addGridStyle(screenSizeKey: ScreenSizeKey, gridStyleKey: GridStyleKey, gridStyle: GridStyle) {
        // Key combining the screen size and the grid style
        val key = getStyleBuilderKey(screenSizeKey.key, gridStyleKey.key) ?: return

        // Add grid style
        gridStyleMap[key] = gridStyle
    }

    /**
     * The key puts the screen size first, matching the order used in addGridStyle; swapping the
     * order here would miss every stored entry.
     */
    private fun getGridStyle(gridStyleKey: GridStyleKey, screenSizeKey: ScreenSizeKey): GridStyle? {
        // Get key for getStyleBuilderKey the style constraints
        val key = getStyleBuilderKey(screenSizeKey.key, gridStyleKey.key)

        // Return existing GridStyle if one exists.
        return key?.let { gridStyleMap[key] }
    }

    /**
     * Clients should call to get a grid style based on a specific aspect ratio and a dense and regular
     * layout hint for the current screen size
     */
    fun getGridStyle(gridStyleKey: GridStyleKey): GridStyle? {
        // Uses the window manager captured at construction, so the result follows that context's
        // display.
        return getGridStyle(gridStyleKey, getWidthScreenSizeKey())
    }

    /**
     * Clients should call to get a grid style based on a specific dense and regular layout hint
     *
     */
    fun getGridStyle(gridStyleKey: GridStyleKey, context: Context): GridStyle? {
        return getGridStyle(gridStyleKey, getWidthScreenSizeKey(context))
    }

    /**
     * Gets a ScreenSizeKey for a given context. This method computes the screen size, in pixels, of the screen
     * detected by the device context width in PIXELS.
     *
     * @return The ScreenSizeKey defined for the computed screen width.
     */
    fun getWidthScreenSizeKey(context: Context): ScreenSizeKey {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return getScreenSizeKey(ScreenUtil.getScreenWidthPixels(windowManager))
    }

    /**
     * Gets a ScreenSizeKey for the window manager of this stylesheet. This method computes the screen size, in pixels, of the screen
     * detected by the device context width in PIXELS.
     *
     * @return The ScreenSizeKey defined for the computed screen width.
     */
    fun getWidthScreenSizeKey(): ScreenSizeKey {
        return getScreenSizeKey(ScreenUtil.getScreenWidthPixels(windowManager))
    }

    /**
     * Call from the concrete class to add a map of ScreenSizeKey ranges.
     */
    protected fun addScreenSizeRange(screenSizeKey: ScreenSizeKey, screenSizeRange: Range<Int>) {
        screenSizeMap[screenSizeKey.key] = screenSizeRange
    }

    /**
     * Get the range of screen sizes.
     *
     * @param screenSizeKey ScreenSizeKey defined for a screen of various sizes.
     * @return Range of pixels used as a boundary for the given screen size in pixels.
     */
    protected fun getScreenSizeRange(screenSizeKey: ScreenSizeKey): Range<Int>? {
        return screenSizeMap[screenSizeKey.key]
    }

    /**
     * Get the ScreenSizeKey for the window manager of this stylesheet. This method computes the screen size of the device screen
     * detected by getFullScreenWidthPixels.
     *
     * @return The ScreenSizeKey defined for the computed screen width.
     */
    val fullWidthScreenSizeKey: ScreenSizeKey
        get() = getScreenSizeKey(ScreenUtil.getFullScreenWidthPixels(windowManager))

    /**
     * Get the ScreenSizeKey for the window manager of this stylesheet. This method computes the screen size of the device screen
     * detected by getFullScreenHeightPixels.
     *
     * @return The ScreenSizeKey defined for the computed screen height.
     */
    val fullHeightScreenSizeKey: ScreenSizeKey
        get() = getScreenSizeKey(ScreenUtil.getFullScreenHeightPixels(windowManager))

    /**
     * Gets a ScreenSizeKey for a given context. This method computes the screen size, in pixels, of the screen
     * detected by the device context height in PIXELS.
     *
     * @return The ScreenSizeKey defined for the computed screen height.
     */
    fun getHeightScreenSizeKey(context: Context): ScreenSizeKey {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return getScreenSizeKey(ScreenUtil.getScreenHeightPixels(windowManager))
    }

    /**
     * Gets a ScreenSizeKey for the window manager of this stylesheet. This method computes the screen size, in pixels, of the screen
     * detected by the device context height in PIXELS.
     *
     * @return The ScreenSizeKey defined for the computed screen height.
     */
    val heightScreenSizeKey: ScreenSizeKey
        get() = getScreenSizeKey(ScreenUtil.getScreenHeightPixels(windowManager))

    /**
     * Call from the concrete class to add prepared BlurStyle objects for the specified
     * BlurStyleKey.
     */
    protected fun addBlurStyle(blurStyleKey: BlurStyleKey, blurStyleValue: Float) {
        blurStyleMap[blurStyleKey.key] = blurStyleValue
    }

    /**
     * Returns the BlurStyle object associated with the speciifed BlurStyleKey.
     */
    fun getBlurStyle(blurStyleKey: BlurStyleKey): Float? {
        return blurStyleMap[blurStyleKey.key]
    }

    /**
     * Call from the concrete class to associate a client StyleSheet ButtonSizeKey and ButtonStyleKey to
     * an internally maintained ButtonSize and ButtonStyle.
     */
    protected fun addBaseButtonBuilder(buttonSizeKey: ButtonSizeKey?, buttonStyleKey: ButtonStyleKey?) {
        // If both are null then nothing to build.
        val key = getStyleBuilderKey(buttonSizeKey?.key, buttonStyleKey?.key) ?: return

        // Get any existing builder
        var builder: BaseButton.StyleBuilder? = buttonBuilderMap.get(key)

        // Add a new Style Builder if one was not previously found
        if (builder == null) {
            // An existing builder is reused and changed in place. Button sizes and styles must be
            // added before this call, or they are skipped.
            builder = BaseButton.StyleBuilder()
        }

        // Update the Builder to match supplied keys
        buttonSizeKey?.let { getButtonSize(it)?.let { builder.withSize(it) } }
        buttonStyleKey?.let { getButtonStyle(it)?.let { builder.withStyle(it) } }

        // Add builder
        buttonBuilderMap[key] = builder
    }

    /**
     * Returns ButtonSize and ButtonStyle for the specified buttonSizeKey / buttonStyleKey pair
     */
    fun getButtonBuilder(buttonSizeKey: ButtonSizeKey?, buttonStyleKey: ButtonStyleKey?): BaseButton.StyleBuilder? {
        // Get key for getStyleBuilderKey the style constraints
        val key = getStyleBuilderKey(buttonSizeKey?.key, buttonStyleKey?.key)

        // Return existing StyleBuilder if one exists else null.
        return key?.let { buttonBuilderMap.get(key)?.copy() }
    }

    /**
     * Call from the concrete class to associate a client StyleSheet TagSizeKey and TagStyleKey to
     * an internally maintained TagSize and TagStyle.
     */
    protected fun addTagBuilder(tagSizeKey: TagSizeKey?, tagStyleKey: TagStyleKey?) {
        // If both are null then nothing to build.
        val key = getStyleBuilderKey(tagSizeKey?.key, tagStyleKey?.key) ?: return

        // Get any existing builder
        var builder: BaseButton.StyleBuilder? = tagBuilderMap.get(key)

        // Add a new Style Builder if one was not previously found
        if (builder == null) {
            // An existing builder is reused and changed in place. Tag sizes and styles must be
            // added first, or they are skipped.
            builder = BaseButton.StyleBuilder()
        }

        // Update the Builder to match supplied keys
        tagSizeKey?.let { getTagSize(it)?.let { builder.withSize(it) } }
        tagStyleKey?.let { getTagStyle(it)?.let { builder.withStyle(it) } }

        // Add builder
        tagBuilderMap[key] = builder
    }

    /**
     * Call from the concrete class to add prepared TagSize objects for the specified
     * TagSizeKey.
     */
    protected fun addTagSize(tagSizeKey: TagSizeKey, tagSizeValue: ButtonSize) {
        tagSizeMap[tagSizeKey.key] = tagSizeValue
    }

    /**
     * Call from the concrete class to add prepared TagStyle objects for the specified
     * TagStyleKey.
     */
    protected fun addTagStyle(tagStyleKey: TagStyleKey, tagStyleValue: ButtonStyle) {
        tagStyleMap[tagStyleKey.key] = tagStyleValue
    }

    /**
     * Returns the ButtonSize object associated with the speciifed TagSizeKey.
     */
    fun getTagSize(tagSizeKey: TagSizeKey): ButtonSize? {
        return tagSizeMap[tagSizeKey.key]
    }

    /**
     * Returns the TagStyle object associated with the specified TagStyleKey.
     */
    fun getTagStyle(tagStyleKey: TagStyleKey): ButtonStyle? {
        return tagStyleMap[tagStyleKey.key]
    }

    /**
     * Returns ButtonSize and ButtonStyle for the specified tagSizeKey / tagStyleKey pair
     */
    fun getTagBuilder(tagSizeKey: TagSizeKey?, tagStyleKey: TagStyleKey?): BaseButton.StyleBuilder? {
        // Get key for getStyleBuilderKey the style constraints
        val key = getStyleBuilderKey(tagSizeKey?.key, tagStyleKey?.key)

        // Return existing StyleBuilder if one exists else null.
        return key?.let { tagBuilderMap.get(key)?.copy() }

    }

    /**
     * Call from the concrete class to associate a client StyleSheet LinkStyleKey to
     * an internally maintained LinkStringBuilder.
     */
    protected fun addLinkBuilder(linkStyleKey: LinkStyleKey) {
        // Get any existing builder
        var builder: Link.LinkStringBuilder? = linkBuilderMap.get(linkStyleKey.key)

        // Add a new Builder if one was not previously found
        if (builder == null) {
            // The LinkStyle must be added before this call. Without it, the builder is stored with
            // no style applied.
            builder = Link.LinkStringBuilder()
        }

        // Update the Builder to match supplied keys
        getLinkStyle(linkStyleKey)?.let { builder.withLinkStyle(it) }

        // Add builder
        linkBuilderMap[linkStyleKey.key] = builder
    }

    /**
     * Call from the concrete class to add prepared LinkStyle objects for the specified
     * LinkStyleKey.
     */
    protected fun addLinkStyle(linkStyleKey: LinkStyleKey, linkStyle: LinkStyle) {
        linkStyleMap[linkStyleKey.key] = linkStyle
    }

    /**
     * Returns the LinkStyle object associated with the specified LinkStyleKey.
     */
    fun getLinkStyle(linkStyleKey: LinkStyleKey): LinkStyle? {
        return linkStyleMap[linkStyleKey.key]
    }

    /**
     * Call from the concrete class to associate a client StyleSheet PopularityWidgetStyleKey to
     * an internally maintained PopularityWidget.StyleBuilder.
     */
    protected fun addPopularityWidgetBuilder(popularityWidgetStyleKey: PopularityWidgetStyleKey) {
        // Get any existing builder
        var builder: PopularityWidget.StyleBuilder? = popularityWidgetBuilderMap.get(popularityWidgetStyleKey.key)

        // Add a new Builder if one was not previously found
        if (builder == null) {
            // The PopularityWidgetStyle must be added before this call. Without it, an unstyled
            // builder is stored.
            builder = PopularityWidget.StyleBuilder()
        }

        // Update the Builder to match supplied keys
        getPopularityWidgetStyle(popularityWidgetStyleKey)?.let { builder.withStyle(it) }

        // Add builder
        popularityWidgetBuilderMap[popularityWidgetStyleKey.key] = builder
    }

    /**
     * Call from the concrete class to add prepared PopularityWidgetStyle objects for the specified
     * PopularityWidgetStyleKey.
     */
    protected fun addPopularityWidgetStyle(popularityWidgetStyleKey: PopularityWidgetStyleKey, popularityWidgetStyle: PopularityWidgetStyle) {
        popularityWidgetStyleMap[popularityWidgetStyleKey.key] = popularityWidgetStyle
    }

    /**
     * Returns the PopularityWidgetStyle object associated with the specified PopularityWidgetStyleKey.
     */
    fun getPopularityWidgetStyle(popularityWidgetStyleKey: PopularityWidgetStyleKey): PopularityWidgetStyle? {
        return popularityWidgetStyleMap[popularityWidgetStyleKey.key]
    }


    /**
     * Associates a defined Divider Style key with a set of previously defined styles
     */
    protected fun addDividerStyle(dividerStyleKey: DividerStyleKey, dividerStyle: DividerStyle) {
        dividerStyleMap[dividerStyleKey.key] = dividerStyle
    }

    /**
     * Returns the Divider Style object associated with the given key, if any.
     */
    fun getDividerStyle(dividerStyleKey: DividerStyleKey): DividerStyle? {
        return dividerStyleMap[dividerStyleKey.key]
    }

    /**
     * Call from the concrete class to associate a client Divider style key to
     * an internally maintained Divider.StyleBuilder.
     */
    protected fun addDividerBuilder(dividerStyleKey: DividerStyleKey) {
        // Get any existing builder
        var builder: Divider.StyleBuilder? = dividerBuilderMap.get(dividerStyleKey.key)

        // Add a new Style Builder if one was not previously found
        if (builder == null) {
            // The DividerStyle must be added before this call. Without it, an unstyled builder is
            // stored.
            builder = Divider.StyleBuilder()
        }

        // Update the Builder to match supplied keys
        getDividerStyle(dividerStyleKey)?.let { builder.withStyle(it) }

        // Add builder to map
        dividerBuilderMap[dividerStyleKey.key] = builder
    }

    /**
     * Returns a copy of the divider builder stored in the style sheet.
     */
    fun getDividerBuilder(dividerStyleKey: DividerStyleKey): Divider.StyleBuilder? {
        // A copy is returned so the stored builder stays unchanged.
        return dividerBuilderMap.get(dividerStyleKey.key)?.copy()
    }

    /**
     * Call from the concrete class to defin a top margin
     */
    protected fun addFeaturedPlayTopMargin(screenSizeKey: ScreenSizeKey, topMargin: Int) {
        // Keyed by screen size. Adding the same key again overwrites the earlier margin.
        topMarginFeaturedPlay[screenSizeKey.key] = topMargin
    }

    /**
     * Get the top margin featured play
     */
    fun getFeaturedPlayTopMargin(screenSizeKey: ScreenSizeKey): Int? {
        return topMarginFeaturedPlay[screenSizeKey.key]
    }

    /**
     * Call from the concrete class to defin a top margin
     */
    protected fun addFeaturedPlayLeftAlignedTopMargin(screenSizeKey: ScreenSizeKey, topMargin: Int) {
        topMarginLeftAlignedFeaturedPlay[screenSizeKey.key] = topMargin
    }

    /**
     * Get the top margin featured play
     */
    fun getFeaturedPlayLeftAlignedTopMargin(screenSizeKey: ScreenSizeKey): Int? {
        return topMarginLeftAlignedFeaturedPlay[screenSizeKey.key]
    }

    /**
     * Call from the concrete class to add a pixel value for the specified key.
     *
     * The value is stored in dp.
     */
    protected fun addSpacerInPixels(spacerKey: SpacerKey, pixelValue: Float) {
        // The pixel value is truncated before conversion and only dp is kept. getSpacerInPixels
        // converts back from dp, so it may not return the exact original pixel value.
        spacerMap[spacerKey.key] = SpacerParser.pixelsToDp(resources, pixelValue.toInt())
    }

    /**
     * Get the dp integer value for the specified key.
     */
    fun getSpacerInDp(spacerKey: SpacerKey): Int? {
        return spacerMap[spacerKey.key]
    }

    /**
     * Get the pixel integer value for the specified key.
     */
    fun getSpacerInPixels(spacerKey: SpacerKey): Int? {
        val dpValue = spacerMap[spacerKey.key] ?: return null

        // The result depends on the current resources' density, not on the density at the time the
        // value was added.
        return SpacerParser.dpToPixels(resources, dpValue)
    }

    /**
     * Joins the two keys with no separator, for example "small" and "primary" give "smallprimary".
     * Different pairs with the same joined text share one map entry.
     */
    protected fun getStyleBuilderKey(sizeKey: String?, styleKey: String?): String? {
        val keyBuilder = StringBuilder()

        sizeKey?.let { keyBuilder.append(it) }
        styleKey?.let { keyBuilder.append(it) }

        // Returns null when both keys are null or both are empty, and callers treat that as
        // "nothing to store or look up".
        return if (keyBuilder.isNotEmpty()) keyBuilder.toString() else null
    }

    /**
     * Returns a LandscapeType to  describe the landscape state or non-landscape state of the device. We can extend
     * this later if needed for a more broad LO on different devices for different height.
     */
    fun getLandscapeType(context: Context): LandscapeType {
        // First, get the screen height key for the given context
        val heightScreenSizeKey = getHeightScreenSizeKey(context)

        // If the screen is considered as portrait, return NOT_LANDSCAPE. Otherwise, Landscape by screen height.
        return if (ScreenUtil.isPortrait(context))
            LandscapeType.NOT_LANDSCAPE
        else if (heightScreenSizeKey < ScreenSizeKey.LARGE)
            LandscapeType.MOBILE_LANDSCAPE
        else
            LandscapeType.TABLET_LANDSCAPE
    }

    /**
     * Returns the column space plus the margin space of the grid for the given context,
     * or 0 if no grid size is defined.
     */
    fun horizontalInsetWidth(context: Context): Int {
        // Returns 0 when no GridSize is registered for the current width key.
        return getGridSize(context)?.let { it.columnSpace + it.marginSpace } ?: 0
    }

    companion object
}
