package com.amazon.mp3.library.item;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp4.R;

/**
 * Library genre. Counts are loaded lazily through the factory and cached per flag.
 */
public class Genre extends AbstractItem {

    private String mName;
    private long mTrackCount;
    private long mAlbumCount;
    private boolean mHaveCorrectCounts = false;
    private boolean mHaveCorrectAlbumCounts = false;

    public Genre() {
    	super();
    }

    public Genre(LibraryItemFactory factory, Uri uri) {
    	super(factory, uri);
    }

    /**
     * @return The name (a.k.a genre) of this item.
     */
    public String getName() {
        return mName;
    }

    @Override
    public String getItemTypeName() {
        return AmazonApplication.getContext()
            .getString(R.string.dmusic_library_item_name_genre);
    }

    /**
     * Sets the name of this genre.
     *
     * @param name A string representing the name of this genre.
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Get the number of tracks in this Genre.
     *
     * @return Track count
     */
    public long getTrackCount() {
        // Without a factory the flag stays false and loading is retried on later reads.
        if(!mHaveCorrectCounts && mLibItemFactory != null) {
            mLibItemFactory.updateCounts(this);
            mHaveCorrectCounts = true;
        }
        return mTrackCount;
    }

    /**
     * Set the number of tracks in this genre.
     *
     * @param trackCount track count
     */
    public void setTrackCount(long trackCount) {
        mTrackCount = trackCount;
        mHaveCorrectCounts = true;
    }

    /**
     * Gets the number of albums within this genre.
     *
     * @return Album count.
     */
    public long getAlbumCount() {
        // This uses a flag independent of the track count, so each count triggers its own
        // updateCounts call the first time.
        if(!mHaveCorrectAlbumCounts && mLibItemFactory != null) {
            mLibItemFactory.updateCounts(this);
            mHaveCorrectAlbumCounts = true;
        }
        return mAlbumCount;
    }
    /**
     * Sets the number of albums within this genre
     *
     * @param albumCount The number of albums that will be assigned
     * to this genre.
     */
    public void setAlbumCount(long albumCount) {
        mAlbumCount = albumCount;
        mHaveCorrectAlbumCounts = true;
    }

    @Override
    public boolean isExplicit() {
        return false;
    }
}
