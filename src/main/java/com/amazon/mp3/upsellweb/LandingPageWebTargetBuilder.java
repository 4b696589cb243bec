/*
 * Builds the web target for the Unlimited landing page. The constructor sets the path "unlimited",
 * and applyTier can then set a tier-specific path before build() delegates to the base builder.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.BaseWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.MusicWebTargetEndpoints;
import com.amazon.mp3.web.webtargetbuilder.WebTargetEndpoints;

public class LandingPageWebTargetBuilder extends BaseWebTargetBuilder {

    /**
     * Package-private; outside callers obtain builders through LandingPageWebTargetBuilderFactory.
     */
    LandingPageWebTargetBuilder(final Context context) {
        this(new AccountInfo(context), new MusicWebTargetEndpoints(),
                new DeviceAttributes(context));
    }

    LandingPageWebTargetBuilder(final AccountInfo accountInfo,
                                final WebTargetEndpoints webTargetEndpoints,
                                final DeviceAttributes deviceAttributes) {
        super(accountInfo, webTargetEndpoints, deviceAttributes);
        addPath();
    }

    private void addPath() {
        this.uriBuilder.path("unlimited");
    }

    /**
     * Only ECHO_HOME, PRIME and UNLIMITED_FAMILY change the path, each passing its full path such
     * as "unlimited/family"; other tiers keep "unlimited", and a null tier throws from the switch.
     */
    public LandingPageWebTargetBuilder applyTier(final SubscriptionTier tier) {
        switch (tier) {
            case ECHO_HOME:
                this.uriBuilder.path("unlimited/echo");
                break;
            case PRIME:
                this.uriBuilder.path("prime");
                break;
            case UNLIMITED_FAMILY:
                this.uriBuilder.path("unlimited/family");
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public WebTarget build() {
        return super.build();
    }
}
