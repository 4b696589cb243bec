/*
 * Builds the paged grid of followed artists. getChildrenModels(data, pageIndex) assembles one
 * page's models, and convert wraps them in a PageGridViewModel carrying the page's next-page
 * token. The first page starts with a header, and each artist that has a title becomes a row. The
 * last page, the one with no next token, ends with a feature barker on Android P and later. The
 * barker's image comes from ATCIngressImageUrl, a shared object that keeps per-locale image tables
 * for phones and tablets and falls back to the en-US entry.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.content.Context
import android.os.Build
import com.amazon.mp3.catalog.fragment.model.FollowedArtistModel
import com.amazon.mp3.prime.browse.BrowseFactory
import com.amazon.mp4.R
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.DefaultPageHeaderModel
import com.amazon.music.views.library.models.FeatureBarkerModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import org.apache.commons.lang3.StringUtils
import java.util.Locale

class LibraryFollowedArtistPageConverter(
    private val context: Context
) : BaseContainerModelConverter<FollowedArtistModel> {

    /**
     * Holds two fixed lookup tables, filled once when the object is first used and keyed by exact
     * language and country. Because Locale equality also compares variant, script and extensions,
     * a locale carrying any of these matches no entry.
     */
    object ATCIngressImageUrl {
        // Mapping of ATC widget supported locales to image urls
        private val mobileLocaleImageMap: MutableMap<Locale, String> = HashMap<Locale, String>()
        /**
         * The tablet table lists the same thirteen locales as the phone table. A locale present in
         * only one table would get its own image on that device kind and the en-US image on the
         * other.
         */
        private val tabletLocaleImageMap: MutableMap<Locale, String> = HashMap<Locale, String>()

        init {
            mobileLocaleImageMap.put(Locale("en", "US"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_en-US.png")
            mobileLocaleImageMap.put(Locale("es", "US"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_es_US.png")
            mobileLocaleImageMap.put(Locale("ja", "JP"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_JP.png")
            mobileLocaleImageMap.put(Locale("de", "DE"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_DE.png")
            mobileLocaleImageMap.put(Locale("fr", "FR"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_FR.png")
            mobileLocaleImageMap.put(Locale("fr", "CA"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_fr_CA.png")
            mobileLocaleImageMap.put(Locale("it", "IT"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_IT.png")
            mobileLocaleImageMap.put(Locale("pt", "BR"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_BR.png")
            mobileLocaleImageMap.put(Locale("en", "AU"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_AU.png")
            mobileLocaleImageMap.put(Locale("en", "CA"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_en_CA.png")
            mobileLocaleImageMap.put(Locale("en", "GB"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_GB.png")
            mobileLocaleImageMap.put(Locale("es", "MX"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_MX.png")
            mobileLocaleImageMap.put(Locale("es", "ES"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Mobile/ATCIngressWidget_ES.png")


            tabletLocaleImageMap.put(Locale("en", "US"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_en-US_Ipad.png")
            tabletLocaleImageMap.put(Locale("es", "US"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_es-US_Ipad.png")
            tabletLocaleImageMap.put(Locale("ja", "JP"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_JP_Ipad.png")
            tabletLocaleImageMap.put(Locale("de", "DE"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_DE_Ipad.png")
            tabletLocaleImageMap.put(Locale("fr", "FR"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_FR_Ipad.png")
            tabletLocaleImageMap.put(Locale("fr", "CA"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_fr_CA_Ipad.png")
            tabletLocaleImageMap.put(Locale("it", "IT"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_IT_Ipad.png")
            tabletLocaleImageMap.put(Locale("pt", "BR"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_BR_Ipad.png")
            tabletLocaleImageMap.put(Locale("en", "AU"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_AU_Ipad.png")
            tabletLocaleImageMap.put(Locale("en", "CA"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_en-CA_Ipad.png")
            tabletLocaleImageMap.put(Locale("en", "GB"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_GB_Ipad.png")
            tabletLocaleImageMap.put(Locale("es", "MX"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_MX_Ipad.png")
            tabletLocaleImageMap.put(Locale("es", "ES"), "https://images.example/images/G/01/Music/Curate/ATC_Ingress_Widget/Tablet/ATCIngressWidget_ES_Ipad.png")
        }

        /**
         * Picks the table by device kind and returns the exact match for the locale, or else the
         * en-US entry of the same table. For example, Locale("fr","BE") on a tablet is not listed
         * and yields the tablet en-US image. Plain Locale("fr") also misses, because the country
         * is part of the key.
         */
        fun getATCImageUrl(locale: Locale, isTabletDevice: Boolean): String? {
            return if (!isTabletDevice) {
                if (mobileLocaleImageMap[locale] != null) {
                    mobileLocaleImageMap[locale]
                } else {
                    getDefaultATCIngressImage(isTabletDevice)
                }
            } else {
                if (tabletLocaleImageMap[locale] != null) {
                    tabletLocaleImageMap[locale]
                } else {
                    getDefaultATCIngressImage(isTabletDevice)
                }
            }
        }

        /**
         * Returns the en-US entry of the chosen table. The result is nullable only because map
         * lookup is, and it stays non-null while en-US remains in both tables.
         */
        fun getDefaultATCIngressImage(isTabletDevice: Boolean): String? {
            return if (!isTabletDevice) {
                mobileLocaleImageMap.get(Locale("en","US"))
            } else {
                tabletLocaleImageMap.get(Locale("en","US"))
            }
        }
    }

    /**
     * Artist rows use the artist's URI string as the navigation target and share one metadata
     * object between the row and its artwork, with content type 4 set on both.
     */
    private fun convertToVisualRowItem(
        artistMetadata: ArtistMetadata,
        title: String,
    ): VisualRowItemModel {
        return VisualRowItemModel(
            target = artistMetadata.uri.toString(),
            metadata = artistMetadata,
            rowImage = ArtworkFrameModel(
                metadata = artistMetadata,
                imageUrl = artistMetadata.imageUrl,
                contentType = 4,
            ),
            primaryText = title,
            contentType = 4,
            showOverflow = true,
        )
    }

    /**
     * Builds the grid from the next-page token, passed through unchanged, and the given children.
     * A null children list becomes an empty page.
     */
    override fun convert(
        data: FollowedArtistModel,
        children: List<BaseViewModel>?
    ): BaseViewContainerModel<BaseViewModel>? {
        return PageGridViewModel(
            tileType = 2,
            pageIndex = 0,
            nextPageToken = data.nextPageToken,
            models = children ?: emptyList(),
        )

    }

    /**
     * Pages are built through the overload that takes a page index, so this override returns null.
     */
    override fun getChildrenModels(data: FollowedArtistModel): List<BaseViewModel>? {
        return null
    }

    /**
     * Builds one page's models in display order: an optional header, then artist rows, then an
     * optional barker. For example, a single page of three titled artists with no next token, on
     * Android P or later, returns five models.
     */
    fun getChildrenModels(data: FollowedArtistModel, pageIndex: Int): List<BaseViewModel> {
        val models: MutableList<BaseViewModel> = mutableListOf()
        // Only page 0 gets the header; later pages hold artist rows and at most the barker.
        if(pageIndex == 0) {
            models.add(
                DefaultPageHeaderModel(
                    null,
                    headlineTitle = context.getString(R.string.dmusic_music_ingress_pill_text),
                    primaryTitle = context.getString(R.string.dmusic_prime_search_result_artists),
                    headlineTitleId = R.id.category_text,
                    actionIcons = emptyList(),
                )
            )
        }
        // A null or empty artist list adds no rows but still lets the header and barker through,
        // so an empty only page on P or later shows both.
        data.followedArtists?.let { artistList ->
            if (artistList.isNotEmpty()) {
                for (artist in data.followedArtists) {
                    // Artists without a title are skipped rather than shown with a blank label.
                    artist.title?.let { title ->
                        models.add(convertToVisualRowItem(artist,title))
                    }
                }
            }
        }
        //adding ATC barker for the last page
        if(StringUtils.isEmpty(data.nextPageToken) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // StringUtils.isEmpty treats a null and an empty token alike as the last page. Below
            // Android P the barker is never added.
            models.add(getFeatureBarker())
        }
        return models
    }

    private fun getFeatureBarker(): FeatureBarkerModel {
        // Starts from the en-US image for this device kind, so the barker still has an image when
        // the configuration lists no locales.
        var isTabletDevice: Boolean = BrowseFactory.isTabletDevice()
        var atcIngressImagerUrl1 = ATCIngressImageUrl.getDefaultATCIngressImage(isTabletDevice)
        // Only the first configured locale, the primary one, is consulted. Later locales are
        // ignored even when they have an image.
        context.resources.configuration.locales.let { locales ->
            if (locales.size() > 0) {
                atcIngressImagerUrl1 =
                    ATCIngressImageUrl.getATCImageUrl(locales.get(0), isTabletDevice)
            }
        }

        // The barker has an empty alt description and uses the same URL for both aspect ratios.
        return FeatureBarkerModel(
            altDescription = "",
            backgroundImageUrl4x1 = atcIngressImagerUrl1,
            backgroundImageUrl16x9 = atcIngressImagerUrl1,
        )
    }
}
