package com.amazon.mp3.library.item;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.refinement.Refinable;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.platform.data.entity.CollectionType;
import com.amazon.music.platform.data.entity.EntityItemType;

import java.util.Collection;
import java.util.List;

/**
 * Library album keyed by id and source. Counts and artist asin are filled lazily through the item
 * factory on first read.
 */
public class Album
    extends MarketplaceDependentItem
    implements Refinable {

    private static final String TAG = Album.class.getSimpleName();

    private String mTitle;
    private String mSortTitle;
    private String mArtistAsin;
    private String mArtistName;
    private String mSortArtistName;
    private long mArtistId;
    private long mTrackCount;
    private long mAlbumArtId;
    private boolean mHaveCorrectCounts = false;
    private List<ContentEncoding> mContentEncodings;

    public Album() {
        super();
    }

    public Album(LibraryItemFactory factory, Uri uri) {
        super(factory, uri);
    }

    /**
     * Two albums are equal only when both id and source match and the other's id and source are
     * non-null. An album with a null id is never equal to another album.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals a plain Album even with the
        // same id and source.
        if (!obj.getClass().equals(getClass())) {
            return false;
        }
        Album album = (Album)obj;
        if (album.getId() == null || album.getSource() == null) {
            return false;
        }

        return album.getId().equals(this.getId()) && album.getSource().equals(this.getSource());
    }

    /**
     * The artist that owns this album.
     *
     * @return The artist associated with this album.
     */
    public Artist getArtist() {
        return mLibItemFactory.getArtistForAlbum(this);
    }

    /**
     * The artist asin that owns this album.
     *
     * @return The artist asin associated with this album.
     */
    public String getArtistAsin() {
        // A null or empty asin triggers a load of optional info. If that load leaves it empty, the
        // empty or null value is returned as is.
        if (TextUtils.isEmpty(mArtistAsin)) {
            demandOptionalInfo();
        }
        return mArtistAsin;
    }

    /**
     * Updates the value of this album's artist asin.
     *
     * @param asin Asin of the artist that owns this album.
     */
    public void setArtistAsin(String asin) {
        mArtistAsin = asin;
    }

    /**
     * The id of the album artist of this album.
     *
     * @return Id of album artist of this album.
     */
    public long getArtistId() {
        return mArtistId;
    }

    /**
     * Set the album artist for this album.
     *
     * @param albumArtistId The id of the album artist of this album.
     */
    public void setArtistId(long albumArtistId) {
        mArtistId = albumArtistId;
    }

    /**
     * The name of the album artist of this album.
     *
     * @return Name of album artist of this album.
     */
    public String getArtistName() {
        return mArtistName;
    }

    /**
     * Set the album artist name for this album.
     *
     * @param artistName The name of the album artist of this album.
     */
    public void setArtistName(String artistName) {
        mArtistName = artistName;
    }

    /**
     * The content encodings of this album.
     *
     * @return Content encodings of this album.
     */
    public List<ContentEncoding> getContentEncodings() {
        return mContentEncodings;
    }

    /**
     * Set the content encoding objects for this album.
     *
     * @param updated contentEncodings
     */
    public void setContentEncodings(List<ContentEncoding> updated) {
        mContentEncodings = updated;
    }

    /**
     * The type name of the this album.
     *
     * @return Item type name string.
     */
    @Override
    public String getItemTypeName() {
        // Reads the label from the application context, so this needs the application to be
        // initialized.
        return AmazonApplication.getContext()
            .getString(R.string.dmusic_library_item_name_album);
    }

    /**
     * The title of this album.
     *
     * @return String representing the title.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Set the title of this album for sorting.
     *
     * @param sortTitle A String holding the title of this album for sorting.
     */
    public void setSortTitle(String sortTitle) {
        mSortTitle = sortTitle;
    }

    /**
     * set the title of the album.
     *
     * @param title A String holding the title of this album.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Gets the content uri of this album's tracks in the given source.
     *
     * @param source It must be the name of the source, not the id.
     *
     * @return The content uri. Null if the uri can't be built.
     */
    @Override
    public Uri getContentUri(String source) {
        // The id must parse as a long. A non-numeric or null id is logged and yields null rather
        // than throwing.
        try {
            return MediaProvider.Albums.Tracks.getContentUri(source, Long.parseLong(this.getId()));
        } catch(Exception e) {
            Log.error(TAG, "Cannot getContentUri for source: " + source + " Id: " + this.getId(), e);
        }
        return null;
    }

    /**
     * Get the number of tracks in this album.
     *
     * @return Track count
     */
    public long getTrackCount() {
        // The counts are loaded once through the factory, then cached. The flag is set even if the
        // update leaves the count at zero, so there is no retry. The factory must be non-null
        // here, unlike in Artist and Genre.
        if(!mHaveCorrectCounts) {
            mLibItemFactory.updateCounts(this);
            mHaveCorrectCounts = true;
        }
        return mTrackCount;
    }

    /**
     * Set the number of tracks in this album.
     *
     * @param trackCount track count
     */
    public void setTrackCount(long trackCount) {
        mTrackCount = trackCount;
        // An explicit count marks the counts as correct, so a later read never overwrites it from
        // the factory.
        mHaveCorrectCounts = true;
    }

    /**
     * The album artist sort string for sorting.
     *
     * @param sortArtistName The album artist sort string for sorting.
     */
    public void setSortArtistName(String sortArtistName) {
        mSortArtistName = sortArtistName;
    }


    @Override
    protected EntityItemType getEntityItemType() {
        return CollectionType.Album.INSTANCE;
    }

    @Override
    public int hashCode() {
        // Hashes the same id and source that equals compares, so equal albums share a hash. For
        // example, id "5" with a null source gives 31 times the hash of "5".
        int result = (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
        return result;
    }

    @Override
    public boolean isExplicit() {
        return false;
    }

    /**
     * Setter for album art id.
     *
     * @param albumArtId The album art id to set.
     */
    public void setAlbumArtId(long albumArtId) {
        mAlbumArtId = albumArtId;
    }

    /**
     * @return All of the tracks for this album.
     */
    public Collection<MusicTrack> getTracks() {
        return mLibItemFactory.getTracksForAlbum(this);
    }

    /**
     * @return All of the tracks for this album  with disc number, then track number ordering
     */
    public Collection<MusicTrack> getTracksWithDiscNumberSortOrder() {
        // Same track set as getTracks, but ordered by disc number and then track number.
        return mLibItemFactory.getTracksForAlbum(this, CirrusMediaSource.getAlbumTrackSortOrder());
    }
}
