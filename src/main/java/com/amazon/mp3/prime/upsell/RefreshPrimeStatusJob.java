/*
 * Job that asks AccountRequestUtil to refresh Prime benefits for its context, returning result
 * code 1 when that call returns without throwing.
 */
package com.amazon.mp3.prime.upsell;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.service.job.Job;

public class RefreshPrimeStatusJob extends Job {

    public RefreshPrimeStatusJob() {
    }

	@Override
    public int run() throws Exception {
		AccountRequestUtil.refreshPrimeBenefits(getContext());
		return 1;
	}
}
