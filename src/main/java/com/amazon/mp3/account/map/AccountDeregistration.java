/*
 * Starts removal of the current MAP account and marks push messaging as signed out. The account id
 * comes from local credential storage, and from the MAP account manager when none is stored. The
 * caller's callback receives the MAP result through a wrapper.
 */
package com.amazon.mp3.account.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.MapAccount;
import com.amazon.mp3.util.Log;
import com.amazon.music.push.PushMessagingClient;

public class AccountDeregistration {
    private static final String TAG = AccountDeregistration.class.getSimpleName();

    public static void deregister(final Context context, final Callback callback) {
        // Wraps the caller's callback so that null is allowed; a result is forwarded only when a
        // callback was given.
        final Callback listener = new Callback() {
            public void onError(Bundle bundle) {
                if (callback != null) {
                    callback.onError(bundle);
                }
            }

            public void onSuccess(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(bundle);
                }
            }
        };

        AccountCredentialStorage accountCredStorage = AccountCredentialStorage.get(context);
        MAPAccountManager mapAccount = MapAccount.getManager(context);
        String accountId = accountCredStorage.getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            // no stored account id, fall back to the MAP account
            accountId = mapAccount.getAccount();
        }
        mapAccount.deregisterAccount(accountId, listener);
        Log.warning(TAG, "deregistering account");
        // Runs right after the request is issued, whatever result the listener later reports.
        new PushMessagingClient().setSignedIn(context.getApplicationContext(), false);
    }
}
