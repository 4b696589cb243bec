package com.amazon.music.nautilus;

import com.amazon.music.subscription.EvaluateSubscriptionCreationRequest;
import com.amazon.music.subscription.EvaluateSubscriptionCreationResponse;
import com.amazon.music.subscription.PriceWithCurrency;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersRequest;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersResponse;
import com.amazon.music.subscription.RetrieveSubscriptionsRequest;
import com.amazon.music.subscription.RetrieveSubscriptionsResponse;
import com.amazon.music.subscription.SubmitSubscriptionCreationRequest;
import com.amazon.music.subscription.SubmitSubscriptionCreationResponse;
import com.amazon.stratus.PaymentInfo;
import com.android.volley.VolleyError;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Our high level interface to retrieving the subscription state from the server and creating
 * subscriptions. This should not be used by end-developers.
 */
class SubscriptionManagementService {

    /**
     * The logger is named by the simple class name, not the fully qualified one.
     */
    private static final Logger LOG = LoggerFactory.getLogger(SubscriptionManagementService.class.getSimpleName());

    private final MusicSubscriptionService musicSubscriptionService;
    private final SubscriptionManagementServiceResponseParser subscriptionManagmentResponseParser;
    private final SubscriptionManagmentServiceRequestBuilder subscriptionManagmentRequestBuilder;

    /**
     * Constructor for a {@link SubscriptionManagementService}.
     *
     * @param musicSubscriptionService The {@link MusicSubscriptionService} to pull responses from.
     * @param subscriptionManagmentResponseParser The
     *        {@link SubscriptionManagementServiceResponseParser} to parse responses from a
     *        {@link MusicSubscriptionService}
     * @param subscriptionManagmentRequestBuilder The
     *        {@link SubscriptionManagmentServiceRequestBuilder} to build request objects for a
     *        {@link MusicSubscriptionService}
     * @throws NullPointerException If any of the parameters are null
     */
    public SubscriptionManagementService(MusicSubscriptionService musicSubscriptionService, SubscriptionManagementServiceResponseParser subscriptionManagmentResponseParser, SubscriptionManagmentServiceRequestBuilder subscriptionManagmentRequestBuilder) {
        this.musicSubscriptionService = Validate.notNull(musicSubscriptionService);
        this.subscriptionManagmentResponseParser = Validate.notNull(subscriptionManagmentResponseParser);
        this.subscriptionManagmentRequestBuilder = Validate.notNull(subscriptionManagmentRequestBuilder);
    }

    /**
     * Retrieve a {@link RetrieveEligibleSubscriptionOffersResponse}.
     *
     * @return A {@link RetrieveEligibleSubscriptionOffersResponse} or null if it failed.
     */
    private RetrieveEligibleSubscriptionOffersResponse retrieveEligibleSubscriptionOffers() {
        // Only VolleyError is caught; any other exception from the builder or the service
        // propagates to the caller.
        try {
            RetrieveEligibleSubscriptionOffersRequest eligibleSubscriptionOffersRequest = subscriptionManagmentRequestBuilder.buildEligibleSubscriptionOffersRequest();
            return musicSubscriptionService.retrieveEligibleSubscriptionOffers(eligibleSubscriptionOffersRequest);
        } catch (VolleyError e) {
            // The failure is logged and turned into null, which getSubscriptionOffersFromService
            // passes on as null.
            LOG.error("Error retrieving eligible subscription offers ", e);
            return null;
        }
    }

    /**
     * Retrieve a {@link RetrieveSubscriptionsResponse}.
     *
     * @return A {@link RetrieveSubscriptionsResponse} or null if it failed.
     */
    private RetrieveSubscriptionsResponse retrieveSubscriptions() {
        try {
            RetrieveSubscriptionsRequest retrieveSubscriptionsRequest = subscriptionManagmentRequestBuilder.buildRetrieveSubscriptionsRequest();
            return musicSubscriptionService.retrieveSubscriptions(retrieveSubscriptionsRequest);
        } catch (VolleyError e) {
            // A failed call yields null here, unlike the evaluate and submit calls, which rethrow.
            LOG.error("Error retrieving subscriptions ", e);
            return null;
        }
    }

    /**
     * Call Service's evaluateSubscription and return an
     * {@link EvaluateSubscriptionCreationResponse}.
     *
     * @return A {@link EvaluateSubscriptionCreationResponse}.
     * @throws VolleyError If the service call fails.
     */
    public EvaluateSubscriptionCreationResponse evaluateSubscriptionFromService(PaymentInfo paymentInfo, PriceWithCurrency displayPrice, String scheduleId, String customerSessionId, String associateTagId) throws VolleyError {
        // The error is logged and rethrown unchanged, so the caller both sees the log and must
        // handle the exception.
        try {
            EvaluateSubscriptionCreationRequest evaluateSubscriptionCreationRequest = subscriptionManagmentRequestBuilder.buildEvaluateSubscriptionCreationRequest(paymentInfo, displayPrice, scheduleId, customerSessionId, associateTagId);
            return musicSubscriptionService.evaluateSubscriptionCreation(evaluateSubscriptionCreationRequest);
        } catch (VolleyError e) {
            LOG.error("Error calling evaluateSubscriptionCreation", e);
            throw e;
        }
    }

    /**
     * Retrieve the {@link Subscription} by making a call to the service. Do not call
     * this method from the UI thread.
     *
     * @return The {@link Subscription} as retrieved from the server, or null if the call failed.
     */
    public Subscription getSubscriptionFromService() {
        RetrieveSubscriptionsResponse retrieveSubscriptionsResponse = retrieveSubscriptions();
        // A null response means the call failed; it is passed on as null rather than as an empty
        // Subscription, so callers can tell failure from no subscription.
        if (retrieveSubscriptionsResponse == null) {
            return null;
        }
        return subscriptionManagmentResponseParser.parseSubscriptions(retrieveSubscriptionsResponse);
    }

    /**
     * Retrieve the {@link SubscriptionOffers} by making a call to the service. Do not
     * call this method from the UI thread.
     *
     * @return The {@link SubscriptionOffers} as retrieved from the server, or null if the call failed.
     */
    public SubscriptionOffers getSubscriptionOffersFromService() {
        RetrieveEligibleSubscriptionOffersResponse retrieveEligibleSubscriptionOffers = retrieveEligibleSubscriptionOffers();
        // A failed call returns null instead of a SubscriptionOffers without a trial.
        if (retrieveEligibleSubscriptionOffers == null) {
            return null;
        }
        return subscriptionManagmentResponseParser.parseSubscriptionOffers(retrieveEligibleSubscriptionOffers);
    }

    /**
     * Call Service's submitSubscription and return an
     * {@link SubmitSubscriptionCreationResponse}.
     *
     * @return An {@link SubmitSubscriptionCreationResponse}.
     * @throws VolleyError If the service call fails.
     */
    public SubmitSubscriptionCreationResponse submitSubscriptionFromService(PaymentInfo paymentInfo, String orderInitToken, String empBillingDetails) throws VolleyError {
        try {
            SubmitSubscriptionCreationRequest submitSubscriptionCreationRequest = subscriptionManagmentRequestBuilder.buildSubmitSubscriptionCreationRequest(paymentInfo, orderInitToken, empBillingDetails);
            return musicSubscriptionService.submitSubscriptionCreation(submitSubscriptionCreationRequest);
        } catch (VolleyError e) {
            // Logged and rethrown; the caller still receives the original VolleyError.
            LOG.error("Error calling submitSubscriptionCreation ", e);
            throw e;
        }
    }

}
