/*
 * Persists library screen state in one private SharedPreferences file: a cached profile header,
 * dismiss counts for three banners, and the music toggle selection. Every write uses apply, so
 * memory is updated at once and disk is updated asynchronously; a read right after a write sees
 * the new value. clear removes all of these keys together.
 */
package com.amazon.mp3.library.mylibrary

import android.content.Context
import android.content.SharedPreferences
import com.amazon.music.views.library.models.CompactHeaderModel

object LibraryPreferences {

    private const val PROFILE_HEADER_NAME_KEY = "profileHeaderNameKey"
    private const val PROFILE_HEADER_TIER_KEY = "profileHeaderTierKey"
    private const val PROFILE_HEADER_PICTURE_KEY = "profileHeaderPictureKey"
    private const val SONGS_LIKES_BANNER_KEY = "songsLikesBannerKey"
    private const val FOLLOWED_ARTISTS_BANNER_KEY = "followedArtistsBannerKey"
    private const val LIBRARY_ARTISTS_BANNER_KEY = "libraryArtistsBannerKey"
    private const val IS_LIBRARY_MUSIC_TOGGLE_SELECTED = "isLibraryMusicToggleSelected"

    /**
     * Each accessor reopens the same named file. Android caches the instance per name, so all of
     * these calls share one in-memory map.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("com.amazon.mp3_MyLibrary", Context.MODE_PRIVATE)
    }

    fun clear(context: Context) {
        getPreferences(context).edit().clear().apply()
    }

    fun writeProfileModel(context: Context, model: CompactHeaderModel) {
        with(getPreferences(context).edit()) {
            putString(PROFILE_HEADER_NAME_KEY, model.primaryText)
            putString(PROFILE_HEADER_TIER_KEY, model.label)
            putString(PROFILE_HEADER_PICTURE_KEY, model.imageUrl)
            apply()
        }
    }

    /**
     * Returns null only when all three profile fields are absent. If any one is stored, a model is
     * built with the others left null. Writing a model whose three fields are all null also leads
     * to null here, since putString with null removes the key.
     */
    fun readProfileModel(context: Context): CompactHeaderModel? {
        val sharedPreferences = getPreferences(context)
        val name = sharedPreferences.getString(PROFILE_HEADER_NAME_KEY, null)
        val tier = sharedPreferences.getString(PROFILE_HEADER_TIER_KEY, null)
        val pictureUrl = sharedPreferences.getString(PROFILE_HEADER_PICTURE_KEY, null)

        return if (name == null && tier == null && pictureUrl == null) {
            null
        } else {
            CompactHeaderModel(primaryText = name, label = tier, imageUrl = pictureUrl)
        }
    }

    /**
     * Counts default to 0 when never written or after clear.
     */
    fun readSongsBannerDismissCount(context: Context): Int {
        return getPreferences(context).getInt(SONGS_LIKES_BANNER_KEY, 0)
    }

    /**
     * Replaces the stored value rather than adding to it, so callers must pass the new total.
     */
    fun writeSongsBannerDismissCount(context: Context, clickCount: Int) {
        with(getPreferences(context).edit()) {
            putInt(SONGS_LIKES_BANNER_KEY, clickCount)
            apply()
        }
    }

    fun readFollowedArtistsBannerDismissCount(context: Context): Int {
        return getPreferences(context).getInt(FOLLOWED_ARTISTS_BANNER_KEY, 0)
    }

    fun writeFollowedArtistsBannerDismissCount(context: Context, clickCount: Int) {
        with(getPreferences(context).edit()) {
            putInt(FOLLOWED_ARTISTS_BANNER_KEY, clickCount)
            apply()
        }
    }

    fun readLibraryArtistsBannerDismissCount(context: Context): Int {
        return getPreferences(context).getInt(LIBRARY_ARTISTS_BANNER_KEY, 0)
    }

    fun writeLibraryArtistsBannerDismissCount(context: Context, clickCount: Int) {
        with(getPreferences(context).edit()) {
            putInt(LIBRARY_ARTISTS_BANNER_KEY, clickCount)
            apply()
        }
    }

    /**
     * Defaults to true, so the music toggle counts as selected until false is written.
     */
    fun readIsLibraryMusicToggleSelected(context: Context): Boolean {
        return getPreferences(context).getBoolean(IS_LIBRARY_MUSIC_TOGGLE_SELECTED, true)
    }

    fun writeIsLibraryMusicToggleSelected(context: Context, isLibraryMusicToggleSelected: Boolean) {
        with(getPreferences(context).edit()) {
            putBoolean(IS_LIBRARY_MUSIC_TOGGLE_SELECTED, isLibraryMusicToggleSelected)
            apply()
        }
    }
}
