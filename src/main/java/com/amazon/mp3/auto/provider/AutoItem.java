/*
 * Models one browsable entry for a car media interface: a content Uri, a title, an optional ASIN,
 * an AutoItemType and an optional station. The nested enum converts between item types and the
 * recently-played and image-loader type systems, and supplies a localized label for each type.
 * Items are filled in once through the constructors and then only read through getters.
 */
package com.amazon.mp3.auto.provider;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory.ItemType;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp4.R;
import com.amazon.music.station.StationItem;

import org.json.JSONObject;

public class AutoItem {
    private static final String TAG = AutoItem.class.getSimpleName();

    public enum AutoItemType {
        PRIME_STATION,
        PRIME_PLAYLIST,
        CLOUD_PLAYLIST,
        CLOUD_GENRE,
        SHUFFLE_ALL_TRACKS,
        ARTIST,
        ALBUM,
        TRACK;

        /**
         * Looks the label up in the context's resources. SHUFFLE_ALL_TRACKS has no case, so it
         * falls to default and returns null; callers must handle a null label.
         */
        public String getDisplayName(Context context) {
            Resources r = context.getResources();

            switch (this) {
                case PRIME_STATION:
                    return r.getString(R.string.dmusic_library_item_name_station);
                case PRIME_PLAYLIST:
                    return r.getString(R.string.dmusic_recently_played_prime_playlist);
                case CLOUD_PLAYLIST:
                    return r.getString(R.string.dmusic_library_item_name_playlist);
                case CLOUD_GENRE:
                    return r.getString(R.string.dmusic_library_item_name_genre);
                case ARTIST:
                    return r.getString(R.string.dmusic_library_item_name_artist);
                case ALBUM:
                    return r.getString(R.string.dmusic_library_item_name_album);
                case TRACK:
                    return r.getString(R.string.dmusic_library_item_name_track);
                default:
                    return null;
            }
        }

        /**
         * Maps a type to the image loader's item type. PRIME_STATION and TRACK have no case, so
         * they come back as null. A null argument throws NullPointerException from the switch.
         */
        public static ItemType toImageItemType(AutoItemType s) {
            ItemType ret = null;

            switch (s) {
                case PRIME_PLAYLIST:
                    ret = ItemType.PRIME_PLAYLIST_THUMBNAIL;
                    break;
                case CLOUD_PLAYLIST:
                    ret = ItemType.PLAYLIST_UDO;
                    break;
                case CLOUD_GENRE:
                    ret = ItemType.GENRE;
                    break;
                case ARTIST:
                    ret = ItemType.ARTIST;
                    break;
                case ALBUM:
                    ret = ItemType.ALBUM;
                    break;
                case SHUFFLE_ALL_TRACKS:
                    ret = ItemType.ALL_SONGS;
                    break;
            }

            return ret;
        }

        /**
         * Maps recently-played types onto car item types. PRIME_BROWSE_SONGS and ALL_SONGS both
         * become TRACK, and any type not listed falls back to SHUFFLE_ALL_TRACKS, so a non-null
         * input never yields null.
         */
        public static AutoItemType toAutoItemType(RecentlyPlayedItem.Type s) {
            AutoItemType ret = null;

            switch (s) {
                case ARTIST:
                    ret = ARTIST;
                    break;
                case ALBUM:
                    ret = ALBUM;
                    break;
                case PRIME_PLAYLIST:
                    ret = PRIME_PLAYLIST;
                    break;
                case PLAYLIST:
                    ret = CLOUD_PLAYLIST;
                    break;
                case GENRE:
                    ret = CLOUD_GENRE;
                    break;
                case STATION:
                    ret = PRIME_STATION;
                    break;
                case PRIME_BROWSE_SONGS:
                case ALL_SONGS:
                    ret = TRACK;
                    break;
                default:
                    ret = SHUFFLE_ALL_TRACKS;
                    break;
            }
            return ret;
        }
    }

    private Uri mContentUri;

    //asin possibly null
    private String mAsin;

    private String mTitle;
    private AutoItemType mType;
    /**
     * Every constructor sets this to false.
     */
    private boolean mIsRecentlyPlayed;
    private StationItem mStationItem;
    private RecentlyPlayedItem mRecentlyPlayedItem;
    private JSONObject mTrackProviderState;

    /**
     * Builds an item without an ASIN, so mAsin stays null. The station is stored as given,
     * whatever the type, and may be null, as the three-argument form passes.
     */
    public AutoItem(Uri contentUri, String title, AutoItemType type, StationItem station ) {
        mContentUri = contentUri;
        mTitle = title;
        mType = type;
        mIsRecentlyPlayed = false;
        mStationItem = station;
    }

    public AutoItem(Uri contentUri, String title, AutoItemType type) {
        this(contentUri, title, type, null);
    }

    /**
     * Same as the ASIN-less form but also records the ASIN, which may itself be null.
     */
    public AutoItem(Uri contentUri, String asin, String title, AutoItemType type, StationItem station ) {
        mContentUri = contentUri;
        mAsin = asin;
        mTitle = title;
        mType = type;
        mIsRecentlyPlayed = false;
        mStationItem = station;
    }

    public AutoItem(Uri contentUri, String asin, String title, AutoItemType type) {
        this(contentUri, asin, title, type, null);
    }
    public boolean isRecentlyPlayed() {
        return mIsRecentlyPlayed;
    }

    @Nullable
    public String getAsin() {
        return mAsin;
    }
    public Uri getContentUri() {
        return mContentUri;
    }

    @Nullable public RecentlyPlayedItem getRecentlyPlayedItem() {
        return mRecentlyPlayedItem;
    }

    @Nullable
    public StationItem getStationItem() { return mStationItem; }

    public String getTitle() {
        return mTitle;
    }

    public JSONObject getTrackProviderState() {
        return mTrackProviderState;
    }

    public AutoItemType getType() {
        return mType;
    }
}
