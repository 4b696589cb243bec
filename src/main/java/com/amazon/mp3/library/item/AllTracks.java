package com.amazon.mp3.library.item;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp4.R;

/**
 * Singleton pseudo-item standing for "all songs". It has no id, factory or uri.
 */
public class AllTracks extends AbstractItem {
    public static final AllTracks INSTANCE = new AllTracks();

    private AllTracks() {
        // intentionally left blank
    }

    /**
     * The title of this "all tracks" item.
     *
     * @return Title string.
     */
    public String getTitle() {
        return AmazonApplication.getContext().getString(R.string.dmusic_player_now_playing_all_songs);
    }

    @Override
    public String getItemTypeName() {
        // There is no type label for this pseudo-item, so callers must handle null.
        return null;
    }

    @Override
    public boolean isExplicit() {
        return false;
    }
}
