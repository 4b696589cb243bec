/*
 * Instance wrappers around the static TokenKeys helpers, each passing the package name straight
 * through, so providers can take a replaceable key source in their constructors.
 */
package com.amazon.music.authentication.mapr5;

import com.amazon.identity.auth.device.api.TokenKeys;

/**
 * Wraps TokenKeys class in order to allow for mocking.
 */
public class TokenKeyProvider {

    public String getAccessTokenKeyForPackage(final String packageName) {
        return TokenKeys.getAccessTokenKeyForPackage(packageName);
    }

    public String getActorAccessTokenKeyForPackage(final String packageName) {
        return TokenKeys.getActorAccessTokenKeyForPackage(packageName);
    }

    public String getAdpTokenKeyForPackage(final String packageName) {
        return TokenKeys.getAdpTokenKeyForPackage(packageName);
    }

    /**
     * Paired with the ADP token key in AdpProviderMAPR5.
     */
    public String getPrivateKeyKeyForPackage(final String packageName) {
        return TokenKeys.getPrivateKeyKeyForPackage(packageName);
    }
}
