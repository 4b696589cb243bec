package com.amazon.music.nautilus;

import com.amazon.hermes.CoralCall;
import com.amazon.music.subscription.EvaluateSubscriptionCreationRequest;
import com.amazon.music.subscription.EvaluateSubscriptionCreationResponse;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersRequest;
import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersResponse;
import com.amazon.music.subscription.RetrieveSubscriptionsRequest;
import com.amazon.music.subscription.RetrieveSubscriptionsResponse;
import com.amazon.music.subscription.SubmitSubscriptionCreationRequest;
import com.amazon.music.subscription.SubmitSubscriptionCreationResponse;
import com.amazon.music.subscription.external.EvaluateSubscriptionCreationCall;
import com.amazon.music.subscription.external.RetrieveEligibleSubscriptionOffersCall;
import com.amazon.music.subscription.external.RetrieveSubscriptionsCall;
import com.amazon.music.subscription.external.SubmitSubscriptionCreationCall;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.Validate;

/**
 * Client for the subscription service. Every public call builds a request, applies the shared
 * retry policy and executes it synchronously.
 */
class MusicSubscriptionService {
    /**
     * All instances share the mapper from Mappers, which has the subscription model types
     * registered.
     */
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    /**
     * Applied to every call.
     *
     * {@link #setRetryPolicyForCall}
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(
            20000 /* initial timeout ms */,
            3,
            1.0F);

    private final MusicSubscriptionServiceConfiguration configuration;

    public MusicSubscriptionService(MusicSubscriptionServiceConfiguration configuration) {
        // Fails at construction when the configuration is missing, instead of on the first call.
        this.configuration = Validate.notNull(configuration);
    }

    private void setRetryPolicyForCall(final CoralCall call) {
        // The field is read once into a local, so the null check and the use see the same value.
        // If the field is null, the call keeps its own default policy.
        RetryPolicy retryPolicy = this.retryPolicy;
        if (retryPolicy != null) {
            call.setRetryPolicy(retryPolicy);
        }
    }

    /**
     * The call builders are package-visible so they can be built separately from execution,
     * without the retry policy applied.
     */
    EvaluateSubscriptionCreationCall buildEvaluateSubscriptionCreationCall(EvaluateSubscriptionCreationRequest evaluateSubscriptionCreationRequest) {
        return new EvaluateSubscriptionCreationCall(
                configuration.getMusicSubscriptionUrl(),
                evaluateSubscriptionCreationRequest,
                configuration.getRequestInterceptor()
        );
    }

    RetrieveEligibleSubscriptionOffersCall buildRetrieveEligibleSubscriptionOffersCall(RetrieveEligibleSubscriptionOffersRequest retrieveEligibleSubscriptionOffersRequest) {
        return new RetrieveEligibleSubscriptionOffersCall(
                configuration.getMusicSubscriptionUrl(),
                retrieveEligibleSubscriptionOffersRequest,
                configuration.getRequestInterceptor()
        );
    }

    RetrieveSubscriptionsCall buildRetrieveSubscriptionsCall(RetrieveSubscriptionsRequest retrieveSubscriptionsRequest) {
        return new RetrieveSubscriptionsCall(
                configuration.getMusicSubscriptionUrl(),
                retrieveSubscriptionsRequest,
                configuration.getRequestInterceptor()
        );
    }

    /**
     * Build a submit subscription creation call.
     *
     * @param submitSubscriptionCreationRequest the subscription creation information.
     *
     * @return a call that can be executed.
     */
    SubmitSubscriptionCreationCall buildSubmitSubscriptionCreationCall(
            SubmitSubscriptionCreationRequest submitSubscriptionCreationRequest
    ) {
        return new SubmitSubscriptionCreationCall(
                configuration.getMusicSubscriptionUrl(),
                submitSubscriptionCreationRequest,
                configuration.getRequestInterceptor()
        );
    }

    /**
     * Evaluates a subscription creation request.
     *
     * @param evaluateSubscriptionCreationRequest The evaluate request to be sent to the subscription service.
     * @return The evaluation response.
     * @throws VolleyError When the call fails.
     */
    public EvaluateSubscriptionCreationResponse evaluateSubscriptionCreation(
            EvaluateSubscriptionCreationRequest evaluateSubscriptionCreationRequest
    ) throws VolleyError {
        final EvaluateSubscriptionCreationCall evaluateSubscriptionCreationCall =
                buildEvaluateSubscriptionCreationCall(evaluateSubscriptionCreationRequest);

        setRetryPolicyForCall(evaluateSubscriptionCreationCall);
        return evaluateSubscriptionCreationCall.execute(MAPPER);
    }

    /**
     * Retrieves eligible subscription offers.
     *
     * @param retrieveEligibleSubscriptionOffersRequest The subscription offers request to be sent to the
     *                                                  subscription service.
     * @return The response containing the subscription offers.
     * @throws VolleyError when the call fails.
     */
    public RetrieveEligibleSubscriptionOffersResponse retrieveEligibleSubscriptionOffers(
            RetrieveEligibleSubscriptionOffersRequest retrieveEligibleSubscriptionOffersRequest
    ) throws VolleyError {
        final RetrieveEligibleSubscriptionOffersCall call =
                buildRetrieveEligibleSubscriptionOffersCall(retrieveEligibleSubscriptionOffersRequest);

        setRetryPolicyForCall(call);
        return call.execute(MAPPER);
    }

    /**
     * Retrieves the subscriptions associated with a given request.
     *
     * @param retrieveSubscriptionsRequest The request to be sent to the subscription service.
     * @return A response containing the subscriptions.
     * @throws VolleyError When the call fails.
     */
    public RetrieveSubscriptionsResponse retrieveSubscriptions(
            RetrieveSubscriptionsRequest retrieveSubscriptionsRequest
    ) throws VolleyError {
        final RetrieveSubscriptionsCall call = buildRetrieveSubscriptionsCall(retrieveSubscriptionsRequest);

        setRetryPolicyForCall(call);
        return call.execute(MAPPER);
    }

    /**
     *
     * @param submitSubscriptionCreationRequest submit subscription request to be transmitted
     * @return submit subscription response
     * @throws VolleyError when the call fails
     */
    public SubmitSubscriptionCreationResponse submitSubscriptionCreation(
            SubmitSubscriptionCreationRequest submitSubscriptionCreationRequest
    ) throws VolleyError {
        SubmitSubscriptionCreationCall submitSubscriptionCreationCall =
                buildSubmitSubscriptionCreationCall(submitSubscriptionCreationRequest);

        setRetryPolicyForCall(submitSubscriptionCreationCall);
        return submitSubscriptionCreationCall.execute(MAPPER);

    }
}
