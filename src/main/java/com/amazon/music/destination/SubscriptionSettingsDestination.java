/*
 * Web destination that records which subscription setting it refers to and whether the user must
 * confirm; both values are final. The constructor changes one case: an unspecified setting
 * together with a RENEW action is stored as RENEWAL. The nested enum ties each setting to a
 * string, and fromString looks a setting up from that string.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.parser.Action;

import java.util.Map;

public class SubscriptionSettingsDestination extends AbstractWebDestination {

    private final boolean isUserConfirmationRequired;
    private final SubscriptionSettingsDestination.SubscriptionSetting subscriptionSetting;

    public SubscriptionSettingsDestination(SubscriptionSetting subscriptionSetting, Action action, Map<String, String> parameters, String title, String url, boolean isUserConfirmationRequired) {
        super(parameters, title, url);
        this.isUserConfirmationRequired = isUserConfirmationRequired;

        // For example, NONE with RENEW stores RENEWAL. NONE with a null or other action keeps
        // NONE, and PAYMENT or RENEWAL is kept whatever the action.
        if (subscriptionSetting == SubscriptionSetting.NONE && action != null && action == Action.RENEW) {
            this.subscriptionSetting = SubscriptionSetting.RENEWAL;
        } else {
            this.subscriptionSetting = subscriptionSetting;
        }

    }

    public boolean getIsUserConfirmationRequired() {
        return this.isUserConfirmationRequired;
    }

    public SubscriptionSetting getSubscriptionSetting() {
        return this.subscriptionSetting;
    }

    public static enum SubscriptionSetting {
        NONE(""),
        PAYMENT("payment"),
        RENEWAL("renewal");

        private final String value;

        private SubscriptionSetting(String value) {
            this.value = value;
        }

        /**
         * Linear, case-sensitive equals match over values(), NONE included; text that matches no
         * value, or null, returns null.
         */
        public static SubscriptionSettingsDestination.SubscriptionSetting fromString(String text) {
            SubscriptionSettingsDestination.SubscriptionSetting[] settings = values();
            int count = settings.length;

            for (int i = 0; i < count; ++i) {
                SubscriptionSettingsDestination.SubscriptionSetting e = settings[i];
                if (e.value.equals(text)) {
                    return e;
                }
            }

            return null;
        }

        public String getValue() {
            return this.value;
        }
    }
}
