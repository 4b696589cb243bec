package com.amazon.avod.identity;

import com.google.common.base.Optional;

import java.util.Map;

public interface IdentityShim {
    @Deprecated
    Optional<User> getCurrentUser();

    Optional<User> getDevicePrimaryUser();

    /**
     * Absent when there is no signed-in account.
     */
    Optional<String> getCurrentUserAccountId();

    Map<String, String> getPlaybackSessionContext();

    boolean isChild();

    /**
     * @return The opaque key which should be associated with the shared license sessions.
     */
    String getSharedLicensesSessionContextKey();
}
