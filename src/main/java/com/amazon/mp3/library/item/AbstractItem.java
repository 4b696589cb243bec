package com.amazon.mp3.library.item;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.library.item.factory.LibraryItemFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.util.BlockingAsyncValue;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Value;
import com.amazon.mp3.util.extensions.EligibilityExtensionsKt;
import com.amazon.music.ContentAccessType;
import com.amazon.music.platform.data.eligibility.ContentEligibility;
import com.amazon.music.platform.data.eligibility.Eligibility;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.amazon.music.platform.data.eligibility.factory.ContentEligibilityContext;
import com.amazon.music.platform.data.eligibility.factory.ContentEligibilityFactory;
import com.amazon.music.platform.data.entity.EntityItem;
import com.amazon.music.platform.data.entity.EntityItemIdentifier;
import com.amazon.music.platform.data.entity.EntityItemType;
import com.amazon.music.platform.data.identifiers.Asin;
import com.amazon.music.platform.data.identifiers.ObjectId;
import com.amazon.music.platform.data.subscription.SubscriptionType;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Parent object for all items
 * 
 * Contains the content and system metadata for an item
 */
public abstract class AbstractItem implements CatalogContent, EntityItem, EntityEligibilitiesProvider {
    /**
     * Zero in the catalog status fields below means not yet computed; the getters fill them from
     * mCatalogStatusTiers on first read.
     */
    protected String mAsin;
    private Uri mContentUri;
    private String mId;
    private int mMinContentOwnershipStatusValue;
    private int mMaxContentOwnershipStatusValue;
    private boolean mOptionalInfoSet = false;
    private int mMinContentCatalogStatusValue = 0;
    private int mMaxNonPreviousContentCatalogStatusValue = 0;
    protected int mMaxContentCatalogStatusValue = 0;
    protected CatalogStatusTiers mCatalogStatusTiers;
    private Value<String> mSource;
    private PlaymodeEligibility mPlaymodeEligibility;
    private int mDownloadState;
    private Map<String, Eligibility> mEligibilities;
    private EntityItemIdentifier mEntityItemIdentifier;
    protected LibraryItemFactory mLibItemFactory;

    public AbstractItem() {
        mCatalogStatusTiers = CatalogStatusTiers.fallbackValues();
        mPlaymodeEligibility = null;
        // -1 marks an unknown download state; only 0 counts as downloaded in isDownloaded.
        mDownloadState = -1;
    }

    public AbstractItem(LibraryItemFactory libItemFactory, Uri contentUri) {
        mCatalogStatusTiers = CatalogStatusTiers.fallbackValues();
        mPlaymodeEligibility = null;
        mLibItemFactory = libItemFactory;
        setContentUri(contentUri);
        mDownloadState = -1;
    }

    /**
     * Builds the content eligibility from the current ownership, tier and download flags, so it
     * must be rebuilt after any of them change; refreshEligibilities does this.
     */
    private ContentEligibility getContentEligibility() {
        ContentEligibilityContext contentEligibilityContext = new ContentEligibilityContext(
                getEntityItemIdentifier(),
                false,
                isAllOwned(),
                isFree(),
                mCatalogStatusTiers.isPrime(),
                isSonicRush(),
                mCatalogStatusTiers.isMusicSubscription(),
                isFreeOnDemand(),
                isSonicRushOnDemand(), isDownloaded(), false);
        return ContentEligibilityFactory.INSTANCE.createFrom(contentEligibilityContext);
    }

    /**
     * Does nothing when the subclass gives no type; an ASIN takes priority over the ID, and with
     * neither the identifier stays null.
     */
    private void initEntityItemIdentifier() {
        EntityItemType type = getEntityItemType();
        if (type == null) {
            return;
        }
        // getAsin may call demandOptionalInfo, so building the identifier can trigger a factory
        // lookup.
        if (this.getAsin() != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(new Asin(this.getAsin()), type);
        } else if (this.getId() != null) {
            mEntityItemIdentifier = new EntityItemIdentifier(new ObjectId(this.getId()), type);
        }
    }

