package com.amazon.weblab.mobile.service.ratelimiter;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;

import java.util.Collection;

/** Decides from the recent request history whether an assignment request may go out now. */
interface RequestRatePolicy {
    /**
     * True lets the request go out now; false denies it, judged from the given history.
     */
    boolean allowRequest(SessionInfo sessionInfo, CustomerInfo customerInfo, Collection<String> requestedWeblabs,
            RequestHistory requestHistory);

    /** How many history entries the policy looks at. */
    int historySizeRequired();

    /** Whether the policy applies to the current history. */
    boolean isPolicyApplicable(RequestHistory requestHistory);
}
