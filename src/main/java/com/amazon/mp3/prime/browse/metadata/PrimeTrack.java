/*
 * Models one catalog or library track for browse, search and playback, adding catalog tiers,
 * ownership, download, lyrics and eligibility state to the inherited search-item metadata. Setting
 * the tiers derives mCatalogStatus from the tiers, the current ownership and the asset type. The
 * availability checks read that derived status. Eligibilities are built lazily into a map on the
 * first getEligibilities call. After that, the tiers, ownership and download-state setters rebuild
 * the map so that content eligibility follows the latest state. fromTrack copies a MusicTrack into
 * this form and treats any track with a local uri as local.
 */
package com.amazon.mp3.prime.browse.metadata;

import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.search.SearchItemUtils;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.SearchAssetType;
import com.amazon.music.find.model.search.TrackSearchItem;
import com.amazon.music.platform.data.eligibility.ContentEligibility;
import com.amazon.music.platform.data.eligibility.Eligibility;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.amazon.music.platform.data.eligibility.factory.ContentEligibilityContext;
import com.amazon.music.platform.data.eligibility.factory.ContentEligibilityFactory;
import com.amazon.music.platform.data.entity.EntityItem;
import com.amazon.music.platform.data.entity.EntityItemIdentifier;
import com.amazon.music.platform.data.entity.SingleType;
import com.amazon.music.platform.data.identifiers.Asin;
import com.amazon.music.platform.data.identifiers.ObjectId;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;
import com.amazon.music.platform.providers.NestedEligibilitiesProvider;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PrimeTrack extends TrackSearchItem implements CatalogContent, EntityItem, NestedEligibilitiesProvider {
    private static final String TAG = PrimeTrack.class.getSimpleName();

    private PrimePlaylistTracksTable.AssetType mAssetType;
    private ContentCatalogStatus mCatalogStatus;
    private CatalogStatusTiers mCatalogStatusTiers;
    private ContentOwnershipStatus mOwnershipStatus;
    private PlaymodeEligibility mAlbumPlaymodeEligibility;
    /**
     * Stays UNKNOWN until a lyrics setter runs; setLyricsState itself only ever stores AVAILABLE
     * or NO_LYRICS.
     */
    private LyricsStatus mLyricsStatus = LyricsStatus.UNKNOWN;
    /**
     * Only 0 counts as downloaded (see isDownloaded), so the default of -1 means not downloaded.
     */
    private int mDownloadState = -1;
    private RecommendationReason mRecommendationReason;
    private EntityItemIdentifier mEntityItemIdentifier;
    private EntityEligibilitiesProvider mParentEligibilities;
    /**
     * Null means not built yet; refreshEligibilities only rebuilds a map that already exists.
     */
    private Map<String, Eligibility> mEligibilities;
    private Double mPopularity;

    /**
     * Leaves ownership, tiers and catalog status null, so callers must run setCatalogStatusTiers
     * or setCatalogStatus before any method that dereferences mCatalogStatus.
     */
    @Deprecated
    public PrimeTrack() {}

    /**
     * Main Constructor
     */
    public PrimeTrack(String title, String asin, String artworkUrl, String artistName, String artistAsin, String albumTitle, String albumAsin, String albumArtistTitle,
                      boolean video, ContentOwnershipStatus ownershipStatus, CatalogStatusTiers catalogStatusTiers) {
        super(title, asin, artworkUrl, artistName, artistAsin, albumTitle, albumAsin, albumArtistTitle);

        // Ownership is assigned before the tiers, and the asset type is also set before them,
        // because setCatalogStatusTiers reads both to derive mCatalogStatus.
        mOwnershipStatus = ownershipStatus;
        setAssetType(video ? PrimePlaylistTracksTable.AssetType.VIDEO : PrimePlaylistTracksTable.AssetType.AUDIO);
        setCatalogStatusTiers(catalogStatusTiers);
    }

    /**
     * Translate MusicTrack to PrimeTrack.
     */
    public static PrimeTrack fromTrack(MusicTrack musicTrack) {
        // The asset type becomes a video flag here and is turned back into an AssetType by the
        // constructor.
        PrimeTrack track = new PrimeTrack(
                musicTrack.getTitle(),
                musicTrack.getAsin(),
                musicTrack.getAlbumArtUrl(),
                musicTrack.getArtistName(),
                musicTrack.getArtistAsin(),
                musicTrack.getAlbumName(),
                musicTrack.getAlbumAsin(),
                musicTrack.getAlbumArtistName(),
                PrimePlaylistTracksTable.AssetType.VIDEO.equals(musicTrack.getAssetType()),
                musicTrack.getOwnershipStatus(),
                musicTrack.getCatalogStatusTiers());

        track.setLocalUri(musicTrack.getLocalUri());
        // Mirrors setSourceAndDownloadState: a non-empty local uri forces the local source. The
        // download state is not copied, so it stays -1.
        if (!StringUtils.isEmpty(musicTrack.getLocalUri())) {
            track.setSource("cirrus-local");
        } else {
            track.setSource(musicTrack.getSource());
        }
        track.setPlaymodeEligibility(musicTrack.getPlaymodeEligibility());
        track.setContentEncoding(musicTrack.getContentEncodings());

        return track;
    }

    /**
     * Build the content eligibility from ownership, catalog tiers and download state
     */
    private ContentEligibility getContentEligibility() {
        // Each tier flag falls back to false when the tiers are null, so a track without tiers
        // reports only ownership and download state.
        ContentEligibilityContext context = new ContentEligibilityContext(getEntityItemIdentifier(), false, isAllOwned(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isFree(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isPrime(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isSonicRush(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isMusicSubscription(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isFreeOnDemandPlayable(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isSonicRushOnDemandPlayable(),
                isDownloaded(),
                false);

        return ContentEligibilityFactory.INSTANCE.createFrom(context);
    }

    /**
     * Precedence is asin, then objectId, then the legacy id as text. For example, with a null
     * asin, a null objectId and a legacy id of 42, the result is ObjectId("42"). If all three are
     * null, the field stays null and the next getEntityItemIdentifier call tries again.
     */
    private void initEntityItemIdentifier(String asin, String objectId, Long legacyId) {
        if (asin != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(new Asin(asin), SingleType.Track.INSTANCE);
        } else if (objectId != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(new ObjectId(objectId), SingleType.Track.INSTANCE);
        } else if (legacyId != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(new ObjectId(legacyId.toString()), SingleType.Track.INSTANCE);
        }
    }

    /**
     * A null reason means playable. Three specific reasons are also tolerated here, the last one
     * only when UserSubscriptionUtil.isNightwingOnly() holds. Any other reason makes the track
     * inaccessible.
     */
    private boolean isPrimeAccessible() {
        final ContentUnavailableReason reason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(this);
        if (reason == null) { // accessible
            return true;
        } else {
            if (reason == ContentUnavailableReason.CONTENT_TYPE_NOT_CASTABLE) {
                return true;
            } else if (reason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK) {
                return true;
            } else if (reason == ContentUnavailableReason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION && UserSubscriptionUtil.isNightwingOnly()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assumes both mOwnershipStatus and mCatalogStatus are set; isAvailable checks ownership for
     * null before calling this.
     */
    private boolean isPureCatalog() {
        return !mOwnershipStatus.isOwned() && mCatalogStatus.isHawkfire();
    }

    private void refreshEligibilities() {
        if (mEligibilities != null) {
            // Skipped while the map was never requested, so a setter stays cheap until someone
            // reads eligibilities.
            setupEligibilities();
        }
    }

    private void setContentAccessSet(ContentCatalogStatus status) {
        setContentAccessSet(SearchItemUtils.catalogStatusToContentAccessSet(status));
    }

    /**
     * On a rebuild, getPlaymodeEligibility returns the existing "PLAYMODES" entry, so that entry
     * is kept while the content eligibility is recomputed from the current state.
     */
    private void setupEligibilities() {
        if (mEligibilities == null) {
            mEligibilities = new HashMap<>(2);
        }

        ContentEligibility songEligibility = getContentEligibility();
        PlaymodeEligibility playmodeEligibility = getPlaymodeEligibility();

        if (playmodeEligibility != null) {
            mEligibilities.put(playmodeEligibility.getTYPE(), playmodeEligibility);
        }
        mEligibilities.put(songEligibility.getTYPE(), songEligibility);
    }

    /**
     * True when tiers are missing or none of the four listed flags is set. Tiers that carry any of
     * those flags are therefore never overwritten by the setCatalogStatus overloads.
     */
    private boolean shouldUpdateContentCatalogStatus() {
        return mCatalogStatusTiers == null || !(mCatalogStatusTiers.isFree() ||
                mCatalogStatusTiers.isFreeOnDemandPlayable() || mCatalogStatusTiers.isSonicRushOnDemandPlayable() ||
                mCatalogStatusTiers.isSonicRushGolden());
    }

    /**
     * Equality uses the eight inherited metadata fields plus the derived catalog status.
     * Ownership, download state, lyrics and eligibilities are ignored, so two tracks that differ
     * only in those compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PrimeTrack that = (PrimeTrack) o;

        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getAsin() != null ? !getAsin().equals(that.getAsin()) : that.getAsin() != null) {
            return false;
        }
        if (getArtworkUri() != null ? !getArtworkUri().equals(that.getArtworkUri()) : that.getArtworkUri() != null) {
            return false;
        }
        if (getArtist() != null ? !getArtist().equals(that.getArtist()) : that.getArtist() != null) {
            return false;
        }
        if (getArtistAsin() != null ? !getArtistAsin().equals(that.getArtistAsin()) : that.getArtistAsin() != null) {
            return false;
        }
        if (getAlbum() != null ? !getAlbum().equals(that.getAlbum()) : that.getAlbum() != null) {
            return false;
        }
        if (getAlbumAsin() != null ? !getAlbumAsin().equals(that.getAlbumAsin()) : that.getAlbumAsin() != null) {
            return false;
        }
        if (getAlbumArtist() != null ? !getAlbumArtist().equals(that.getAlbumArtist()) : that.getAlbumArtist() != null) {
            return false;
        }
        // Compared by reference, matching the single mCatalogStatus term in hashCode.
        return mCatalogStatus == that.mCatalogStatus;
    }

    public PlaymodeEligibility getAlbumPlaymodeEligibility() {
        return mAlbumPlaymodeEligibility;
    }

    public PrimePlaylistTracksTable.AssetType getAssetType() {
        return mAssetType;
    }

    public ContentCatalogStatus getCatalogStatus() {
        return mCatalogStatus;
    }

    public CatalogStatusTiers getCatalogStatusTiers() {
        return mCatalogStatusTiers;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    @Override
    public Map<String, Eligibility> getEligibilities() {
        // The map is built on first access; later refreshes then keep it in step with the setters.
        if (mEligibilities == null) {
            setupEligibilities();
        }
        return mEligibilities;
    }

    @Override
    public EntityItem getEntityItem() {
        return this;
    }

    @Override
    public EntityItemIdentifier getEntityItemIdentifier() {
        if (mEntityItemIdentifier == null) {
            // The inherited luid and id fill the objectId and legacy-id slots.
            initEntityItemIdentifier(getAsin(), getLuid(), getId());
        }
        return mEntityItemIdentifier;
    }

    @Override
    public String getItemTypeName() {
        return AmazonApplication.getContext().getString(R.string.dmusic_library_item_name_track);
    }

    public LyricsStatus getLyricsStatus() {
        return mLyricsStatus;
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        // Previously-catalog content reports UNKNOWN instead of its actual status.
        if (mCatalogStatus.isPreviouslyCatalog()) {
            return ContentCatalogStatus.UNKNOWN;
        }
        return mCatalogStatus;
    }

    @Override
    public EntityEligibilitiesProvider getParentEligibilities() {
        return mParentEligibilities;
    }

    @Override
    public PlaymodeEligibility getPlaymodeEligibility() {
        // An entry stored under "PLAYMODES" wins over the inherited value. A different inherited
        // instance (compared by reference) only logs a warning and does not stop the map value
        // from being returned.
        if (mEligibilities != null && !mEligibilities.isEmpty()) {
            Eligibility eligibility = mEligibilities.get("PLAYMODES");
            if (eligibility != null && eligibility instanceof PlaymodeEligibility) {
                if (super.getPlaymodeEligibility() != null && super.getPlaymodeEligibility() != eligibility) {
                    Log.warning(TAG, "conflict eligibility: " + super.getPlaymodeEligibility() + " " + eligibility);
                }
                return (PlaymodeEligibility) eligibility;
            }
        }
        return super.getPlaymodeEligibility();
    }

    public Double getPopularity() {
        return mPopularity;
    }

    public RecommendationReason getRecommendationReason() {
        return mRecommendationReason;
    }

    public boolean hasLyrics() {
        return mLyricsStatus == LyricsStatus.AVAILABLE;
    }

    /**
     * Uses the same fields as equals. Each null field adds 0 and each step multiplies the running
     * total by 31, so equal tracks hash alike.
     */
    @Override
    public int hashCode() {
        int result;
        result = (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getAsin() != null ? getAsin().hashCode() : 0);
        result = 31 * result + (getArtworkUri() != null ? getArtworkUri().hashCode() : 0);
        result = 31 * result + (getArtist() != null ? getArtist().hashCode() : 0);
        result = 31 * result + (getArtistAsin() != null ? getArtistAsin().hashCode() : 0);
        result = 31 * result + (getAlbum() != null ? getAlbum().hashCode() : 0);
        result = 31 * result + (getAlbumAsin() != null ? getAlbumAsin().hashCode() : 0);
        result = 31 * result + (getAlbumArtist() != null ? getAlbumArtist().hashCode() : 0);
        result = 31 * result + (mCatalogStatus != null ? mCatalogStatus.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isAllOwned() {
        return mOwnershipStatus != null && mOwnershipStatus.isOwned();
    }

    @Override
    public boolean isAllPreviouslyCatalog() {
        return mCatalogStatus.isPreviouslyCatalog();
    }

    @Override
    public boolean isAnyCatalog() {
        return mCatalogStatus.isHawkfire();
    }

    /**
     * True if content can be played: it's unavailable if it is pure catalog content that isn't accessible,
     * is explicit while explicit content is filtered, is a pre-Widevine asset, or can't be cast while casting.
     */
    public boolean isAvailable() {
        if (mOwnershipStatus != null && isPureCatalog() && !isPrimeAccessible()) {
            return false;
        }
        if (AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() && isExplicit()) {
            return false;
        }

        // Queried again here, separately from isPrimeAccessible, so that the pre-Widevine reason
        // blocks owned content as well.
        final ContentUnavailableReason reason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(this);
        if (reason == ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE) {
            return false;
        }

        // Anything not fully owned is passed to the cast check as unlimited content. The check
        // only applies while casting.
        final boolean isUnlimited = !isAllOwned();
        return (CastingUtil.isCasting() && !CastingUtil.isSupportedContent(getAsin(), getSource(), isUnlimited)) ? false : true;
    }

    public boolean isDownloaded() {
        return mDownloadState == 0;
    }

    @Override
    public boolean isOwned() {
        return isAllOwned();
    }

    public boolean isPrime() {
        return mCatalogStatus.isPrime();
    }

    public boolean isVideo() {
        return PrimePlaylistTracksTable.AssetType.VIDEO.equals(mAssetType);
    }

    public void setAlbumPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        mAlbumPlaymodeEligibility = playmodeEligibility;
    }

    public void setAssetType(PrimePlaylistTracksTable.AssetType assetType) {
        mAssetType = assetType;
    }

    @Override
    public void setAssetType(SearchAssetType assetType) {
        mAssetType = SearchItemUtils.convertAssetType(assetType);
    }

    @Override
    public void setCatalogStatus(int catalogStatus) {
        // The raw value is turned into a ContentCatalogStatus, and the tiers are rebuilt from that
        // status's supported tiers.
        if (shouldUpdateContentCatalogStatus()) {
            setCatalogStatusTiers(CatalogStatusTiers.CREATOR.from(ContentCatalogStatus.fromValue(catalogStatus).getSupportedTiers()));
        }
    }

    @Override
    public void setCatalogStatus(boolean isFree, boolean isPrime) {
        if (shouldUpdateContentCatalogStatus()) {
            // Only the free and prime flags come from the arguments; the other four tier flags are
            // false.
            setCatalogStatusTiers(new CatalogStatusTiers(isFree, isPrime, false, false, false, false));
        }
    }

    public void setCatalogStatusTiers(CatalogStatusTiers catalogStatusTiers) {
        // Null tiers are replaced with fallback values, so after this method mCatalogStatusTiers
        // is never null.
        catalogStatusTiers = catalogStatusTiers != null ? catalogStatusTiers: CatalogStatusTiers.fallbackValues();
        mCatalogStatusTiers = catalogStatusTiers;
        // The derived status uses ownership and asset type as they are at this moment. Later
        // ownership changes rebuild eligibilities but leave mCatalogStatus as it is until the
        // tiers are set again.
        mCatalogStatus = ContentCatalogStatus.fromValues(catalogStatusTiers, mOwnershipStatus != null && mOwnershipStatus.isOwned(), isVideo());
        refreshEligibilities();
    }

    @Override
    public void setContentAccessSet(int contentAccess) {
        // Converts the raw value to a ContentCatalogStatus and hands it to the private overload,
        // which maps it through SearchItemUtils.
        setContentAccessSet(ContentCatalogStatus.fromValue(contentAccess));
    }

    public void setDownloadState(int downloadState) {
        mDownloadState = downloadState;
        // Content eligibility depends on isDownloaded, so a change here must rebuild the map.
        refreshEligibilities();
    }

    public void setEligibilities(Map<String, Eligibility> eligibilities) {
        // Replaces the map outright. A non-null map is then rewritten by later refreshes; passing
        // null returns to lazy building.
        mEligibilities = eligibilities;
    }

    public void setEntityItemIdentifier(EntityItemIdentifier entityItemIdentifier) {
        mEntityItemIdentifier = entityItemIdentifier;
    }

    public void setIsExplicit(boolean isExplicit) {
        this.setExplicit(isExplicit);
    }

    @Override
    public void setLyricsState(String lyricsState) {
        // Any string that does not parse to AVAILABLE, including an unrecognized one, is stored as
        // NO_LYRICS.
        setLyricsStatus(LyricsStatus.fromString(lyricsState) == LyricsStatus.AVAILABLE ? LyricsStatus.AVAILABLE
                : LyricsStatus.NO_LYRICS);
    }

    public void setLyricsStatus(LyricsStatus lyricsStatus) {
        mLyricsStatus = lyricsStatus;
    }

    @Override
    public void setOwnershipStatus(int ownershipStatus) {
        setOwnershipStatus(ContentOwnershipStatus.fromValue(ownershipStatus));
        refreshEligibilities();
    }

    public void setOwnershipStatus(ContentOwnershipStatus ownershipStatus) {
        // Ownership feeds isAllOwned in the content eligibility, so the map is rebuilt if it
        // already exists.
        mOwnershipStatus = ownershipStatus;
        refreshEligibilities();
    }

    public void setParentEligibilities(EntityEligibilitiesProvider parentEligibilities) {
        mParentEligibilities = parentEligibilities;
    }

    public void setPopularity(Double popularity) {
        this.mPopularity = popularity;
    }

    public void setRecommendationReason(RecommendationReason reason) {
        mRecommendationReason = reason;
    }

    @Override
    public void setSourceAndDownloadState(String source, String localUri, int downloadState) {
        // tracks with a non-empty local uri are treated as local
        source = TextUtils.isEmpty(localUri) ? source : "cirrus-local";
        // local tracks count as downloaded unless their state is 6 or 7
        downloadState = "cirrus-local".equals(source) && downloadState != 6 && downloadState != 7 ? 0 : downloadState;

        // Example: with a non-empty local uri and a download state of 3, the source becomes
        // "cirrus-local" and the state becomes 0, so isDownloaded is true. A state of 6 would be
        // kept as 6.
        this.setSource(source);
        // Going through the setter also refreshes any eligibilities that were already built.
        this.setDownloadState(downloadState);
    }
}