    private void setupEligibilities() {
        if (this.mEligibilities == null) {
            // Sized for the two entries stored here, playmode and content eligibility.
            this.mEligibilities = new HashMap<String, Eligibility>(2);
        }
        PlaymodeEligibility playmodeEligibility = this.getPlaymodeEligibility();
        // A null playmode eligibility is left out of the map rather than stored under its type.
        if (playmodeEligibility != null) {
            this.mEligibilities.put(playmodeEligibility.getTYPE(), playmodeEligibility);
        }
        ContentEligibility contentEligibility = this.getContentEligibility();
        this.mEligibilities.put(contentEligibility.getTYPE(), contentEligibility);
    }

    /**
     * Sets the value of the optional fields for this item.
     */
    protected void demandOptionalInfo() {
        // Runs the factory update at most once per item, even if it leaves the ASIN empty, so
        // later getAsin calls do not repeat the lookup.
        if (!mOptionalInfoSet) {
            AmazonApplication.getLibraryItemFactory().updateOptionalInfo(this);
            mOptionalInfoSet = true;
        }
    }

    /**
     * The item's ASIN.
     *
     * @return item asin
     */
    public String getAsin() {
        // An empty or null ASIN triggers a one-time load of optional fields; the result may still
        // be empty.
        if (TextUtils.isEmpty(this.mAsin)) {
            this.demandOptionalInfo();
        }
        return this.mAsin;
    }

    /**
     * @return Catalog status tiers this item exists on
     */
    public CatalogStatusTiers getCatalogStatusTiers() {
        return this.mCatalogStatusTiers;
    }

    /**
     * The item's content Uri
     *
     * @return item content Uri
     */
    public Uri getContentUri() {
        return this.mContentUri;
    }

    public int getDownloadState() {
        return this.mDownloadState;
    }

    @Override
    public Map<String, Eligibility> getEligibilities() {
        // Built lazily; an empty map is rebuilt as well, so callers never receive an empty map
        // from this getter.
        if (this.mEligibilities == null || this.mEligibilities.isEmpty()) {
            this.setupEligibilities();
        }
        return this.mEligibilities;
    }

    @Override
    public EntityItem getEntityItem() {
        return this;
    }

    @Override
    public EntityItemIdentifier getEntityItemIdentifier() {
        if (mEntityItemIdentifier == null) {
           this.initEntityItemIdentifier();
        }
        return mEntityItemIdentifier;
    }

    /**
     * Subclasses override this; with the null default no entity identifier is ever created.
     */
    protected EntityItemType getEntityItemType() {
        return null;
    }

    /**
     * The item's ID
     *
     * @return item id
     */
    public String getId() {
        return this.mId;
    }

    /**
     * Returns the name of the item type to be used in displayed text.
     *
     * @return item type name for display text
     */
    public abstract String getItemTypeName();

    protected ContentCatalogStatus getMaxCatalogStatusFromTiers() {
        return ContentCatalogStatus.PrimeContentCatalogStatus.getMaxContentCatalogStatus(mCatalogStatusTiers, false);
    }

    /**
     * Returns the maximum content catalog status of the item.
     *
     * @return the maximum content catalog status
     */
    public ContentCatalogStatus getMaxContentCatalogStatus() {
        // A stored value of zero means unset, so the status is derived from the tiers without
        // caching it.
        if (this.mMaxContentCatalogStatusValue != 0) {
            return ContentCatalogStatus.fromValue(this.mMaxContentCatalogStatusValue);
        }

        return getMaxCatalogStatusFromTiers();
    }

