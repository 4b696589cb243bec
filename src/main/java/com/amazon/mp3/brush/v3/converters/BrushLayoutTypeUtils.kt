/*
 * Maps page rendering types to integer tile layout codes through two lookup tables, filled once in
 * the object's init block. One table serves standard tiles and one serves 16:9 tiles. Both lookups
 * fall back to 2 for any rendering type their table lacks. Several types share a code:
 * THUMBNAIL_NAVIGATOR and THUMBNAIL_LISTING both give 7, and DESCRIPTIVE_SHOWCASE and
 * DESCRIPTIVE_LISTING both give 0.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.music.page.api.model.RenderingType

object BrushLayoutTypeUtils {
    private val tileLayoutMap = hashMapOf<RenderingType, Int>()
    /**
     * Holds only VISUAL_SHOVELER and VISUAL_LISTING. FEATURED_BANNER, for example, gives 4 from
     * getTileLayoutType but 2 from get16X9TileLayoutType.
     */
    private val tileLayoutMap16x9 = hashMapOf<RenderingType, Int>()

    init {
        tileLayoutMap[RenderingType.BUTTON_NAVIGATOR] = 3
        tileLayoutMap[RenderingType.LINK_NAVIGATOR] = 8
        tileLayoutMap[RenderingType.PILL_NAVIGATOR] = 6
        tileLayoutMap[RenderingType.THUMBNAIL_NAVIGATOR] = 7
        tileLayoutMap[RenderingType.THUMBNAIL_SHOWCASE] = 15
        tileLayoutMap[RenderingType.THUMBNAIL_LISTING] = 7
        tileLayoutMap[RenderingType.THUMBNAIL_SHOVELER] = 16
        tileLayoutMap[RenderingType.VISUAL_SHOWCASE] = 1
        tileLayoutMap[RenderingType.VISUAL_LISTING] = 1
        tileLayoutMap[RenderingType.VISUAL_SHOVELER] = 5
        tileLayoutMap[RenderingType.DESCRIPTIVE_SHOWCASE] = 0
        tileLayoutMap[RenderingType.DESCRIPTIVE_LISTING] = 0
        tileLayoutMap[RenderingType.DESCRIPTIVE_SHOVELER] = 10
        tileLayoutMap[RenderingType.FEATURED_BANNER] = 4
        tileLayoutMap[RenderingType.FEATURED_SHOVELER] = 9

        tileLayoutMap16x9[RenderingType.VISUAL_SHOVELER] = 11
        tileLayoutMap16x9[RenderingType.VISUAL_LISTING] = 12
    }

    fun getTileLayoutType(renderingType: RenderingType) =
        tileLayoutMap.getOrDefault(renderingType, 2)

    fun get16X9TileLayoutType(renderingType: RenderingType) =
        tileLayoutMap16x9.getOrDefault(renderingType, 2)
    /**
     * True for exactly the three LISTING types, whatever codes the tables assign them.
     */
    fun isListLayoutType(renderingType: RenderingType) =
        renderingType == RenderingType.VISUAL_LISTING ||
                renderingType == RenderingType.DESCRIPTIVE_LISTING ||
                renderingType == RenderingType.THUMBNAIL_LISTING
}
