/*
 * RecentlyPlayedItem holds the metadata of one recently played collection and works out its kind
 * from its content Uri on every call to getItemType. That type then drives the conversion to
 * catalog objects, the display and share-menu strings, and whether sharing is offered. Catalog
 * status is either set directly or recomputed from tiers plus the current ownership status by
 * setCatalogStatusTiers, so ownership should be set first. writeToParcel and CREATOR carry the
 * fields across a Parcel and must read and write them in exactly the same order.
 */
package com.amazon.mp3.recentlyplayed;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimeArtist;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Mutable value object; apart from the content Uri, every field starts at its default until a
 * setter or the Parcel creator fills it in.
 */
public class RecentlyPlayedItem implements Parcelable, RecentItem
{
    private String mTitle;
    private String mCollectionId;
    private String mArtworkImageUrl;
    private String mLocalUri;
    private String mCollectionAsin;
    private long mLastPlayedTime;
    private Uri mContentUri;
    private boolean mShuffleOn;
    private boolean mIsExplicit;
    private boolean mIsRemote;

    // track info
    private String mTrackLuid;
    private String mTrackAsin;
    private String mTrackProviderState;

    /**
     * Starts as true, so an item counts as synced unless setSynced(false) is called.
     */
    private boolean mSynced = true;
    /**
     * Stays null until setCatalogStatusTiers or the Parcel creator assigns it, so the convert
     * methods can pass null tiers on.
     */
    private CatalogStatusTiers mCatalogStatusTiers;
    /**
     * Overwritten by setCatalogStatusTiers, which recomputes it from the tiers and ownership.
     */
    private ContentCatalogStatus mCatalogStatus = ContentCatalogStatus.UNKNOWN;
    /**
     * Must not be null: isAllOwned, isPrime and setCatalogStatusTiers call isOwned on it.
     */
    private ContentOwnershipStatus mOwnershipStatus = ContentOwnershipStatus.UNKNOWN;
    private ContentUnavailableReason mContentUnavailableReason;
    private List<ContentEncoding> mContentEncodings;


    /**
     * The Uri is the only state needed for getItemType, getSource and the switches built on them.
     * A null Uri fails once getItemType reaches the buildUpon call.
     */
    public RecentlyPlayedItem(Uri contentUri)
    {
        mContentUri = contentUri;
    }

    /**
     * Converts this item to a {@link CatalogContent}. Only supported for Source types that
     * represent a playlist, an album, or an artist. Currently, all other source types
     * such as GENRE return null.
     *
     * @return the converted content, or null
     */
    public CatalogContent convertToCatalogContent() {
        // getItemType throws IllegalStateException for an unrecognised Uri, so this conversion can
        // throw rather than return null.
        switch (getItemType()) {
            case PRIME_PLAYLIST:
            case PLAYLIST:
            case ALEXA_RECENTS:
                return convertToPrimePlaylist();
            case ALBUM:
                return convertToPrimeAlbum();
            case PRIME_ARTIST:
                return convertToPrimeArtist();
            case ARTIST:
            case SMART_PLAYLIST:
            case PRIME_BROWSE_SONGS:
            case ALL_SONGS:
            case STATION:
            case GENRE:
            case CASTING_RECENTS:
                // currently unsupported
                break;
        }
        // Reached only by the types listed as unsupported above.
        return null;
    }

    /**
     * A recent item knows only title, ASIN, artwork and tiers, so every other playlist field is
     * passed as null or zero.
     */
    private PrimePlaylist convertToPrimePlaylist() {
        return new PrimePlaylist(getTitle(), getCollectionAsin(), getArtworkImageUrl(),
                null /* owner */, 0.0f /* avgRating */, 0 /* numFolkRatings */,
                0 /* version */, null /* description */, null /* tracks */,
                mCatalogStatusTiers);
    }

