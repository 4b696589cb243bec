/*
 * Builds the web target for the subscription offer page. Construction sets the
 * marketplace-dependent signup path and always adds the success and not-now redirect parameters.
 * Callers can then chain the optional listen redirect and applyTier before build() delegates to
 * the base builder.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.MarketplaceCategory;
import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.AbstractTierDependentWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.StandardWebTargetEndpoints;
import com.amazon.mp3.web.webtargetbuilder.WebTargetEndpoints;

public class OfferPageWebTargetBuilder extends AbstractTierDependentWebTargetBuilder {

    OfferPageWebTargetBuilder(final Context context) {
        this(new AccountInfo(context), new StandardWebTargetEndpoints(),
                new DeviceAttributes(context));
    }

    OfferPageWebTargetBuilder(final AccountInfo accountInfo,
                              final WebTargetEndpoints webTargetEndpoints,
                              final DeviceAttributes deviceAttributes) {
        super(accountInfo, webTargetEndpoints, deviceAttributes);

        addPath();
        addRedirectParameters();
    }

    private void addPath() {
        // ROW uses /unlimited/signup; other marketplaces use the gp/dmusic signup path.
        if (accountInfo.getMarketplaceCategory() == MarketplaceCategory.ROW) {
            this.uriBuilder.path("/unlimited/signup");
        } else {
            this.uriBuilder.path("/gp/dmusic/full-catalog/signup");
        }
    }

    /**
     * The values are the Base64 forms of "/success" and "/not_now" with the trailing newline
     * dropped.
     */
    private void addRedirectParameters() {
        this.uriBuilder
                .appendQueryParameter("redirectURL",
                        OfferPageRedirectPath.SUCCESS.getBase64EncodedType())
                .appendQueryParameter("notNowRedirectURL",
                        OfferPageRedirectPath.NOT_NOW.getBase64EncodedType());
    }

    /*
     * Adds the listen redirect URL
     */
    public OfferPageWebTargetBuilder withListenRedirectDestination() {
        // Adds a third redirect, the Base64 of "/success_listen", alongside the two the
        // constructor set.
        this.uriBuilder.appendQueryParameter(
                "listenRedirectURL",
                OfferPageRedirectPath.SUCCESS_LISTEN.getBase64EncodedType());
        return this;
    }


    /**
     * For ROW the family tier gets its own signup path; elsewhere the base path stays and a
     * subscriptionOverride parameter selects the family plan.
     */
    private OfferPageWebTargetBuilder applyFamilyTier() {
        if (accountInfo.getMarketplaceCategory() == MarketplaceCategory.ROW) {
            this.uriBuilder.path("/unlimited/family/signup");
        } else {
            this.uriBuilder.appendQueryParameter("subscriptionOverride", "HAWKFIRE_FAMILY_MONTHLY");
        }
        return this;
    }

    @Override
    public OfferPageWebTargetBuilder applyTier(final SubscriptionTier tier) {
        // Tiers other than UNLIMITED_FAMILY, and null, leave the target unchanged, since the ==
        // comparison does not throw on null as a switch would.
        if (tier == SubscriptionTier.UNLIMITED_FAMILY) {
            applyFamilyTier();
        }
        return this;
    }

    @Override
    public WebTarget build() {
        return super.build();
    }
}
