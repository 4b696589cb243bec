/*
 * Decides whether an artist, album or genre name is a placeholder and builds a store intent for an
 * artist that is not. Names are matched case-insensitively against a set filled once, at class
 * load, from fixed strings and three string-array resources, so the application context must exist
 * by then. getArtistExploreIntent returns null for placeholders; otherwise it opens an artist
 * detail page when a default contributor is found for the item's merged-id URI, and falls back to
 * a store search on the author field.
 */
package com.amazon.mp3.library.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.data.impl.ContributorManagerImpl;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.Collections;
import java.util.TreeSet;

/**
 * Builds store links for library items and filters out placeholder names.
 */
public final class ShopLinkUtil {

    private static final String LOGTAG = ShopLinkUtil.class.getSimpleName();

    /**
     * CASE_INSENSITIVE_ORDER makes contains ignore case, so "Various Artists" and "VARIOUS
     * ARTISTS" both match "various artists".
     */
    private static final TreeSet<String> sLocalBlacklist =
        new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

    static {
        // basic blacklist
        sLocalBlacklist.add("");
        sLocalBlacklist.add("unknown");
        sLocalBlacklist.add("unknown artist");
        sLocalBlacklist.add("unknown artists");
        sLocalBlacklist.add("<unknown>");
        sLocalBlacklist.add("various");
        sLocalBlacklist.add("various artists");
        sLocalBlacklist.add("Unknown Genre");

        // Read in the static initializer, so resources for all three lists load once per process.
        final Resources res = AmazonApplication.getContext().getResources();
        Collections.addAll(sLocalBlacklist, res.getStringArray(R.array.dmusic_cirrus_unknown_artist_list));
        Collections.addAll(sLocalBlacklist, res.getStringArray(R.array.dmusic_cirrus_unknown_genre_list));
        Collections.addAll(sLocalBlacklist, res.getStringArray(R.array.dmusic_cirrus_unknown_album_list));
    }

    private ShopLinkUtil() {
    }

    /**
     * Returns null for a null or placeholder artist, which callers must handle.
     */
    public static Intent getArtistExploreIntent(Context context, String id,
        String artist, ItemWrapper.ItemType type){
        // placeholder artist names get no store link
        if(isArtistBlacklisted(artist)) return null;

        ContributorAccessObject.Contributor contributor = null;
        // If the merged-id URI or the contributor cannot be found, the artist name is searched
        // instead.
        Uri contributorUri = ItemWrapper.IdType.MERGED_ID.getUri(type, id);
        if (contributorUri != null) {
            contributor = ContributorManagerImpl.getInstance().getDefaultContributor(
                    contributorUri.toString());
        }

        if (contributor == null) {
            Log.debug(LOGTAG, "could not get contributor ASIN - doing search by artist name instead.");
            return HTMLStoreActivityFactory.intentForSearch(context,
                HTMLStoreActivityFactory.bundleForSearchString(
                    artist, 1, "field-author"));
        } else {
            Log.debug(LOGTAG, "got contributor ASIN - launching artist detail page.");
            return HTMLStoreActivityFactory.getStartIntent(context,
                HTMLStoreActivityFactory.bundleForArtist(1,
                    contributor.getAsin(), contributor.getArtistAsin(), artist));
        }
    }

    public static boolean isAlbumBlacklisted(String album) {
        return isBlacklisted(album);
    }

    public static boolean isArtistBlacklisted(String artist) {
        return isBlacklisted(artist);
    }

    private static boolean isBlacklisted(String value) {
        // Null counts as blacklisted, so callers need no separate null check.
        return value == null || sLocalBlacklist.contains(value);
    }
}
