package com.amazon.mp3.library.item;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.refinement.Refinable;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp4.R;
import com.amazon.music.platform.data.entity.CollectionType;
import com.amazon.music.platform.data.entity.EntityItemType;

import java.util.Collection;

/**
 * Describes a given playlist.
 */
public class Playlist extends AbstractItem implements Refinable {
    /**
     * Playlist. A track count of -1 means "unknown" and is computed on demand.
     */
    private String mLuid;
    private String mName;
    private long mTrackCount;
    private String mType;
    private String mVersion;

    public Playlist() {
        super();
    }

    public Playlist(LibraryItemFactory factory, Uri uri) {
        super(factory, uri);
    }

    /**
     * Gets the LUID of this playlist.
     * @return LUID.
     */
    public String getLuid() {
        return mLuid;
    }

    /**
     * Sets the LUID of this playlist.
     * @param luid LUID.
     */
    public void setLuid(String luid) {
        mLuid = luid;
    }

    /**
     * Gets the name of this playlist.
     * @return Name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of this playlist.
     * @param name Name of playlist.
     */
    public void setName(String name) {
        mName = name;
    }

    @Override
    protected EntityItemType getEntityItemType() {
        return CollectionType.Playlist.INSTANCE;
    }

    @Override
    public String getItemTypeName() {
        return AmazonApplication.getContext()
            .getString(R.string.dmusic_library_item_name_playlist);
    }

    /**
     * Gets the number of tracks in this playlist.
     * @return Track count.
     */
    public long getTrackCount() {
        // -1 is the sentinel for "not yet counted". The count is fetched once and cached. Any
        // other value, including 0, is returned as is.
        if (mTrackCount == -1) {
            mTrackCount = PlaylistUtil.getPlaylistCount(AmazonApplication.getContext(), getContentUri());
        }
        return mTrackCount;
    }

    /**
     * Sets the number of tracks in this playlist.
     * @param trackCount Track count.
     */
    public void setTrackCount(long trackCount) {
        // Setting -1 forces the next getTrackCount to recount.
        mTrackCount = trackCount;
    }

    @Override
    public boolean isExplicit() {
        return false;
    }

    /**
     * Gets the type of playlist.
     * @return Type of playlist.
     */
    public String getType() {
        return mType;
    }

    /**
     * Sets the type of playlist.
     * @param type Type of playlist.
     */
    public void setType(String type) {
        mType = type;
    }

    /**
     * Gets the current version of the playlist.
     * @return Version of playlist.
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Sets the current version of the playlist.
     * @param ver Version of playlist.
     */
    public void setVersion(String ver) {
        mVersion = ver;
    }

    /**
     * @return true if the playlist is a Prime catalog playlist
     */
    public boolean isCatalog() {
        // A playlist is a Prime catalog playlist only when its type exactly equals this MIME
        // string. A null type gives false.
        return "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist".equals(getType());
    }

    /**
     * @return All of the tracks for this playlist.
     */
    public Collection<MusicTrack> getTracks() {
        return mLibItemFactory.getTracksForPlaylist(this);
    }

    @Override
    public String toString() {
        return "Playlist{" +
                "mLuid='" + mLuid + '\'' +
                ", mName='" + mName + '\'' +
                ", mTrackCount=" + mTrackCount +
                ", mType='" + mType + '\'' +
                ", mVersion='" + mVersion + '\'' +
                '}';
    }
}
