/*
 * Maps rendering-type strings from Brush blocks to shared converter instances, and picks the
 * container converter that wraps each block. The singleton fills one map when it is initialized.
 * getConverter looks up an item converter by key. getParentConverter picks a container converter:
 * a specific one for carousel, shoveler and playback layouts, or the section grid for any other
 * registered key. The Block overload checks for the album detail case first and otherwise falls
 * back on the rendering type. The remaining getters build a new converter on every call instead of
 * reusing the map's instances.
 */
package com.amazon.mp3.brush.converters

import android.content.Context

import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.recentlyplayed.views.RecentsVerticalTileConverter
import com.amazon.music.find.converter.BrushSearchResponseMessageConverter
import com.amazon.music.find.model.FindRenderingType
import com.amazon.music.freetier.featuregating.FMPMFeatureGating
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.BaseModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity

object BrushConverterFactory {
    /**
     * Written only in init and read through getConverter. Several keys share one instance, so any
     * converter stored here must handle every layout it is registered under.
     */
    private val converterMap: MutableMap<String, BaseModelConverter> = HashMap()

    init {
        val sectionGridConverter = BrushSectionGridConverter()
        val verticalTileConverter = BrushVerticalTileConverter()
        val horizontalTileConverter = BrushHorizontalTileConverter()
        val playbackContainerHorizontalTileConverter =
            BrushPlaybackContainerHorizontalTileConverter()
        val navigationButtonConverter = BrushNavigationButtonConverter()
        val placementNavigatorConverter = BrushButtonNavigatorConverter()
        val featuredBarkerConverter = BrushFeaturedBarkerConverter()
        val carouselConverter = BrushCarouselConverter()
        val messageConverter = BrushMessageConverter()
        val shovelerConverter = BrushShovelerConverter()
        val featuredPlayConverter = BrushFeaturedPlayConverter()
        val featuredShovelerConverter = BrushFeaturedHorizontalConverter()
        val liveStreamBarkerConverter = BrushLivestreamBarkerConverter()
        val compactHorizontalTileConverter = BrushCompactHorizontalConverter()
        val linkTextDescriptionConverter = BrushSearchResponseMessageConverter()
        val podcastTileConverter = BrushPodcastTileConverter()
        val playbackContainerConverter = BrushPlaybackContainerConverter()
        val videoStoryTileConverter = VideoStoryTileConverter()
        // Keys such as carouselKey, shovelerKey and sectionGridKey are the names
        // getParentConverter looks up for containers. The upper-case keys are matched against
        // block rendering types.
        converterMap["carouselKey"] = carouselConverter
        converterMap["sectionGridKey"] = sectionGridConverter
        converterMap["shovelerKey"] = shovelerConverter
        // pillNavigatorKey reuses the shoveler instance. PILL_NAVIGATOR blocks therefore get a
        // shoveler container, while their items use navigationButtonConverter.
        converterMap["pillNavigatorKey"] = shovelerConverter
        converterMap["VISUAL_SHOWCASE"] = verticalTileConverter
        converterMap["VISUAL_LISTING"] = verticalTileConverter
        converterMap["VISUAL_SHOVELER"] = verticalTileConverter
        converterMap["VISUAL_SHOVELER_COMPACT"] = verticalTileConverter
        converterMap["DESCRIPTIVE_SHOWCASE"] = horizontalTileConverter
        converterMap["DESCRIPTIVE_LISTING"] = horizontalTileConverter
        converterMap["DESCRIPTIVE_SHOVELER"] = horizontalTileConverter
        // Keys taken from FindRenderingType use the enum constant's name, so the block's rendering
        // type must match that spelling exactly.
        converterMap[FindRenderingType.COMPACT_DESCRIPTIVE_SHOWCASE.name] =
            compactHorizontalTileConverter
        converterMap["PLAYBACK_CONTAINER_MULTI_ITEM"] =
            playbackContainerHorizontalTileConverter
        converterMap["BUTTON_NAVIGATOR"] =
            placementNavigatorConverter
        converterMap["LINK_NAVIGATOR"] =
            navigationButtonConverter
        converterMap[FindRenderingType.COMPACT_LINK_NAVIGATOR.name] =
            navigationButtonConverter
        converterMap[FindRenderingType.COMPACT_LINK_NAVIGATOR_LEGACY.name] =
            navigationButtonConverter
        converterMap[FindRenderingType.LINK_TEXT_DESCRIPTION.name] =
            linkTextDescriptionConverter
        converterMap["PILL_NAVIGATOR"] =
            navigationButtonConverter
        converterMap["FEATURED_CAROUSEL"] =
            featuredBarkerConverter
        converterMap["FEATURED_BANNER"] =
            featuredBarkerConverter
        converterMap["FEATURED_CARD"] = featuredBarkerConverter
        converterMap["TEXT_DESCRIPTION"] = messageConverter
        converterMap["FEATURED_PLAY"] = featuredPlayConverter
        converterMap["FEATURED_SHOVELER"] = featuredShovelerConverter
        converterMap["LIVE_STREAM_BARKER"] = liveStreamBarkerConverter
        converterMap["podcast-view"] = podcastTileConverter
        converterMap["playbackContainerKey"] = playbackContainerConverter
        converterMap["videoStoryTileKey"] = videoStoryTileConverter
    }

