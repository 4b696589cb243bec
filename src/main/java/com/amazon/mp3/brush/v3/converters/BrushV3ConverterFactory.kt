/*
 * Maps rendering-type names, plus three private keys, to shared converter instances, and picks the
 * container converter that wraps a rendering type's items. The map is filled once in init, so
 * getConverter returns the same instance on every call for a key. getParentConverter walks an
 * ordered set of checks before falling back to the section grid converter for any other registered
 * key. The preset and header getters build a fresh converter on each call instead of using the
 * map.
 */
package com.amazon.mp3.brush.v3.converters

import android.content.Context
import com.amazon.music.page.api.model.Page
import com.amazon.music.page.api.model.RenderingType
import com.amazon.music.page.api.model.Widget
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.BaseModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter

/**
 * A factory to retrieve specific converters from the converterMap
 */
object BrushV3ConverterFactory {
    /**
     * Keys are RenderingType names or the private keys below; one instance can sit under several
     * keys, e.g. the thumbnail converter under four.
     */
    private val converterMap: MutableMap<String, BaseModelConverter> = HashMap()

    /**
     * Returns null for any key not registered in init, such as the two PRESET rendering types.
     */
    fun getConverter(key: String): BaseModelConverter? = converterMap[key]

    /**
     * The order of branches matters: VISUAL_SHOVELER is also a map key, but the earlier branch
     * catches it, so it gets the shoveler converter, while VISUAL_LISTING reaches the map check
     * and gets the section grid converter.
     */
    fun getParentConverter(key: String, context: Context?): BaseModelConverter? =
        when {
            (key == RenderingType.FEATURED_CAROUSEL.name) -> getConverter(CAROUSEL_CONVERTER_KEY) as BrushV3CarouselConverter
            (key == RenderingType.VISUAL_SHOVELER.name) -> getConverter(SHOVELER_CONVERTER_KEY) as BrushV3ShovelerConverter
            (key == RenderingType.FEATURED_SHOVELER.name) -> getConverter(SHOVELER_CONVERTER_KEY) as BrushV3ShovelerConverter
            (key == RenderingType.DESCRIPTIVE_SHOVELER.name) -> getConverter(SHOVELER_CONVERTER_KEY) as BrushV3ShovelerConverter
            (key == RenderingType.THUMBNAIL_SHOVELER.name) -> getConverter(SHOVELER_CONVERTER_KEY) as BrushV3ShovelerConverter
            (key == RenderingType.PRESET_SINGLE_ENTITY.name || key == RenderingType.PRESET_MULTI_ENTITY.name )  -> {
                // Builds a new converter each call because it carries the caller's context, which
                // may be null.
                getPresetSimpleHorizontalTileConverter(context)
            }
            (key == FEATURE_PLAY_CONVERTER_KEY) -> getConverter(FEATURE_PLAY_CONVERTER_KEY)
            (getConverter(key) != null) -> {
                getConverter(SECTION_GRID_CONVERTER_KEY) as BaseContainerModelConverter<Widget>
            }
            else -> null
        }

    /**
     * Not cached, so two calls return two separate instances.
     */
    fun getPresetSimpleHorizontalTileConverter(context: Context?): BrushV3SimpleHorizontalTileModelConverter {
        return BrushV3SimpleHorizontalTileModelConverter(context = context)
    }

    /**
     * Like the two header getters below, this returns a new instance per call, separate from any
     * instance held in the map.
     */
    fun getGridListHeaderConverter() :SingleBaseModelConverter<Page> {
        return BrushV3GridListHeaderConverter()
    }

    fun getGenreDetailHeaderConverter(): SingleBaseModelConverter<Page> {
        return BrushV3GenreDetailHeaderConverter()
    }

    fun getBaseDetailHeaderConverter(): SingleBaseModelConverter<Page> {
        return BrushV3BaseDetailHeaderConverter()
    }

