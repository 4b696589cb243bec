/*
 * Turns a subscription-settings destination into a settings-page web target, selecting the view
 * from the requested setting and forwarding the destination's query parameters.
 */
package com.amazon.mp3.navigation.webtargetconverter;

import com.amazon.mp3.upsellweb.SettingsPageWebTargetBuilder;
import com.amazon.mp3.upsellweb.SettingsPageWebTargetBuilderFactory;
import com.amazon.mp3.web.webtarget.WebTarget;
import com.amazon.music.destination.SubscriptionSettingsDestination;

public class SubscriptionSettingsWebTargetConverter {
    private SettingsPageWebTargetBuilderFactory settingsPageWebTargetBuilderFactory;

    public SubscriptionSettingsWebTargetConverter(SettingsPageWebTargetBuilderFactory
                                                          settingsPageWebTargetBuilderFactory) {
        this.settingsPageWebTargetBuilderFactory = settingsPageWebTargetBuilderFactory;
    }

    public WebTarget convert(SubscriptionSettingsDestination destination) {
        SettingsPageWebTargetBuilder webTargetBuilder =
                settingsPageWebTargetBuilderFactory.newBuilder();
        SubscriptionSettingsDestination.SubscriptionSetting setting =
                destination.getSubscriptionSetting();
        // PAYMENT opens the edit-payment view. RENEWAL opens the confirm-renewal view when user
        // confirmation is required and the auto-renewal view otherwise. Any other setting, null
        // included, selects no view on the builder.
        if (setting == SubscriptionSettingsDestination.SubscriptionSetting.PAYMENT) {
            webTargetBuilder.withEditPaymentView();
        } else if (setting == SubscriptionSettingsDestination.SubscriptionSetting.RENEWAL) {
            if (destination.getIsUserConfirmationRequired()) {
                webTargetBuilder.withConfirmRenewalView();
            } else {
                webTargetBuilder.withAutoRenewalView();
            }
        }
        // Forwarded for every setting, after the view is chosen.
        webTargetBuilder.withQueryParamsToForward(destination.getQueryParameters());
        return webTargetBuilder.build();
    }
}
