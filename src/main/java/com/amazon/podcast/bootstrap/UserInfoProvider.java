package com.amazon.podcast.bootstrap;

import java.util.Set;

/**
 * Provides access to the user information of the current context.
 */
public abstract class UserInfoProvider {
    /**
     * Returns the customer ID of the current user.
     *
     * @return The customer ID of the current user.
     */
    public String customerId() {
        // Every getter here throws UnsupportedOperationException unless a subclass overrides it,
        // so the host must implement each one the library reads.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the marketplace ID of the current user.
     *
     * @return The marketplace ID of the current user.
     */
    public String marketplaceId() {
        throw new UnsupportedOperationException();
    }


    /**
     * Returns the music territory for the user.
     */
    public String musicTerritory() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether the user has Free tier launched.
     *
     * @return A value indicating whether the user has Free tier launched.
     */
    public boolean isFreeTierLaunched() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether the user has Prime tier launched.
     *
     * @return A value indicating whether the user has Prime tier launched.
     */
    public boolean isPrimeTierLaunched() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether the user has Unlimited tier launched.
     *
     * @return A value indicating whether the user has Unlimited tier launched.
     */
    public boolean isUnlimitedTierLaunched() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether the user has Unlimited HD tier launched.
     *
     * @return A value indicating whether the user has Unlimited HD tier launched.
     */
    public boolean isUnlimitedHDTierLaunched() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether the user has Bundesliga tier launched.
     *
     * @return A value indicating whether the user has Bundesliga tier launched.
     */
    public boolean isBundlesligaTierLaunched() {
        // The method name is kept as spelled; callers must use this exact name.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether the user has Podcast launched.
     *
     * @return A value indicating whether the user has Podcast launched.
     */
    public boolean isPodcastLaunched() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether the user is filtering explicit language.
     *
     * @return A value indicating whether the user is filtering explicit language.
     */
    public boolean isExplicitLanguageFilterEnabled() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a set of entitlements for the user.
     *
     * @return A set of entitlements for the user.
     */
    public Set<String> benefits() {
        // Returns a Set, so duplicate entitlement names are collapsed.
        throw new UnsupportedOperationException();
    }
}
