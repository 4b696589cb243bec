/*
 * A sign-in task that first confirms the user is signed in. When the app's capabilities allow
 * cloud support, it fetches customer home details and checks that the account is valid. For
 * customers with a cloud player account, it also refreshes device authorization and the stored
 * account details. Failures surface as the two inner runtime exceptions, which abort execute.
 */
package com.amazon.mp3.account.signintasks;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.CustomerHomeDetails;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.util.Log;
import com.amazon.music.signin.SignInTask;

public class GetHomeMarketplace implements SignInTask {

    public static final String TAG = GetHomeMarketplace.class.getSimpleName();
    private Context mContext;

    public GetHomeMarketplace(Context context) {
        mContext = context;
    }

    @Override
    public void execute() throws Exception {
        Log.debug(TAG, "Executing sign in task " + TAG);

        // Checked before any request, so a signed-out user fails immediately.
        if (AccountCredentialUtil.get().isSignedOut()) {
            throw new UserNotSignedInException();
        }

        if (AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            CustomerHomeDetails customerHomeDetails = AccountRequestUtil.getCustomerHome(mContext);
            // Validity is checked only after getCustomerHome, so the home request is made even for
            // an account that then proves invalid.
            if (!AccountRequestUtil.isAccountValid(mContext)) {
                throw new AccountStatusException();
            }

            if (customerHomeDetails.getCloudPlayerAccountExists() &&
                    AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
                // Rechecked because a sign-out may have happened while the requests above ran.
                if (AccountCredentialUtil.get().isSignedOut()) {
                    throw new UserNotSignedInException();
                }

                // re-authorize the device and refresh the stored account details
                DeviceAuthorizationManager.getInstance().refresh();
                DeviceAuthorizationManager.getInstance().autoAuthorize(mContext);

                AccountRequestUtil.refreshAndStoreAccountDetailsForCurrentUser(mContext);
            }
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * These are inner non-static classes, so creating one needs an enclosing instance, which
     * execute supplies.
     */
    public class UserNotSignedInException extends RuntimeException{}
    public class AccountStatusException extends RuntimeException{}
}
