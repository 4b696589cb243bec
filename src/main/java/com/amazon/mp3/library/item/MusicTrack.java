/*
 * Holds one track's library and catalog metadata. It copies that data between instances and
 * flattens it into an Android Parcel and back. The copy constructor, and the CREATOR/writeToParcel
 * pair, move fields through setters or directly; the parcel pair must read and write the same
 * fields in exactly the same order. Catalog status lives in two linked forms, the cached
 * mCatalogStatus and the inherited mCatalogStatusTiers, and setContentCatalogStatus and
 * setCatalogStatusTiers each re-derive one from the other. The availability checks combine those
 * statuses with the inherited download state and with results from ContentAccessUtil.
 */
package com.amazon.mp3.library.item;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.refinement.Refinable;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.EligibilityConverterUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.models.AssetQuality;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.amazon.music.platform.data.entity.EntityItemType;
import com.amazon.music.platform.data.entity.SingleType;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;
import com.amazon.music.platform.providers.NestedEligibilitiesProvider;

import java.util.List;

/**
 * Builds on MarketplaceDependentItem, which supplies mAsin, the download state, playmode
 * eligibility, catalog tiers and the min/max status values this class overrides. As a
 * NestedEligibilitiesProvider it also exposes the album's playmode eligibility and a parent
 * eligibility provider.
 */
public class MusicTrack extends MarketplaceDependentItem implements Parcelable, Refinable, NestedEligibilitiesProvider {
    private static final String TAG = "MusicTrack";

    private long mTrackId;
    private String mTitle;
    private String mSortTitle;
    private long mAlbumId;
    private long mTrackNum;
    private int mDiscNumber;
    private String mLocalUri;
    private long mMatchHash;
    private String mExtension;
    private double mPopularity;
    /**
     * Copied by the copy constructor but not written by writeToParcel, so a track rebuilt from a
     * Parcel does not get these encodings back.
     */
    private List<ContentEncoding> mContentEncodings;

    /**
     * Supplementary Track info
     */
    private String mAlbumName;
    private String mAlbumAsin;
    private String mArtistName;
    private String mArtistAsin;
    private String mAlbumArtistName;
    private String mAlbumArtUrl;
    private long mAlbumArtId;
    private long mArtistId;
    private long mDuration;
    private Uri mCollectionUri;
    /**
     * May be null. writeToParcel substitutes TrackType.LIBRARY in that case, and toString prints
     * an empty value.
     */
    private TrackType mTrackType;
    private boolean mHasLyrics;

    private long mDateCreated;
    private long mDateUpdated;
    /**
     * The copy constructor and the parcel code both leave this flag out; in this class only
     * setIsLiked changes it.
     */
    private boolean mIsLiked = false;
    private boolean mIsExplicit;
    private List<AssetQuality> mAssetQualities;
    private PrimePlaylistTracksTable.AssetType mAssetType;
    private boolean mIsExclusionTagged;
    /**
     * Copied by the copy constructor but not parceled.
     */
    private PlaymodeEligibility mAlbumPlaymodeEligibility;
    /**
     * Set only through setParentEligibilities and returned by getParentEligibilities; the copy
     * constructor does not carry it over.
     */
    private EntityEligibilitiesProvider mParentEligibilities;

    /**
     * Cache values
     */
    protected ContentCatalogStatus mCatalogStatus;
    /**
     * Filled lazily by getAlbum and reused on later calls. Changing the album id through
     * setAlbumId does not reset it.
     */
    private Album mAlbum;

    /**
     * Prime playlist data
     */
    private int mPlaylistTrackStatus;
    private boolean mIsOwnedAndOnlyDownloadedInPrimePlaylist;

    /**
     * Stays null until set. While it is null, the min/max ownership getters log an error and
     * report UNKNOWN, and toString prints an empty value.
     */
    private ContentOwnershipStatus mOwnershipStatus;
    private String mLuid;

