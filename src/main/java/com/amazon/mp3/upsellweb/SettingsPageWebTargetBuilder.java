/*
 * Builds the web target for the account settings page. The constructor sets the path by
 * marketplace category, then adds the two redirect parameters and the device language. Callers may
 * then chain applyTier and the with*View methods, which append query parameters or a path segment
 * onto that base, before build() hands off to the superclass.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.MarketplaceCategory;
import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.AbstractTierDependentWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.StandardWebTargetEndpoints;
import com.amazon.mp3.web.webtargetbuilder.WebTargetEndpoints;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;

import java.util.Locale;

/**
 * Platform URLs that load the settings page.
 */
public class SettingsPageWebTargetBuilder extends AbstractTierDependentWebTargetBuilder {

    /**
     * Settings page url for prime and unlimited marketplace.
     */
    SettingsPageWebTargetBuilder(Context context) {
        // Uses StandardWebTargetEndpoints rather than the ROW special-case endpoints the Prime
        // offer builder uses.
        this(new AccountInfo(context), new StandardWebTargetEndpoints(), new DeviceAttributes(context));
    }

    SettingsPageWebTargetBuilder(AccountInfo accountInfo, WebTargetEndpoints endpoints, DeviceAttributes deviceAttributes) {
        super(accountInfo, endpoints, deviceAttributes);
        // The path must be set here first, because withEditPaymentView appends a segment to it,
        // giving for example "settings/editpayment".
        addPath();
        addRedirectParameters();
        addLanguage();
    }

    private void addLanguage() {
        // Locale.toString joins language and country with an underscore, for example "en_US".
        uriBuilder.appendQueryParameter("language", Locale.getDefault().toString());
    }

    private void addPath() {
        MarketplaceCategory marketplaceCategory = accountInfo.getMarketplaceCategory();
        if (marketplaceCategory == MarketplaceCategory.ROW_PRIME_ONLY) {
            uriBuilder.path("music/settings");
        } else if (marketplaceCategory == MarketplaceCategory.ROW) {
            // The plan comparison view needs all four: Sonic Rush subscription, not Hawkfire, GPB
            // launched in the territory and the weblab in T1. The weblab lookup runs only when the
            // first three hold; otherwise the plain settings path is used.
            if (accountInfo.getUserSubscription().isSonicRush() && !UserSubscriptionUtil.isHawkfire() && AmazonApplication.getCapabilities().isGPBLaunchedInTerritory() && isWeblabLaunched()) {
                uriBuilder.path("settings/planComparison");
            } else {
                uriBuilder.path("settings");
            }
        } else {
            // The same four-part check applies to categories other than ROW and ROW_PRIME_ONLY,
            // under the legacy gp/dmusic player path.
            if (accountInfo.getUserSubscription().isSonicRush() && !UserSubscriptionUtil.isHawkfire() && AmazonApplication.getCapabilities().isGPBLaunchedInTerritory() && isWeblabLaunched()) {
                uriBuilder.path("gp/dmusic/player/settings/planComparison");
            } else {
                uriBuilder.path("gp/dmusic/player/settings");
            }
        }
    }

    private void addRedirectParameters() {
        // Both values come already Base64 encoded from OfferPageRedirectPath, so nothing is
        // encoded here.
        uriBuilder.appendQueryParameter("redirectURL", OfferPageRedirectPath.SUCCESS.getBase64EncodedType());
        uriBuilder.appendQueryParameter("notNowRedirectURL", OfferPageRedirectPath.NOT_NOW.getBase64EncodedType());
    }

    private void applyFamilyTier() {
        uriBuilder.appendQueryParameter("fullCatalogUpgrade", "HAWKFIRE_FAMILY_MONTHLY");
    }

    @Override
    public SettingsPageWebTargetBuilder applyTier(SubscriptionTier tier) {
        if(tier == SubscriptionTier.UNLIMITED_FAMILY) {
            applyFamilyTier();
        }
        return this;
    }

    @Override
    public WebTarget build() {
        return super.build();
    }

    public boolean isWeblabLaunched() {
        WeblabProvider weblabProvider = Providers.INSTANCE.get(WeblabProvider.class);
        // A missing provider counts as not launched, and only treatment T1 counts as launched.
        return weblabProvider != null && WeblabTreatment.T1 == weblabProvider.getTreatment(Weblab.DM_MAPLE_PERSISTENT_UPSELL_REDESIGN_LAUNCH.toString(), true);
    }
    
    /**
     * Configure the builder to view the rows for auto-renewal settings
     */
    public SettingsPageWebTargetBuilder withAutoRenewalView() {
        uriBuilder.appendQueryParameter("autoRenewalOn", "1");
        return this;
    }
    
    /**
     * Configure the builder to view the rows for confirm-renewal settings
     */
    public SettingsPageWebTargetBuilder withConfirmRenewalView() {
        uriBuilder.appendQueryParameter("fullCatalogContinue", "1");
        return this;
    }
    
    /**
     * Configure the builder to view the rows for editing the payment settings
     */
    public SettingsPageWebTargetBuilder withEditPaymentView() {
        // appendPath adds a segment after the path chosen in addPath, for example
        // "gp/dmusic/player/settings/editpayment".
        uriBuilder.appendPath("editpayment");
        uriBuilder.appendQueryParameter("ref_", "dm_fcsub_update_your_pymt_method");
        uriBuilder.appendQueryParameter("subsType", "fullCatalog");
        return this;
    }

}
