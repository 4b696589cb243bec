/*
 * Builds the web target for the digital-subscriptions signup page. The constructor picks the base
 * path by marketplace. Callers then chain optional additions: extra path segments and
 * Base64-encoded redirect destinations for success and not-now. build() delegates to the base
 * builder.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.MarketplaceCategory;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.BaseWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.StandardWebTargetEndpoints;
import com.amazon.mp3.web.webtargetbuilder.WebTargetEndpoints;

import java.util.List;

public class DigitalSubscriptionsWebTargetBuilder extends BaseWebTargetBuilder {

    public DigitalSubscriptionsWebTargetBuilder(final Context context) {
        this(new AccountInfo(context), new StandardWebTargetEndpoints(),
                new DeviceAttributes(context));
    }

    DigitalSubscriptionsWebTargetBuilder(final AccountInfo accountInfo,
                                         final WebTargetEndpoints webTargetEndpoints,
                                         final DeviceAttributes deviceAttributes) {
        super(accountInfo, webTargetEndpoints, deviceAttributes);
        // ROW marketplaces use the path without the /music prefix.
        if (accountInfo.getMarketplaceCategory() == MarketplaceCategory.ROW) {
            this.uriBuilder.path("/unlimited/digital-subscriptions/signup");
        } else {
            this.uriBuilder.path("/music/unlimited/digital-subscriptions/signup");
        }
    }


    /**
     * Adds the not now redirect URL
     */
    public DigitalSubscriptionsWebTargetBuilder withNotNowRedirectURL() {
        // The value is the Base64 of "/not_now" with the encoder's trailing newline removed;
        // withRedirectURL does the same for "/success".
        this.uriBuilder.appendQueryParameter(
                "notNowRedirectURL",
                OfferPageRedirectPath.NOT_NOW.getBase64EncodedType());
        return this;
    }

    /**
     * Adds the redirect URL
     */
    public DigitalSubscriptionsWebTargetBuilder withRedirectURL() {
        this.uriBuilder.appendQueryParameter(
                "redirectURL",
                OfferPageRedirectPath.SUCCESS.getBase64EncodedType());
        return this;
    }

    /**
     * Segments are appended in list order after the signup path; an empty list changes nothing and
     * a null list throws.
     */
    public DigitalSubscriptionsWebTargetBuilder withSegments(final List<String> optionalSegments) {
        for (String segment : optionalSegments) {
            this.uriBuilder.appendPath(segment);
        }
        return this;
    }

    @Override
    public WebTarget build() {
        return super.build();
    }
}
