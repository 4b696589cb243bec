package com.amazon.mp3.store.job;

import android.app.Application;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.WebViewUtil;

/**
 * Retrieve and store the user's details, signed out exception if the user isn't signed in
 */
public class CirrusAccountDetailsJob extends Job {
    private final WebViewUtil.FlowType mFlowType;

    /**
     * Default flow type for webview is the library
     */
    public CirrusAccountDetailsJob() {
        this(WebViewUtil.FlowType.LIBRARY);
    }

    public CirrusAccountDetailsJob(WebViewUtil.FlowType flowType) {
        mFlowType = flowType;
    }

    @Override
    public int run() throws Exception {
        final AccountCredentialUtil accountCredentialUtil = AccountCredentialUtil.get();
        // Signed-out users fail fast with an unchecked exception before any network requests.
        if (accountCredentialUtil.isSignedOut()) {
            throw new UserNotSignedInException();
        }

        final Application context = getContext();
        // Order matters: customer home is fetched, then device authorization refreshed and
        // applied, then account details stored.
        AccountRequestUtil.getCustomerHome(context);

        // refresh the device authorization and then authorize if needed
        DeviceAuthorizationManager.getInstance().refresh();
        DeviceAuthorizationManager.getInstance().autoAuthorize(context);

        //Retrieve the account details and store them
        AccountRequestUtil.refreshAndStoreAccountDetailsForCurrentUser(context);

        // The job reports 1 on completion; any failure is thrown instead.
        return 1;
    }

    @Override
    public void cancel() {
        // no-op
    }

    @Override
    public boolean restartable() {
        // The job may be restarted; cancel() does nothing, so a running attempt is not
        // interrupted.
        return true;
    }

    public static class UserNotSignedInException extends RuntimeException {
        public UserNotSignedInException() {
        }
    }
}
