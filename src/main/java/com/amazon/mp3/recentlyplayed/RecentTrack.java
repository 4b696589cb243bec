/*
 * Holds one recently played track and carries it between Android components as a Parcelable.
 * Title, artist name and source are fixed by the constructor; every other field is filled through
 * setters or by CREATOR. The CatalogContent queries answer from the catalog and ownership
 * statuses, not from the tier flags. writeToParcel and CREATOR must handle the same fields in the
 * same order.
 */
package com.amazon.mp3.recentlyplayed;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.music.contentEncoding.ContentEncoding;

import java.util.Arrays;
import java.util.List;

/**
 * Model for a single recently played track.
 */
public class RecentTrack implements Parcelable, RecentItem {
    private String mArtistAsin;
    private String mAsin;
    private String mLuid;
    private String mAlbumName;
    private String mAlbumAsin;
    private String mLocalUri;
    private final String mTitle;
    private final String mSource;
    /**
     * Boxed, so it may be null until set; a copy read back from a parcel always has a value, 0
     * when it was unset.
     */
    private Long mLastPlayedTime;
    private Long artworkId;
    private String mArtworkImageUrl;
    private final String mArtistName;
    /**
     * Defaults to 0, which isDownloaded treats as downloaded, until setDownloadState changes it.
     */
    private int mDownloadState;
    private boolean hasLyrics = false;
    private boolean isExplicit = false;
    private boolean mIsRemote = false;
    /**
     * Starts as UNKNOWN so the status queries can call methods on it directly, provided
     * setCatalogStatus is never passed null.
     */
    private ContentCatalogStatus mCatalogStatus = ContentCatalogStatus.UNKNOWN;
    private ContentOwnershipStatus mOwnershipStatus = ContentOwnershipStatus.UNKNOWN;
    private CatalogStatusTiers mCatalogStatusTiers;
    /**
     * Converted to strings by ContentEncodingDecoder when parcelled and rebuilt from them when
     * read back.
     */
    private List<ContentEncoding> mContentEncodings;
    private ContentUnavailableReason mContentUnavailableReason;

