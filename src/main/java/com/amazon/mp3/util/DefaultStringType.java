package com.amazon.mp3.util;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp4.R;

import java.util.Collections;
import java.util.HashSet;

/**
 * This class handles dealing with default strings from the platform and Cirrus, such as
 * <unknown>
 *
 */
public enum DefaultStringType {
    /**
     * The trailing strings are the platform's own default names. The Cirrus resource list is
     * merged into the same set.
     */
    ALBUM(  R.string.dmusic_cirrus_unknown_album,   R.array.dmusic_cirrus_unknown_album_list,  "Unknown_Album"),
    ARTIST( R.string.dmusic_cirrus_unknown_artist,  R.array.dmusic_cirrus_unknown_artist_list, "<unknown>"),
    GENRE(  R.string.dmusic_cirrus_unknown_genre,   R.array.dmusic_cirrus_unknown_genre_list,  "");

    private final int mCirrusStringId; // string resource ID for default string from Cirrus
    private final int mCirrusStringArrayId; // string array resource ID for default strings from Cirrus
    private HashSet<String> mPlatformDefaults = new HashSet<String>();

    /**
     * @param p the default naming we get from the platform
     */
    DefaultStringType(int cirrusStringId, int cirrusStringArrayId, String... p){
        mCirrusStringId = cirrusStringId;
        mCirrusStringArrayId = cirrusStringArrayId;
        Collections.addAll(mPlatformDefaults, p);
        // This reads resources when the enum is first loaded, so the application context must
        // already be available.
        Collections.addAll(mPlatformDefaults, getCirrusDefaults());
    }

    /**
     * Gets the default strings from Cirrus for this Default String Type
     * @return The default strings we've shipped in Cirrus
     */
    private String[] getCirrusDefaults() {
        return AmazonApplication.getContext().getResources().getStringArray(mCirrusStringArrayId);
    }

    /**
     * @return The default Cirrus string for this DefaultStringType
     */
    public String getDefault() {
        return AmazonApplication.getContext().getString(mCirrusStringId);
    }

    /**
     * @return True if the input is null or is one of the possible default names from the platform or Cirrus
     */
    public boolean isPlatformOrCirrusDefault(String input) {
        if (input == null) {
            return true;
        }
        // Underscores are also tried as spaces, so "Unknown_Album" matches "Unknown Album" as
        // well.
        String replaced = input.replace('_', ' ');
        return mPlatformDefaults.contains(input) || mPlatformDefaults.contains(replaced);
    }
}