    /**
     * Leaves every field at its Java default, with no factory or content Uri given to the
     * superclass.
     */
    public MusicTrack() {}
    /**
     * createFromParcel calls this with a null factory and the Uri parsed from the Parcel.
     */
    public MusicTrack(LibraryItemFactory factory, Uri contentUri) {
        super(factory, contentUri);
    }

    /**
     * Copies field by field through the setters, so the order of the calls matters.
     * setContentCatalogStatus runs before setCatalogStatusTiers, so the later tiers call
     * overwrites the tiers chosen from the status and, when a status is cached, re-derives that
     * status from the copied tiers. Sort title, disc number, the dates, the liked flag and the
     * parent eligibilities are not copied.
     */
    public MusicTrack(MusicTrack other) {
        setContentUri(other.getContentUri());

        setLuid(other.getLuid());
        setAsin(other.getAsin());
        setTrackId(other.getTrackId());
        setTitle(other.getTitle());

        setAlbumId(other.getAlbumId());
        setAlbumAsin(other.getAlbumAsin());
        setArtistId(other.getArtistId());
        setArtistAsin(other.getArtistAsin());

        setTrackNum(other.getTrackNum());
        setLocalUri(other.getLocalUri());
        setMatchHash(other.getMatchHash());
        setExtension(other.getExtension());
        setDuration(other.getDuration());

        setArtistName(other.getArtistName());
        setAlbumName(other.getAlbumName());
        setAlbumArtistName(other.getAlbumArtistName());

        setCollectionUri(other.getCollectionUri());
        setAlbumArtId(other.getAlbumArtId());
        setAlbumArtUrl(other.getAlbumArtUrl());

        setTrackType(other.getType());
        setLyricsState(other.hasLyrics());

        // setOwnershipStatus dereferences its argument, so a null status on the source is skipped
        // and this copy's status stays null.
        if (other.getOwnershipStatus() != null) {
            setOwnershipStatus(other.getOwnershipStatus());
        }
        // Calling the getter on the source may compute and cache the source's status as a side
        // effect, when it had none yet.
        setContentCatalogStatus(other.getContentCatalogStatus());
        setOwnedAndOnlyDownloadedInPrimePlaylist(other.isOwnedAndOnlyDownloadedInPrimePlaylist());

        // The download state comes from the superclass; the parcel code carries it as an int.
        setDownloadState(other.getDownloadState());
        setIsExplicit(other.isExplicit());
        setPopularity(other.getPopularity());
        setContentEncodings(other.getContentEncodings());

        setPlaylistTrackStatus(other.getPlaylistTrackStatus());
        setAssetQualities(other.getAssetQualities());
        setAssetType(other.getAssetType());
        setIsExclusionTagged(other.isExclusionTagged());

        setPlaymodeEligibility(other.getPlaymodeEligibility());
        setAlbumPlaymodeEligibility(other.getAlbumPlaymodeEligibility());
        setCatalogStatusTiers(other.getCatalogStatusTiers());
    }

    public long getTrackId() {
        return mTrackId;
    }

    public String getLuid() {
        return mLuid;
    }

