/*
 * Models a catalog album search result enriched with catalog tiers, ownership, download state,
 * ratings and eligibility data. The catalog tiers yield min and max content catalog statuses,
 * which feed isPrime, isAnyCatalog and isAllPreviouslyCatalog. Eligibilities come from
 * getEligibilities, which builds them lazily, or from setEligibilities; once a map exists, the
 * tier and ownership setters rebuild it, and before that they only change fields. Equality and
 * hashing use only title, ASIN, artwork URI, artist and artist ASIN.
 */
package com.amazon.mp3.prime.browse.metadata;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.search.SearchItemUtils;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.AlbumSearchItem;
import com.amazon.music.platform.data.eligibility.ContentEligibility;
import com.amazon.music.platform.data.eligibility.Eligibility;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.amazon.music.platform.data.eligibility.factory.ContentEligibilityContext;
import com.amazon.music.platform.data.eligibility.factory.ContentEligibilityFactory;
import com.amazon.music.platform.data.entity.CollectionType;
import com.amazon.music.platform.data.entity.EntityItem;
import com.amazon.music.platform.data.entity.EntityItemIdentifier;
import com.amazon.music.platform.data.identifiers.Asin;
import com.amazon.music.platform.data.identifiers.ObjectId;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link PrimeAlbum} Object extends the {@link AlbumSearchItem}, adding catalog,
 * ownership, and eligibility data.
 */
public class PrimeAlbum extends AlbumSearchItem implements CatalogContent, EntityItem, EntityEligibilitiesProvider {
    private static final String TAG = PrimeAlbum.class.getSimpleName();

    /**
     * Derived in updateContentCatalogStatuses from mCatalogStatusTiers; it stays null only after
     * the deprecated constructor, since the full one always sets tiers.
     */
    private ContentCatalogStatus mMinContentCatalogStatus;
    private ContentCatalogStatus mMaxContentCatalogStatus;
    /**
     * Always assigned the same value as mMaxContentCatalogStatus.
     */
    private ContentCatalogStatus mMaxNonPreviousContentCatalogStatus;
    /**
     * isPrime reads only the min ownership status and isAllOwned only the max.
     */
    private ContentOwnershipStatus mMinOwnershipStatus;
    private ContentOwnershipStatus mMaxOwnershipStatus;

    /**
     * Null until getEligibilities or setEligibilities runs; refreshEligibilities skips the rebuild
     * while it is null.
     */
    private Map<String, Eligibility> mEligibilities;
    /**
     * Built lazily by getEntityItemIdentifier unless set directly.
     */
    private EntityItemIdentifier mEntityItemIdentifier;
    //다운로드 상태
    private int mDownloadState = -1;
    /**
     * Never null after the full constructor, because setCatalogStatusTiers substitutes
     * fallbackValues for null.
     */
    private CatalogStatusTiers mCatalogStatusTiers;
    //평점과 평가 수
    private float mRating;
    private int mNumRatings;
    //추천사유
    private RecommendationReason mRecommendationReason;

    /**
     * Deprecated, use full constructor
     */
    @Deprecated
    public PrimeAlbum() {

    }

    /**
     * A null ownership defaults to NOT_IN_LIBRARY; no eligibility map exists yet, so these setters
     * only store values and derive catalog statuses.
     */
    public PrimeAlbum(final String title,
                      final String asin,
                      final String artworkUri,
                      final String artistName,
                      final String artistAsin,
                      final int numberOfTracks,
                      final ContentOwnershipStatus ownershipStatus,
                      final CatalogStatusTiers catalogStatusTiers) {
        super(title, asin, artworkUri, artistName, artistAsin);

        setTrackCount(numberOfTracks);
        setOwnershipStatus(ownershipStatus == null ? ContentOwnershipStatus.NOT_IN_LIBRARY : ownershipStatus);
        setCatalogStatusTiers(catalogStatusTiers);
    }

    /**
     * The ASIN wins when both values are present; with neither, the identifier stays null and
     * getEntityItemIdentifier tries again on its next call.
     */
    private void initEntityItemIdentifier(String asin, Long objectId) {

        if(asin != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(
                    new Asin(asin),
                    CollectionType.Album.INSTANCE);
        }
        else if(objectId != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(
                    new ObjectId(objectId.toString()),
                    CollectionType.Album.INSTANCE);
        }
    }

