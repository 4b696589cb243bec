package com.amazon.mp3.view.refinements

import android.content.Intent
import android.os.Bundle
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.refinement.sort.SortOrder
import com.amazon.mp4.R
import kotlin.jvm.JvmStatic

/**
 * An enum that represents the different filter types
 */
enum class RefinementFilterType(val displayName: Int) {
    ULTRA_HD(R.string.dmusic_ultra_hd),
    ATMOS(R.string.dmusic_atmos),
    RA360(R.string.dmusic_ra360),
    LIBRARY(R.string.dmusic_library),
    MUSIC_LIBRARY(R.string.music_library_filter),
    LYRICS(R.string.dmusic_lyrics),
    DOWNLOADED(R.string.dmusic_downloaded),
    PURCHASED(R.string.dmusic_purchased),
    UPLOADED(R.string.dmusic_uploaded),
    ALBUM_NAME(R.string.dmusic_album_name),
    ARTIST_NAME(R.string.dmusic_artist_name),
    DATE_ADDED(R.string.dmusic_date_added),
    DURATION(R.string.dmusic_duration),
    POPULARITY(R.string.dmusic_popularity),
    RELEASE_DATE(R.string.dmusic_release_date),
    TITLE(R.string.dmusic_title),
    FOLLOWING(R.string.dmusic_following),
    BY_ME(R.string.dmusic_by_me),
    LANGUAGES(R.string.dmusic_language_singular_plural),
    SORT(R.string.dmusic_sort),
    AUDIO_QUALITY(R.string.showcaseview_audioquality_title);

    /**
     * True if the filter types is a sort type
     */
    fun isSortType() =
        when(this) {
            ALBUM_NAME,
            ARTIST_NAME,
            DATE_ADDED,
            DURATION,
            POPULARITY,
            RELEASE_DATE,
            TITLE -> true
            else -> false
        }

    /**
     * True if the filter type's enum name equals the passed in filter name. Case independent
     */
    fun equalsName(filterName: String?) = name.equals(filterName, true)

    /**
     * The View id of the filter type
     */
    fun viewId(): Int {
        // Each type maps to a distinct view id.
        return when(this) {
            ULTRA_HD -> R.id.ultra_hd_refinement
            ATMOS -> R.id.atmos_refinement
            RA360 -> R.id.ra_360_refinement
            LIBRARY -> R.id.library_refinement
            MUSIC_LIBRARY -> R.id.music_library_refinement
            LYRICS -> R.id.lyrics_refinement
            DOWNLOADED -> R.id.downloaded_refinement
            PURCHASED -> R.id.purchased_refinement
            UPLOADED -> R.id.uploaded_refinement
            ALBUM_NAME -> R.id.album_name_refinement
            ARTIST_NAME -> R.id.artist_name_refinement
            DATE_ADDED -> R.id.date_added_refinement
            DURATION -> R.id.duration_refinement
            POPULARITY -> R.id.popularity_refinement
            RELEASE_DATE -> R.id.release_date_refinement
            TITLE -> R.id.title_refinement
            LANGUAGES -> R.id.languages_refinement
            SORT -> R.id.sort_refinement
            FOLLOWING -> R.id.following_refinement
            BY_ME -> R.id.by_me_refinement
            else -> R.id.audio_quality_refinement

        }
    }

    /**
     * The default sort order for the sort refinement
     */
    fun defaultSortOrder(): SortOrder {
        if(!isSortType()) {
            // Thrown for every type outside the seven sort types, so callers must check
            // isSortType() first; defaultSortOrderLabel does so.
            throw Exception("Non-sort refinements don't have a default sort order")
        }

        return when(this) {
            // These three start newest or highest first; every other sort type starts ascending.
            DATE_ADDED, POPULARITY, RELEASE_DATE -> SortOrder.DESCENDING
            else -> SortOrder.ASCENDING
        }
    }

    /**
     * Gets the displayed default sort order label
     */
    val defaultSortOrderLabel: String?
        get() {
            // Stays null for non-sort types, which keeps defaultSortOrder() from throwing.
            var label: String? = null

            if(isSortType()) {
                label = when(defaultSortOrder()) {
                    SortOrder.ASCENDING -> ascendingSortLabel()
                    SortOrder.DESCENDING -> descendingSortLabel()
                }
            }

            return label
        }

