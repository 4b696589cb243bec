/*
 * Supplies counter metadata to the MTS event handler: a coarse subscription label taken from the
 * user subscription, and whether the network is reachable for the stored context.
 */
package com.amazon.mp3.service.metrics.mts;

import android.content.Context;

import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.metrics.mts.MTSEventHandler;

public final class MTSCounterMetadataProviderImpl implements MTSEventHandler.MTSCounterMetadataProvider {

    private final String PRIME_CUSTOMER = "PRIME";
    private final String HAWKFIRE_CUSTOMER = "HAWKFIRE";
    private final String NONE = "NONE";
    private final Context mContext;

    public MTSCounterMetadataProviderImpl(final Context context) {
        mContext = context;
    }

    @Override
    public String getSubscriptionType() {
        // NONE is the default when neither flag is set. The prime-only test runs first, so it wins
        // if both flags are true. The subscription is fetched again for the second test.
        String subType = NONE;

        if (UserSubscriptionUtil.getUserSubscription().isPrimeOnly()) {
            subType = PRIME_CUSTOMER;
        } else if (UserSubscriptionUtil.getUserSubscription().isHawkfireAllDevices()) {
            subType = HAWKFIRE_CUSTOMER;
        }

        return subType;
    }

    @Override
    public boolean hasConnectivity() {
        return ConnectivityUtil.isAvailable(mContext);
    }
}
