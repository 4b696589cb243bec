/*
 * Builds the child view models for a Page and wraps them in a PageGridViewModel. getChildrenModels
 * puts header models for the page entity first: a customer profile, an artist header, or album
 * models (header, refinements, buttons and optional shuffle text). It then adds the output of the
 * parent converter that BrushConverterFactory picks for each block. convert expects that child
 * list and passes it on as the grid's content. Pages that BrushPageSeeMoreConverter recognizes are
 * handed to it in both steps. The artist header is kept in a field so that a later popular-songs
 * block in the same pass can copy its tile metadata into it.
 */
package com.amazon.mp3.brush.converters

import android.content.Context
import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration
import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ArtistDetailHeaderModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.Insettable
import com.amazon.music.views.library.views.TextRowItemView
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Artist
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.CustomerProfile
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Page

class BrushPageGridConverter(val mContext: Context) : BaseContainerModelConverter<Page> {

    /**
     * Built from the runtime class's simple name and used only to tag the error logs for blocks
     * that cannot be converted.
     */
    private val TAG: String = this::class.java.getSimpleName()

    /**
     * Lazy, so the see-more converter is created only when convert or getChildrenModels first
     * needs it.
     */
    private val mSeeMoreConverter: BrushPageSeeMoreConverter by lazy { BrushPageSeeMoreConverter() }

    /**
     * Matches by substring, so a tag such as "x-artist-popular-songs-2" counts too. A null or
     * empty list gives false.
     */
    fun containsPopularSongsTag(tags: List<String>?): Boolean {
        if (tags != null) {
            for (tag in tags) {
                if (tag.contains("artist-popular-songs")) return true
            }
        }
        return false
    }

    /**
     * Children are passed to the see-more check so that a list holding a
     * CollectionDetailHeaderModel is not routed to the see-more converter. A null or empty child
     * list returns null, so a page with no converted content produces no grid.
     */
    override fun convert(data: Page, children: List<BaseViewModel>?): PageGridViewModel? {
        val blocks = data.content?.blocks
        if (mSeeMoreConverter.isSeeMorePage(blocks, children)) {
            return mSeeMoreConverter.convert(data, children)
        }

        // The header is converted only when the page has one, and it is attached only to the
        // non-see-more grid.
        val headerModel = data.header?.let { BrushHeaderConverter.convert(it) }
        if (!children.isNullOrEmpty()) {
            return PageGridViewModel(
                data.blockRef,
                null,
                data.title,
                null,
                children,
                2,
                0,
                data.content?.nextToken,
                BrushFilterConverter.convert(data.filters),
                header = headerModel
            )
        }
        return null
    }

    /**
     * Assigned only when the artist header converter returns an ArtistDetailHeaderModel, so every
     * read is guarded with isInitialized.
     */
    private lateinit var artistDetailHeaderModel: ArtistDetailHeaderModel

