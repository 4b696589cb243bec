/*
 * Web destination with a tier fixed at construction and a mutable confirmation flag. The
 * parameters, title and URL go to AbstractWebDestination.
 */
package com.amazon.music.destination;

import java.util.Map;

public class SignupDestination extends AbstractWebDestination {

    private final DeeplinkTier tier;
    /**
     * This field is not final and the constructor never sets it, so it reads false until
     * setUserConfirmationRequired is called.
     */
    private boolean userConfirmationRequired;

    public SignupDestination(DeeplinkTier tier, Map<String, String> parameters, String title, String url) {
        super(parameters, title, url);

        this.tier = tier;
    }

    public DeeplinkTier getTier() {
        return tier;
    }

    public boolean isUserConfirmationRequired() {
        return this.userConfirmationRequired;
    }

    public void setUserConfirmationRequired(boolean userConfirmationRequired) {
        this.userConfirmationRequired = userConfirmationRequired;
    }
}