    private PrimeAlbum convertToPrimeAlbum() {
        return new PrimeAlbum(getTitle(), getCollectionAsin(), getArtworkImageUrl(),
                null /* description */, null /* primeArtist */, 0 /* releaseYear */,
                mOwnershipStatus, mCatalogStatusTiers);
    }

    /**
     * The collection ASIN is used both as ASIN and as id, and ownership is fixed to ADDED whatever
     * mOwnershipStatus holds.
     */
    public PrimeArtist convertToPrimeArtist() {
        return new PrimeArtist(getTitle(), getCollectionAsin(), getCollectionAsin() /* id */,
                0 /* albumCount */, 0 /* trackCount */, getArtworkImageUrl(),
                ContentOwnershipStatus.ADDED, mCatalogStatusTiers);
    }

    /**
     * Only PLAYLIST items are limited, and only those whose Uri source is "cirrus" may be shared;
     * every other type returns true.
     */
    private boolean canShareUserPlaylist()
    {
        boolean canShare = true;

        if(getItemType() == Type.PLAYLIST)
        {
            canShare = "cirrus".equals(getSource());
        }
        return canShare;
    }

    /**
     * toString returns the mixed-case value, not the constant name; for example SMART_PLAYLIST
     * prints "SmartPlaylist".
     */
    public enum Type
    {
        ARTIST("Artist"),
        ALBUM("Album"),
        GENRE("Genre"),
        PLAYLIST("Playlist"),
        SMART_PLAYLIST("SmartPlaylist"),
        PRIME_PLAYLIST("PrimePlaylist"),
        PRIME_ARTIST("PrimeArtist"),
        PRIME_BROWSE_SONGS("PrimeBrowseSongs"),
        ALL_SONGS("AllSongs"),
        STATION("Station"),
        ALEXA_RECENTS("AlexaRecents"),
        CASTING_RECENTS("CastingRecents");

        private final String value;

        private Type(final String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return value;
        }
    }

    /**
     * The type is recomputed from the Uri on each call, with no caching, so setContentUri changes
     * it at once. Tests run in order and the first match wins: prime artist is checked before
     * artist, and prime or shared playlists before smart playlists before plain playlists.
     */
    public Type getItemType()
    {
        if (MediaProvider.Albums.isAlbum(mContentUri))
        {
            return Type.ALBUM;
        }
        else if (MediaProvider.PrimeArtists.isPrimeArtist(mContentUri))
        {
            return Type.PRIME_ARTIST;
        }
        else if (MediaProvider.Artists.isArtist(mContentUri))
        {
            return Type.ARTIST;
        }
        else if (MediaProvider.Genres.isGenre(mContentUri))
        {
            return Type.GENRE;
        }
        else if (MediaProvider.PrimePlaylists.isPrimePlaylist(mContentUri)
                || MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(mContentUri))
        {
            return Type.PRIME_PLAYLIST;
        }
        else if (MediaProvider.SmartPlaylists.isSmartPlaylist(mContentUri))
        {
            return Type.SMART_PLAYLIST;
        }
        else if (MediaProvider.Playlists.isPlaylist(mContentUri))
        {
            return Type.PLAYLIST;
        }
        else if (MediaProvider.PrimeBrowseTracksCollection.isCollection(
                mContentUri.buildUpon().appendPath("tracks").build()))
        {
            return Type.PRIME_BROWSE_SONGS;
        }
        else if (MediaProvider.Tracks.isTrackCollection(mContentUri))
        {
            // A track collection and a single track both map to ALL_SONGS.
            return Type.ALL_SONGS;
        }
        else if (MediaProvider.Tracks.isTrack(mContentUri))
        {
            return Type.ALL_SONGS;
        }
        else if (MediaProvider.Station.isStation(mContentUri))
        {
            return Type.STATION;
        }else if(MediaProvider.AlexaRecentlyPlayed.isAlexaRecentlyPlayedCollection(mContentUri)) {
            return Type.ALEXA_RECENTS;
        }else if(MediaProvider.CastingRecentlyPlayed.isCastingRecentlyPlayedCollection(mContentUri)) {
            return Type.CASTING_RECENTS;
        }

        // No match is an error rather than a default, and every switch on getItemType in these
        // files inherits that exception.
        throw new IllegalStateException("Unable to determine item type from content uri: " + mContentUri.toString());
    }

