/*
 * Runs as a restartable job that first requires a signed-in user. When cloud support is enabled,
 * it asks for the customer home and hands off to the inherited account-details run if a cloud
 * player account exists. Every other outcome returns 1 without fetching details.
 */
package com.amazon.mp3.account;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.net.stratus.StratusExceptions;
import com.amazon.mp3.store.job.CirrusAccountDetailsJob;
import com.amazon.mp3.util.Log;

/**
 * This job discovers customer home and, when a cloud player account exists, fetches the account details
 */
public class DiscoverCustomerHomeJob extends CirrusAccountDetailsJob {
    public static final String TAG = DiscoverCustomerHomeJob.class.getSimpleName();

    @Override
    public boolean restartable() {
        return true;
    }

    @Override
    public int run() throws Exception {
        // Signed-out users fail fast with the unchecked exception declared below rather than with
        // a return code.
        if (AccountCredentialUtil.get().isSignedOut()) {
            throw new UserNotSignedInException();
        }

        if (AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            try {
                if (AccountRequestUtil.getCustomerHome(getContext()).getCloudPlayerAccountExists()
                        && AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
                    return super.run();
                }
            } catch (StratusExceptions.StratusResourceNotFoundException e) {
                Log.warning(TAG, "Customer has no account home");
                return 1;
            }
        }
        return 1;
    }

    @Override
    public void cancel() {}

    public static class UserNotSignedInException extends RuntimeException {

    }

}
