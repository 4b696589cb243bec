/*
 * Handles the result of a token upgrade made while confirming credentials in AuthPortalUIActivity.
 * A failure logs and sends the error bundle to the activity's remote callback. A success reads the
 * account's stored OAuth access token and resumes the pending token request with it.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;

public class TokenUpgradeCallback implements Callback
{
    public final AuthPortalUIActivity activity;
    public final String accountId;
    public final TokenRequest request;

    public TokenUpgradeCallback(final AuthPortalUIActivity activity, final String accountId, final TokenRequest request) {
        super();
        this.activity = activity;
        this.accountId = accountId;
        this.request = request;
    }

    @Override
    public void onError(final Bundle bundle) {
        Log.e(LogTags.tag(AuthPortalUIActivity.TAG), "Token upgrade for ConfirmCredential failed.");
        // The upgrade's error bundle goes unchanged to whatever remote callback the activity
        // currently holds.
        AuthPortalUIActivity.deliverError(this.activity, bundle, this.activity.getRemoteCallback());
    }

    @Override
    public void onSuccess(final Bundle bundle) {
        Log.i(LogTags.tag(AuthPortalUIActivity.TAG), "Token upgrade for ConfirmCredential succeeded.");
        // The success bundle is ignored. The token is read back from the token manager for this
        // account under the access-token key and handed to the saved request.
        final String accessToken = this.activity.tokenManager.peekToken(this.accountId, "com.amazon.dcp.sso.token.oauth.amazon.access_token");
        this.activity.continueWithToken(this.request, accessToken);
    }
}
