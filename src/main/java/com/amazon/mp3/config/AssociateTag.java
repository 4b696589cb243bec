package com.amazon.mp3.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.service.metrics.CampaignMetrics;
import com.amazon.mp3.service.metrics.InstallSource;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.OtaUtil;
import com.amazon.music.inappmessaging.external.AssociateTagVendor;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.metrics.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The application associate tag. See {@code getAssociateTag} for details on the logic.
 * The regional suffix is built by {@code getAssociateTagRegionInformation}.
 */
public final class AssociateTag implements AssociateTagVendor {
    private static final String TAG = "AssociateTag";
    private static volatile AssociateTag sInstance;

    /**
     * Map of marketplaces to associate regions.
     */
    private static final Map<Marketplace, String> MARKETPLACE_TO_ASSOCIATE_REGION =
            new HashMap<Marketplace, String>();
    /**
     * Map of marketplaces to respective marketplace ids required for building custom market code
     * which is used as part of the associate tag string.
     * Excluded countries will have empty marketCode.
     */
    private static final Map<Marketplace, String> MARKETPLACE_TO_MARKETPLACE_ID =
            new HashMap<Marketplace, String>();
    /**
     * Map of country code to custom market code. Countries not in this map take their market code
     * from MARKETPLACE_TO_MARKETPLACE_ID, unless they are excluded.
     */
    private static final Map<String, String> COUNTRY_CODE_TO_CUSTOM_MARKET_CODE =
            new HashMap<String, String>();

    /**
     * Set of country codes which will have empty custom market code. Exclusion list for default case
     * in which market code comes from the home marketplace.
     */
    private static final Set<String> EXCLUDED_COUNTRIES_FOR_MARKET_CODE =
            new HashSet<String>();

    private final Context mContext;
    private final DeeplinkAssociateTagStore mDeeplinkAssociateTagStore;
    private final PreloadedFileAssociateTagStore mPreloadedFileAssociateTagStore;
    private final MdipAssociateTagStore mMdipAssociateTagStore;