    public String getTitle()
    {
        return mTitle;
    }

    /**
     * Returns the collection id (i.e. album id, playlist id, etc.)
     * 
     * @return collection id or null
     */
    public String getCollectionId()
    {
        return mCollectionId;
    }

    public String getArtworkImageUrl()
    {
        return mArtworkImageUrl;
    }

    public String getLocalUri()
    {
        return mLocalUri;
    }

    public String getCollectionAsin()
    {
        return mCollectionAsin;
    }

    @Override
    public String getSource()
    {
        // Derived from the Uri each time; it is not stored and not written to the Parcel
        // separately.
        return MediaProvider.getSource(mContentUri);
    }

    public long getLastPlayedTime()
    {
        return mLastPlayedTime;
    }

    public String getTrackLuid()
    {
        return mTrackLuid;
    }

    public String getTrackAsin()
    {
        return mTrackAsin;
    }

    public String getTrackProviderState()
    {
        return mTrackProviderState;
    }

    public Uri getContentUri()
    {
        return mContentUri;
    }

    public boolean isShuffleOn()
    {
        return mShuffleOn;
    }

    @Override
    public boolean isExplicit()
    {
        return mIsExplicit;
    }


    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void setCollectionId(String collectionId)
    {
        mCollectionId = collectionId;
    }

    public void setArtworkImageUrl(String artworkImageUrl)
    {
        mArtworkImageUrl = artworkImageUrl;
    }

    public void setLocalUri(String localUri)
    {
        mLocalUri = localUri;
    }

    public void setCollectionAsin(String collectionAsin)
    {
        mCollectionAsin = collectionAsin;
    }

    public void setLastPlayedTime(long lastPlayedTime)
    {
        mLastPlayedTime = lastPlayedTime;
    }

    public void setTrackLuid(String trackLuid)
    {
        mTrackLuid = trackLuid;
    }

    public void setTrackAsin(String trackAsin)
    {
        mTrackAsin = trackAsin;
    }

    public void setTrackProviderState(String trackProviderState)
    {
        mTrackProviderState = trackProviderState;
    }


    public void setContentUri(Uri contentUri)
    {
        mContentUri = contentUri;
    }

    public void setShuffleOn(boolean shuffleOn)
    {
        mShuffleOn = shuffleOn;
    }

    public void setIsExplicit(boolean isExplicit)
    {
        mIsExplicit = isExplicit;
    }

    public boolean isSynced()
    {
        return mSynced;
    }

    public void setSynced(boolean isSynced)
    {
        mSynced = isSynced;
    }

    public void setContentCatalogStatus(ContentCatalogStatus status) {
        mCatalogStatus = status;
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        // A previously-catalog status is reported as UNKNOWN; any other status is returned
        // unchanged.
        if (mCatalogStatus.isPreviouslyCatalog()) {
            return ContentCatalogStatus.UNKNOWN;
        }
        return mCatalogStatus;
    }


    public void setContentEncoding(List<ContentEncoding> contentEncodings) {
        mContentEncodings = contentEncodings;
    }

    public List<ContentEncoding> getContentEncoding() {
        return mContentEncodings;
    }

    public ContentCatalogStatus getCatalogStatus() {
        return mCatalogStatus;
    }

    public CatalogStatusTiers getCatalogStatusTiers() {
        return mCatalogStatusTiers;
    }

