/*
 * Abstract builder that makes subclasses implement applyTier, which takes a SubscriptionTier and
 * returns this builder type so calls can chain. Otherwise it forwards construction to
 * BaseWebTargetBuilder, and build returns the base result unchanged.
 */
package com.amazon.mp3.web.webtargetbuilder;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.web.webtarget.WebTarget;

public abstract class AbstractTierDependentWebTargetBuilder extends BaseWebTargetBuilder {

    protected AbstractTierDependentWebTargetBuilder(
            final AccountInfo accountInfo,
            final WebTargetEndpoints endpoints,
            final DeviceAttributes deviceAttributes
    ) {
        super(accountInfo, endpoints, deviceAttributes);
    }

    public abstract AbstractTierDependentWebTargetBuilder applyTier(
            final SubscriptionTier subscriptionTier
    );

    @Override
    public WebTarget build() {
        return super.build();
    }
}
