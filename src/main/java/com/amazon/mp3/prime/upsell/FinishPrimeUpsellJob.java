package com.amazon.mp3.prime.upsell;

import android.app.Application;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.prime.upsell.PrimeUpsellActivity.PrimeUpsellResult;
import com.amazon.mp3.service.job.Job;

/**
 * Applies the outcome of a Prime upsell to stored account state.
 */
public class FinishPrimeUpsellJob extends Job {

    private static final String TAG = "FinishPrimeUpsellJob";

    private final PrimeUpsellResult mResult;

    FinishPrimeUpsellJob(PrimeUpsellResult result) {
        mResult = result;
    }

    public PrimeUpsellResult getUpsellResult() {
        return mResult;
    }

    @Override
    public int run() throws Exception {
        final Application application = getContext();

        // If the upsell was successful or the user chose to explore Prime Music, refresh the account details and Prime status
        if (PrimeUpsellResult.UPSELL_SUCCESS.equals(mResult) || PrimeUpsellResult.EXPLORE_PRIME_MUSIC.equals(mResult)) {
            AccountRequestUtil.refreshAndStoreAccountDetailsForCurrentUser(application);
            // Marks the user as Prime straight away rather than waiting for the refreshed details.
            AccountRequestUtil.setPrimeUserStatus(application,true);
        }

        // If the user selected to go to PrimeExplore, accept the ToU (if this was not previously accepted)
        if (PrimeUpsellResult.EXPLORE_PRIME_MUSIC.equals(mResult) &&
                !AccountDetailStorage.get().hasAcceptedTermsOfUse()) {
            // Runs after the refresh above, so the terms-of-use check sees the refreshed account
            // details.
            AccountRequestUtil.acceptTermsOfUse();
        }

        return 1;
    }

}
