package com.amazon.music.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.SigninOption;

import org.apache.commons.lang3.Validate;

/**
 * This class performs actions related to the sign in dialog or Webview.
 */
public class SignInWithDialog {

    /**
     * Sets an account as the default for this application.
     * @param accountId ID of the account to be set as default that should not be null.
     */
    protected void setAccountAsDefaultForThisApp(final String accountId, final Context context) {
            // accountId must be non-null; the mapping ties the account to the current package
            // only.
            Validate.notNull(accountId, "accountId cannot be null");
            Validate.notNull(context, "context cannot be null");
        new MultipleAccountManager(context).setAccountMappings(accountId,
                MultipleAccountManager.PackageMappingType.createCurrentPackageMapping(context));
    }

    /**
     * Show the sign in with dialog. The caller must provide
     * the callback method and implement accordingly.
     */
    protected void signInWithDialog(final Activity activity, final Callback callback) {
        Validate.notNull(activity, "activity cannot be null");
        Validate.notNull(callback, "callback cannot be null");
        final Bundle authPortalOptions = new Bundle();
        // The portal domain and association handle come from the application context's
        // configuration locale, not the activity's.
        new SignInRegistrationParameters().setUpRegistrationParameters(authPortalOptions,
                activity.getApplicationContext().getResources().getConfiguration().locale);
        final MAPAccountManager accMgr = new MAPAccountManager(activity.getApplicationContext());
        // The result is delivered asynchronously through callback, not by a return value.
        accMgr.registerAccountWithUI(activity, SigninOption.WebviewSignin, authPortalOptions, callback);
    }

    /**
     * Sign in with Recover Account UI to obtain user credentials.
     * The caller must provide the callback method and implement accordingly.
     */
    protected void signInWithRecoverAccount(Activity activity, Callback callback) {
        // Parameters are not null-checked here. accountId may be null if no account is registered,
        // and it is passed to the session context as is.
        final MAPAccountManager accMgr = new MAPAccountManager(activity.getApplicationContext());
        final String accountId = accMgr.getAccount();

        final Bundle sessionContext = new Bundle();
        sessionContext.putString("com.amazon.dcp.sso.property.account.acctId", accountId);

        final Bundle authPortalOptions = new Bundle();
        new SignInRegistrationParameters().setUpRegistrationParameters(authPortalOptions,
                activity.getApplicationContext().getResources().getConfiguration().locale);

        accMgr.recoverAccount(activity, sessionContext, authPortalOptions, callback);
    }
}
