/*
 * Describes an artist search result for Prime browsing, holding its ownership, catalog tiers,
 * catalog status and eligibility data. The full constructor fills the inherited search fields and
 * stores ownership. It then picks catalog tiers, which derives the catalog status. Eligibilities
 * are built lazily on the first getEligibilities call from a content eligibility context plus the
 * playmode eligibility. Once built, changing ownership or tiers rebuilds them in place. The entity
 * identifier is also built lazily, from the ASIN when present and otherwise from the numeric id.
 */
package com.amazon.mp3.prime.browse.metadata;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.search.SearchItemUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.ArtistSearchItem;
import com.amazon.music.find.model.search.SearchContentOwnershipStatus;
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

public class PrimeArtist extends ArtistSearchItem implements CatalogContent, EntityItem, EntityEligibilitiesProvider {

    private ContentOwnershipStatus mOwnershipStatus;
    private ContentCatalogStatus mCatalogStatus;
    private CatalogStatusTiers mCatalogStatusTiers;
    private EntityItemIdentifier mEntityItemIdentifier;
    /**
     * Stays null until getEligibilities or setEligibilities runs; refreshEligibilities treats null
     * as "not built yet", so ownership and tier setters never force the first build.
     */
    private Map<String, Eligibility> mEligibilities;

    private static final String TAG = "PrimeArtist";

    /**
     * Leaves tiers, catalog status and ownership null, so getMaxNonPreviousContentCatalogStatus
     * reports PRIME and isAllOwned reports false until they are set.
     */
    public PrimeArtist() {

    }

    public PrimeArtist(String title, String asin, String artistAsin, int trackCount, int albumCount,
                       String artworkNormalUrl, ContentOwnershipStatus ownershipStatus,
                       CatalogStatusTiers tiers) {
        setAsin(asin);
        setTitle(title);
        setContributorAsin(artistAsin);
        setArtworkUri(artworkNormalUrl);
        setTrackCount(trackCount);
        setAlbumCount(albumCount);

        mOwnershipStatus = ownershipStatus;

        final boolean isPrimeMusicSupported = AccountDetailUtil.get().isPrimeMusicSupported();
        setCatalogStatusTiers(tiers, isPrimeMusicSupported);
    }

    /**
     * Fallback tiers built from account and marketplace flags; the fourth and sixth constructor
     * arguments are always false here.
     */
    private CatalogStatusTiers catalogTiersBasedOnMarketplace(final boolean isPrimeMusicSupported) {
        final boolean isHawkfire = AccountDetailUtil.get().isUserInHawkfireMarketplace();
        final boolean isNightwing = UserSubscriptionUtil.isNightwingOnly();
        return new CatalogStatusTiers(
                isPrimeMusicSupported,
                isHawkfire,
                isNightwing,
                false,
                AccountDetailUtil.get().isUserInSonicRushMusicTerritory(),
                false
        );
    }