    fun getConverter(key: String): BaseModelConverter? {
        // Returns null for an unregistered key. The lookup is exact and case-sensitive, so
        // "visual_showcase" does not match "VISUAL_SHOWCASE".
        return converterMap[key]
    }

    fun getParentConverter(key: String, context: Context?): BaseModelConverter? {
        // The explicit cases skip the registration check, so PRESETS_SHOVELER yields a converter
        // even though it is not a key in the map. The as casts throw ClassCastException if a
        // different type is stored under the looked-up key.
        return when (key) {
            "FEATURED_CAROUSEL" -> {
                getConverter("carouselKey") as BrushCarouselConverter
            }

            "VISUAL_SHOVELER" -> {
                getConverter("shovelerKey") as BrushShovelerConverter
            }

            "DESCRIPTIVE_SHOVELER" -> {
                getConverter("shovelerKey") as BrushShovelerConverter
            }

            "VISUAL_SHOVELER_COMPACT" -> {
                getConverter("shovelerKey") as BrushShovelerConverter
            }

            "PLAYBACK_CONTAINER_MULTI_ITEM" -> {
                // When the PLAYBACK_CONTAINER gate is off, multi-item playback blocks fall back to
                // the section grid, the same container as unlisted types.
                if (FMPMFeatureGating.PLAYBACK_CONTAINER.isEnabled()) {
                    getConverter("playbackContainerKey") as BrushPlaybackContainerConverter
                } else {
                    getConverter("sectionGridKey")
                }
            }

            "FEATURED_SHOVELER" -> {
                getConverter("shovelerKey") as BrushShovelerConverter
            }

            "FEATURED_PLAY" -> {
                getConverter(key) as BrushFeaturedPlayConverter
            }

            "PILL_NAVIGATOR" -> {
                getConverter("pillNavigatorKey") as BrushShovelerConverter
            }

            "PRESETS_SHOVELER" -> {
                // Builds a new preset shoveler on each call, unlike the map-backed cases, which
                // return shared instances.
                getPresetShovelerConverter(context)
            }

            else -> {
                // Any other registered rendering type is wrapped in the section grid
                if (getConverter(key) != null) {
                    // For example, DESCRIPTIVE_LISTING is registered and gets the section grid. An
                    // unknown type such as "FOO" returns null, leaving the caller with no
                    // container.
                    getConverter("sectionGridKey") as BaseContainerModelConverter<Block>
                } else {
                    null
                }
            }
        }
    }

    fun getParentConverter(
        data: Block,
        modelConfiguration: ModelConfiguration?,
        cachedActionProviderImpl: CachedCapabilityActionProviderImpl?,
        context: Context?,
    ): BaseModelConverter? {
        // The album detail check runs first, so such a block gets a fresh
        // BrushAlbumDetailSectionConverter built from the given configuration and action provider,
        // whatever its rendering type maps to.
        return if (BrushAlbumDetailSectionConverter.isAlbumDetailUseCase(data)) {
            BrushAlbumDetailSectionConverter(modelConfiguration, cachedActionProviderImpl)
        } else {
            // Otherwise only the rendering type decides, and the model configuration and action
            // provider are not passed on.
            getParentConverter(data.renderingType, context)
        }
    }

    fun getSimpleHorizontalTileConverter(context: Context?): BrushSimpleHorizontalTileConverter {
        return BrushSimpleHorizontalTileConverter(context)
    }

    fun getSearchSimpleHorizontalTileConverter(context: Context?): BrushSimpleHorizontalTileConverter {
        // Returns the detailed subclass typed as the simple converter, so callers see only the
        // base type.
        return BrushDetailedSimpleHorizontalTileConverter(context)
    }

    fun getCustomerProfileConverter(context: Context): BaseModelConverter {
        return BrushCustomerProfileConverter(context)
    }

    fun getDetailHeaderConverter(
        context: Context,
        modelConfiguration: ModelConfiguration? = null,
    ): SingleBaseModelConverter<Entity> {
        return BrushDetailHeaderConverter(context, modelConfiguration)
    }

    fun getRefinementsConverter(
        modelConfiguration: ModelConfiguration?,
    ): SingleBaseModelConverter<Entity> {
        return BrushRefinementsConverter(modelConfiguration)
    }

    fun getDescriptiveRowItemConverter(
        modelConfiguration: ModelConfiguration?,
        parentConfiguration: ModelConfiguration?,
    ): BaseModelConverter {
        return BrushDescriptiveRowItemConverter(modelConfiguration, parentConfiguration)
    }

    fun getPresetShovelerConverter(context: Context?): BaseContainerModelConverter<Block> {
        return BrushPresetShovelerConverter(context)
    }

    /**
     * Layout types 1 and 5 both get a new RecentsVerticalTileConverter. Any other value returns
     * null.
     */
    fun getRecentlyPlayedConverter(layoutType: Int, context: Context): BaseModelConverter? {
        return when (layoutType) {
            1, 5 ->
                RecentsVerticalTileConverter(context)

            else -> null
        }
    }
}