    /**
     * Runs once when the object is first used; converterMap is declared above it, so the map
     * already exists here.
     */
    init {
        val sectionGridConverter: BaseModelConverter = BrushV3SectionGridConverter()
        val verticalTileConverter: BaseModelConverter = BrushV3VerticalTileConverter()
        val horizontalTileConverter: BaseModelConverter = BrushV3HorizontalTileConverter()
        val navigationButtonConverter: BaseModelConverter = BrushV3NavigationButtonConverter()
        val buttonNavigatorConverter: BaseModelConverter = BrushV3ButtonNavigatorConverter()
        val featuredBarkerConverter: BaseModelConverter = BrushV3FeaturedBarkerConverter()
        val carouselConverter: BaseModelConverter = BrushV3CarouselConverter()
        val shovelerConverter: BaseModelConverter = BrushV3ShovelerConverter()
        val featuredHorizontalTileConverter: BaseModelConverter = BrushV3FeaturedHorizontalTileConverter()
        val genreHeaderConverter: BaseModelConverter = BrushV3GenreDetailHeaderConverter()
        val baseDetailHeaderConverter: BaseModelConverter = BrushV3BaseDetailHeaderConverter()
        val imageNavigatorConverter: BaseModelConverter = BrushV3ThumbnailConverter()
        val messageConverter: BaseModelConverter = BrushV3MessageConverter()
        val featurePlayConverter: BaseModelConverter = BrushV3FeaturePlayConverter()

        // The three private keys let getParentConverter fetch container converters whose own
        // rendering types already map to item converters.
        converterMap[CAROUSEL_CONVERTER_KEY] = carouselConverter
        converterMap[SECTION_GRID_CONVERTER_KEY] = sectionGridConverter
        converterMap[SHOVELER_CONVERTER_KEY] = shovelerConverter
        converterMap[FEATURE_PLAY_CONVERTER_KEY] = featurePlayConverter
        converterMap[RenderingType.LINK_NAVIGATOR.name] = navigationButtonConverter
        converterMap[RenderingType.BUTTON_NAVIGATOR.name] = buttonNavigatorConverter
        // PILL_NAVIGATOR items use the shoveler converter directly, so its item converter and its
        // section grid parent differ from the other shoveler types.
        converterMap[RenderingType.PILL_NAVIGATOR.name] = shovelerConverter
        converterMap[RenderingType.THUMBNAIL_NAVIGATOR.name] = imageNavigatorConverter
        converterMap[RenderingType.THUMBNAIL_SHOWCASE.name] = imageNavigatorConverter
        converterMap[RenderingType.THUMBNAIL_LISTING.name] = imageNavigatorConverter
        converterMap[RenderingType.THUMBNAIL_SHOVELER.name] = imageNavigatorConverter
        converterMap[RenderingType.VISUAL_SHOWCASE.name] = verticalTileConverter
        converterMap[RenderingType.VISUAL_LISTING.name] = verticalTileConverter
        converterMap[RenderingType.VISUAL_SHOVELER.name] = verticalTileConverter
        converterMap[RenderingType.DESCRIPTIVE_SHOWCASE.name] = horizontalTileConverter
        converterMap[RenderingType.DESCRIPTIVE_LISTING.name] = horizontalTileConverter
        converterMap[RenderingType.DESCRIPTIVE_SHOVELER.name] = horizontalTileConverter
        // FEATURED_CAROUSEL items go to the barker converter, while getParentConverter wraps them
        // in the carousel converter.
        converterMap[RenderingType.FEATURED_BANNER.name] = featuredBarkerConverter
        converterMap[RenderingType.FEATURED_CARD.name] = featuredBarkerConverter
        converterMap[RenderingType.FEATURED_CAROUSEL.name] = featuredBarkerConverter
        converterMap[RenderingType.FEATURED_SHOVELER.name] = featuredHorizontalTileConverter
        converterMap[RenderingType.GENRE_DETAIL_HEADER.name] = genreHeaderConverter
        converterMap[RenderingType.UHD_DETAIL_HEADER.name] = baseDetailHeaderConverter
        converterMap[RenderingType.THREED_DETAIL_HEADER.name] = baseDetailHeaderConverter
        converterMap[RenderingType.TEXT_DESCRIPTION.name] = messageConverter
    }

    /**
     * Being compile-time constants, these keys can be used in init even though they are declared
     * after it.
     */
    private const val CAROUSEL_CONVERTER_KEY: String = "carouselKey"
    private const val SHOVELER_CONVERTER_KEY: String = "shovelerKey"
    private const val SECTION_GRID_CONVERTER_KEY: String = "sectionGridKey"
    private const val FEATURE_PLAY_CONVERTER_KEY: String = "FEATURED_PLAY"
}
