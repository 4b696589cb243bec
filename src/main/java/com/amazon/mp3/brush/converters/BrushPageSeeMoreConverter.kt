package com.amazon.mp3.brush.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.models.CollectionDetailHeaderModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.LiveStream
import com.amazon.musicensembleservice.brush.Page
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.PodcastShow
import com.amazon.musicensembleservice.brush.Track

/**
 * This receives all of the pages that have a single block in the content section.
 */
class BrushPageSeeMoreConverter : BaseContainerModelConverter<Page> {

    // This private one is the composite, that gets the children and creates a SectionGridViewModel
    private val mNestedModelConverter: BaseContainerModelConverter<Block>
            by lazy {
                // Every see-more page routes its single block through the section grid converter
                // to build children.
                BrushConverterFactory.getConverter("sectionGridKey") as BaseContainerModelConverter<Block>
            }

    override fun convert(
        data: Page,
        children: List<BaseViewModel>?
    ): PageGridViewModel? {
        val blocks = data.content?.blocks
        // Null is returned when there are no blocks or no children, so a page with nothing to list
        // gets no grid.
        if (blocks == null || children.isNullOrEmpty()) return null

        val block = blocks[0]
        // Only the first entity decides the tile shape; an empty or null entity list yields null
        // and falls to the default layout.
        val entity = block.content?.entities?.firstOrNull()
        val tileLayoutType = if (entity is LiveStream || isVideo(entity)) {
            BrushLayoutTypeUtils.get16X9TileLayoutType(block.renderingType)
        } else if (entity is PodcastEpisode) {
            getPodcastEpisodeTileType(block.renderingType)
        } else if (entity is PodcastShow && AmazonApplication.getCapabilities().isPodcastRedhoodPlusUXEnabled) {
            getPodcastShowTileType(block.renderingType)
        } else {
            BrushLayoutTypeUtils.getTileLayoutType(block.renderingType)
        }

        // The page's own blockRef and the block's blockRef are both passed, and paging continues
        // from the block's nextToken, not the page's.
        return PageGridViewModel(
            data.blockRef,
            block.blockRef,
            data.title,
            data.subTitle,
            children,
            tileLayoutType,
            0,
            block.content?.nextToken
        )
    }

    private fun isVideo(entity: Entity?): Boolean {
        if (entity is Track) {
            if ("VIDEO" == entity.assetType) {
                return true
            }
        }
        if (entity is Playlist) {
            // Only the first content type is checked, so a playlist listing VIDEO second is not
            // treated as video.
            val contentType = entity.contentTypes?.getOrNull(0)
            if ("VIDEO" == contentType) {
                return true
            }
        }
        return false
    }

    private fun getPodcastEpisodeTileType(blockRenderingType: String) =
        //descriptive listings are shown as a list as well
        if ("DESCRIPTIVE_LISTING" == blockRenderingType || BrushLayoutTypeUtils.isListLayoutType(blockRenderingType)) {
            2
        } else {
            BrushLayoutTypeUtils.getTileLayoutType(blockRenderingType)
        }

    private fun getPodcastShowTileType(blockRenderingType: String) =
        if (BrushLayoutTypeUtils.isListLayoutType(blockRenderingType)) {
            2
        } else {
            BrushLayoutTypeUtils.getTileLayoutType(blockRenderingType)
        }

    override fun getChildrenModels(data: Page): List<BaseViewModel>? =
        data.content?.blocks?.let { blocks ->
            mNestedModelConverter.getChildrenModels(blocks[0])
        }

    /**
     * A see-more page has a single block with a list layout and no collection detail header.
     */
    fun isSeeMorePage(blocks: List<Block>?, children: List<BaseViewModel>? = null) =
            when {
                // A collection detail header means a full detail page, so it is never treated as
                // see-more even with one list block.
                children?.any{it is CollectionDetailHeaderModel} == true -> false
                blocks?.size == 1 ->
                    BrushLayoutTypeUtils.isListLayoutType(blocks[0].renderingType)
                else -> false
            }
}
