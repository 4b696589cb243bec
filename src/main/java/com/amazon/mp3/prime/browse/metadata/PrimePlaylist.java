/*
 * Models a catalog playlist (search result, Prime entry, or curated list) that derives its
 * catalog-status range and playback eligibilities from a set of catalog-status tier flags. Every
 * constructor and tier setter goes through setCatalogStatusTiers, which substitutes fallback tiers
 * for null, recomputes the min and max statuses from the account's territory, then rebuilds the
 * eligibility map only if it already exists. The entity identifier and eligibility map are built
 * lazily on first read and cached in fields. Equality and hashing combine display metadata with
 * the three derived catalog statuses.
 */
package com.amazon.mp3.prime.browse.metadata;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentCatalogStatus.PrimeContentCatalogStatus;
import com.amazon.mp3.prime.PrimePlaylistTracksTable.AssetType;
import com.amazon.mp3.search.SearchItemUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.extensions.ContentAccessTypeKt;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.PlaylistSearchItem;
import com.amazon.music.find.model.search.PlaylistType;
import com.amazon.music.find.model.search.SearchAssetType;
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

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A representation of a playlist item in the content-delivery prime section
 */
public class PrimePlaylist extends PlaylistSearchItem implements CatalogContent, EntityItem, EntityEligibilitiesProvider {

    private static final String TAG = "PrimePlaylist";

    /**
     * Never null after any tier setter runs, because null input is replaced by fallback values;
     * only the no-argument constructor leaves it null.
     */
    private CatalogStatusTiers mCatalogStatusTiers;
    private RecommendationReason mRecommendationReason;
    /**
     * Only used to test for VIDEO, which makes the playlist explicit and feeds the Sonic Rush
     * status calculation.
     */
    private List<AssetType> mAssetTypes;

    private ContentCatalogStatus mMinContentCatalogStatus;
    private ContentCatalogStatus mMaxContentCatalogStatus;
    /**
     * Always assigned the same value as the max status in setCatalogStatus; there is no separate
     * "previous" tier handling in this class.
     */
    private ContentCatalogStatus mMaxNonPreviousContentCatalogStatus;

    /**
     * Lazily built from the ASIN, playlist id or numeric id unless set directly.
     */
    private EntityItemIdentifier mEntityItemIdentifier;
    /**
     * Keyed by each eligibility's type string; stays null until first read or explicit set, and
     * while null, tier changes skip rebuilding it.
     */
    private Map<String, Eligibility> mEligibilities;

    /**
     * Leaves the tiers and statuses null, so a later setCatalogStatus call is always allowed to
     * update them.
     */
    @Deprecated
    public PrimePlaylist() {
    }

    /**
     * Constructor for PrimePlaylist items
     * @param asin
     * @param artworkUri
     * @param description
     * @param rating
     * @param reviewCount
     * @param numTracks
     * @param isSelfCreated
     * @param tiers
     */
    public PrimePlaylist(String asin, String artworkUri, String description, float rating, int reviewCount, int numTracks, String playlistId, boolean isSelfCreated, CatalogStatusTiers tiers) {
        // Title is passed as null, so equals and hashCode compare only the other fields for this
        // form.
        super(asin, null, artworkUri, description, rating, reviewCount, numTracks);
        setPlaylistId(playlistId);
        setOwnership(isSelfCreated);
        setCatalogStatusTiers(tiers);
    }

    public PrimePlaylist(String asin, String artworkUri, String description, float rating, int reviewCount, int numTracks, String playlistId, boolean isSelfCreated, String creatorName, PlaylistType type, CatalogStatusTiers tiers) {
        super(asin, null, artworkUri, description, rating, reviewCount, numTracks);
        setPlaylistId(playlistId);
        setOwnership(isSelfCreated);
        setCurator(creatorName);
        setPlaylistType(type);
        setCatalogStatusTiers(tiers);
    }

    /**
     * Constructor for PrimePlaylists items
     * @param asin
     * @param title
     * @param art
     * @param description
     * @param rating
     * @param ratingCount
     * @param trackCount
     * @param artists
     * @param assetTypes
     * @param tiers
     */
    public PrimePlaylist(String asin,
                         String title,
                         String art,
                         String description,
                         float rating,
                         int ratingCount,
                         int trackCount,
                         List<String> artists,
                         List<AssetType> assetTypes,
                         CatalogStatusTiers tiers) {

        super(asin, title, art, description, rating, ratingCount, trackCount);
        setAuthors(artists);

        // Assigned before setCatalogStatusTiers so isVideoPlaylist already sees VIDEO when the
        // Sonic Rush status is computed.
        mAssetTypes = assetTypes;
        setCatalogStatusTiers(tiers);
    }

