package com.amazon.ui.foundations.styles

/**
 * Stores the values related to the font size. There are some
 * requirements for the font size values:
 * 1. The margin of the view should equals to `lineSpacingExtra - padding`.
 * 2. The padding of the view should equals to `(lineHeight - textSize) / 2`.
 *    This is the default value but the padding requirement can be customized.
 * 3. The view's default height is `lineHeight`.
 *
 * The parameters are all in pixels so it's up to the user to do DIP conversion.
 *
 * @param textSize The font size in the unit of pixel.
 * @param lineHeight The line height related to the font size in the unit of pixel
 *                   If it equals [textSize], that means there won't be any extra
 *                   spaces for the font base line. If it is not assigned, it will
 *                   be same as [textSize]
 */
data class FontSize(val textSize: Int, val lineHeight: Int? = textSize) {
    /**
     * Throws if lineHeight was passed as an explicit null. For example, textSize 14 and lineHeight
     * 19 give 5, and the default lineHeight gives 0. A lineHeight below textSize gives a negative
     * value.
     */
    val lineSpacingExtra: Int
        /**
         * Returns the extra line spacing to align to the requirement.
         */
        get() = lineHeight!! - textSize
    /**
     * Integer division truncates toward zero, so an extra of 5 gives a padding of 2, leaving 3 for
     * lineSpacingExtra - padding.
     */
    val padding: Int
        /**
         * Returns the padding which equals `(lineHeight - textSize) / 2`.
         * However, there will be a difference between this value and
         * the requirement when `lineHeight - textSize` is odd. For example,
         * when `lineHeight - textSize` equals to 5, the required
         * `lineSpacingExtra - padding` is 2.5. By the style component design,
         * the `lineSpacingExtra - padding` will always align to the top. To
         * avoid the margin become 3 which doesn't align to the requirement.
         */
        get() = lineSpacingExtra / 2
}
