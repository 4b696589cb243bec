package com.amazon.mp3.library.item;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.refinement.Refinable;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.platform.data.entity.CollectionType;
import com.amazon.music.platform.data.entity.EntityItemType;

/**
 * Library artist. Track and album counts are loaded lazily through the factory and cached
 * separately.
 */
public class Artist extends MarketplaceDependentItem implements Refinable {

    private final static String TAG = Artist.class.getSimpleName();

    private String mName;
    private String mSortName;
    private long mTrackCount;
    private long mAlbumCount;
    private boolean mHaveCorrectCounts = false;
    private boolean mHaveCorrectAlbumCounts = false;

    public Artist() {
    	super();
    }

    public Artist(LibraryItemFactory factory, Uri uri) {
    	super(factory, uri);
    }

    /**
     * The name of this artist.
     *
     * @return String representing the name.
     */
    public String getName() {
        return mName;
    }

    /**
     * The type name of the this artist.
     *
     * @return Item type name string.
     */
    @Override
    public String getItemTypeName() {
        return AmazonApplication.getContext()
            .getString(R.string.dmusic_library_item_name_artist);
    }

    /**
     * Sets the name of this artist.
     *
     * @param name A string representing the name of this artist.
     */
    public void setName(String name) {
        mName = name;
    }

	/**
     * Gets the content uri of this artist's tracks.
     *
     * @param source It must be the name of the source, not the id.
     *
     * @return The content uri. Null if the uri can't be built.
     */
    @Override
    public Uri getContentUri(String source) {
        try {
            // Throws on a null or non-numeric id. The error is logged and null is returned.
            return MediaProvider.Artists.Tracks.getContentUri(source, Long.parseLong(this.getId()));
        } catch(Exception e) {
            Log.error(TAG, "Cannot getContentUri for source: " + source + " Id: " + this.getId(), e);
        }
        return null;
    }

    @Override
    protected EntityItemType getEntityItemType() {
        return CollectionType.Artist.INSTANCE;
    }

    /**
     * Gets the number of tracks within this artist.
     *
     * @return Track count.
     */
    public long getTrackCount() {
        // If no factory is set, nothing is loaded and the flag stays false, so the next call tries
        // again. The stored count is returned meanwhile.
        if(!mHaveCorrectCounts && mLibItemFactory != null) {
            mLibItemFactory.updateCounts(this);
            mHaveCorrectCounts = true;
        }
        return mTrackCount;
    }

    /**
     * Sets the number of tracks within this artist.
     *
     * @param trackCount The number of tracks in this artist.
     */
    public void setTrackCount(long trackCount) {
        mTrackCount = trackCount;
        mHaveCorrectCounts = true;
    }

    /**
     * Gets the number of albums within this artist.
     *
     * @return Album count.
     */
    public long getAlbumCount() {
        // This uses the same updateCounts call as the track count but keeps its own flag. A fetch
        // for one count does not mark the other as loaded.
        if(!mHaveCorrectAlbumCounts && mLibItemFactory != null) {
            mLibItemFactory.updateCounts(this);
            mHaveCorrectAlbumCounts = true;
        }
        return mAlbumCount;
    }

    /**
     * Sets the number of albums within this artist
     *
     * @param albumCount The number of albums that will be assigned
     * to this artist.
     */
    public void setAlbumCount(long albumCount) {
        mAlbumCount = albumCount;
        mHaveCorrectAlbumCounts = true;
    }

    /**
     * The sort artist name.
     *
     * @param sortName The name string sorting.
     */
    public void setSortName(String sortName) {
        mSortName = sortName;
    }

    @Override
    public boolean isExplicit() {
        return false;
    }
}
