/*
 * Builds the web target for one-click signup or upgrade. Construction sets /unlimited/signup and
 * the success and not-now redirects. applyActionType can then set the signup or upgrade path, and
 * applyPlanName adds a subscriptionOverride parameter before build() delegates.
 */
package com.amazon.mp3.upsellweb;

import android.content.Context;

import com.amazon.mp3.account.AccountInfo;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.hawkfire.upsell.ActionType;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.mp3.web.webtargetbuilder.AbstractOneClickWebTargetBuilder;
import com.amazon.mp3.web.webtargetbuilder.MusicWebTargetEndpoints;
import com.amazon.mp3.web.webtargetbuilder.WebTargetEndpoints;

public class OneClickWebTargetBuilder extends AbstractOneClickWebTargetBuilder {

    OneClickWebTargetBuilder(final Context context) {
        this(new AccountInfo(context), new MusicWebTargetEndpoints(),
                new DeviceAttributes(context));
    }

    OneClickWebTargetBuilder(final AccountInfo accountInfo,
                             final WebTargetEndpoints webTargetEndpoints,
                             final DeviceAttributes deviceAttributes) {
        super(accountInfo, webTargetEndpoints, deviceAttributes);

        addPath();
        addRedirectParameters();
    }

    private void addPath() {
        this.uriBuilder.path("/unlimited/signup");
    }

    /**
     * The same redirect pair as the offer page: the Base64 of "/success" and "/not_now".
     */
    private void addRedirectParameters() {
        this.uriBuilder
                .appendQueryParameter("redirectURL",
                        OfferPageRedirectPath.SUCCESS.getBase64EncodedType())
                .appendQueryParameter("notNowRedirectURL",
                        OfferPageRedirectPath.NOT_NOW.getBase64EncodedType());
    }

    /**
     * Only SIGNUP and UPGRADE change the path; other action types keep /unlimited/signup, and a
     * null action type throws from the switch.
     */
    public OneClickWebTargetBuilder applyActionType(final ActionType actionType) {
        switch (actionType) {
            case SIGNUP:
                this.uriBuilder.path("/unlimited/oneclicksignup");
                break;
            case UPGRADE:
                this.uriBuilder.path("/unlimited/oneclickupgrade");
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * The plan name is passed as given, with no check, as the subscriptionOverride value.
     */
    public OneClickWebTargetBuilder applyPlanName(final String planName) {
        this.uriBuilder.appendQueryParameter("subscriptionOverride", planName);
        return this;
    }

    @Override
    public WebTarget build() {
        return super.build();
    }
}