    /**
     * Each tier flag becomes false when no tiers are set, the second argument is always false, and
     * ownership comes from isAllOwned.
     */
    private ContentEligibility getContentEligibility() {
        final ContentEligibilityContext ctx = new ContentEligibilityContext(
                getEntityItemIdentifier(),
                false,
                isAllOwned(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isFree(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isPrime(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isSonicRush(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isMusicSubscription(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isFreeOnDemandPlayable(),
                mCatalogStatusTiers != null && mCatalogStatusTiers.isSonicRushOnDemandPlayable()
        );
        return ContentEligibilityFactory.INSTANCE.createFrom(ctx);
    }

    /**
     * An ASIN wins over the id; if both are null the field stays null, so getEntityItemIdentifier
     * returns null and tries again on its next call.
     */
    private void initEntityItemIdentifier(final String asin, final Long id) {
        if (asin != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(
                    new Asin(asin),
                    CollectionType.Artist.INSTANCE
            );
        } else if (id != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(
                    new ObjectId(id.toString()),
                    CollectionType.Artist.INSTANCE
            );
        }
    }

    @Override
    public Map<String, Eligibility> getEligibilities() {
        if(mEligibilities == null) {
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
            initEntityItemIdentifier(getAsin(), getId());
        }
        return mEntityItemIdentifier;
    }

    @Override
    public String getItemTypeName() {
        return AmazonApplication.getContext().getString(R.string.dmusic_library_item_name_artist);
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        // Null only before any tiers were applied, as with the no-argument constructor.
        if(mCatalogStatus != null) {
            return mCatalogStatus;
        }
        return ContentCatalogStatus.PRIME;
    }

    public String getName() {
        return getTitle();
    }

    @Override
    public PlaymodeEligibility getPlaymodeEligibility() {
        // A PlaymodeEligibility stored under "PLAYMODES" overrides the inherited value; if the
        // inherited one differs, only a warning is logged and the stored one still wins.
        if(mEligibilities != null && !mEligibilities.isEmpty()) {
            final Eligibility eligibility = mEligibilities.get("PLAYMODES");

            if(eligibility != null && eligibility instanceof PlaymodeEligibility) {
                if(super.getPlaymodeEligibility() != null
                        && super.getPlaymodeEligibility() != eligibility) {
                    Log.warning(TAG, "conflict eligibility: "
                            + super.getPlaymodeEligibility() + " "
                            + eligibility);
                }
                return (PlaymodeEligibility) eligibility;
            }
        }
        return super.getPlaymodeEligibility();
    }

    @Override
    public boolean isAllOwned() {
        // With no ownership status known, the artist counts as not owned.
        return (mOwnershipStatus != null) ? mOwnershipStatus.isOwned() : false;
    }

    @Override
    public boolean isAllPreviouslyCatalog() {
        return false;
    }

    @Override
    public boolean isAnyCatalog() {
        return true;
    }

    @Override
    public boolean isExplicit() {
        return false;
    }

    /**
     * Rebuilds only a map that already exists, keeping eligibilities lazy.
     */
    private void refreshEligibilities() {
        if(mEligibilities != null) {
            setupEligibilities();
        }
    }

    private void setCatalogStatus() {
        mCatalogStatus = ContentCatalogStatus.fromValues(
                mCatalogStatusTiers,
                (mOwnershipStatus != null) ? mOwnershipStatus.isOwned() : false,
                false
        );
    }

    private void setCatalogStatusTiers(final CatalogStatusTiers tiers,
                                       final boolean isPrimeSupported) {
        // Supplied tiers are kept only when they mark the artist as in catalog; null tiers or
        // out-of-catalog tiers fall back to marketplace-derived ones. The status and eligibilities
        // are then recomputed from whichever tiers were chosen.
        mCatalogStatusTiers = tiers != null && tiers.isInCatalog() ?
                tiers : catalogTiersBasedOnMarketplace(isPrimeSupported);
        setCatalogStatus();
        refreshEligibilities();
    }

    @Override
    public void setCatalogStatus(boolean isPrimeMusicSupported) {
        // Replace the tiers only when they don't already mark the artist as free or on-demand playable.
        if (shouldUpdateContentCatalogStatus()) {
            setCatalogStatusTiers(null, isPrimeMusicSupported);
        }
    }

    /**
     * Later refreshes put entries into this same map object rather than a copy.
     */
    public void setEligibilities(Map<String, Eligibility> eligibilities) {
        mEligibilities = eligibilities;
    }

    public void setEntityItemIdentifier(EntityItemIdentifier entityItemIdentifier) {
        mEntityItemIdentifier = entityItemIdentifier;
    }

    @Override
    public void setOwnershipStatus(int ownershipStatus) {
        // The eligibilities are rebuilt because the content eligibility context reads ownership
        // through isAllOwned.
        mOwnershipStatus = ContentOwnershipStatus.fromValue(ownershipStatus);
        refreshEligibilities();
    }

    @Override
    public void setOwnershipStatus(SearchContentOwnershipStatus ownershipStatus) {
        mOwnershipStatus = SearchItemUtils.convertOwnershipStatus(ownershipStatus);
        refreshEligibilities();
    }

    /**
     * True when there are no tiers, or when none of free, free on-demand, SonicRush on-demand or
     * SonicRush golden is set. For example, tiers marked only as prime return true and get
     * replaced.
     */
    private boolean shouldUpdateContentCatalogStatus() {
        return mCatalogStatusTiers == null ||
                !(mCatalogStatusTiers.isFree() ||
                        mCatalogStatusTiers.isFreeOnDemandPlayable() ||
                        mCatalogStatusTiers.isSonicRushOnDemandPlayable() ||
                        mCatalogStatusTiers.isSonicRushGolden());
    }

    private void setupEligibilities() {
        if(mEligibilities == null) {
            // The map is created before getPlaymodeEligibility runs. On the first build it is
            // empty, so playmode falls back to the inherited value. On later builds an existing
            // "PLAYMODES" entry is read back and re-stored.
            mEligibilities = new HashMap<>(2);
        }

        final ContentEligibility contentEligibility = getContentEligibility();
        final PlaymodeEligibility playmodeEligibility = getPlaymodeEligibility();

        if(playmodeEligibility != null) {
            mEligibilities.put(playmodeEligibility.getTYPE(), playmodeEligibility);
        }

        // Entries are keyed by their type, so each rebuild overwrites the previous content
        // eligibility instead of adding another.
        mEligibilities.put(contentEligibility.getTYPE(), contentEligibility);
    }

}