    public int getMaxContentCatalogStatusValue() {
        // Caches the tier-derived value; a status whose value is 0 would be recomputed on every
        // call.
        if (mMaxContentCatalogStatusValue == 0) {
            mMaxContentCatalogStatusValue = getMaxCatalogStatusFromTiers().getValue();
        }

        return mMaxContentCatalogStatusValue;
    }

    /**
     * Returns the maximum content ownership status of the item.
     *
     * @return the maximum ownership status
     */
    public int getMaxContentOwnershipStatusValue() {
        return this.mMaxContentOwnershipStatusValue;
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        return ContentCatalogStatus.fromValue(getMaxNonPreviousContentCatalogStatusValue());
    }

    public int getMaxNonPreviousContentCatalogStatusValue() {
        // Falls back to the overall maximum when no separate non-previous maximum has been set.
        if (this.mMaxNonPreviousContentCatalogStatusValue == 0) {
            this.mMaxNonPreviousContentCatalogStatusValue = this.getMaxContentCatalogStatusValue();
        }
        return this.mMaxNonPreviousContentCatalogStatusValue;
    }

    protected ContentCatalogStatus getMinCatalogStatusFromTiers() {
        return ContentCatalogStatus.PrimeContentCatalogStatus.getMinContentCatalogStatus(mCatalogStatusTiers, false);
    }

    /**
     * Returns the minimum content catalog status of the item.
     *
     * @return the minimum content catalog status
     */
    public int getMinContentCatalogStatusValue() {
        if (mMinContentCatalogStatusValue == 0) {
            mMinContentCatalogStatusValue = getMinCatalogStatusFromTiers().getValue();
        }

        return mMinContentCatalogStatusValue;
    }

    /**
     * Returns the minimum content ownership status of the item.
     *
     * @return the minimum ownership status
     */
    public int getMinContentOwnershipStatusValue() {
        return this.mMinContentOwnershipStatusValue;
    }

    public Set<SubscriptionType> getOnDemandTiers() {
        return EligibilityExtensionsKt.onDemandTiers(isSonicRushOnDemand(), isFreeOnDemand());
    }