    /**
     * Tiers is nullable.
     * @param tiers
     */
    public void setCatalogStatusTiers(CatalogStatusTiers tiers) {
        // Null tiers are replaced by fallback values, so after this call mCatalogStatusTiers is
        // never null.
        if (tiers == null) {
            tiers = CatalogStatusTiers.fallbackValues();
        }

        mCatalogStatusTiers = tiers;
        // This overwrites any status given earlier to setContentCatalogStatus and reads ownership
        // as it is now; a later setOwnershipStatus does not update the status.
        mCatalogStatus = ContentCatalogStatus.fromValues(tiers, isAllOwned(),
                false /* isNotCatalogableAnymore */);
    }

    public ContentOwnershipStatus getOwnershipStatus() {
        return mOwnershipStatus;
    }

    public void setOwnershipStatus(ContentOwnershipStatus status) {
        mOwnershipStatus = status;
    }

    public boolean isRemote()
    {
        return mIsRemote;
    }

    public void setIsRemote(boolean isRemote)
    {
        mIsRemote = isRemote;
    }

    @Override
    public void setContentUnavailableReason(ContentUnavailableReason reason) {
        mContentUnavailableReason = reason;
    }

    @Override
    public boolean isAllOwned() {
        // Throws NullPointerException if setOwnershipStatus was given null.
        return mOwnershipStatus.isOwned();
    }

    @Override
    public boolean isAnyCatalog() {
        return mCatalogStatus.isHawkfire();
    }

    @Override
    public boolean isAllPreviouslyCatalog() {
        return mCatalogStatus.isPreviouslyCatalog();
    }

    public ContentUnavailableReason getContentUnavailableReason() {
        return mContentUnavailableReason;
    }

    public boolean isPrime() {
        // An owned item is not reported as Prime; for example, a Prime catalog status with an
        // owned ownership status gives false.
        return mCatalogStatus.isPrime() && !isAllOwned();
    }

    /**
     * This method returns the type of library item based on
     * its content URI which can come in handy for obtaining it's
     * non-localized display name.
     *
     * @param res the {@link Resources} used to obtain the localized name.
     */
    public String getLibraryItemName(Resources res)
    {
        // All twelve Type values have a case, so this empty default is returned only if
        // getItemType throws first, which it does instead of returning.
        String name = "";

        switch(getItemType())
        {
            case ALBUM:
                name = res.getString(R.string.dmusic_library_item_name_album);
                break;

            case ALL_SONGS:
            case PRIME_BROWSE_SONGS:
                name = res.getString(R.string.dmusic_library_item_name_track);
                break;

            case PLAYLIST:
            case PRIME_PLAYLIST:
            case SMART_PLAYLIST:
                name = res.getString(R.string.dmusic_library_item_name_playlist);
                break;

            case ARTIST:
            case PRIME_ARTIST:
                name = res.getString(R.string.dmusic_library_item_name_artist);
                break;

            case GENRE:
                name = res.getString(R.string.dmusic_library_item_name_genre);
                break;

            case STATION:
                name = res.getString(R.string.dmusic_library_item_name_station);
                break;

            case ALEXA_RECENTS:
            case CASTING_RECENTS:
                // Casting recents use the same label as Alexa recents.
                name = res.getString(R.string.dmusic_recently_played_alexa);
                break;

        }

        return name;
    }

