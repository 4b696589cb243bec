package com.amazon.mp3.search.model;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.browse.metadata.RecommendationReason;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp4.R;
import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.find.model.search.StationSearchItem;
import com.amazon.music.station.StationItem;
import com.amazon.music.subscription.BrowseMode;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Search result station. Its catalog status is always recomputed from the tiers, so the tiers and
 * the status never drift apart.
 */
public class Station extends StationSearchItem implements CatalogContent {

    private CatalogStatusTiers mCatalogStatusTiers;

    // Set by setPreferKeyOverNextToken and read when converting to a StationItem
    private boolean mPreferKeyOverNextToken;

    private String mNextToken;
    private RecommendationReason mRecommendationReason;
    private String mQueueId;

    // Catalog status derived from the catalog status tiers
    private ContentCatalogStatus mCatalogStatus;

    /**
     * Default constructor.
     */
    public Station() {}

    /**
     * Instantiates a {@code Station}.
     */
    public Station(CatalogStatusTiers catalogStatusTiers, String id, String title, String key,
            Map<ContentAccessType, Boolean> explicitMap) {
        // The shorter constructors pass null for the reason, seed, next token and queue id they
        // omit. Tiers must not be null, because they are read at once.
        this(catalogStatusTiers, id, title, key, explicitMap, null, null, null, null);
    }

    public Station(CatalogStatusTiers catalogStatusTiers, String id, String title, String key,
            Map<ContentAccessType, Boolean> explicitMap, String sfaSeed) {
        this(catalogStatusTiers, id, title, key, explicitMap, null, sfaSeed, null, null);
    }

    public Station(CatalogStatusTiers catalogStatusTiers, String id, String title, String key,
            Map<ContentAccessType, Boolean> explicitMap, String sfaSeed, String nextToken) {
        this(catalogStatusTiers, id, title, key, explicitMap, null, sfaSeed, nextToken, null);
    }

    /**
     * Instantiates a {@code Station}.
     */
    public Station(CatalogStatusTiers catalogStatusTiers,
            String id, String title, String key,
            Map<ContentAccessType, Boolean> explicitMap,
            RecommendationReason recommendationReason,
            String sfaSeed,
            String nextToken,
            String queueId) {
        super(id, title);
        setKey(key);
        setExplicitMap(explicitMap);
        setSFASeed(sfaSeed);
        setCatalogStatusTiers(catalogStatusTiers);
        mRecommendationReason = recommendationReason;
        mNextToken = nextToken;
        mQueueId = queueId;
    }

    /**
     * Set Catalog status tiers and the max catalog status hierarchy which is depend on it.
     *
     * @param catalogStatusTiers {@link CatalogStatusTiers} new tiers value
     */
    private void setCatalogStatusTiers(CatalogStatusTiers catalogStatusTiers) {
        // The derived status has to be refreshed whenever the tiers change, since
        // getMaxNonPreviousContentCatalogStatus and isAnyCatalog read only the derived value.
        mCatalogStatusTiers = catalogStatusTiers;
        mCatalogStatus = ContentAccessUtil.setContentAccess(
            catalogStatusTiers.isMusicSubscription(),
            mCatalogStatusTiers.isPrime(),
            mCatalogStatusTiers.isSonicRush());
    }

    /**
     * Convert {@code Station} to StationItem.
     */
    public static StationItem toStationItem(Station station) {
        String seedType = null;
        String seedId = null;
        // The preference flag beats the SFA seed. With the flag set, the seed type is
        // PREFER_KEY_OVER_NEXT_TOKEN and the seed id stays null even if a seed exists. Without the
        // flag and with a blank seed, both stay null.
        if (station.mPreferKeyOverNextToken) {
            seedType = "PREFER_KEY_OVER_NEXT_TOKEN";
        } else if (StringUtils.isNotBlank(station.getSFASeed())) {
            seedType = "STATION_SEED_ID";
            seedId = station.getSFASeed();
        }

        // Fails on a station built with the default constructor, whose tiers are still null.
        StationItem stationItem = new StationItem(station.mCatalogStatusTiers.toSet(),
            station.getExplicitMap(), station.getTitle(), station.getArtworkUri(), null, null,
            station.getKey(), station.getSFASeed(), seedType, seedId);
        stationItem.setNextToken(station.getNextToken());

        return stationItem;
    }