    public void setLuid(String luid) {
        mLuid = luid;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSortTitle() {
        return mSortTitle;
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    public String getAlbumAsin() {
        return mAlbumAsin;
    }

    public long getArtistId() {
        return mArtistId;
    }

    public String getArtistAsin() {
        return mArtistAsin;
    }

    public long getTrackNum() {
        return mTrackNum;
    }

    public int getDiscNumber() { return mDiscNumber; }

    public String getAlbumName() {
        return mAlbumName;
    }

    public String getArtistName() {
        return mArtistName;
    }

    public String getAlbumArtistName() {
        return mAlbumArtistName;
    }

    public String getLocalUri() {
        return mLocalUri;
    }

    public long getMatchHash() {
        return mMatchHash;
    }

    public String getExtension() {
        return mExtension;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getDateCreated() {
        return mDateCreated;
    }

    public long getDateUpdated() {
        return mDateUpdated;
    }

    @Override
    protected EntityItemType getEntityItemType() {
        return SingleType.Track.INSTANCE;
    }

    public String getAlbumArtUrl() {
        return mAlbumArtUrl;
    }

    public long getAlbumArtId() {
        return mAlbumArtId;
    }

    public Uri getCollectionUri(){
        return mCollectionUri;
    }

    public boolean isLiked() {
        return mIsLiked;
    }

    public TrackType getType() {
        return mTrackType;
    }

    public boolean hasLyrics() {
        return mHasLyrics;
    }

    public int getPlaylistTrackStatus() {
        return mPlaylistTrackStatus;
    }

    public List<AssetQuality> getAssetQualities() {
        return mAssetQualities;
    }

    public PrimePlaylistTracksTable.AssetType getAssetType() {
        return mAssetType;
    }

    public boolean isExclusionTagged() {
        return mIsExclusionTagged;
    }

    public boolean isOwnedAndOnlyDownloadedInPrimePlaylist() {
        return mIsOwnedAndOnlyDownloadedInPrimePlaylist;
    }

    /**
     * Computes the status lazily from the inherited getMaxContentCatalogStatus on first use and
     * caches it. Later tier changes refresh the cache through setCatalogStatusTiers, but only once
     * it is non-null.
     */
    public ContentCatalogStatus getContentCatalogStatus() {
        if (mCatalogStatus == null) {
            mCatalogStatus = getMaxContentCatalogStatus();
        }

        return mCatalogStatus;
    }

    public ContentOwnershipStatus getOwnershipStatus() {
        return mOwnershipStatus;
    }

    @Override
    public String getAsin() {
        return mAsin;
    }

    @Override
    public void setAsin(String asin) {
        mAsin = asin;
    }

    public PlaymodeEligibility getAlbumPlaymodeEligibility() {
        return mAlbumPlaymodeEligibility;
    }

    @Override
    public EntityEligibilitiesProvider getParentEligibilities() {
        return mParentEligibilities;
    }

    /**
     * A null asset type counts as not video, and so does AUDIO.
     */
    public boolean isVideo() {
        return PrimePlaylistTracksTable.AssetType.VIDEO.equals(mAssetType);
    }

    /**
     * Asks the application's library item factory once and keeps the result in mAlbum.
     */
    public Album getAlbum() {
        if (mAlbum == null) {
            mAlbum = AmazonApplication.getLibraryItemFactory().getAlbumForTrack(this);
        }

        return mAlbum;
    }

    @Deprecated
    public boolean isPrime() {
        // Compares the single cached catalog status against PRIME, so any other status, including
        // UNKNOWN, yields false.
        return getContentCatalogStatus() == ContentCatalogStatus.PRIME;
    }

    @Override
    public int getMaxContentCatalogStatusValue() {
        // A track has just one catalog status, so the max and min variants both return the value
        // of that cached status.
        return getContentCatalogStatus().getValue();
    }

    @Override
    public int getMinContentCatalogStatusValue() {
        return getContentCatalogStatus().getValue();
    }

    @Override
    public int getMaxContentOwnershipStatusValue() {
        // Like the min variant below, this returns the one cached ownership value. When nothing is
        // set it logs an error rather than throwing, and falls back to UNKNOWN.
        if (mOwnershipStatus != null) {
            return mOwnershipStatus.getValue();
        } else {
            Log.error(TAG, "Attempted to call Track.getMaxContentOwnershipStatusValue(), but mOwnershipStatus has not been set");
            return ContentOwnershipStatus.UNKNOWN.getValue();
        }
    }

    @Override
    public int getMinContentOwnershipStatusValue() {
        if (mOwnershipStatus != null) {
            return mOwnershipStatus.getValue();
        } else {
            Log.error(TAG, "Attempted to call Track.getMinContentOwnershipStatusValue(), but mOwnershipStatus has not been set");
            return ContentOwnershipStatus.UNKNOWN.getValue();
        }
    }

    @Override
    public int getMaxNonPreviousContentCatalogStatusValue() {
        // The getter call ensures mCatalogStatus is filled before the non-previous branch reads
        // the field directly. A previously-catalog status is reported as UNKNOWN's value instead.
        ContentCatalogStatus status = getContentCatalogStatus().isPreviouslyCatalog() ? ContentCatalogStatus.UNKNOWN : mCatalogStatus;
        return status.getValue();
    }

    @Override
    protected ContentCatalogStatus getMinCatalogStatusFromTiers() {
        // Passes isVideo so the tier lookup is evaluated for this track's asset type.
        return ContentCatalogStatus.PrimeContentCatalogStatus.getMinContentCatalogStatus(mCatalogStatusTiers, isVideo());
    }

    @Override
    protected ContentCatalogStatus getMaxCatalogStatusFromTiers() {
        return ContentCatalogStatus.PrimeContentCatalogStatus.getMaxContentCatalogStatus(mCatalogStatusTiers, isVideo());
    }

    @Override
    public boolean isAvailable() {
        // When the explicit-language filter capability is on, explicit tracks are unavailable
        // whatever the superclass would say. Otherwise the superclass decides.
        if(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() && isExplicit()) {
            return false;
        }
        return super.isAvailable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a track by reading values in exactly the order writeToParcel writes them. Any
     * change to one side must be mirrored on the other, or every later field is read from the
     * wrong position.
     */
    public static final Parcelable.Creator<MusicTrack> CREATOR = new Parcelable.Creator<MusicTrack>() {

        public MusicTrack createFromParcel(Parcel in) {
            String uri = in.readString();
            MusicTrack track = new MusicTrack(null, Uri.parse(uri));

            track.mLuid = in.readString();
            track.mAsin = in.readString();

            track.mTitle = in.readString();
            track.mAlbumName = in.readString();
            track.mAlbumId = in.readLong();
            track.mAlbumAsin = in.readString();

            track.mAlbumArtId = in.readLong();

            track.mArtistId = in.readLong();
            track.mArtistAsin = in.readString();
            track.mArtistName = in.readString();

            track.mAlbumArtistName = in.readString();
            track.mAlbumArtUrl = in.readString();

            // The track type travels as its int id. writeToParcel never writes a null type,
            // because it substitutes LIBRARY.
            track.mTrackType = TrackType.fromTypeId(in.readInt());
            track.mTrackNum = in.readLong();
            track.mLocalUri = in.readString();
            track.mMatchHash = in.readLong();

            track.mDuration = in.readLong();

            // Both statuses travel as ints written by the min getters. For a track, those equal
            // the single cached ownership and catalog status.
            track.mOwnershipStatus = ContentOwnershipStatus.fromValue(in.readInt());
            track.mCatalogStatus = ContentCatalogStatus.fromValue(in.readInt());

            String lyricsState = in.readString();
            // The lyrics flag travels as a LyricsStatus string. Anything other than AVAILABLE
            // reads back as false.
            track.mHasLyrics = LyricsStatus.fromString(lyricsState) == LyricsStatus.AVAILABLE;
            track.setDownloadState(in.readInt());
            track.setIsExplicit(in.readInt() == 1);
            track.setAssetQualities(CatalogPlaylistTrack.getAssetQualityFromJson(in.readString()));
            String assetType = in.readString();
            // Any string other than VIDEO's name, including the null written for a missing asset
            // type, reads back as AUDIO.
            track.setAssetType(PrimePlaylistTracksTable.AssetType.VIDEO.toString().equals(assetType) ?
                    PrimePlaylistTracksTable.AssetType.VIDEO : PrimePlaylistTracksTable.AssetType.AUDIO);
            track.setIsExclusionTagged(in.readInt() == 1);
            track.setPlaymodeEligibility(EligibilityConverterUtil.getPlaymodeEligibilityFromJson(in.readString()));
            // The tiers travel as the int produced by serialize in writeToParcel. Setting them
            // here also re-derives mCatalogStatus from them, since that field was just filled
            // above.
            track.setCatalogStatusTiers(CatalogStatusTiers.CREATOR.deserialize(in.readInt()));

            return track;
        }

        public MusicTrack[] newArray(int size) {
            return new MusicTrack[size];
        }
    };

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May
     *            be <code>0</code> or <code>PARCELABLE_WRITE_RETURN_VALUE</code>.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The content Uri must be non-null here, because toString is called on it.
        // createFromParcel parses it back first and hands it to the constructor.
        dest.writeString(getContentUri().toString());

        dest.writeString(mLuid);
        dest.writeString(mAsin);

        dest.writeString(mTitle);
        dest.writeString(mAlbumName);
        dest.writeLong(mAlbumId);
        dest.writeString(mAlbumAsin);

        dest.writeLong(mAlbumArtId);

        dest.writeLong(mArtistId);
        dest.writeString(mArtistAsin);
        dest.writeString(mArtistName);

        dest.writeString(mAlbumArtistName);
        dest.writeString(mAlbumArtUrl);

        // A null type is written as LIBRARY, so a track without a type comes back from a Parcel as
        // a LIBRARY track.
        TrackType type = mTrackType != null ? mTrackType : TrackType.LIBRARY;
        dest.writeInt(type.getTypeId());
        dest.writeLong(mTrackNum);
        dest.writeString(mLocalUri);
        dest.writeLong(mMatchHash);
        dest.writeLong(mDuration);

        // When ownership is unset, this logs an error and writes UNKNOWN's value, which
        // createFromParcel then restores as a real UNKNOWN status.
        dest.writeInt(getMinContentOwnershipStatusValue());
        dest.writeInt(getMinContentCatalogStatusValue());

        LyricsStatus status = mHasLyrics ? LyricsStatus.AVAILABLE : LyricsStatus.NO_LYRICS;
        dest.writeString(status.toString());
        dest.writeInt(getDownloadState());
        dest.writeInt(mIsExplicit ? 1 : 0);
        dest.writeString(CatalogPlaylistTrack.getAssetQualitiesString(mAssetQualities));
        // A null asset type is written as a null string; createFromParcel maps that to AUDIO.
        dest.writeString(mAssetType != null ? mAssetType.toString() : null);
        dest.writeInt(mIsExclusionTagged ? 1 : 0);
        dest.writeString(PlaymodeEligibility.Companion.getPlaymodeEligibilityString(getPlaymodeEligibility()));
        // The tiers are packed into a single int; the matching read is
        // CatalogStatusTiers.CREATOR.deserialize.
        dest.writeInt(getCatalogStatusTiers().serialize());
    }

    public void setTrackId(long trackId) {
        mTrackId = trackId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSortTitle(String sortTitle) {
        mSortTitle = sortTitle;
    }

    public void setAlbumId(long albumId) {
        mAlbumId = albumId;
    }

    public void setAlbumAsin(String albumAsin) {
        mAlbumAsin = albumAsin;
    }

    public void setArtistId(long artistId) {
        mArtistId = artistId;
    }

    public void setArtistAsin(String artistAsin) {
        mArtistAsin = artistAsin;
    }

    public void setTrackNum(long trackNum) {
        mTrackNum = trackNum;
    }

    public void setDiscNumber(int discNumber) {
        mDiscNumber = discNumber;
    }

    public void setAlbumName(String albumName) {
        mAlbumName = albumName;
    }

    public void setArtistName(String artistName) {
        mArtistName = artistName;
    }

    public void setAlbumArtistName(String albumArtistName) {
        mAlbumArtistName = albumArtistName;
    }

    public void setLocalUri(String localUri) {
        mLocalUri = localUri;
    }

    public void setMatchHash(long matchHash) {
        mMatchHash = matchHash;
    }

    public void setExtension(String extension) {
        mExtension = extension;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setDateCreated(long dateCreated) {
        mDateCreated = dateCreated;
    }

    public void setDateUpdated(long dateUpdated) {
        mDateUpdated = dateUpdated;
    }

    public void setAlbumArtUrl(String albumArtUrl) {
        mAlbumArtUrl = albumArtUrl;
    }

    public void setAlbumArtId(long albumArtId) {
        mAlbumArtId = albumArtId;
    }

    public void setCollectionUri(Uri collectionUri) {
        mCollectionUri = collectionUri;
    }

    public void setIsLiked(boolean isLiked) {
        mIsLiked = isLiked;
    }

    public void setTrackType(TrackType type) {
        mTrackType = type;
    }

    public void setLyricsState(boolean hasLyrics) {
        mHasLyrics = hasLyrics;
    }

    public boolean isExplicit() {
        return mIsExplicit;
    }

    public void setIsExplicit(boolean explicit) {
        mIsExplicit = explicit;
    }

    public void setIsExclusionTagged(boolean isExclusionTagged) {
        mIsExclusionTagged = isExclusionTagged;
    }

    public double getPopularity() {
        return mPopularity;
    }

    public void setPopularity(double popularity) {
        mPopularity = popularity;
    }

    public void setContentEncodings(List<ContentEncoding> contentEncodings) {
        mContentEncodings = contentEncodings;
    }

    public void setPlaylistTrackStatus(int playlistTrackStatus) {
        mPlaylistTrackStatus = playlistTrackStatus;
    }

    public void setAssetQualities(List<AssetQuality> assetQualities) {
        mAssetQualities = assetQualities;
    }

    public void setAssetType(PrimePlaylistTracksTable.AssetType assetType) {
        mAssetType = assetType;
    }

    public void setOwnedAndOnlyDownloadedInPrimePlaylist(boolean ownedAndOnlyDownloadedInPrimePlaylist) {
        mIsOwnedAndOnlyDownloadedInPrimePlaylist = ownedAndOnlyDownloadedInPrimePlaylist;
    }

    /**
     * Converts the int to an enum and routes it through setContentCatalogStatus, so the same
     * update guard and tier rewrite apply.
     */
    @Override
    public void setMaxContentCatalogStatusValue(int catalogStatus) {
        setContentCatalogStatus(ContentCatalogStatus.fromValue(catalogStatus));
    }

    @Override
    public void setMinContentCatalogStatusValue(int catalogStatus) {
        // Takes effect only when the inherited shouldUpdateContentCatalogStatus allows it. In that
        // case both the superclass min value and the cached enum change; otherwise the call is
        // ignored.
        if (shouldUpdateContentCatalogStatus()) {
            super.setMinContentCatalogStatusValue(catalogStatus);
            mCatalogStatus = ContentCatalogStatus.fromValue(catalogStatus);
        }
    }

    @Override
    public void setMaxContentOwnershipStatusValue(int ownershipStatus) {
        // Stores the value through the superclass's min ownership setter and caches the enum, the
        // same as the min variant below.
        super.setMinContentOwnershipStatusValue(ownershipStatus);
        mOwnershipStatus = ContentOwnershipStatus.fromValue(ownershipStatus);
    }

    @Override
    public void setMinContentOwnershipStatusValue(int ownershipStatus) {
        // Keeps the superclass's int value and the cached enum in step. setOwnershipStatus relies
        // on this setter to mirror its enum into the superclass.
        super.setMinContentOwnershipStatusValue(ownershipStatus);
        mOwnershipStatus = ContentOwnershipStatus.fromValue(ownershipStatus);
    }

    @Override
    public void setMaxNonPreviousContentCatalogStatusValue(int catalogStatus) {
        // Treated the same as setMaxContentCatalogStatusValue: the value becomes the track's
        // single status.
        setContentCatalogStatus(ContentCatalogStatus.fromValue(catalogStatus));
    }

    /**
     * When updates are allowed, the status is cached and the tiers are replaced by those the
     * status supports. setCatalogStatusTiers then re-derives mCatalogStatus from those tiers,
     * because the field is already non-null by then. The status must be non-null on that branch,
     * since getSupportedTiers is called on it. When updates are not allowed, the argument is
     * ignored and the status is recomputed from the current tiers.
     */
    public void setContentCatalogStatus(ContentCatalogStatus catalogStatus) {
        if (shouldUpdateContentCatalogStatus()) {
            mCatalogStatus = catalogStatus;
            //Set our min/max tier values, which will overwrite min/max
            setCatalogStatusTiers(CatalogStatusTiers.CREATOR.from(catalogStatus.getSupportedTiers()));
        } else {
            //Keep the status derived from the current tiers
            mCatalogStatus = getMaxContentCatalogStatus();
        }

    }

    /**
     * When the inherited max catalog value is still 0, the tiers are stored directly, with a null
     * argument replaced by CatalogStatusTiers.fallbackValues, and eligibilities are refreshed
     * here. Otherwise the superclass setter handles them. A cached status is then recomputed from
     * the new tiers; a null one stays null for the lazy getter to fill.
     */
    @Override
    public void setCatalogStatusTiers(CatalogStatusTiers catalogStatusTiers) {
        if(mMaxContentCatalogStatusValue == 0) {
            mCatalogStatusTiers = (catalogStatusTiers != null) ? catalogStatusTiers : CatalogStatusTiers.fallbackValues();
            refreshEligibilities();
        } else {
            super.setCatalogStatusTiers(catalogStatusTiers);
        }

        if(mCatalogStatus != null) {
            mCatalogStatus = getMaxContentCatalogStatus();
        }
    }

    public void setOwnershipStatus(ContentOwnershipStatus ownershipStatus) {
        // A null argument throws at getValue. The copy constructor guards against that before
        // calling this.
        mOwnershipStatus = ownershipStatus;
        setMinContentOwnershipStatusValue(mOwnershipStatus.getValue());
    }

    @Override
    public Uri getContentUri(String requesterID) {
        // Builds the track Uri for the given requester from CirrusDatabase.Tracks and the
        // inherited getId.
        return CirrusDatabase.Tracks.getContentUri(requesterID, getId());
    }

    public void setAlbumPlaymodeEligibility(PlaymodeEligibility albumPlaymodeEligibility) {
        mAlbumPlaymodeEligibility = albumPlaymodeEligibility;
    }

    public void setParentEligibilities(EntityEligibilitiesProvider parentEligibilities) {
        mParentEligibilities = parentEligibilities;
    }

    @Override
    public String toString() {
        // Reads the cached status fields directly without triggering the lazy catalog lookup, so
        // an uncomputed catalog status prints as empty. Null type and ownership also print as
        // empty.
        StringBuilder value = new StringBuilder()
        .append("uri[").append(getContentUri()).append(']')
        .append(" luid[").append(mLuid).append(']')
        .append(" asin[").append(mAsin).append(']')
        .append(" title[").append(mTitle).append(']')
        .append(" albumName[").append(mAlbumName).append(']')
        .append(" albumId[").append(mAlbumId).append(']')
        .append(" albumAsin[").append(mAlbumAsin).append(']')
        .append(" albumArtId[").append(mAlbumArtId).append(']')
        .append(" artistId[").append(mArtistId).append(']')
        .append(" artistAsin[").append(mArtistAsin).append(']')
        .append(" artistName[").append(mArtistName).append(']')
        .append(" albumArtistName[").append(mAlbumArtistName).append(']')
        .append(" albumArtUrl[").append(mAlbumArtUrl).append(']')
        .append(" trackType[").append(mTrackType == null ? "" : mTrackType.getTypeId()).append(']')
        .append(" trackNum[").append(mTrackNum).append(']')
        .append(" localUri[").append(mLocalUri).append(']')
        .append(" matchHash[").append(mMatchHash).append(']')
        .append(" duration[").append(mDuration).append(']')
        .append(" ownershipStatus[").append(mOwnershipStatus == null ? "" : mOwnershipStatus.getValue()).append(']')
        .append(" mCatalogStatus[").append(mCatalogStatus == null ? "" : mCatalogStatus.getValue()).append(']')
        .append(" hasLyrics[").append(mHasLyrics ? LyricsStatus.AVAILABLE.toString() : LyricsStatus.NO_LYRICS.toString()).append(']');

        return value.toString();
    }

    public ContentUnavailableReason getOfflinePlaybackUnavailabilityReason() {
        // Maps the inherited download state to a reason. State 0 defers to the catalog check for
        // offline play, states 6 and 7 map to fixed reasons, and every other state returns null.
        int downloadState = getDownloadState();
        switch (downloadState) {
            case 0 -> {return ContentAccessUtil.getCatalogContentUnavailableReason(this, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);}
            case 6 -> {return ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE;}
            case 7 -> {return ContentUnavailableReason.DOWNLOAD_CORRUPTED;}
            default -> {return null;}
        }
    }

    //If a playlist track, only allow sharing if it already exists in catalog or was purchased
    public boolean isShareable() {
        // A pure-catalog track that catalog access does not reach is never shareable. Otherwise a
        // track is shareable unless all its statuses are previously-catalog and it is not owned.
        // For example, an owned, previously-catalog track gives !true || !false, which is true.
        if (isPureCatalog() && !isCatalogAccessible()) {
            return false;
        } else {
            return !isAllPreviouslyCatalog() || !isNotOwned();
        }
    }

    @Override
    public boolean isAvailableOffline() {
        ContentUnavailableReason reason = ContentAccessUtil.getCatalogContentUnavailableReason(this, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);
        boolean available;
        // Checks run in this order. First, reasons that mean no usable file reject the track.
        // Next, an all-catalog track rejects on any reason at all. Then a track downloaded only
        // through the prime playlist passes only when there is no reason. Everything else falls
        // through to the on-disk check.
        if (ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK.equals(reason) ||
                ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE.equals(reason) ||
                ContentUnavailableReason.NOT_AVAILABLE_OFFLINE.equals(reason)) {
            available = false;
        } else if (isAllCatalog() && reason != null) {
            available = false;
        } else if (isOwnedAndOnlyDownloadedInPrimePlaylist()) { // If it wasn't downloaded to the library but it was downloaded to the PP playlist, assume we have it on disk
            available = reason == null;
        } else {
            // Ordinary library tracks are judged only by whether ContentAccessUtil finds the file
            // on disk.
            available = ContentAccessUtil.isAvailableOnDisk(this);
        }

        return available;
    }

    public Boolean isAddableToLibrary() {
        // True for NOT_CATALOG_TRACK (0) and CATALOG_TRACK_NOT_IN_LIBRARY (1); false for
        // CATALOG_TRACK_IN_LIBRARY (2) and LOCAL_TRACK_IN_PLAYLIST_NOT_IN_OFFLINE_LIBRARY (3). The
        // result is a boxed Boolean, although it is never null.
        return mPlaylistTrackStatus < PlaylistTrackStatus.CATALOG_TRACK_IN_LIBRARY.getValue();
    }

    public List<ContentEncoding> getContentEncodings() {
        return mContentEncodings;
    }

    @Override
    public String getItemTypeName() {
        // Looks the display name up in the application context's string resources, so it follows
        // the device locale.
        return AmazonApplication.getContext().getString(R.string.dmusic_library_item_name_track);
    }

    /**
     * The numeric values matter more than the declaration order, because isAddableToLibrary
     * compares mPlaylistTrackStatus against them with less-than.
     */
    public enum PlaylistTrackStatus {
        NOT_CATALOG_TRACK(0),
        CATALOG_TRACK_NOT_IN_LIBRARY(1),
        CATALOG_TRACK_IN_LIBRARY(2),
        LOCAL_TRACK_IN_PLAYLIST_NOT_IN_OFFLINE_LIBRARY(3);

        private int mValue;

        PlaylistTrackStatus(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
