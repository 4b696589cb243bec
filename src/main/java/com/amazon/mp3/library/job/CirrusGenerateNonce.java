/*
 * Fetches the customer home and then a nonce through AccountRequestUtil, but only when the
 * application capabilities report cloud support; otherwise it logs and returns 3.
 */
package com.amazon.mp3.library.job;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;

public class CirrusGenerateNonce extends Job {
    private static final String TAG = "CirrusGenerateNonce";

    @Override
    public int run() throws Exception {
        if (AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            AccountRequestUtil.getCustomerHome(getContext());
            String nonce = AccountRequestUtil.generateNonce(getContext());
            // A null nonce gives 3; the result of the customer-home call is not read here.
            return nonce != null ? 1 : 3;
        } else {
            Log.error(TAG, "Cloud not supported");
            return 3;
        }
    }

    @Override
    public boolean restartable() {
        return false;
    }
}
