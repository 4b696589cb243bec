/*
 * Keeps the most recent eligible-offers response in a static AtomicReference, so every instance
 * reads and writes the same value.
 */
package com.amazon.music.nautilus;

import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponse;

import java.util.concurrent.atomic.AtomicReference;

public class MSOSResponseCache {
    /**
     * Static, so the value is shared across all instances; it is null until the first set.
     */
    private static AtomicReference<RetrieveEligibleSubscriptionOffersResponse> mCachedMsosResponse = new AtomicReference<>();

    RetrieveEligibleSubscriptionOffersResponse getCachedMsosResponse() {
        return mCachedMsosResponse.get();
    }

    void setCachedMsosResponse(RetrieveEligibleSubscriptionOffersResponse schedule){
        mCachedMsosResponse.set(schedule);
    }
}