    public boolean shouldShowShareMenuItem() {
        // Each getItemType call re-evaluates the Uri. A STATION passes even with an empty
        // collection ASIN, while other types need one. For example, a PLAYLIST with an ASIN but a
        // source other than "cirrus" is still rejected by canShareUserPlaylist.
        return (getItemType() != Type.ALL_SONGS
                && getItemType() != Type.SMART_PLAYLIST
                && getItemType() != Type.GENRE
                && (!TextUtils.isEmpty(getCollectionAsin())
                || getItemType() == Type.STATION)
                && AmazonApplication.getCapabilities().isSharingSupported()
                && canShareUserPlaylist());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both methods in step.
     */
    public static final Creator<RecentlyPlayedItem> CREATOR = new Creator<RecentlyPlayedItem>()
    {
        @Override
        public RecentlyPlayedItem[] newArray(int size)
        {
            return new RecentlyPlayedItem[size];
        }

        @Override
        public RecentlyPlayedItem createFromParcel(Parcel source) {
            // The Uri is read first because the constructor needs it.
            final Uri uri = source.readParcelable(Uri.class.getClassLoader());
            final RecentlyPlayedItem item = new RecentlyPlayedItem(uri );
            item.setLastPlayedTime(source.readLong());
            item.setTitle(source.readString());
            item.setCollectionId(source.readString());
            item.setTrackLuid(source.readString());
            item.setTrackAsin(source.readString());
            item.setTrackProviderState(source.readString());
            item.setArtworkImageUrl(source.readString());
            item.setCollectionAsin(source.readString());
            // Booleans travel as ints, 1 for true and 0 for false.
            item.setShuffleOn(source.readInt() == 1);

            item.setSynced(source.readInt() == 1);
            // Enums travel as Serializable values and are cast back here.
            item.setContentCatalogStatus((ContentCatalogStatus) source.readSerializable());
            item.setOwnershipStatus((ContentOwnershipStatus) source.readSerializable());
            item.setContentUnavailableReason((ContentUnavailableReason) source.readSerializable());
            item.setIsExplicit(source.readInt() == 1);
            item.setIsRemote(source.readInt() == 1);
            // assigned directly so the parceled catalog status is kept
            item.mCatalogStatusTiers = source.readParcelable(CatalogStatusTiers.class.getClassLoader());

            // Encodings were written as strings by ContentEncodingDecoder.parseFrom and are turned
            // back into ContentEncoding values here.
            final String[] encodings = source.createStringArray();
            final List<ContentEncoding> encodingList = ContentEncodingDecoder.loadFrom(Arrays.asList(encodings));
            item.setContentEncoding(encodingList);

            return item;
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order here defines the Parcel layout read by CREATOR.
        dest.writeParcelable(getContentUri(), flags);
        dest.writeLong(getLastPlayedTime());
        dest.writeString(getTitle());
        dest.writeString(getCollectionId());
        dest.writeString(getTrackLuid());
        dest.writeString(getTrackAsin());
        dest.writeString(getTrackProviderState());
        dest.writeString(getArtworkImageUrl());
        dest.writeString(getCollectionAsin());
        dest.writeInt(isShuffleOn() ? 1 : 0);

        dest.writeInt(isSynced() ? 1 : 0);
        dest.writeSerializable(getCatalogStatus());
        dest.writeSerializable(getOwnershipStatus());
        dest.writeSerializable(getContentUnavailableReason());
        dest.writeInt(isExplicit() ? 1 : 0);
        dest.writeInt(isRemote() ? 1 : 0);
        // Written as is, so null tiers are written when setCatalogStatusTiers was never called.
        dest.writeParcelable(getCatalogStatusTiers(), flags);
        // The encoding list is turned into strings because a Parcel carries them as a plain String
        // array.
        final List<String> encoding = ContentEncodingDecoder.parseFrom(getContentEncoding());
        dest.writeStringArray(encoding.toArray(new String[0]));
    }

    /**
     * Updates text of person collection share menu item depending on selected item source type
     *
     * @param menu
     */
    public void updateShareMenuItemTitle(ContextMenu menu)
    {
        // The menu must contain MenuShare for the handled types, or setTitle is called on null.
        // Types without a case keep the title already in the menu.
        MenuItem item = menu.findItem(R.id.MenuShare);
        switch (getItemType())
        {
            case ALBUM:
                item.setTitle(R.string.dmusic_context_share_album);
                break;
            case PRIME_ARTIST:
            case ARTIST:
                item.setTitle(R.string.dmusic_context_share_artist);
                break;
            case PLAYLIST:
            case PRIME_PLAYLIST:
                item.setTitle(R.string.dmusic_context_share_playlist);
                break;
            case STATION:
                item.setTitle(R.string.dmusic_context_share_station);
                break;
        }
    }

    @Override
    public String toString() {
        // Lists every field by reflection, including the Uri and status enums.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
