// Stand-in for the MAP sign-in library (com.amazon.identity), which no registry serves:
// names of the tokens TokenManagement hands out, one set per calling package.
package com.amazon.identity.auth.device.api;

public final class TokenKeys {
    private TokenKeys() {
    }

    public static String getAccessTokenKeyForPackage(final String packageName) {
        return "com.amazon.dcp.sso.token.oauth.amazon.access_token." + packageName;
    }

    public static String getActorAccessTokenKeyForPackage(final String packageName) {
        return "com.amazon.dcp.sso.token.oauth.amazon.actor.access_token." + packageName;
    }

    public static String getAdpTokenKeyForPackage(final String packageName) {
        return "com.amazon.dcp.sso.token.device.adptoken." + packageName;
    }

    public static String getPrivateKeyKeyForPackage(final String packageName) {
        return "com.amazon.dcp.sso.token.device.privatekey." + packageName;
    }
}