    /**
     * Entity header models are built before the null check on blocks. A page whose content has no
     * block list therefore returns null even when header models were produced.
     */
    override fun getChildrenModels(data: Page): List<BaseViewModel>? {
        val blocks = data.content?.blocks
        val entity = data.entity

        val children = mutableListOf<BaseViewModel>()
        //adding the header models of the page entity first
        var albumModelConfig: AlbumModelConfiguration? = null
        // Both stay null for non-album entities and are passed to getParentConverter for every
        // block.
        var capabilityActionProvider: CachedCapabilityActionProviderImpl? = null
        if (entity != null) {
            if (entity is CustomerProfile) {
                val customerProfileConverter =
                    BrushConverterFactory.getCustomerProfileConverter(mContext) as SingleBaseModelConverter<CustomerProfile>
                // The factory result is cast unchecked to a CustomerProfile converter, and its
                // output is cast to BaseViewModel before it is added.
                children.add(customerProfileConverter.convert(entity) as BaseViewModel)
            } else if (entity is Artist) {
                val artistHeader = BrushConverterFactory.getDetailHeaderConverter(mContext)
                    .convert(entity) as BaseViewModel
                if (artistHeader is ArtistDetailHeaderModel) {
                    artistDetailHeaderModel = artistHeader
                }
                children.add(artistHeader)
            } else if (entity is Album) {
                // The same metadata and capability provider feed the header, the refinements and
                // the button navigator through one shared AlbumModelConfiguration.
                val entityEligibilitiesProvider = BrushConverterUtils.getAlbumMetadata(entity)
                capabilityActionProvider = CachedCapabilityActionProviderImpl()
                albumModelConfig = AlbumModelConfiguration(
                    entityEligibilitiesProvider,
                    capabilityActionProvider
                )
                val detailHeader =
                    BrushConverterFactory.getDetailHeaderConverter(mContext, albumModelConfig)
                        .convert(entity)
                detailHeader?.let { children.add(it) }
                val refinements = BrushConverterFactory.getRefinementsConverter(albumModelConfig)
                    .convert(entity)
                refinements?.let { children.add(it) }

                // Only a BrushButtonNavigatorConverter receives the album configuration. Any other
                // converter under this key still converts the album without it.
                val albumButtons =
                    BrushConverterFactory.getConverter("BUTTON_NAVIGATOR") as? SingleBaseModelConverter<Album>
                (albumButtons as? BrushButtonNavigatorConverter)?.modelConfiguration = albumModelConfig
                albumButtons?.convert(entity)?.let { children.add(it) }

                // Eligibility is checked with a fresh default AlbumModelConfiguration, not with
                // the albumModelConfig built above.
                if (AlbumModelConfiguration().shouldShowShuffleText(entityEligibilitiesProvider)) {
                    val shuffleText = TextRowItemModel(
                        text = mContext.getString(R.string.dmusic_shuffle_album_text_SR),
                        shouldCenter = true,
                        textStyle = TextRowItemView.TextStyle.HEADER
                    ).apply { insetHorizontally = false }
                    children.add(shuffleText)
                }
            }
        }

        if (blocks == null) return null

        // Album pages skip the see-more shortcut, so a single list block still gets the album
        // header models and track-list tagging.
        if (mSeeMoreConverter.isSeeMorePage(blocks) && entity !is Album) {
            return mSeeMoreConverter.getChildrenModels(data)
        }

        for (block in blocks) {
            // A block with a null rendering type is logged and skipped, and the remaining blocks
            // are still converted.
            if (block.renderingType != null) {
                //if music entity type is album and the rendering type is descriptive layout,
                //this represents the final track list model
                val isTrackListBlock =
                    entity is Album &&
                            block.renderingType
                                .equals("DESCRIPTIVE_LISTING", ignoreCase = true)
                // Only one kind of block counts as the track list: one whose rendering type
                // matches DESCRIPTIVE_LISTING ignoring case, and only on album pages.
                if (isTrackListBlock) {
                    //tag the main track list model to allow filtering
                    block.tags.add("FILTERABLE_MODELS_CONTAINER_TAG")
                    // These tags are added to the block's own tag list, so the block object itself
                    // is changed.
                    block.tags.add("TRACK_LIST_TAG")
                }
                when (val converter =
                    BrushConverterFactory.getParentConverter(block, albumModelConfig, capabilityActionProvider, mContext)) {
                    is BrushPresetShovelerConverter -> converter.getChildrenModels(block)?.let { children.addAll(it) }
                    is BaseContainerModelConverter<*> -> {
                        // An unchecked cast. The factory is relied on to return a Block container
                        // for any block it matches.
                        converter as BaseContainerModelConverter<Block>
                        if (isTrackListBlock) {
                            //mark the last item before the track list as the PRE_FILTERABLE_CONTENT_TAG
                            //mark all children of the track list as filterable tracks
                            children.lastOrNull()?.apply {
                                // This tags whatever model was added last, such as the shuffle
                                // text or the buttons. When nothing has been added yet, no model
                                // gets this tag.
                                tags = tags.orEmpty() + "PRE_FILTERABLE_CONTENT_TAG"
                            }
                            converter.getChildrenModels(block)?.onEach { trackListItem ->
                                trackListItem.apply {
                                    // The tags are appended to any existing tags rather than
                                    // replacing them, and each row that is Insettable is set to be
                                    // inset horizontally.
                                    tags = tags.orEmpty() + listOf("FILTERABLE_MODEL_TAG", "TRACK_TAG")
                                    (this as? Insettable)?.insetHorizontally = true
                                }
                            }?.also {
                                children.addAll(it)
                            }
                            //paste the copyright text at the end of the tracklist
                            children.add(TextRowItemModel(text = (entity as Album).copyright,
                                                          textStyle = TextRowItemView.TextStyle.COPYRIGHT_TEXT).apply { insetHorizontally = true })
                        } else {
                            //for normal children, simply convert and add the view model
                            converter.convert(block, converter.getChildrenModels(block))?.let { viewModel ->
                                children.add(viewModel)
                                // Only a SectionGridViewModel from a block tagged as popular songs
                                // is used here. The metadataList of its first model is copied into
                                // the artist header when that model is a HorizontalTileModel.
                                if (viewModel is SectionGridViewModel && containsPopularSongsTag(block.tags)) {
                                    val sectionGridViewModel = viewModel
                                    if (::artistDetailHeaderModel.isInitialized &&
                                        sectionGridViewModel.models[0] is HorizontalTileModel) {
                                        artistDetailHeaderModel.metadataList =
                                            (sectionGridViewModel.models[0] as HorizontalTileModel).metadataList
                                    }
                                }
                            }
                        }
                    }
                    is SingleBaseModelConverter<*> -> {
                        // Only the first entity of the block is converted. A block with no
                        // entities, or a converter that returns null, adds nothing.
                        block.content.entities.firstOrNull()?.let { (converter as SingleBaseModelConverter<Entity>).convert(it) }
                            ?.let { children.add(it) }
                    }
                    else -> {
                        // The block is skipped after logging, so one unknown rendering type does
                        // not stop the rest of the page.
                        Log.error(TAG, "Could not find converter to match RenderingType: " + block.renderingType)
                    }
                }
            } else {
                Log.error(TAG, "RenderingType is null: " + block.title)
            }
        }
        // The list can be empty; convert then returns null for it.
        return children
    }
}
