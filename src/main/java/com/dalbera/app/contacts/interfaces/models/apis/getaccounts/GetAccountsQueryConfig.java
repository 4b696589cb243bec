package com.dalbera.app.contacts.interfaces.models.apis.getaccounts;

/**
 * Query configuration for getting accounts.
 * <p>
 * This class is used to represent the configuration for querying account information,
 * including the option to include the default actor.
 */
public class GetAccountsQueryConfig {
    /**
     * Defaults to true, and no setter exists, so it changes only through reflection or
     * deserialization.
     */
    private Boolean includeDefaultActor = true;

    public Boolean getIncludeDefaultActor() {
        return includeDefaultActor;
    }
}
