/*
 * Forwards an AccountManager result bundle to the caller and fills in the directed id when it is
 * missing. This happens when the bundle names an Android account (authAccount and accountType) but
 * lacks the acctId key. The id is looked up through DirectedIdResolver with the stored context.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;

public class DirectedIdCallback extends AccountManagerCallbackAdapter<Bundle> {
    public final Context context;

    public DirectedIdCallback(final Callback callback, final Context context) {
        super(callback);
        this.context = context;
    }

    @Override // com.amazon.identity.auth.device.AccountManagerCallbackAdapter
    public void handleResult(final Callback callback, final Bundle bundle) {
        final Context context = this.context;
        final String resolverTag = DirectedIdResolver.TAG;
        // Add the directed id to the result when only the android account is given
        if (bundle != null && bundle.containsKey("authAccount") && bundle.containsKey("accountType")
                && !bundle.containsKey("com.amazon.dcp.sso.property.account.acctId")) {
            // For example, a bundle with only authAccount and accountType gets acctId added here.
            // If the lookup returns empty, the bundle goes on unchanged.
            final String directedId = DirectedIdResolver.getDirectedIdFromAccount(context,
                    bundle.getString("accountType"), bundle.getString("authAccount"));
            if (!TextUtils.isEmpty(directedId)) {
                bundle.putString("com.amazon.dcp.sso.property.account.acctId", directedId);
            } else {
                Log.e(LogTags.getTag(DirectedIdResolver.TAG), "Could not get directed id from android account");
            }
        }
        // The bundle is delivered whether or not the directed id was found, and also when it is
        // null.
        CallbackHelper2.deliverResult(callback, bundle);
    }
}