    /**
     * Rebuilds only a map that already exists, so setters called before anyone asks for
     * eligibilities don't create one.
     */
    private void refreshEligibilities() {
        if (mEligibilities != null) {
            setupEligibilities();
        }
    }

    private void setContentAccessSet(final ContentCatalogStatus catalogStatus) {
        setContentAccessSet(SearchItemUtils.catalogStatusToContentAccessSet(catalogStatus));
    }

    private void setMaxOwnershipStatus(final ContentOwnershipStatus ownershipStatus) {
        mMaxOwnershipStatus = ownershipStatus;
        refreshEligibilities();
    }

    private void setMinOwnershipStatus(final ContentOwnershipStatus ownershipStatus) {
        mMinOwnershipStatus = ownershipStatus;
        refreshEligibilities();
    }

    /**
     * Sets min and max to the same status, so isPrime and isAllOwned both look at it.
     */
    private void setOwnershipStatus(final ContentOwnershipStatus ownershipStatus) {
        mMinOwnershipStatus = ownershipStatus;
        mMaxOwnershipStatus = ownershipStatus;
        refreshEligibilities();
    }

    /**
     * The playmode eligibility is read before the content eligibility is put. On the first build
     * the map is empty, so it comes from the superclass; on later builds any entry already in the
     * map is put back. Entries are keyed by each eligibility's getTYPE().
     */
    private void setupEligibilities() {
        if (mEligibilities == null) {
            mEligibilities = new HashMap<>(2);
        }

        ContentEligibility contentEligibility = getContentEligibility();
        PlaymodeEligibility playmodeEligibility = getPlaymodeEligibility();
        if (playmodeEligibility != null) {
            mEligibilities.put(playmodeEligibility.getTYPE(), playmodeEligibility);
        }
        mEligibilities.put(contentEligibility.getTYPE(), contentEligibility);
    }

    private ContentEligibility getContentEligibility() {
        // Each tier flag is false when the tiers are null; ownership comes from isAllOwned, which
        // reads the max status, and download state from isDownloaded.
        ContentEligibilityContext eligibilityContext =
                new ContentEligibilityContext(getEntityItemIdentifier(),
                                              false,
                                              isAllOwned(),
                                              mCatalogStatusTiers != null && mCatalogStatusTiers.isFree(),
                                              mCatalogStatusTiers != null && mCatalogStatusTiers.isPrime(),
                                              mCatalogStatusTiers != null && mCatalogStatusTiers.isSonicRush(),
                                              mCatalogStatusTiers != null && mCatalogStatusTiers.isMusicSubscription(),
                                              mCatalogStatusTiers != null && mCatalogStatusTiers.isFreeOnDemandPlayable(),
                                              mCatalogStatusTiers != null && mCatalogStatusTiers.isSonicRushOnDemandPlayable(),
                                              isDownloaded(),
                                              false);

        return ContentEligibilityFactory.INSTANCE.createFrom(eligibilityContext);
    }

    /**
     * Returns true when there are no catalog status tiers yet, or when none of the free,
     * on-demand or golden tiers is set.
     **/
    private boolean shouldUpdateContentCatalogStatus() {
        // Guards setCatalogStatus and setCatalogStatuses, so tiers that already carry any of these
        // four flags are kept and not replaced.
        return mCatalogStatusTiers == null ||
               (!mCatalogStatusTiers.isFree() &&
                !mCatalogStatusTiers.isFreeOnDemandPlayable() &&
                !mCatalogStatusTiers.isSonicRushOnDemandPlayable() &&
                !mCatalogStatusTiers.isSonicRushGolden());
    }

    /**
     * Updates the min, max and max non previous content catalog statuses from the
     * {@link CatalogStatusTiers}.
     **/
    private void updateContentCatalogStatuses() {
        // The second argument is false in both lookups; the max and max non-previous statuses end
        // up identical.
        mMinContentCatalogStatus = ContentCatalogStatus.PrimeContentCatalogStatus.getMinContentCatalogStatus(
            mCatalogStatusTiers, false);
        mMaxNonPreviousContentCatalogStatus = mMaxContentCatalogStatus = ContentCatalogStatus.PrimeContentCatalogStatus.getMaxContentCatalogStatus(
            mCatalogStatusTiers, false);
    }

