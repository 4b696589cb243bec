/*
 * Provides fixed identity answers to the player. It always reports the same adult user with a
 * fixed account id string, an empty playback session context, no child profile and a null shared
 * license key.
 */
package com.amazon.avod.playback.core;

import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.identity.User;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class NoOpIdentityShim implements IdentityShim {
    /**
     * One shared instance, returned both as the current user and as the device primary user.
     */
    private static final User USER = new User(User.Role.ADULT, "xxaivxx", 0);

    @Deprecated
    @Override
    public Optional<User> getCurrentUser() {
        return Optional.of(USER);
    }

    @Override
    public Optional<String> getCurrentUserAccountId() {
        return Optional.of("xxaivxx");
    }

    @Override
    public Optional<User> getDevicePrimaryUser() {
        return Optional.of(USER);
    }

    @Override
    public Map<String, String> getPlaybackSessionContext() {
        return ImmutableMap.of();
    }

    @Override
    public boolean isChild() {
        return false;
    }

    @Override
    public String getSharedLicensesSessionContextKey() {
        // Callers get null here rather than an empty string.
        return null;
    }
}
