/*
 * Immutable token key. It is built either from its parts through IntentFactory.buildKey or by
 * parsing a full key, and fullKey is kept as given.
 */
package com.amazon.identity.auth.device;

/**
 * A token key split into an optional package name and a token type, with the full key kept next to
 * them.
 */
public final class TokenKey {
    public final String fullKey;
    public final String packageName;
    public final String tokenType;

    public TokenKey(String packageName, String tokenType) {
        this.fullKey = IntentFactory.buildKey(packageName, tokenType);
        this.packageName = packageName;
        this.tokenType = tokenType;
    }

    /**
     * Keeps fullKey as passed without checking it against the parts, which lets parse keep the
     * original key.
     */
    public TokenKey(String fullKey, String packageName, String tokenType) {
        this.fullKey = fullKey;
        this.packageName = packageName;
        this.tokenType = tokenType;
    }

    /** Splits "package/type" at the first slash; without a slash the whole key is the type. */
    public static TokenKey parse(String key) {
        String tokenType;
        String packageName;
        // "com.app/type/x" splits at the first slash into package "com.app" and type "type/x", and
        // "type" alone gives a null package. A null key throws here.
        int slashIndex = key.indexOf('/');
        if (slashIndex == -1) {
            packageName = null;
            tokenType = key;
        } else {
            // A leading slash, as in "/type", gives an empty package rather than null.
            packageName = key.substring(0, slashIndex);
            tokenType = key.substring(slashIndex + 1);
        }
        return new TokenKey(key, packageName, tokenType);
    }
}