    /**
     * @return The max non previous {@link ContentCatalogStatus} of this album.
     */
    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        return mMaxNonPreviousContentCatalogStatus;
    }

    @Override
    public boolean isAnyCatalog() {
        // False until tiers have been set; otherwise true when the max status reports Hawkfire.
        return mMaxContentCatalogStatus != null && mMaxContentCatalogStatus.isHawkfire();
    }

    @Override
    public boolean isAllPreviouslyCatalog() {
        // Reads the min status, so it is true only when that lowest status reports previously
        // catalog.
        return mMinContentCatalogStatus != null && mMinContentCatalogStatus.isPreviouslyCatalog();
    }

    @Override
    public boolean isAllOwned() {
        // Reads the max ownership status, so after setOwnershipStatuses(min, max) only max matters
        // here.
        return mMaxOwnershipStatus != null && mMaxOwnershipStatus.isOwned();
    }

    @Override public boolean isOwned() {
        return isAllOwned();
    }

    public boolean isPrime() {
        // Example: a min catalog status of Prime and a min ownership that is not owned gives true;
        // an owned min ownership, or either min value still null, gives false.
        return mMinContentCatalogStatus != null && mMinOwnershipStatus != null
               && mMinContentCatalogStatus.isPrime() && !mMinOwnershipStatus.isOwned();
    }

    /* Prime albums never report explicit content */
    @Override
    public boolean isExplicit() {
        return false;
    }

    public Uri getContentUri() {
        // Both URIs use the same id, generated from ASIN and title under the cirrus source, so
        // both change if either field does.
        return MediaProvider.Albums.getContentUri("cirrus", IdGenerator.generateAlbumId(getAsin(), getTitle()));
    }

    public Uri getTrackListContentUri() {
        return MediaProvider.Albums.Tracks.getContentUri("cirrus", IdGenerator.generateAlbumId(getAsin(), getTitle()));
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    @Override
    public void setDownloadState(int downloadState) {
        // Only stores the value; an existing eligibility map keeps the download state it was built
        // with until a tier or ownership setter rebuilds it.
        mDownloadState = downloadState;
    }

    @Override
    public void setCatalogStatus(boolean isPrime, boolean isHawkfire) {
        // isPrime and isHawkfire become the first two tier flags and the other four are false;
        // this is skipped when the current tiers already have a free, on-demand or golden flag.
        if (shouldUpdateContentCatalogStatus()) {
            setCatalogStatusTiers(new CatalogStatusTiers(isPrime, isHawkfire, false, false, false, false));
        }
    }

    public void setCatalogStatusTiers(final CatalogStatusTiers catalogStatusTiers) {
        // Null input falls back to CatalogStatusTiers.fallbackValues(); the derived statuses are
        // recalculated, and then any existing eligibility map is rebuilt.
        mCatalogStatusTiers = (catalogStatusTiers == null) ? CatalogStatusTiers.fallbackValues() : catalogStatusTiers;
        updateContentCatalogStatuses();
        refreshEligibilities();
    }

    @Override
    public void setContentAccessSet(final int catalogStatus) {
        // Converts the int with ContentCatalogStatus.fromValue and hands it to the private
        // overload, which maps it through SearchItemUtils.
        setContentAccessSet(ContentCatalogStatus.fromValue(catalogStatus));
        refreshEligibilities();
    }

    @Override
    public void setOwnershipStatuses(final int minValue, final int maxValue) {
        // Each setter already refreshes; this last refresh runs once both min and max are in
        // place.
        setMinOwnershipStatus(ContentOwnershipStatus.fromValue(minValue));
        setMaxOwnershipStatus(ContentOwnershipStatus.fromValue(maxValue));
        refreshEligibilities();
    }

    /**
     * Builds the catalog status tiers from the given catalog status, unless the current tiers
     * already mark this album as free, on-demand playable or golden.
     */
    @Override public void setCatalogStatuses(int arg1, int catalogStatus, int arg3) {
        if (shouldUpdateContentCatalogStatus()) {
            // Only the middle argument is read; that status's supported tiers become the new
            // CatalogStatusTiers.
            setCatalogStatusTiers(CatalogStatusTiers.CREATOR.from(ContentCatalogStatus.fromValue(catalogStatus).getSupportedTiers()));
        }
    }

    @Override public String getItemTypeName() {
        // Resolved through the application context on each call.
        return AmazonApplication.getContext().getString(R.string.dmusic_library_item_name_album);
    }

    @Override
    public int hashCode() {
        // Combines with a multiplier of 31 the same five fields that equals compares, with null
        // fields counting as 0, so equal albums hash alike.
        int result = (getTitle() != null) ? getTitle().hashCode() : 0;
        result = 31 * result + ((getAsin() != null) ? getAsin().hashCode() : 0);
        result = 31 * result + ((getArtworkUri() != null) ? getArtworkUri().hashCode() : 0);
        result = 31 * result + ((getArtist() != null) ? getArtist().hashCode() : 0);
        result = 31 * result + ((getArtistAsin() != null) ? getArtistAsin().hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Because getClass() must match exactly, a subclass instance never equals a plain
            // PrimeAlbum; ratings, statuses and eligibilities take no part.
            if (obj != null && (getClass() == obj.getClass())) {
                final PrimeAlbum that = (PrimeAlbum) obj;
                if ((getTitle() != null) ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
                    return false;
                }
                if ((getAsin() != null) ? !getAsin().equals(that.getAsin()) : that.getAsin() != null) {
                    return false;
                }
                if ((getArtworkUri() != null) ? !getArtworkUri().equals(that.getArtworkUri()) : that.getArtworkUri() != null) {
                    return false;
                }
                if ((getArtist() != null) ? !getArtist().equals(that.getArtist()) : that.getArtist() != null) {
                    return false;
                }
                return (getArtistAsin() != null) ? getArtistAsin().equals(that.getArtistAsin()) : that.getArtistAsin() == null;
            }
            return false;
        }
        return true;
    }

    @Override
    public PlaymodeEligibility getPlaymodeEligibility() {
        // A PlaymodeEligibility stored under PLAYMODES takes precedence over the superclass value;
        // a different superclass instance is only logged, not replaced.
        if (mEligibilities != null && !mEligibilities.isEmpty()) {
            Eligibility eligibility = mEligibilities.get("PLAYMODES");

            if ((eligibility != null) && (eligibility instanceof PlaymodeEligibility)) {
                if (super.getPlaymodeEligibility() != null && super.getPlaymodeEligibility() != eligibility) {
                    Log.warning(TAG, "conflict eligibility: " + super.getPlaymodeEligibility() + " " + eligibility);
                }
                return (PlaymodeEligibility)eligibility;
            }
        }

        return super.getPlaymodeEligibility();
    }

    public boolean isDownloaded() {
        return mDownloadState == 0;
    }

    @Override
    public EntityItemIdentifier getEntityItemIdentifier() {
        if (mEntityItemIdentifier == null) {
            initEntityItemIdentifier(getAsin(), getId());
        }
        return mEntityItemIdentifier;
    }

    public void setEntityItemIdentifier(final EntityItemIdentifier entityItemIdentifier) {
        mEntityItemIdentifier = entityItemIdentifier;
    }

    /**
     * Returns the eligibilities, setting them up first if they are not instantiated yet.
     *
     * @return map of eligibilities
     */
    @Override
    public Map<String, Eligibility> getEligibilities() {
        // The first call builds the map from the current tiers, ownership and download state; the
        // tier and ownership setters then rebuild it on each change.
        if (mEligibilities == null) {
            setupEligibilities();
        }

        return mEligibilities;
    }

    /**
     * Replaces the eligibilities map; previously set eligibilities are dropped.
     *
     * @param eligibilities - map of new eligibilities
     */
    public void setEligibilities(Map<String, Eligibility> eligibilities) {
        // The given map is kept as is, so later refreshes put entries into it; null makes the next
        // getEligibilities build a fresh map.
        mEligibilities = eligibilities;
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        mRating = rating;
    }

    public int getNumRatings() {
        return mNumRatings;
    }

    public void setNumRatings(int numRatings) {
        mNumRatings = numRatings;
    }

    public RecommendationReason getRecommendationReason() {
        return mRecommendationReason;
    }

    public void setRecommendationReason(RecommendationReason reason) {
        mRecommendationReason = reason;
    }

    @Override
    public EntityItem getEntityItem() {
        // The album serves as its own entity item.
        return this;
    }

}