    /**
     * Null for any type outside the seven sort types.
     */
    private fun ascendingSortLabel(): String? {
        return when(this) {
            ALBUM_NAME -> AmazonApplication.getContext().getString(R.string.dmusic_album_name_asc)
            ARTIST_NAME -> AmazonApplication.getContext().getString(R.string.dmusic_artist_name_asc)
            DATE_ADDED -> AmazonApplication.getContext().getString(R.string.dmusic_date_added_asc)
            DURATION -> AmazonApplication.getContext().getString(R.string.dmusic_duration_asc)
            POPULARITY -> AmazonApplication.getContext().getString(R.string.dmusic_popularity_asc)
            RELEASE_DATE -> AmazonApplication.getContext().getString(R.string.dmusic_release_date_asc)
            TITLE -> AmazonApplication.getContext().getString(R.string.dmusic_title_asc)
            else -> null
        }
    }

    private fun descendingSortLabel(): String? {
        return when(this) {
            ALBUM_NAME -> AmazonApplication.getContext().getString(R.string.dmusic_album_name_dec)
            ARTIST_NAME -> AmazonApplication.getContext().getString(R.string.dmusic_artist_name_dec)
            DATE_ADDED -> AmazonApplication.getContext().getString(R.string.dmusic_date_added_dec)
            // DURATION returns its ascending string here as well, so both directions show the same
            // label for it.
            DURATION -> AmazonApplication.getContext().getString(R.string.dmusic_duration_asc)
            POPULARITY -> AmazonApplication.getContext().getString(R.string.dmusic_popularity_dec)
            RELEASE_DATE -> AmazonApplication.getContext().getString(R.string.dmusic_release_date_dec)
            TITLE -> AmazonApplication.getContext().getString(R.string.dmusic_title_dec)
            else -> null
        }
    }

    companion object {

        /**
         * Gets the filter display string
         *
         * @param refinementFilterType - the refinement filter type
         */
        @JvmStatic
        fun getDisplayName(refinementFilterType: RefinementFilterType): String =
            AmazonApplication.getContext().getString(refinementFilterType.displayName)

        /**
         * Mark the refinement filters as enabled for an intent
         *
         * @param intent - the intent
         * @param refinementFilters - one or more refinement filters to enabled
         */
        @JvmStatic
         fun withRefinementFiltersEnabled(intent: Intent, vararg refinementFilters: RefinementFilterType) {
              for (refinementFilterType in refinementFilters) {
                   // The extra key is the localized display string, not the enum name, so a reader
                   // must resolve the same string under the same locale to find the flag.
                   intent.putExtra(getDisplayName(refinementFilterType), true)
              }
         }

        /**
         * Gets the enabled refinement filters that are from a given bundle
         *
         * @param bundle - the passed in bundle that contains the enabled refinement filters as booleans
         * @param defaultSortFilterType - the default sort type to be applied to the list
         * @return A set of enabled refinement filters
         */
        @JvmStatic
        fun getEnabledRefinementFilters(bundle: Bundle, defaultSortFilterType: RefinementFilterType? = null): Set<RefinementFilterType> {
            // A set, so a filter flagged in the bundle and also passed as the default appears
            // once.
            val enabledRefinementFilters = mutableSetOf<RefinementFilterType>()

            for (refinementFilterType in RefinementFilterType.values()) {
                // A missing key reads as false, so only filters explicitly set true through
                // withRefinementFiltersEnabled are returned.
                if (bundle.getBoolean(getDisplayName(refinementFilterType))) {
                    enabledRefinementFilters.add(refinementFilterType)
                }
            }

            // Added even when the bundle did not flag it, so the default sort type is always in
            // the result when given.
            defaultSortFilterType?.let {
                enabledRefinementFilters.add(it)
            }

            return enabledRefinementFilters
        }

        /**
         * Gets a refinement type from a string formated by its
         * display name.
         *
         * @param name the name to be found
         * @return the filter type
         */
        fun getRefinementTypeFromDisplayName(name: String) =
            RefinementFilterType.values().firstOrNull {
                // Compares against localized strings, so the result depends on the current locale;
                // null when nothing matches.
                getDisplayName(it).equals(name, ignoreCase = true)
            }
    }
}
