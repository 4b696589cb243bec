/*
 * Background job that writes a Prime UI state for one ASIN into a CTAPrimeCache built at
 * construction. run returns 1 after the write, and any exception from the cache propagates to the
 * job runner.
 */
package com.amazon.mp3.prime.cta;

import android.content.Context;

import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.PrimeTracksCache;
import com.amazon.mp3.service.job.Job;

public class SetPrimeUIStateJob extends Job {
    private String mAsin;
    private PrimeTracksCache.PrimeUIState mState;
    private CTAPrimeCache mPrimeCache;


    public SetPrimeUIStateJob(Context context, String asin, PrimeTracksCache.PrimeUIState state) {
        mAsin = asin;
        mState = state;
        mPrimeCache = new CTAPrimeCache(context);
    }

    @Override
    public int run() throws Exception {
        mPrimeCache.setPrimeUIState(mAsin, mState);

        return 1;
    }
}