    public CatalogStatusTiers getCatalogStatusTiers() {
        return mCatalogStatusTiers;
    }

    @Override
    public String getItemTypeName() {
        return AmazonApplication.getContext().
                getString(R.string.dmusic_library_item_name_station);
    }

    @Override
    public ContentCatalogStatus getMaxNonPreviousContentCatalogStatus() {
        return mCatalogStatus;
    }

    public String getNextToken() {
        return mNextToken;
    }

    /**
     * Gets the recommendation reason for this station.
     *
     * @return The recommendation reason. May be {@code null}.
     */
    public RecommendationReason getRecommendationReason() {
        return mRecommendationReason;
    }

    @Override
    public String getSource() {
        return "cirrus";
    }

    @Override
    public boolean isAllOwned() {
        // TODO owned check
        return false;
    }

    @Override
    public boolean isAllPreviouslyCatalog() {
        // TODO previously catalog check
        return false;
    }

    @Override
    public boolean isAnyCatalog() {
        // Only the Hawkfire tier counts as catalog. A null status, as on a default-constructed
        // station, gives false.
        return mCatalogStatus != null && mCatalogStatus.isHawkfire();
    }

    /**
     * Determine whether the item is available based on the application capabilities.
     * Currently the only capability is whether explicit content filtering is enabled.
     *
     * @return Whether the item's explicitness is acceptable.
     */
    public boolean isAvailable() {
        // When the explicit filter is off, every station is available. Otherwise only non-explicit
        // ones are.
        return !AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() || (!this.isExplicit());
    }

    @Override
    public boolean isExplicit() {
        Map<ContentAccessType, Boolean> explicitMap = getExplicitMap();

        if (explicitMap == null) {
            return false;
        }

        // Explicitness depends on the current browse mode, so the same station can give different
        // answers after the account or feature flags change. A missing map entry counts as not
        // explicit.
        final BrowseMode.Mode targetBrowseMode =
            new BrowseMode(AccountManagerSingleton.get(),
                FeatureFlagsProvider.getFeatureFlagProvider()).getBrowseMode();

        switch (targetBrowseMode) {
            case PRIME:
                return Boolean.TRUE.equals(explicitMap.get(ContentAccessType.PRIME));
            case HAWKFIRE:
                return Boolean.TRUE.equals(explicitMap.get(ContentAccessType.HAWKFIRE));
            case NIGHTWING:
                return Boolean.TRUE.equals(explicitMap.get(ContentAccessType.NIGHTWING));
            default:
                return false;
        }
    }

    @Override
    public void setCatalogStatus(Set<? extends ContentAccessType> contentAccessTypes) {
        // Routed through setCatalogStatusTiers so the derived catalog status is updated too.
        setCatalogStatusTiers(
            CatalogStatusTiers.CREATOR.from(contentAccessTypes));
    }

    @Override
    public void setExplicit(boolean isExplicit) {
        setExplicitMap(PrimeItemsTransformationUtil.buildExplicitMap(isExplicit));
    }


    /**
     * If set to true, the StationItem created from this station gets the seed id type that
     * prefers the station's key over the nextToken field.
     * <p>
     * {@code setKey()} must be called before calling this method.
     *
     * @throws RuntimeException key value is not set before calling setPreferKeyOverNextToken
     */
    public void setPreferKeyOverNextToken(boolean preferKeyOverNextToken)
            throws RuntimeException {
        // The key must exist first, because the preference only makes sense when there is a key to
        // prefer over the next token.
        if (getKey() == null) {
            throw new RuntimeException("key must be set before calling setPreferKeyOverNextToken");
        }

        mPreferKeyOverNextToken = preferKeyOverNextToken;
    }
}