    /**
     * Builds the collection eligibility from ownership and each tier flag; a null tier object
     * turns every tier flag false.
     */
    private ContentEligibility getContentEligibility() {
        ContentEligibilityContext context = new ContentEligibilityContext(
                getEntityItemIdentifier(),
                false,
                isAllOwned(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isFree(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isPrime(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isSonicRush(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isMusicSubscription(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isFreeOnDemandPlayable(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isSonicRushOnDemandPlayable(),
                false,
                false);
        return ContentEligibilityFactory.INSTANCE.createFrom(context);
    }

    /**
     * Chooses the identifier source in priority order ASIN, then playlist id, then numeric id; if
     * all are null the field stays null and the lookup is retried on the next call.
     */
    private void initEntityItemIdentifier(String asin, String playlistId, Long id) {
        if (asin != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(new Asin(asin), CollectionType.Playlist.INSTANCE);
        } else if (playlistId != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(new ObjectId(playlistId), CollectionType.Playlist.INSTANCE);
        } else if (id != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(new ObjectId(id.toString()), CollectionType.Playlist.INSTANCE);
        }
    }

    /**
     * Rebuilds only an existing map, so changing tiers before anyone reads eligibilities does not
     * create the map early.
     */
    private void refreshEligibilities() {
        if (mEligibilities != null) {
            setupEligibilities();
        }
    }

    /**
     * Assumes mCatalogStatusTiers is non-null, which setCatalogStatusTiers guarantees before
     * calling this.
     */
    private void setCatalogStatus() {
        boolean isSubscriptionAvailableInCustomerMarketPlace = AccountDetailUtil.get().isPrimeMusicSupported();
        boolean isSonicRushAvailableInCustomerMarketPlace = AccountDetailUtil.get().isUserInSonicRushMusicTerritory();

        // Territory decides the calculation: Sonic Rush uses the full tier object plus the video
        // flag, subscription-only uses just the Prime and music-subscription flags, and any other
        // territory is fixed at HAWKFIRE.
        if (isSonicRushAvailableInCustomerMarketPlace) {
            mMinContentCatalogStatus = PrimeContentCatalogStatus.getMinContentCatalogStatus(mCatalogStatusTiers, isVideoPlaylist());
        } else if (isSubscriptionAvailableInCustomerMarketPlace) {
            mMinContentCatalogStatus = PrimeContentCatalogStatus.getMinContentCatalogStatus(mCatalogStatusTiers.isPrime(), mCatalogStatusTiers.isMusicSubscription());
        } else {
            mMinContentCatalogStatus = ContentCatalogStatus.HAWKFIRE;
        }

        if (isSonicRushAvailableInCustomerMarketPlace) {
            mMaxContentCatalogStatus = PrimeContentCatalogStatus.getMaxContentCatalogStatus(mCatalogStatusTiers, isVideoPlaylist());
        } else if (isSubscriptionAvailableInCustomerMarketPlace) {
            mMaxContentCatalogStatus = PrimeContentCatalogStatus.getMaxContentCatalogStatus(mCatalogStatusTiers.isPrime(), mCatalogStatusTiers.isMusicSubscription());
        } else {
            mMaxContentCatalogStatus = ContentCatalogStatus.HAWKFIRE;
        }

        // The max status is copied, so both fields always hold the same value.
        mMaxNonPreviousContentCatalogStatus = mMaxContentCatalogStatus;
    }

    /**
     * Order matters: tiers must be set before statuses are derived, and statuses before
     * eligibilities are rebuilt from them.
     */
    private void setCatalogStatusTiers(CatalogStatusTiers tiers) {
        mCatalogStatusTiers = tiers != null ? tiers : CatalogStatusTiers.fallbackValues();

        setCatalogStatus();
        refreshEligibilities();
    }

    /**
     * On the first build the map is empty, so getPlaymodeEligibility returns the superclass value;
     * on a rebuild it returns the stored playmode entry, which is put back under its own type.
     */
    private void setupEligibilities() {
        if (mEligibilities == null) {
            mEligibilities = new HashMap<>(2);
        }
        ContentEligibility collectionEligibility = getContentEligibility();
        PlaymodeEligibility playmodeEligibility = getPlaymodeEligibility();
        if (playmodeEligibility != null) {
            mEligibilities.put(playmodeEligibility.getTYPE(), playmodeEligibility);
        }
        // Put last, so if both eligibilities reported the same type key the collection one would
        // win.
        mEligibilities.put(collectionEligibility.getTYPE(), collectionEligibility);
    }

    /**
     * Existing tiers that are free, free on-demand playable, Sonic Rush on-demand playable or
     * Sonic Rush golden are kept; the catalog-status setters then do nothing.
     */
    private boolean shouldUpdateContentCatalogStatus() {
        return mCatalogStatusTiers == null || (!mCatalogStatusTiers.isFree() &&
                !mCatalogStatusTiers.isFreeOnDemandPlayable() &&
                !mCatalogStatusTiers.isSonicRushOnDemandPlayable() &&
                !mCatalogStatusTiers.isSonicRushGolden()
        );
    }

    /**
     * A null author list gives 0, meaning no string resource; an empty list falls through to the
     * one-artist resource.
     */
    public int getAuthorStringLocalizedId() {
        List<String> artistsInfo = getAuthors();
        if (artistsInfo == null) {
            return 0;
        }

        final int artistCount = artistsInfo.size();
        if (artistCount >= 3) {
            return R.string.dmusic_prime_playlist_3_artists_description;
        } else if (artistCount == 2) {
            return R.string.dmusic_prime_playlist_2_artists_description;
        } else {
            return R.string.dmusic_prime_playlist_1_artist_description;
        }
    }


    /**
     * The format must hold as many placeholders as the artists passed: with four authors only the
     * first three are formatted, and an empty or null list returns an empty string.
     */
    public String getAuthorsText(String format) {
        List<String> artistsInfo = getAuthors();
        if (artistsInfo == null) {
            return "";
        }

        final int artistCount = artistsInfo.size();
        if (artistCount >= 3) {
            return String.format(format, artistsInfo.get(0), artistsInfo.get(1), artistsInfo.get(2));
        } else if (artistCount == 2) {
            return String.format(format, artistsInfo.get(0), artistsInfo.get(1));
        } else if (artistCount == 1) {
            return String.format(format, artistsInfo.get(0));
        }

        return "";
    }

    // Prefers the locally stored playlist's track count, then the catalog playlist's.
    @Override
    public int getTrackCount() {
        Playlist playlist;
        CatalogPlaylist catalogPlaylist;
        // Queries the library on every call; the playlist URI is built from the ASIN under the
        // "cirrus" source.
        Uri playlistUri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", getAsin());
        playlist = AmazonApplication.getLibraryItemFactory().getPlaylist(playlistUri);
        if (playlist != null) {
            // Narrows the local playlist's count to int.
            return (int) playlist.getTrackCount();
        }
        catalogPlaylist = AmazonApplication.getLibraryItemFactory().getCatalogPlaylist(playlistUri);
        if (catalogPlaylist != null) {
            return catalogPlaylist.getTrackCount();
        }
        return super.getTrackCount();
    }

    @Override
    public void setAssetType(SearchAssetType type) {
        // Replaces any existing asset types with a one-element list of the converted type.
        setAssetTypes(Collections.singletonList(SearchItemUtils.convertAssetType(type)));
    }

    @Override
    public void setCatalogStatus(int value) {
        // Example: an item already marked free ignores a new status value; an item with null tiers
        // or paid-only tiers takes the tiers supported by the new status.
        if (shouldUpdateContentCatalogStatus()) {
            ContentCatalogStatus catalogStatus = ContentCatalogStatus.fromValue(value);
            // Converts the status's supported tiers into a tier object, which then passes through
            // the full recompute path.
            CatalogStatusTiers tiers = ContentAccessTypeKt.toCatalogStatusTiers(catalogStatus.getSupportedTiers());
            setCatalogStatusTiers(tiers);
        }
    }

    @Override
    public EntityItem getEntityItem() {
        return this;
    }

    @Override
    public EntityItemIdentifier getEntityItemIdentifier() {
        // Caches the result; a null result means no usable id was present.
        if (mEntityItemIdentifier == null) {
            initEntityItemIdentifier(getAsin(), getPlaylistId(), getId());
        }
        return mEntityItemIdentifier;
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        return mMaxNonPreviousContentCatalogStatus;
    }

    @Override
    public Map<String, Eligibility> getEligibilities() {
        // First read builds and caches the map; later reads return the same map, which
        // setEligibilities may have replaced.
        if (mEligibilities == null) {
            setupEligibilities();
        }
        return mEligibilities;
    }

    @Override
    public PlaymodeEligibility getPlaymodeEligibility() {
        // A stored PLAYMODES entry of the right type overrides the superclass value, and a
        // differing superclass value is only logged, not used.
        if (mEligibilities != null && !mEligibilities.isEmpty()) {
            final Eligibility eligibility = mEligibilities.get("PLAYMODES");
            if (eligibility != null && eligibility instanceof PlaymodeEligibility) {
                if (super.getPlaymodeEligibility() != null && super.getPlaymodeEligibility() != eligibility) {
                    Log.warning(TAG, "conflict eligibility: " + super.getPlaymodeEligibility() + " " + eligibility);
                }
                return (PlaymodeEligibility) eligibility;
            }
        }
        // Used when the map is absent, empty, or holds no playmode entry.
        return super.getPlaymodeEligibility();
    }

    @Override
    public void setCatalogStatus(boolean isFreeTierEnabled,
                                 boolean isFreeOnDemandPlayable,
                                 boolean isPrimeEnabled,
                                 boolean isSonicRushEnabled,
                                 boolean showMusicSubscriptionUpsell) {

        // The argument order differs from the parameter order: the tier constructor receives free,
        // Prime, Sonic Rush, upsell, free on-demand, then a fixed false.
        if (shouldUpdateContentCatalogStatus()) {
            setCatalogStatusTiers(new CatalogStatusTiers(isFreeTierEnabled,
                            isPrimeEnabled,
                            isSonicRushEnabled,
                            showMusicSubscriptionUpsell,
                            isFreeOnDemandPlayable,
                            false)
            );

            // Reads the tiers just assigned, so the access set matches the recomputed statuses.
            setContentAccessSet(mCatalogStatusTiers.toSet());
        }
    }

    @Override
    public String getItemTypeName() {
        return AmazonApplication.getContext().getString(R.string.dmusic_library_item_name_playlist);
    }

    @Override
    public boolean isAllOwned() {
        return getOwnership();
    }

    @Override
    public boolean isAllPreviouslyCatalog() {
        return false;
    }

    @Override
    public boolean isAnyCatalog() {
        // True only when the derived max status is HAWKFIRE, for example in a territory that
        // supports neither Sonic Rush nor subscription.
        return mMaxContentCatalogStatus != null && mMaxContentCatalogStatus.isHawkfire();
    }

    @Override
    public boolean isExplicit() {
        // Explicitness is taken entirely from the video asset flag.
        return isVideoPlaylist();
    }

    public boolean isVideoPlaylist() {
        if (mAssetTypes != null) {
            return mAssetTypes.contains(AssetType.VIDEO);
        }
        return false;
    }

    public void setAssetTypes(List<AssetType> assetTypes) {
        mAssetTypes = assetTypes;
    }

    public RecommendationReason getRecommendationReason() {
        return mRecommendationReason;
    }

    public void setRecommendationReason(RecommendationReason recommendationReason) {
        mRecommendationReason = recommendationReason;
    }

    public void setEligibilities(Map<String, Eligibility> eligibilities) {
        mEligibilities = eligibilities;
    }

    public void setEntityItemIdentifier(EntityItemIdentifier entityItemIdentifier) {
        mEntityItemIdentifier = entityItemIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a PrimePlaylist.
        if (o == null || getClass() != o.getClass()) return false;

        PrimePlaylist playlist = (PrimePlaylist) o;

        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself.
        if (Float.compare(playlist.getRating(), getRating()) != 0) {
            return false;
        }
        if (getNumReviews() != playlist.getNumReviews()) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(playlist.getTitle()) : playlist.getTitle() != null) {
            return false;
        }
        if (getAsin() != null ? !getAsin().equals(playlist.getAsin()) : playlist.getAsin() != null) {
            return false;
        }
        if (getArtworkUri() != null ? !getArtworkUri().equals(playlist.getArtworkUri()) : playlist.getArtworkUri() != null) {
            return false;
        }
        if (getDescription() != null ? !getDescription().equals(playlist.getDescription()) : playlist.getDescription() != null) {
            return false;
        }
        // Compares the derived statuses, so two playlists with identical metadata but different
        // tiers or territory results are unequal.
        if (mMinContentCatalogStatus != null ? !mMinContentCatalogStatus.equals(playlist.mMinContentCatalogStatus) : playlist.mMinContentCatalogStatus != null) {
            return false;
        }
        if (mMaxContentCatalogStatus != null ? !mMaxContentCatalogStatus.equals(playlist.mMaxContentCatalogStatus) : playlist.mMaxContentCatalogStatus != null) {
            return false;
        }
        if (mMaxNonPreviousContentCatalogStatus != null ? !mMaxNonPreviousContentCatalogStatus.equals(playlist.mMaxNonPreviousContentCatalogStatus) : playlist.mMaxNonPreviousContentCatalogStatus != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects share a hash.
        int result = 0;
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getAsin() != null ? getAsin().hashCode() : 0);
        result = 31 * result + (getArtworkUri() != null ? getArtworkUri().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        // The == test counts -0.0f as equal to +0.0f, so both hash to 0 while equals still tells
        // them apart, which stays consistent.
        result = 31 * result + (getRating() != +0.0f ? Float.floatToIntBits(getRating()) : 0);
        result = 31 * result + getNumReviews();
        result = 31 * result + (mMinContentCatalogStatus != null ? mMinContentCatalogStatus.hashCode() : 0);
        result = 31 * result + (mMaxContentCatalogStatus != null ? mMaxContentCatalogStatus.hashCode() : 0);
        result = 31 * result + (mMaxNonPreviousContentCatalogStatus != null ? mMaxNonPreviousContentCatalogStatus.hashCode() : 0);
        return result;
    }
}
