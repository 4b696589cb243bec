package com.amazon.music.account;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.Validate;

/**
 * Task that records acceptance of the terms of use for the territory of the cached user, so it can
 * be handed to an executor.
 */
class AcceptTermsOfUseCallable implements Callable<Boolean> {

    private final AccountService accountService;
    private final AccountCache accountCache;

    /**
     * Constructor for this class.
     *
     * @param accountService accountService to use to accept terms of use.
     * @param accountCache accountCache to use to store all the user data.
     */
    public AcceptTermsOfUseCallable(final AccountService accountService, final AccountCache accountCache) {
        this.accountService = Validate.notNull(accountService);
        this.accountCache = Validate.notNull(accountCache);
    }

    // This is to call account service to accept the terms of use.
    @Override
    public Boolean call() {
        // Relies on a user already being cached; when getCachedUser returns null, the next line
        // throws a NullPointerException instead of returning false.
        final User user = this.accountCache.getCachedUser();
        final String territory = user.getMusicTerritoryOfResidence();
        return this.accountService.acceptTermsOfUse(territory);
    }
}
