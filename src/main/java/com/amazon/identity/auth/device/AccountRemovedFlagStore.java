/*
 * Wraps the context returned by AmazonAppContext.getInstance and the CredentialStore opened under
 * the name "account_removed_flag_store"; LOCK is one static object shared by all instances.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

public class AccountRemovedFlagStore {
    public static final String TAG = "com.amazon.identity.auth.device.v";
    public static final Object[] LOCK = new Object[0];
    public final Context context;
    public final CredentialStore flagStore;

    public AccountRemovedFlagStore(Context context) {
        this.context = AmazonAppContext.getInstance(context);
        // The stored context is passed here, not the caller's, so both fields use the same
        // context.
        this.flagStore = CredentialStore.getInstance(this.context, "account_removed_flag_store");
    }

}
