/*
 * Builds the web target for the upsell splash page. The constructor chooses a base path by
 * marketplace category. ROW_PRIME_ONLY also gets Base64 encoded success and cancel redirect URLs,
 * while categories other than ROW and ROW_PRIME_ONLY get legacy query parameters. applyTier then
 * rewrites the path or query for the Prime or family tier, so it must follow construction and come
 * before build(), which hands off to the superclass.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.MarketplaceCategory;
import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.store.purchase.PurchaseUtil;
import com.amazon.mp3.util.UriBuilderExtensions;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.AbstractTierDependentWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.StandardWebTargetEndpoints;
import com.amazon.mp3.web.webtargetbuilder.WebTargetEndpoints;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Platform URLs for displaying the upsell (prime, family)
 * that take encoded declined and successful upgrade paths
 * as query parameters.
 */
public class UpsellSplashPageWebTargetBuilder extends AbstractTierDependentWebTargetBuilder {

    /**
     * Supplied through the constructor; applyPrimeTier uses it to drop the HF parameter and
     * assigns the builder it returns back to uriBuilder.
     */
    private final UriBuilderExtensions uriBuilderExtensions;

    UpsellSplashPageWebTargetBuilder(Context context) {
        this(new AccountInfo(context), new StandardWebTargetEndpoints(), new DeviceAttributes(context), new UriBuilderExtensions());
    }

    UpsellSplashPageWebTargetBuilder(AccountInfo accountInfo, WebTargetEndpoints endpoints, DeviceAttributes deviceAttributes, UriBuilderExtensions extensions) {
        super(accountInfo, endpoints, deviceAttributes);
        uriBuilderExtensions = extensions;
        setUriPathForMarketplaceCategory();
    }

    @Deprecated
    private void addLegacyQueryParameters() {
        // applyPrimeTier removes this flag again for CLASSIC accounts.
        uriBuilder.appendQueryParameter("HF", "1");
        uriBuilder.appendQueryParameter("isPrime", accountInfo.getUserSubscription().isPrime() ? "1" : "0");
        uriBuilder.appendQueryParameter("deviceTypeID", deviceAttributes.getDeviceType());
        uriBuilder.appendQueryParameter("isUpgrade", accountInfo.isUpgradeCustomer() ? "1" : "0");
        // hasStations is "1" only when the subscription is in a subscription marketplace.
        uriBuilder.appendQueryParameter("hasStations", !accountInfo.getUserSubscription().isInSubscriptionMarketplace() ? "0" : "1");
        // An empty string when there is no referrer package.
        uriBuilder.appendQueryParameter("subTag", getThirdPartyReferralTag());
    }

    private void addRedirectUrls() {
        // Both redirect URLs take scheme and host from the ROW music web endpoint, and each path()
        // call replaces the previous path.
        Uri.Builder builder = Uri.parse(endpoints.getApexRowMusicWebEndpoint()).buildUpon();
        String redirectSuccessUrl = builder
                .path("/gp/dmusic/device/mp3/primeftu/thankyou")
                .appendQueryParameter("pageflowMetadata", getRedirectSuccessParam())
                .build()
                .toString();
        String redirectCancelUrl = builder.path("/gp/dmusic/cloudplayer/web").build().toString();
        uriBuilder.appendQueryParameter("redirectURL", encodeUrl(redirectSuccessUrl));
        uriBuilder.appendQueryParameter("cancelRedirectURL", encodeUrl(redirectCancelUrl));
    }

    private void applyFamilyTier(MarketplaceCategory marketplaceCategory) {
        // ROW_PRIME_ONLY leaves the URL as constructed.
        if (marketplaceCategory == MarketplaceCategory.ROW_PRIME_ONLY) {
            return;
        }
        // ROW swaps /unlimited/splash for the family splash path; the legacy introduction page
        // instead gets family=1.
        if (marketplaceCategory == MarketplaceCategory.ROW) {
            uriBuilder.path("/unlimited/family/splash");
        } else {
            uriBuilder.appendQueryParameter("family", "1");
        }
    }

    private void applyPrimeTier(MarketplaceCategory marketplaceCategory) {

        final String musicTerritory = accountInfo.getMusicTerritory();
        if (marketplaceCategory == MarketplaceCategory.CLASSIC) {
            // The helper returns a builder, so it is assigned back; without HF=1 the legacy page
            // is requested without that flag.
            uriBuilder = uriBuilderExtensions.removeQueryParameter(uriBuilder, "HF");
        } else if (AccountDetailUtil.isROWMarketplaceWithMusicTerritorySpecificMusicDomain(musicTerritory)
                && marketplaceCategory == MarketplaceCategory.ROW) {
            uriBuilder.path("/prime/splash");
        }
    }

    private String encodeUrl(String redirectUrl) {
        // Base64.NO_WRAP keeps the output on one line, the same as
        // PrimeOfferPageWebTargetBuilder.encode.
        return Base64.encodeToString(redirectUrl.getBytes(), Base64.NO_WRAP);
    }

    private String getRedirectSuccessParam() {
        String musicTerritory = accountInfo.getMusicTerritory();
        // The comparison ignores case, so "in" and "IN" both select CONTINUE ("continue"); all
        // other territories get "subscribeResult=SUCCESS".
        if (MusicTerritory.INDIA.equalsIgnoreCase(musicTerritory) || MusicTerritory.CANADA.equalsIgnoreCase(musicTerritory)) {
            return UpsellResultType.CONTINUE.toString();
        }
        return UpsellResultType.SUCCESS.toString();
    }

    private String getThirdPartyReferralTag() {
        String value = "";
        String referrerPackageName = PurchaseUtil.getReferrerPackageName();
        // A null or empty referrer leaves the value empty.
        if(!TextUtils.isEmpty(referrerPackageName)) {
            try {
                value = URLEncoder.encode(referrerPackageName,"UTF-8");
            } catch(UnsupportedEncodingException ex) {
                // Should not happen
                throw new RuntimeException(ex);
            }
        }
        return value;
    }

    private void setUriPathForMarketplaceCategory() {

        // Only this branch adds redirect URLs, and only the last branch adds the legacy
        // parameters.
        if (accountInfo.getMarketplaceCategory() == MarketplaceCategory.ROW_PRIME_ONLY) {
            uriBuilder.path("/music/prime/splash");
            addRedirectUrls();
        } else if (accountInfo.getMarketplaceCategory() == MarketplaceCategory.ROW) {
            uriBuilder.path("/unlimited/splash");
        } else {
            uriBuilder.path("/gp/dmusic/device/mp3/primeftu/introduction");
            addLegacyQueryParameters();
        }
    }

    @Override
    public UpsellSplashPageWebTargetBuilder applyTier(SubscriptionTier tier) {
        MarketplaceCategory marketplaceCategory = accountInfo.getMarketplaceCategory();

        if(tier == SubscriptionTier.PRIME) {
            applyPrimeTier(marketplaceCategory);
        } else if (tier == SubscriptionTier.UNLIMITED_FAMILY) {
            applyFamilyTier(marketplaceCategory);
        }
        return this;
    }

    @Override
    public WebTarget build() {
        return super.build();
    }

}