    /**
     * Returns the playmode eligibility of the item. This may be null.
     *
     * @return the playmode eligibility
     */
    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.mPlaymodeEligibility;
    }

    @Override
    public synchronized String getSource() {
        // Reading a BlockingAsyncValue may wait for the source lookup started in setContentUri.
        return mSource != null ? mSource.get() : null;
    }

    public Set<ContentAccessType> getSupportedTiers() {
        return mCatalogStatusTiers.toSet();
    }

    /**
     * @return Do all associated assets exist in the user's catalog
     */
    public boolean isAllCatalog() {
        return ContentCatalogStatus.fromValue(getMinContentCatalogStatusValue()).isHawkfire();
    }

    /**
     * @return Are all associated assets owned by the user
     */
    @Override
    public boolean isAllOwned() {
        return ContentOwnershipStatus.fromValue(getMaxContentOwnershipStatusValue()).isOwned();
    }

    /**
     * Checks if the content is previously catalog
     *
     * @return item on catalog
     */
    @Override
    public boolean isAllPreviouslyCatalog() {
        return ContentCatalogStatus.fromValue(getMinContentCatalogStatusValue()).isPreviouslyCatalog();
    }

    /**
     * @return Are all associated assets Prime
     */
    public boolean isAllPrime() {
        return ContentCatalogStatus.fromValue(getMinContentCatalogStatusValue()).isPrime();
    }

    /**
     * @return Does there exist catalog associated assets in the user's catalog
     */
    public boolean isAnyCatalog() {
        return ContentCatalogStatus.fromValue(getMaxContentCatalogStatusValue()).isHawkfire();
    }

    /**
     * This method determines whether this item should be browseable in the library,
     * On cloud or on device.
     *
     * @return whether the item should be in the library
     */
    public boolean isAvailable() {
        //If this item is pure catalog and not accessible, then say that it isn't available
        if (isPureCatalog() && !isCatalogAccessible()) {
            return false;
        }

        //If this item has been on catalog but not owned, then say that it isn't available
        if (isAllPreviouslyCatalog() && isNotOwned()) {
            return false;
        }

        //For an owned item, look up whether it is a prime additional track; the result
        //does not affect availability
        if (!isNotOwned()) {
            // The result is discarded; this call has no effect on the returned availability.
            CirrusDatabase.Tracks.isPrimeAdditionalTrack(getContentUri());
        }

        //now that we are here, we will check if this is an unencrypted asset,
        //acquired before the transition to widevine.
        ContentUnavailableReason unavailbeReason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(this);
        // Pre-Widevine assets are hidden only when they are not remote.
        if (unavailbeReason == ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE &&
                !isRemote())
        {
            return false;
        }

        //Finally, if casting and item can't be cast, don't show the item at all
        if (CastingUtil.isCasting()) {
            // While casting, castability alone decides availability once the earlier checks pass.
            return isCastable();
        }

        return true;
    }

    /**
     * @return whether or not this item is available for offline access
     */
    public boolean isAvailableOffline() {
        boolean result = true;

        //If the asset file doesn't exist in folder that is accessbile offline,
        //then we cannot play it offline.
        ContentUnavailableReason unavailableReason =
            ContentAccessUtil.getPlayCatalogContentUnavailableReason(this);

        // Any unavailable reason other than these three, including null, leaves the item playable
        // offline.
        result = (unavailableReason != ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK)
            && (unavailableReason != ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE)
            && (unavailableReason != ContentUnavailableReason.NOT_AVAILABLE_OFFLINE);

        // if the track is remote, but not downloaded, it can't be played offline.
        if (isRemote()) {
            // Remote items must also be downloaded; local items already count as downloaded via
            // isDownloaded.
            result = result && isDownloaded();
        }
        return result;
    }

    /**
     * Is cloud item ready to cast?
     *
     * @return true if item is ready to cast
     */
    public boolean isCastable() {
        boolean isOwned = isNotOwned() || CirrusDatabase.Tracks.isPrimeAdditionalTrack(getContentUri());

        return CastingUtil.isSupportedContent(mAsin, this.getSource(), isOwned);
    }

    /**
     * Checks the content availability for play catalog.
     *
     * @return whether or not an item can be accessed, even when it is not
     * available for play
     */
    public boolean isCatalogAccessible() {
        //first get if the content is available on play catalog
        ContentUnavailableReason unavailbeReason =
            ContentAccessUtil.getPlayCatalogContentUnavailableReason(this);

        //if no unavailble reason, it is catalog accessible.
        if (unavailbeReason == null) {
            return true;
        }

        //if the content is unavailable for play because it is unencrypted
        //asset, it is catalog accessible.
        if (unavailbeReason == ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE) {
            return true;
        }

        //if the content type is not castable, it is catalog accessible.
        if (unavailbeReason == ContentUnavailableReason.CONTENT_TYPE_NOT_CASTABLE) {
            return true;
        }

        //if the content is not on disk, the content is catalog accessible.
        if (unavailbeReason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK) {
            return true;
        }

        return false;
    }

    /**
     * Checks the local availability of the item. Downloaded includes local content.
     *
     * @return true if content is downloaded or local
     */
    public boolean isDownloaded() {
        // Download state 0 means downloaded; local content always counts.
        return mDownloadState == 0  || isLocal();
    }

    /**
     * Check if the item's catalog tiers include the free tier.
     *
     * @return True if the item is free, otherwise return false.
     */
    public boolean isFree() {
        return this.mCatalogStatusTiers.isFree();
    }

    /**
     * Check if the item is eligible for free on-demand playback.
     *
     * @return True if the item is eligible for free on-demand playback, otherwise return false.
     */
    public boolean isFreeOnDemand() {
        return this.mCatalogStatusTiers.isFreeOnDemandPlayable();
    }

    /**
     * @return True if the item is in the library
     */
    public boolean isInLibrary() {
        // Reads the field directly, unlike isNotOwned, which goes through the getter.
        return ContentOwnershipStatus.fromValue(mMinContentOwnershipStatusValue).isInLibrary();
    }

    /**
     * Is item local?
     */
    public boolean isLocal() {
        if (this.getContentUri() != null) {
            // Compares the source resolved from the content URI directly instead of the cached
            // mSource.
            return "cirrus-local".equals(MediaProvider.getSource(this.getContentUri()));
        }
        return false;
    }

    /**
     * Checks if the content is not owned.
     *
     * @return item not owned
     */
    public boolean isNotOwned() {
        return !ContentOwnershipStatus.fromValue(getMinContentOwnershipStatusValue()).isOwned();
    }

    /**
     * @return Is not owned and all associated assets are catalog
     */
    public boolean isPureCatalog() {
        return isNotOwned() && isAllCatalog();
    }

    /**
     * @return Is not owned and all associated assets are Prime
     */
    public boolean isPurePrime() {
        return isNotOwned() && isAllPrime();
    }

    /**
     * Checks if the item is on cloud
     *
     * @return item on cloud
     */
    public boolean isRemote() {
        // Uses the cached, possibly asynchronously resolved source, which setSource can override.
        return "cirrus".equals(getSource());
    }

    public boolean isSonicRush() {
        return mCatalogStatusTiers.isSonicRush();
    }

    public boolean isSonicRushGolden() {
        return mCatalogStatusTiers.isSonicRushGolden();
    }

    public boolean isSonicRushOnDemand() {
        return mCatalogStatusTiers.isSonicRushOnDemandPlayable();
    }

    /**
     * Rebuilds only an existing map, so the first build stays lazy in getEligibilities.
     */
    protected void refreshEligibilities() {
        if (null != mEligibilities) {
            this.setupEligibilities();
        }
    }

    /**
     * Sets the item's Asin
     *
     * @param asin item asin
     */
    public void setAsin(String asin) {
        mAsin = asin;
        // The identifier is rebuilt only if it already exists; otherwise it is built lazily with
        // the new value.
        if (mEntityItemIdentifier != null) {
            this.initEntityItemIdentifier();
        }
        this.refreshEligibilities();
    }

    /**
     * Free, free on-demand, Sonic Rush on-demand and Sonic Rush Golden tiers are never overwritten
     * by the catalog status setters below.
     */
    protected boolean shouldUpdateContentCatalogStatus() {
        return !(this.mCatalogStatusTiers.isFree() || this.mCatalogStatusTiers.isFreeOnDemandPlayable()
                || this.mCatalogStatusTiers.isSonicRushOnDemandPlayable() || this.mCatalogStatusTiers.isSonicRushGolden());
    }

    public void setCatalogStatusForCatalogOnlyContent(boolean isFreeAvailable, boolean isPrimeAvailable) {
        if (this.shouldUpdateContentCatalogStatus()) {
            // mCatalogStatusTiers is set to fallback values in both constructors and
            // setCatalogStatusTiers, so this null branch applies only if a subclass assigns null
            // directly.
            if (this.mCatalogStatusTiers == null) {
                this.setCatalogStatusTiers(new CatalogStatusTiers(isFreeAvailable, isPrimeAvailable));
            } else if (!this.mCatalogStatusTiers.isSonicRush())
            {
                this.setCatalogStatusTiers(new CatalogStatusTiers(isFreeAvailable, isPrimeAvailable));
            }
        }
    }

    public void setCatalogStatusTiers(final CatalogStatusTiers catalogStatusTiers) {
        // A null argument falls back to default tiers, so mCatalogStatusTiers stays non-null
        // through this setter.
        this.mCatalogStatusTiers = catalogStatusTiers != null ? catalogStatusTiers : CatalogStatusTiers.fallbackValues();
        this.mMinContentCatalogStatusValue = getMinCatalogStatusFromTiers().getValue();
        // Both maxima are reset together from the tiers, replacing any separately set non-previous
        // maximum.
        this.mMaxNonPreviousContentCatalogStatusValue = this.mMaxContentCatalogStatusValue = getMaxCatalogStatusFromTiers().getValue();
        refreshEligibilities();
    }

    /**
     * Sets the item's content Uri
     *
     * @param data Content Uri
     */
    public void setContentUri(Uri data) {
        mContentUri = data;
        if (mContentUri != null) {
            // The source is resolved lazily from the captured URI, so a later URI change creates a
            // new value rather than mutating this one.
            mSource = new BlockingAsyncValue<>(() -> MediaProvider.getSource(data));
        } else {
            mSource = null;
        }
    }

    /**
     * Sets the state of the download
     *
     * @param state The download state
     */
    public void setDownloadState(int state) {
        this.mDownloadState = state;
        this.refreshEligibilities();
    }

    /**
     * Sets the item's ID
     *
     * @param id item id
     */
    public void setId(String id) {
        mId = id;
        if (mEntityItemIdentifier != null) {
            this.initEntityItemIdentifier();
        }
        this.refreshEligibilities();
    }

    public void setMaxContentCatalogStatusValue(int maxContentCatalogStatusValue) {
        if (this.shouldUpdateContentCatalogStatus()) {
            ContentCatalogStatus status = ContentCatalogStatus.fromValue(maxContentCatalogStatusValue);
            // The status is converted to its supported tiers and stored as tiers, so the cached
            // min and max are re-derived from those tiers.
            this.setCatalogStatusTiers(CatalogStatusTiers.CREATOR.from(status.getSupportedTiers()));
        }
    }

    /**
     * Set the maximum ownership status of this item.
     *
     * @param maxOwnershipStatusValue the maximum ownership status value.
     */
    public void setMaxContentOwnershipStatusValue(int maxOwnershipStatusValue) {
        this.mMaxContentOwnershipStatusValue = maxOwnershipStatusValue;
        this.refreshEligibilities();
    }

    public void setMaxNonPreviousContentCatalogStatusValue(int maxContentCatalogStatusValue) {
        if (this.shouldUpdateContentCatalogStatus()) {
            ContentCatalogStatus status = ContentCatalogStatus.fromValue(maxContentCatalogStatusValue);
            // Sets the same tiers as setMaxContentCatalogStatusValue, so both maxima end up equal.
            this.setCatalogStatusTiers(CatalogStatusTiers.CREATOR.from(status.getSupportedTiers()));
        }
    }

    public void setMinContentCatalogStatusValue(int minContentCatalogStatusValue) {
        if (this.shouldUpdateContentCatalogStatus()) {
            // Stored directly without touching tiers or eligibilities; a later
            // setCatalogStatusTiers overwrites it.
            this.mMinContentCatalogStatusValue = minContentCatalogStatusValue;
        }
    }

    /**
     * Set the minimum ownership status of this item.
     *
     * @param minOwnershipStatusValue the minimum ownership status value.
     */
    public void setMinContentOwnershipStatusValue(int minOwnershipStatusValue) {
        this.mMinContentOwnershipStatusValue = minOwnershipStatusValue;
        this.refreshEligibilities();
    }

    /**
     * Sets the playmode eligibility of the item.
     */
    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        mPlaymodeEligibility = playmodeEligibility;
        if (mEligibilities != null) {
            // Stored under a fixed key; a null eligibility is put into the map here, unlike
            // setupEligibilities, which skips null.
            mEligibilities.put("PLAYMODES", mPlaymodeEligibility);
        }
    }

    public void setSource(String source) {
        // Replaces any pending asynchronous source lookup with a fixed value.
        mSource = () -> source;
    }

}
