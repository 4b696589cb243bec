/*
 * Reads a username/password pair stored under one key from the owner's data storage. It tries the
 * owner's primary username and password keys first, and switches to the fallback keys when either
 * primary value is null or empty.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.text.TextUtils;

public class CredentialPairLoader extends AccountCredentials {

    public final AccountDataHelper owner;
    public final String key;

    public CredentialPairLoader(
            AccountDataHelper settings,
            String key
    ) {
        this.owner = settings;
        this.key = key;
    }

    @Override
    public boolean isSupported(final Context context) {
        // Reports no support for every context, whatever the stored values are.
        return false;
    }

    @Override
    public CredentialPair getCredentialPair() {
        String username = this.owner.storage.getValue(this.key, this.owner.usernameKeys.primaryKey);
        String password = this.owner.storage.getValue(this.key, this.owner.passwordKeys.primaryKey);
        // fall back to the other keys when either value is missing
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            // Both values are replaced together, so a pair never mixes a primary username with a
            // fallback password. If the fallback values are empty as well, they are returned as
            // they are.
            username = this.owner.storage.getValue(this.key, this.owner.usernameKeys.fallbackKey);
            password = this.owner.storage.getValue(this.key, this.owner.passwordKeys.fallbackKey);
        }
        return new CredentialPair(username, password);
    }

}
