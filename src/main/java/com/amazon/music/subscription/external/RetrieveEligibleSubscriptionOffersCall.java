/*
 * Wraps a RetrieveEligibleSubscriptionOffersRequest in a CoralCall typed to
 * RetrieveEligibleSubscriptionOffersResponse. It supplies the base class with the matching
 * operation descriptor and response class.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersRequest;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersResponse;

import java.net.URL;

public class RetrieveEligibleSubscriptionOffersCall extends CoralCall<RetrieveEligibleSubscriptionOffersRequest, RetrieveEligibleSubscriptionOffersResponse>{

    public RetrieveEligibleSubscriptionOffersCall(
        URL baseUrl,
        RetrieveEligibleSubscriptionOffersRequest request,
        RequestInterceptor requestInterceptor) {
        // Delegates with allowHttp set to false; only the four-argument constructor lets a caller
        // pass true.
        this(baseUrl, request, requestInterceptor, false);
    }

    public RetrieveEligibleSubscriptionOffersCall(URL baseUrl,
        RetrieveEligibleSubscriptionOffersRequest request,
        RequestInterceptor requestInterceptor, boolean allowHttp) {
        // Every argument goes to CoralCall unchanged, and this class keeps no state of its own.
        super(baseUrl, request, requestInterceptor, allowHttp);
    }

    @Override
    public ApiInfo getApiInfo() {
        return new RetrieveEligibleSubscriptionOffersApiInfo();
    }

    @Override
    public Class<RetrieveEligibleSubscriptionOffersResponse> getResponseType() {
        // Has to match the response type argument, or the declared generic type and the returned
        // class would disagree.
        return RetrieveEligibleSubscriptionOffersResponse.class;
    }
}