    public RecentTrack(final String title, final String artistName, final String source) {
        mTitle = title;
        mArtistName = artistName;
        mSource = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbumAsin() {
        return mAlbumAsin;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public String getArtworkImageUrl() {
        return mArtworkImageUrl;
    }

    public String getAsin() {
        return mAsin;
    }

    public CatalogStatusTiers getCatalogStatusTiers() {
        return mCatalogStatusTiers;
    }

    public List<ContentEncoding> getContentEncodings() {
        return mContentEncodings;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public Long getLastPlayedTime() {
        return mLastPlayedTime;
    }

    public String getLocalUri() {
        return mLocalUri;
    }

    public String getLuid() {
        return mLuid;
    }

    /**
     * A previously-catalog status is reported as UNKNOWN and any other status passes through
     * unchanged.
     */
    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        return mCatalogStatus.isPreviouslyCatalog() ? ContentCatalogStatus.UNKNOWN : mCatalogStatus;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Null-safe: a null ownership status reads as not owned.
     */
    @Override
    public boolean isAllOwned() {
        return mOwnershipStatus != null && mOwnershipStatus.isOwned();
    }

    @Override
    public boolean isAllPreviouslyCatalog() {
        return mCatalogStatus.isPreviouslyCatalog();
    }

    /**
     * Answers from mCatalogStatus.isHawkfire alone; the tier flags are not consulted.
     */
    @Override
    public boolean isAnyCatalog() {
        return mCatalogStatus.isHawkfire();
    }

    /**
     * Download states are raw ints, and 0 alone means downloaded.
     */
    public boolean isDownloaded() {
        return mDownloadState == 0;
    }

    /**
     * Only these four values count as in progress; any other state, such as -1, is neither
     * downloading nor downloaded.
     */
    public boolean isDownloading() {
        return mDownloadState == 1
                || mDownloadState == 4
                || mDownloadState == 3
                || mDownloadState == -2;
    }

    @Override
    public boolean isExplicit() {
        return isExplicit;
    }

    public boolean isHasLyrics() {
        return hasLyrics;
    }

    /**
     * UNKNOWN is excluded first, then the status's numeric value must be below 300. Unlike
     * isAllOwned, this calls a method on mOwnershipStatus without a null check, so the field must
     * be non-null.
     */
    public boolean isInLibrary() {
        return mOwnershipStatus != ContentOwnershipStatus.UNKNOWN
                && mOwnershipStatus.getValue() < 300;
    }

    public boolean isRemote() {
        return mIsRemote;
    }

    public void setAlbumAsin(final String albumAsin) {
        mAlbumAsin = albumAsin;
    }

    public void setAlbumName(final String albumName) {
        mAlbumName = albumName;
    }

    public void setArtistAsin(final String artistAsin) {
        mArtistAsin = artistAsin;
    }

    /**
     * Stored boxed; it stays null until this is called and is parcelled as 0 if never set.
     */
    public void setArtworkId(final long artworkId) {
        this.artworkId = artworkId;
    }

    public void setArtworkImageUrl(final String artworkImageUrl) {
        mArtworkImageUrl = artworkImageUrl;
    }

    public void setAsin(final String asin) {
        mAsin = asin;
    }

    public void setCatalogStatus(final ContentCatalogStatus catalogStatus) {
        mCatalogStatus = catalogStatus;
    }

    public void setCatalogStatusTiers(final CatalogStatusTiers tiers) {
        mCatalogStatusTiers = tiers;
    }

    public void setContentEncodings(final List<ContentEncoding> contentEncodings) {
        this.mContentEncodings = contentEncodings;
    }

    @Override
    public void setContentUnavailableReason(final ContentUnavailableReason contentUnavailableReason) {
        mContentUnavailableReason = contentUnavailableReason;
    }

    public void setDownloadState(final int downloadState) {
        mDownloadState = downloadState;
    }

    public void setExplicit(final boolean explicit) {
        isExplicit = explicit;
    }

    public void setHasLyrics(final boolean hasLyrics) {
        this.hasLyrics = hasLyrics;
    }

    public void setLastPlayedTime(final Long lastPlayedTime) {
        mLastPlayedTime = lastPlayedTime;
    }

    public void setLocalUri(final String localUri) {
        mLocalUri = localUri;
    }

    public void setLuid(final String luid) {
        mLuid = luid;
    }

    public void setOwnershipStatus(final ContentOwnershipStatus ownershipStatus) {
        mOwnershipStatus = ownershipStatus;
    }

    public void setRemote(final boolean remote) {
        mIsRemote = remote;
    }

    /**
     * Field order must match createFromParcel exactly; artist asin, album name and local uri
     * are not written and come back empty.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The first three strings are the constructor arguments, in the order CREATOR passes them
        // back.
        dest.writeString(mTitle);
        dest.writeString(mArtistName);
        dest.writeString(mSource);
        dest.writeString(mArtworkImageUrl);
        dest.writeString(mAsin);
        dest.writeString(mLuid);
        dest.writeString(mAlbumAsin);
        // Missing values are stored back as 0 before writing
        if (mLastPlayedTime == null) {
            // This writes 0 into the object itself, so after parcelling getLastPlayedTime on this
            // instance returns 0 rather than null.
            mLastPlayedTime = 0L;
        }
        dest.writeLong(mLastPlayedTime);
        if (artworkId == null) {
            artworkId = 0L;
        }
        dest.writeLong(artworkId);
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        dest.writeInt(hasLyrics ? 1 : 0);
        dest.writeInt(isExplicit ? 1 : 0);
        dest.writeInt(mIsRemote ? 1 : 0);
        // Enum values go through Java serialization and are cast back to their types in CREATOR.
        dest.writeSerializable(mCatalogStatus);
        dest.writeSerializable(mOwnershipStatus);
        dest.writeSerializable(mContentUnavailableReason);
        // The tiers are a nested Parcelable, read back with the CatalogStatusTiers class loader.
        dest.writeParcelable(mCatalogStatusTiers, flags);
        dest.writeStringArray(ContentEncodingDecoder.parseFrom(mContentEncodings).toArray(new String[0]));
        // Written last, so it must remain the last value read in createFromParcel.
        dest.writeInt(mDownloadState);
    }

    public static final Creator<RecentTrack> CREATOR = new Creator<RecentTrack>() {
        @Override
        public RecentTrack createFromParcel(final Parcel source) {
            // Java evaluates arguments left to right, so these three reads fill title, artist name
            // and source in the order they were written.
            RecentTrack track = new RecentTrack(source.readString(), source.readString(), source.readString());
            track.mArtworkImageUrl = source.readString();
            track.mAsin = source.readString();
            track.mLuid = source.readString();
            track.mAlbumAsin = source.readString();
            // Always non-null after unparcelling, because the write side replaced null with 0.
            track.mLastPlayedTime = source.readLong();
            track.artworkId = source.readLong();
            track.hasLyrics = 1 == source.readInt();
            track.isExplicit = 1 == source.readInt();
            track.mIsRemote = 1 == source.readInt();
            track.mCatalogStatus = (ContentCatalogStatus) source.readSerializable();
            track.mOwnershipStatus = (ContentOwnershipStatus) source.readSerializable();
            track.mContentUnavailableReason = (ContentUnavailableReason) source.readSerializable();
            track.mCatalogStatusTiers = source.readParcelable(CatalogStatusTiers.class.getClassLoader());
            // Matches the writeStringArray call in writeToParcel
            final String[] contentEncodingArray = source.createStringArray();
            final List<String> contentEncodingsList = Arrays.asList(contentEncodingArray);
            // Reverses the parseFrom conversion done in writeToParcel, turning the strings back
            // into encodings.
            track.mContentEncodings = ContentEncodingDecoder.loadFrom(contentEncodingsList);
            track.mDownloadState = source.readInt();
            return track;
        }

        @Override
        public RecentTrack[] newArray(final int size) {
            return new RecentTrack[size];
        }
    };
}
