/*
 * Binds a RetrieveEligibleSubscriptionOffers request to an endpoint and a request interceptor
 * through the CoralCall base class. This class only supplies the API description and the response
 * class; the sending itself is not done here.
 */
package com.amazon.musicsubscriptionofferservice.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersRequest;
import com.amazon.musicsubscriptionofferservice.RetrieveEligibleSubscriptionOffersResponse;

import java.net.URL;

/**
 * Encapsulates the logic for dispatching a RetrieveEligibleSubscriptionOffers service call.
 */
public class RetrieveEligibleSubscriptionOffersCall extends CoralCall<RetrieveEligibleSubscriptionOffersRequest, RetrieveEligibleSubscriptionOffersResponse> {

    public RetrieveEligibleSubscriptionOffersCall(URL endpoint, RetrieveEligibleSubscriptionOffersRequest request, RequestInterceptor interceptor) {
        // The three-argument form passes false for enableMetrics, so a call built this way has
        // metrics off unless the four-argument constructor is used.
        this(endpoint, request, interceptor, false);
    }

    public RetrieveEligibleSubscriptionOffersCall(URL endpoint, RetrieveEligibleSubscriptionOffersRequest request, RequestInterceptor interceptor, boolean enableMetrics) {
        super(endpoint, request, interceptor, enableMetrics);
    }

    @Override
    public ApiInfo getApiInfo() {
        // A fresh ApiInfo is built on every call; it holds no state, so one instance can stand in
        // for another.
        return new RetrieveEligibleSubscriptionOffersApiInfo();
    }

    @Override
    public Class<RetrieveEligibleSubscriptionOffersResponse> getResponseType() {
        return RetrieveEligibleSubscriptionOffersResponse.class;
    }
}
