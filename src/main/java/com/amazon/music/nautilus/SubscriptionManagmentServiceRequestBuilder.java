package com.amazon.music.nautilus;

import com.amazon.music.subscription.EvaluateSubscriptionCreationRequest;
import com.amazon.music.subscription.PriceWithCurrency;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersRequest;
import com.amazon.music.subscription.RetrieveSubscriptionsRequest;
import com.amazon.music.subscription.SubmitSubscriptionCreationRequest;
import com.amazon.stratus.PaymentInfo;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Class that fills out a request for use with a {@link SubscriptionManagementService}. This should
 * not be used by end-developers.
 */
class SubscriptionManagmentServiceRequestBuilder {

    private final MusicSubscriptionServiceConfiguration configuration;

    /**
     * Constructor for building a new {@link SubscriptionManagmentServiceRequestBuilder}.
     *
     * @param configuration The {@link MusicSubscriptionServiceConfiguration} to retrieve values
     *        from used in requests.
     * @throws NullPointerException If the parameter is null.
     */
    public SubscriptionManagmentServiceRequestBuilder(MusicSubscriptionServiceConfiguration configuration) {
        // Values are read from the configuration each time a request is built, not copied here.
        this.configuration = Validate.notNull(configuration);
    }

    /**
     * Build a {@link RetrieveEligibleSubscriptionOffersRequest}.
     *
     * @return A {@link RetrieveEligibleSubscriptionOffersRequest}.
     */
    RetrieveEligibleSubscriptionOffersRequest buildEligibleSubscriptionOffersRequest() {
        RetrieveEligibleSubscriptionOffersRequest retrieveEligibleSubscriptionOffersRequest = new RetrieveEligibleSubscriptionOffersRequest();
        retrieveEligibleSubscriptionOffersRequest.setDeviceId(configuration.getDeviceId());
        retrieveEligibleSubscriptionOffersRequest.setDeviceType(configuration.getDeviceType());
        retrieveEligibleSubscriptionOffersRequest.setMusicTerritory(configuration.getMusicTerritory());
        // only eligible offers are requested
        retrieveEligibleSubscriptionOffersRequest.setIncludeIneligibleOffers(false);
        // only trial offers are requested
        List<String> responseFiltersList = Collections.singletonList("TRIAL");
        // Combined with the ineligible flag above, the response lists only eligible trial offers,
        // which is what parseSubscriptionOffers relies on to decide hasFreeTrial.
        retrieveEligibleSubscriptionOffersRequest.setResponseFilters(responseFiltersList);
        return retrieveEligibleSubscriptionOffersRequest;
    }

    /**
     * Build an {@link EvaluateSubscriptionCreationRequest}.
     *
     * @param paymentInfo Known payment information.
     * @param displayPrice Price that is shown to customer.
     * @param scheduleId The subscription package for which to create.
     * @param customerSessionId Session id of the customer.
     * @param associateId Associate id to use for the order.
     * @return A {@link EvaluateSubscriptionCreationRequest}.
     */
    EvaluateSubscriptionCreationRequest buildEvaluateSubscriptionCreationRequest(PaymentInfo paymentInfo, PriceWithCurrency displayPrice, String scheduleId, String customerSessionId, String associateId) {
        EvaluateSubscriptionCreationRequest evaluateSubscriptionCreationRequest = new EvaluateSubscriptionCreationRequest();
        evaluateSubscriptionCreationRequest.setDisplayPrice(displayPrice);
        evaluateSubscriptionCreationRequest.setPaymentInfo(paymentInfo);
        evaluateSubscriptionCreationRequest.setScheduleId(scheduleId);
        evaluateSubscriptionCreationRequest.setSessionId(customerSessionId);
        // Every evaluated creation asks for auto renew; callers cannot turn it off.
        evaluateSubscriptionCreationRequest.setAutoRenew(true);
        evaluateSubscriptionCreationRequest.setMusicTerritory(configuration.getMusicTerritory());
        evaluateSubscriptionCreationRequest.setDeviceType(configuration.getDeviceType());
        evaluateSubscriptionCreationRequest.setDeviceId(configuration.getDeviceId());
        // we only set associatedId if we are sure that we have one
        if (!StringUtils.isEmpty(associateId)) {
            evaluateSubscriptionCreationRequest.setAssociateTagId(associateId);
        }
        return evaluateSubscriptionCreationRequest;
    }

    /**
     * Build a {@link RetrieveSubscriptionsRequest}.
     *
     * @return A {@link RetrieveSubscriptionsRequest} built with the proper information.
     */
    RetrieveSubscriptionsRequest buildRetrieveSubscriptionsRequest() {
        RetrieveSubscriptionsRequest retrieveSubscriptionsRequest = new RetrieveSubscriptionsRequest();
        retrieveSubscriptionsRequest.setDeviceId(configuration.getDeviceId());
        retrieveSubscriptionsRequest.setDeviceType(configuration.getDeviceType());
        // Only active subscriptions are returned, so parseSubscriptions never picks an inactive
        // HAWKFIRE one.
        retrieveSubscriptionsRequest.setActiveOnly(true);
        return retrieveSubscriptionsRequest;
    }

    /**
     * Build a {@link SubmitSubscriptionCreationRequest}.
     *
     * @param paymentInfo Known payment information.
     * @param evaluationOrderInitToken Token used to verify offer, price, holds.
     * @param empBillingDetails Billing details json object as string.
     * @return A {@link SubmitSubscriptionCreationRequest}.
     */
    SubmitSubscriptionCreationRequest buildSubmitSubscriptionCreationRequest(PaymentInfo paymentInfo, String evaluationOrderInitToken, String empBillingDetails) {
        SubmitSubscriptionCreationRequest submitSubscriptionCreationRequest = new SubmitSubscriptionCreationRequest();
        submitSubscriptionCreationRequest.setPaymentInfo(paymentInfo);
        // This token is the one returned by the evaluate step, so evaluate must run before submit.
        submitSubscriptionCreationRequest.setOrderInitToken(evaluationOrderInitToken);
        submitSubscriptionCreationRequest.setEmpBillingDetails(empBillingDetails);
        submitSubscriptionCreationRequest.setMusicTerritory(configuration.getMusicTerritory());
        submitSubscriptionCreationRequest.setDeviceType(configuration.getDeviceType());
        submitSubscriptionCreationRequest.setDeviceId(configuration.getDeviceId());
        return submitSubscriptionCreationRequest;
    }

}
