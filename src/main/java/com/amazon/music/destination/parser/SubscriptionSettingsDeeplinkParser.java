/*
 * Maps /settings links to a SubscriptionSetting. An unknown or missing segment falls back to NONE.
 * The destination also gets the action, the full query map, ref, tag and a user-confirmation flag.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.SubscriptionSettingsDestination;
import com.amazon.music.destination.SubscriptionSettingsDestination.SubscriptionSetting;
import com.amazon.music.destination.core.DeeplinkParser;

public class SubscriptionSettingsDeeplinkParser implements DeeplinkParser<SubscriptionSettingsDestination> {

    private static final String SETTINGS_SEGMENT =  "settings";

    @Override
    public String getUrlRegex() {
        StringBuilder regex = new StringBuilder();
        // Produces "/settings(/.*)?". This also accepts paths such as /settings/notifications that
        // SettingsDeeplinkParser matches.
        regex.append(ParserUtil.URL_PATH_SEPARATOR)
                .append(SETTINGS_SEGMENT)
                .append(ParserUtil.optional(
                        ParserUtil.URL_PATH_SEPARATOR +
                        ParserUtil.WILDCARD
                        ));

        return regex.toString();
    }

    @Override
    public SubscriptionSettingsDestination parse(Uri uri) {
        String setting = ParserUtil.findSegmentAfter(uri, SETTINGS_SEGMENT);

        // fromString may return null, and a missing segment gives null too; both cases end as NONE
        // below.
        SubscriptionSetting subscriptionSetting = setting != null ?
                SubscriptionSetting.fromString(setting) : null;

        if (subscriptionSetting == null) {
            subscriptionSetting = SubscriptionSetting.NONE;
        }

        String userConfirmation = ParserUtil.getUserConfirmationParam(uri);
        // An absent parameter counts as "true", so confirmation is required by default. A present
        // value other than "true" (any case), such as "no", gives false. This differs from
        // SignupDeeplinkParser, which leaves the flag untouched when the parameter is absent.
        userConfirmation = (userConfirmation == null) ? "true" : userConfirmation;

        return new SubscriptionSettingsDestination(subscriptionSetting,
                ParserUtil.getAction(uri), ParserUtil.getQueryParameters(uri),
                ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri),
                Boolean.parseBoolean(userConfirmation));
    }
}
