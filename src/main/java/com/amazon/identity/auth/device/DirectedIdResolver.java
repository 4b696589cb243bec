package com.amazon.identity.auth.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

/**
 * Finds the directed id (customer account id) kept with an Android account.
 */
public final class DirectedIdResolver {
    public static final String TAG = "com.amazon.identity.auth.device.DirectedIdResolver";

    private DirectedIdResolver() {
    }

    /** The directed id stored with the account, or null if the account has none or cannot be read. */
    public static String getDirectedIdFromAccount(Context context, String accountType, String accountName) {
        // Both parts identify the account, so without either one there is nothing to look up.
        if (accountType == null || accountName == null) {
            return null;
        }
        try {
            // Reading user data of another app's account type can be refused; that refusal arrives
            // as the SecurityException caught below.
            return AccountManager.get(context).getUserData(new Account(accountName, accountType),
                    "com.amazon.dcp.sso.property.account.acctId");
        } catch (SecurityException e) {
            // getTag keeps only the last 23 characters of this long TAG.
            Log.e(LogTags.getTag(TAG), "Not allowed to read the account's data", e);
            return null;
        }
    }
}
