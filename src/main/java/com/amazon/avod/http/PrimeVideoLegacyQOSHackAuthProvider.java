package com.amazon.avod.http;

import com.amazon.avod.http.internal.TokenKey;

import javax.annotation.Nullable;

/**
 * An app's authentication context that can also name the token key of the user signed in now, which the player's
 * legacy QoS reporting needs. The player asks for it only when the app's context implements it.
 */
public interface PrimeVideoLegacyQOSHackAuthProvider {
    /** @return the token key of the user signed in now, or null when there is none. */
    @Nullable
    TokenKey getTokenKeyForCurrentUser();
}
