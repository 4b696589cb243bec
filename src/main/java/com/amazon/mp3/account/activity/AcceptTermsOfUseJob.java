/*
 * Runs as both a job and a sign-in task, with execute delegating to run, and sends a terms-of-use
 * acceptance only when stored account details show it has not already been accepted.
 */
package com.amazon.mp3.account.activity;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;
import com.amazon.music.signin.SignInTask;

public class AcceptTermsOfUseJob extends Job implements SignInTask {
    private static final String TAG = AcceptTermsOfUseJob.class.getSimpleName();

    @Override
    public void execute() throws Exception {
        run();
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int run() throws Exception {
        Log.debug(TAG, "Executing sign in task " + TAG);
        AccountDetailStorage detailStorage = AccountDetailStorage.get(getContext());
        if (!detailStorage.hasAcceptedTermsOfUse()) {
            AccountRequestUtil.acceptTermsOfUse();
        }
        // Returns 1 whether or not a request was sent.
        return 1;
    }
}
