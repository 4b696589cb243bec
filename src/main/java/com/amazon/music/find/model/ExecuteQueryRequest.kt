/*
 * Holds every input of one search query: the term, spell-correction settings, filter selections,
 * content-filtering flags, the content tier, per-entity enable switches and flags that ask for
 * related playlists or playmode eligibility. Equality and hashing are written by hand and compare
 * every field except pageSize. As a result, two requests that differ only in page size are
 * interchangeable as keys in hash-based collections. toString, unlike equality, prints pageSize
 * and the private enableSpellCorrections too.
 */
package com.amazon.music.find.model

import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.search.SearchContentTier
import com.amazon.music.search.SpellCorrections

/**
 * enableSpellCorrections is private, so it cannot be read from outside, yet it still takes part in
 * equals, hashCode and toString.
 */
class ExecuteQueryRequest(
    val searchTerm: String,
    private val enableSpellCorrections: Boolean,
    val spellCorrections: SpellCorrections?,
    val searchFilterSelections: SearchFilterSelections,
    val isKatana: Boolean,
    val isExplicitLanguageFilterEnabled: Boolean,
    val filterByExplicitLanguage: Boolean,
    val filterByChildFriendlyContent: Boolean,
    val isUpsellToUnlimitedOnTopHitsTurnedOn: Boolean,
    val searchContentTier: SearchContentTier,
    val isVideoEnabled: Boolean,
    val isVideoPlaylistEnabled: Boolean,
    val isPodcastEnabled: Boolean,
    val isTrackEnabled: Boolean,
    val isAlbumEnabled: Boolean,
    val isArtistEnabled: Boolean,
    val isPlaylistEnabled: Boolean,
    val isStationEnabled: Boolean,
    val isSportEnabled: Boolean,
    val isTopHitsEnabled: Boolean,
    val isCommunityPlaylistEnabled: Boolean,
    val isLiveEventEnabled: Boolean,
    val shouldRequestTrackRelatedPlaylists: Boolean,
    val shouldRequestAlbumPlaymodeEligibility: Boolean,
    val shouldRequestTrackPlaymodeEligibility: Boolean,
    val shouldRequestPlayListPlaymodeEligibility: Boolean,
    val queryMetadata: String?,
    val pageSize: Int?) {

    // pageSize is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        // Comparing an instance with itself returns true at once, without checking any fields.
        if (this === other) return true
        // Comparing exact runtime classes keeps equals symmetric, because a subclass instance
        // never equals a base instance. It also returns false for a null other, since
        // other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false
        // Smart cast; after the class check this can never throw.
        other as ExecuteQueryRequest
        if (searchTerm != other.searchTerm) return false
        if (enableSpellCorrections != other.enableSpellCorrections) return false
        // Nullable fields compare with ==, so two null spellCorrections are equal and a null never
        // equals a non-null.
        if (spellCorrections != other.spellCorrections) return false
        if (searchFilterSelections != other.searchFilterSelections) return false
        if (isKatana != other.isKatana) return false
        if (isExplicitLanguageFilterEnabled != other.isExplicitLanguageFilterEnabled) return false
        if (filterByExplicitLanguage != other.filterByExplicitLanguage) return false
        if (filterByChildFriendlyContent != other.filterByChildFriendlyContent) return false
        if (isUpsellToUnlimitedOnTopHitsTurnedOn != other.isUpsellToUnlimitedOnTopHitsTurnedOn) return false
        if (searchContentTier != other.searchContentTier) return false
        if (isVideoEnabled != other.isVideoEnabled) return false
        if (isVideoPlaylistEnabled != other.isVideoPlaylistEnabled) return false
        if (isPodcastEnabled != other.isPodcastEnabled) return false
        if (isTrackEnabled != other.isTrackEnabled) return false
        if (isAlbumEnabled != other.isAlbumEnabled) return false
        if (isArtistEnabled != other.isArtistEnabled) return false
        if (isPlaylistEnabled != other.isPlaylistEnabled) return false
        if (isStationEnabled != other.isStationEnabled) return false
        if (isSportEnabled != other.isSportEnabled) return false
        if (isTopHitsEnabled != other.isTopHitsEnabled) return false
        if (isCommunityPlaylistEnabled != other.isCommunityPlaylistEnabled) return false
        if (isLiveEventEnabled != other.isLiveEventEnabled) return false
        if (queryMetadata != other.queryMetadata) return false
        if (shouldRequestTrackRelatedPlaylists != other.shouldRequestTrackRelatedPlaylists) return false
        if (shouldRequestAlbumPlaymodeEligibility != other.shouldRequestAlbumPlaymodeEligibility) return false
        if (shouldRequestTrackPlaymodeEligibility != other.shouldRequestTrackPlaymodeEligibility) return false
        // The last comparison gives the result directly. The order of the checks affects only how
        // soon a mismatch returns, not the answer.
        return shouldRequestPlayListPlaymodeEligibility == other.shouldRequestPlayListPlaymodeEligibility
    }

    /**
     * Folds the same fields that equals compares, with the usual multiplier 31, so equal requests
     * always hash equal. Any field added to or removed from equals must change here as well.
     */
    override fun hashCode(): Int {
        // Example: searchTerm "a" hashes to 97. With enableSpellCorrections true (Boolean hash
        // 1231), the next step gives 31 * 97 + 1231 = 4238.
        var result = searchTerm.hashCode()
        result = 31 * result + enableSpellCorrections.hashCode()
        // A null contributes 0, which matches equals treating two nulls as equal.
        result = 31 * result + (spellCorrections?.hashCode() ?: 0)
        result = 31 * result + searchFilterSelections.hashCode()
        result = 31 * result + isKatana.hashCode()
        result = 31 * result + isExplicitLanguageFilterEnabled.hashCode()
        result = 31 * result + filterByExplicitLanguage.hashCode()
        result = 31 * result + filterByChildFriendlyContent.hashCode()
        result = 31 * result + isUpsellToUnlimitedOnTopHitsTurnedOn.hashCode()
        result = 31 * result + searchContentTier.hashCode()
        result = 31 * result + isVideoEnabled.hashCode()
        result = 31 * result + isVideoPlaylistEnabled.hashCode()
        result = 31 * result + isPodcastEnabled.hashCode()
        result = 31 * result + isTrackEnabled.hashCode()
        result = 31 * result + isAlbumEnabled.hashCode()
        result = 31 * result + isArtistEnabled.hashCode()
        result = 31 * result + isPlaylistEnabled.hashCode()
        result = 31 * result + isStationEnabled.hashCode()
        result = 31 * result + isSportEnabled.hashCode()
        result = 31 * result + isTopHitsEnabled.hashCode()
        result = 31 * result + isCommunityPlaylistEnabled.hashCode()
        result = 31 * result + isLiveEventEnabled.hashCode()
        result = 31 * result + (queryMetadata?.hashCode() ?: 0)
        result = 31 * result + shouldRequestTrackRelatedPlaylists.hashCode()
        result = 31 * result + shouldRequestAlbumPlaymodeEligibility.hashCode()
        result = 31 * result + shouldRequestTrackPlaymodeEligibility.hashCode()
        result = 31 * result + shouldRequestPlayListPlaymodeEligibility.hashCode()
        // The Int arithmetic wraps silently on overflow. A negative or wrapped value is still a
        // valid hash.
        return result
    }

    /**
     * Prints every constructor value, including pageSize, which equality ignores. Two requests can
     * therefore print differently yet compare equal.
     */
    override fun toString(): String {
        return "ExecuteQueryRequest(searchTerm=$searchTerm, enableSpellCorrections=$enableSpellCorrections, " +
            "spellCorrections=$spellCorrections, searchFilterSelections=$searchFilterSelections, " +
            "isKatana=$isKatana, isExplicitLanguageFilterEnabled=$isExplicitLanguageFilterEnabled, " +
            "filterByExplicitLanguage=$filterByExplicitLanguage, " +
            "filterByChildFriendlyContent=$filterByChildFriendlyContent, " +
            "isUpsellToUnlimitedOnTopHitsTurnedOn=$isUpsellToUnlimitedOnTopHitsTurnedOn, " +
            "searchContentTier=$searchContentTier, isVideoEnabled=$isVideoEnabled, " +
            "isVideoPlaylistEnabled=$isVideoPlaylistEnabled, isPodcastEnabled=$isPodcastEnabled, " +
            "isTrackEnabled=$isTrackEnabled, isAlbumEnabled=$isAlbumEnabled, " +
            "isArtistEnabled=$isArtistEnabled, isPlaylistEnabled=$isPlaylistEnabled, " +
            "isStationEnabled=$isStationEnabled, isSportEnabled=$isSportEnabled, " +
            "isTopHitsEnabled=$isTopHitsEnabled, isCommunityPlaylistEnabled=$isCommunityPlaylistEnabled, " +
            "isLiveEventEnabled=$isLiveEventEnabled, " +
            "shouldRequestTrackRelatedPlaylists=$shouldRequestTrackRelatedPlaylists, " +
            "shouldRequestAlbumPlaymodeEligibility=$shouldRequestAlbumPlaymodeEligibility, " +
            "shouldRequestTrackPlaymodeEligibility=$shouldRequestTrackPlaymodeEligibility, " +
            "shouldRequestPlayListPlaymodeEligibility=$shouldRequestPlayListPlaymodeEligibility, " +
            "queryMetadata=$queryMetadata, pageSize=$pageSize)"
    }
}