    static {
        // MarketPlace Region
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.USA, "20");
        // Regions here: "20" covers the Americas, "21" Europe and "22" Japan and the Far East,
        // matching the ROW entries below.
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.UK, "21");
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.GERMANY, "21");
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.FRANCE, "21");
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.SPAIN, "21");
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.ITALY, "21");
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.JAPAN, "22");
        // Add ROW marketplaces
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.ROW_NA, "20");
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.ROE_EU, "21");
        MARKETPLACE_TO_ASSOCIATE_REGION.put(Marketplace.ROW_FE, "22");

        // Country Code - Marketplace Region Mapping
        MARKETPLACE_TO_MARKETPLACE_ID.put(Marketplace.ROW_NA, Marketplace.USA.getCountryCode());
        // Only the ROW marketplaces have entries, so any other home marketplace yields the text
        // "null-" as its market code.
        MARKETPLACE_TO_MARKETPLACE_ID.put(Marketplace.ROE_EU, Marketplace.GERMANY.getCountryCode());
        MARKETPLACE_TO_MARKETPLACE_ID.put(Marketplace.ROW_FE, Marketplace.JAPAN.getCountryCode());

        COUNTRY_CODE_TO_CUSTOM_MARKET_CODE.put(MusicTerritory.BELGIUM.value, "fr-");
        // An empty custom code means India's suffix has no market part, for example "in-20".
        COUNTRY_CODE_TO_CUSTOM_MARKET_CODE.put(MusicTerritory.INDIA.value, "");
        COUNTRY_CODE_TO_CUSTOM_MARKET_CODE.put(MusicTerritory.AUSTRALIA.value, "au-");

        // Excluded countries get no market code in the associate tag string,
        // except where a custom market code is set in `COUNTRY_CODE_TO_CUSTOM_MARKET_CODE` above.
        EXCLUDED_COUNTRIES_FOR_MARKET_CODE.add(MusicTerritory.MEXICO.value);
        EXCLUDED_COUNTRIES_FOR_MARKET_CODE.add(MusicTerritory.BRAZIL.value);
        EXCLUDED_COUNTRIES_FOR_MARKET_CODE.add(MusicTerritory.CANADA.value);
    }

    private AssociateTag(final Context context) {
        // The application context is kept to avoid holding an activity, but the stores below
        // receive the context as passed.
        mContext = context.getApplicationContext();
        mDeeplinkAssociateTagStore = new DeeplinkAssociateTagStore(context);
        mPreloadedFileAssociateTagStore = new PreloadedFileAssociateTagStore(context);
        mMdipAssociateTagStore = new MdipAssociateTagStore(context);
    }

    private boolean appIsPreloaded() {
        return InstallSource.isAppPreloaded(mContext);
    }

    private boolean associateTagFromCampaignExists() {
        String source = CampaignMetrics.loadCampaignReferrer(mContext).getSource();

        return !StringUtil.isNullOrEmpty(source);
    }

    private boolean associateTagFromDeeplinkExists() {
        return !StringUtil.isNullOrEmpty(mDeeplinkAssociateTagStore.loadOrDefault());
    }

    private boolean associateTagFromMdipExists() {
        return !StringUtil.isNullOrEmpty(mMdipAssociateTagStore.loadOrDefault());
    }

    private boolean associateTagFromPreloadedFileExists() {
        String preloadedFileAssociateTag = getAssociateTagFromPreloadedFile();
        return !StringUtil.isNullOrEmpty(preloadedFileAssociateTag);
    }

    private String getAssociateTagFromCampaign() {
        return CampaignMetrics.loadCampaignReferrer(mContext).getSource();
    }

    private String getAssociateTagFromDeeplink() {
        return mDeeplinkAssociateTagStore.loadOrDefault();
    }

    private String getAssociateTagFromMdip() {
        return mMdipAssociateTagStore.loadOrDefault();
    }

    private String getAssociateTagFromRemoteConfigOrDefault() {
        // The OTA tag applies only when off wifi and OTA is enabled; every other case uses the
        // wifi tag.
        if (!ConnectivityUtil.isWifiConnected() && OtaUtil.isEnabled()) {
            return AmazonApplication.getConfiguration(mContext)
                    .getString("associate_tag_ota", "android-ota-default");
        } else {
            return AmazonApplication.getConfiguration(mContext)
                    .getString("associate_tag_wifi", "android-wifi-default");
        }
    }

    /**
     * Gets the singleton AssociateTag instance
     */
    public static AssociateTag getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (AssociateTag.class) {
                if (sInstance == null) {
                    sInstance = new AssociateTag(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Retrieve the system wide associate tag string.
     *
     * Sources are tried in this order, the first available one wins:
     * 1. Deeplink associate tag.
     * 2. MDIP associate tag (with regional suffix, see {@link #getAssociateTagRegionInformation()}).
     * 3. Preloaded file associate tag.
     * 4. If the app is preloaded, the remote configuration tag (ota/wifi) or its default.
     * 5. Campaign associate tag.
     * 6. The remote configuration tag (ota/wifi) or its default.
     */
    @Override
    public String getAssociateTag() {
        // User has jumped from a deeplink to the app; take highest priority
        if(associateTagFromDeeplinkExists()) {
            return getAssociateTagFromDeeplink();
        }
        // Tag provided through MDIP
        if(associateTagFromMdipExists()) {
            return getAssociateTagFromMdip();
        }

        // Tag provided through the preloaded file
        if(associateTagFromPreloadedFileExists()) {
            return getAssociateTagFromPreloadedFile();
        }

        // The app is preloaded; use the configuration one:
        if(appIsPreloaded()) {
            return getAssociateTagFromRemoteConfigOrDefault();
        }

        // Tag from the campaign referrer
        if(associateTagFromCampaignExists()) {
            return getAssociateTagFromCampaign();
        }

        //This is the network/ota case.
        //In the absence of others, use this default if available:
        return getAssociateTagFromRemoteConfigOrDefault();
    }

    protected String getAssociateTagFromPreloadedFile() {
        return mPreloadedFileAssociateTagStore.loadOrDefault();
    }

    /**
     * Generates the regional string that will be appended as suffix to associatetag.
     *
     * The suffix format can be summarized in two points:
     *  1. <COUNTRY>-<OPTIONAL MARKETPLACE CODE>-<Amazon Region Code>
     *  2. MarketPlace & Amazon Region is based on the HomeMarketplace of the user.
     *
     * The result is lower-cased and stripped of any character other than a-z, 0-9 and '-'.
     */
    public String getAssociateTagRegionInformation() {
        // Home market place
        Marketplace homeMarketPlace = AccountDetailUtil.get(mContext).getHomeMarketPlace();
        String country = homeMarketPlace.getCountryCode();
        String marketCode = "";

        // The market code is worked out only in this branch; a home marketplace with a country
        // code gets an empty one, for example "us-20".
        if (TextUtils.isEmpty(country)) {
            // Home market place has no country code; use music territory of residence instead.
            country = AccountDetailUtil.getMusicTerritoryOfResidence();

            if (country == null) {
                // Return empty string if we don't know both
                return "";
            }

            // Custom codes take priority over the exclusion list; for example Belgium under ROE_EU
            // gives "be-fr-21".
            marketCode = COUNTRY_CODE_TO_CUSTOM_MARKET_CODE.get(country);

            if (marketCode == null) {
                // Get custom market code when it is not present in the custom list
                marketCode = EXCLUDED_COUNTRIES_FOR_MARKET_CODE.contains(country)
                        ? ""
                        : MARKETPLACE_TO_MARKETPLACE_ID.get(homeMarketPlace) + "-";
            }
        }

        String region = MARKETPLACE_TO_ASSOCIATE_REGION.get(homeMarketPlace);

        if( region == null ) {
            // Default region for marketplaces not in the map
            region = "20";
        }

        String marketplaceId = country + "-" + marketCode + region;

        // Locale.ROOT keeps the lower-casing from depending on the device locale; the filter also
        // strips the text "null" down to letters, so the code stays well formed.
        return marketplaceId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9-]", "");
    }

    /**
     * Stores the "tag" query parameter of a deeplink uri.
     *
     * This will change the associate tag upon the next access to the normal getAssociateTag.
     * The amount of time and the save strategy are defined by {@link DeeplinkAssociateTagStore}
     */
    public void setAssociateTagFromDeeplink(Uri uri) {
        if (uri == null) {
            return;
        }

        String associateTag = uri.getQueryParameter("tag");
        // Uris without a tag leave any stored tag in place; an empty tag is saved but ignored on
        // reading.
        if (associateTag == null) {
            return;
        }

        Log.verbose(TAG, String.format("Storing associate tag from deeplink: %s", associateTag));
        mDeeplinkAssociateTagStore.save(associateTag);
    }
}
