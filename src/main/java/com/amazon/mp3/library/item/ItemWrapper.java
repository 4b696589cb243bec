/*
 * Turns an item id of a given kind into a content URI, and a content URI back into the kind of
 * library item it names. IdType.getUri chooses how to read the id: a URI string is parsed, CID and
 * LCID ids go through ItemType with the "cirrus" or "cirrus-local" source, merged ids use the
 * "merged" source, and asins are resolved by the application's library item factory.
 * ItemType.getUriForId then picks the MediaProvider table that matches the item kind.
 */
package com.amazon.mp3.library.item;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.Log;

public interface ItemWrapper {
    /**
     * The kinds of id an item can be identified by.
     */
    public enum IdType {
        URI,
        CID,
        LCID,
        MERGED_ID,
        ASIN;

        private static final String LOGTAG = IdType.class.getSimpleName();
        /**
         * Gets the uri of the selected item to decorate.
         * @param type Type of item.
         * @param id Id in the format of the idtype.
         * @return Uri.
         */
        public Uri getUri(ItemType type, String id) {
            // Stays null, and is returned as null, when the id type does not apply to the item
            // type or the id cannot be turned into a URI.
            Uri uri = null;
            switch (this) {
                case URI:
                    uri = Uri.parse(id);
                    break;
                case CID:
                    uri = type.getUriForCid(id);
                    break;
                case LCID:
                    uri = type.getUriForLcid(id);
                    break;
                case MERGED_ID:
                    // Merged ids are handled only for these four kinds; any playlist type given a
                    // MERGED_ID leaves the result null.
                    if (type == ItemType.ALBUM ||
                        type == ItemType.ARTIST ||
                        type == ItemType.SONG ||
                        type == ItemType.GENRE) {
                        uri = type.getUriForId("merged", id);
                    }
                    break;
                case ASIN:
                    // Asin lookups ignore the item type and ask the library item factory held by
                    // the application.
                    uri = AmazonApplication.getLibraryItemFactory().getUriForAsin(id);
                    break;
                default:
                    Log.error(LOGTAG, "Unsupported id type");
            }
            return uri;
        }
    }
    public enum ItemType {
        ALBUM,
        ARTIST,
        UDO_PLAYLIST,
        SMART_PLAYLIST,
        PRIME_PLAYLIST,
        SONG,
        GENRE;

        private static final String TAG = ItemType.class.getSimpleName();

        // Maps the DefaultUriMatcher match codes to item types.
        public static ItemType getTypeForUri(Uri uri) {
            // Several match codes map to one item type; any unlisted code is logged and null is
            // returned, so callers must handle a null type.
            int matcherValue = DefaultUriMatcher.match(uri);
            ItemType itemType = null;
            switch(matcherValue) {
                case 2:
                case 17:
                case 19:
                    itemType = ItemType.SONG;
                    break;
                case 4:
                case 5:
                    itemType = ItemType.ALBUM;
                    break;
                case 14:
                case 16:
                    itemType = UDO_PLAYLIST;
                    break;
                case 13:
                case 15:
                    itemType = SMART_PLAYLIST;
                    break;
                case 25:
                case 26:
                case 27:
                    itemType = GENRE;
                    break;
                case 8:
                case 9:
                case 10:
                    itemType = ItemType.ARTIST;
                    break;
                case 28:
                case 29:
                case 33:
                    itemType = PRIME_PLAYLIST;
                    break;
                default:
                    Log.error(TAG, "Got a URI (%s) that I can't match to this ItemType: (%d)",
                            uri, DefaultUriMatcher.match(uri));
                    break;
            }
            return itemType;
        }

        /**
         * For example, ALBUM with source "cirrus" and id "42" yields
         * MediaProvider.Albums.getContentUri("cirrus", 42), while id "abc" yields null.
         */
        private Uri getUriForId(String source, String id) {
            Uri uri = null;
            // Stays -1 only for SONG and PRIME_PLAYLIST, whose branches below never read it.
            long longId = -1;
            // Every type except SONG and PRIME_PLAYLIST needs a numeric id. A non-numeric id returns
            // null instead of throwing.
            if (this != SONG && this != PRIME_PLAYLIST) {
                try {
                    longId = Long.parseLong(id);
                } catch (NumberFormatException ex) {
                    return null;
                }
            }
            switch (this) {
                case ALBUM:
                    uri = MediaProvider.Albums.getContentUri(source, longId);
                    break;
                case ARTIST:
                    uri = MediaProvider.Artists.getContentUri(source, longId);
                    break;
                case UDO_PLAYLIST:
                    uri = MediaProvider.UdoPlaylists.getContentUri(source, longId);
                    break;
                case SMART_PLAYLIST:
                    uri = MediaProvider.SmartPlaylists.getContentUri(source, longId);
                    break;
                case PRIME_PLAYLIST:
                    // Prime playlist ids are passed as strings and are not parsed above.
                    uri = MediaProvider.PrimePlaylists.getContentUri(source, id);
                    break;
                case SONG:
                    // Track ids may be asins rather than numbers, so the string id is passed
                    // through instead of being parsed as a long.
                    uri = MediaProvider.Tracks.getContentUri(source, id);
                    break;
                case GENRE:
                    uri = MediaProvider.Genres.getContentUri(source, longId);
                    break;
                default:
            }
            return uri;
        }

        /**
         * CID ids belong to the "cirrus" source and LCID ids to "cirrus-local"; both follow the
         * same parsing rules in getUriForId.
         */
        public Uri getUriForCid(String id) {
            return getUriForId("cirrus", id);
        }

        public Uri getUriForLcid(String id) {
            return getUriForId("cirrus-local", id);
        }
    }
}
