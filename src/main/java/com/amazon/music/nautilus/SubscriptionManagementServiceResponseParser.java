package com.amazon.music.nautilus;

import com.amazon.music.subscription.RetrieveEligibleSubscriptionOffersResponse;
import com.amazon.music.subscription.RetrieveSubscriptionsResponse;
import com.amazon.stratus.Plan;

import java.util.Date;

/**
 * Class that converts {@link RetrieveSubscriptionsResponse} and
 * {@link RetrieveEligibleSubscriptionOffersResponse} objects into more compact versions that we can
 * use in the SDK. This should not be used by end-developers.
 */
class SubscriptionManagementServiceResponseParser {

    /**
     * Constructor for building a new {@link SubscriptionManagementServiceResponseParser}.
     */
    public SubscriptionManagementServiceResponseParser() {
    }

    /**
     * Build a {@link Subscription} from a service's {@link com.amazon.stratus.Subscription}.
     *
     * @param serviceSubscription A {@link com.amazon.stratus.Subscription} returned by a
     *        {@link SubscriptionManagementService}.
     * @return The {@link Subscription} that contain what this library needs.
     */
    private Subscription convertStratusSubscription(com.amazon.stratus.Subscription serviceSubscription) {
        Subscription subscription;

        // Plan and rollover plan may be absent; a missing plan gives a null plan id rather than an
        // exception.
        Plan servicePlan = serviceSubscription.getPlan();
        String subscriptionPlanId = servicePlan != null ? servicePlan.getPlanId() : null;

        Plan serviceRolloverPlan = serviceSubscription.getRolloverPlan();
        String rolloverPlanId = serviceRolloverPlan != null ? serviceRolloverPlan.getPlanId() : null;

        Boolean isHasOpenProblems = serviceSubscription.isHasOpenProblems();
        // A null flag from the service is read as false.
        boolean hasOpenProblems = isHasOpenProblems != null ? isHasOpenProblems.booleanValue() : false;

        Boolean isAutoRenew = serviceSubscription.isAutoRenew();
        // A null auto renew flag from the service is read as false.
        boolean isAutoRenewBool = isAutoRenew != null ? isAutoRenew.booleanValue() : false;

        // The service's Date is kept as the same object, not copied.
        Date endDate = serviceSubscription.getEndDate();

        subscription = new Subscription(subscriptionPlanId, rolloverPlanId, hasOpenProblems, endDate, isAutoRenewBool);
        return subscription;
    }

    /**
     * Convert {@link RetrieveEligibleSubscriptionOffersResponse} into a simple
     * {@link SubscriptionOffers} object.
     *
     * @param retrieveEligibleSubscriptionOffersResponse The unparsed
     *        {@link RetrieveEligibleSubscriptionOffersResponse} to extract fields from into a
     *        {@link SubscriptionOffers} object.
     * @return A {@link SubscriptionOffers} representing the fields we care about.
     */
    public SubscriptionOffers parseSubscriptionOffers(RetrieveEligibleSubscriptionOffersResponse retrieveEligibleSubscriptionOffersResponse) {
        // A null response, a null trial or an empty trial all mean no free trial.
        boolean hasFreeTrial = retrieveEligibleSubscriptionOffersResponse != null &&
                retrieveEligibleSubscriptionOffersResponse.getTrial() != null &&
                !retrieveEligibleSubscriptionOffersResponse.getTrial().isEmpty();
        return new SubscriptionOffers(hasFreeTrial);
    }

    /**
     * Convert the provided {@link RetrieveSubscriptionsResponse} into a {@link Subscription} that
     * we have.
     *
     * @param retrieveSubscriptionsResponse A response containing a list of subscriptions via a call
     *        to {@link MusicSubscriptionService}.
     * @return A {@link Subscription} that we've retrieved. If we didn't retrieve one it'll return
     *         one that has the values false and null.
     */
    public Subscription parseSubscriptions(RetrieveSubscriptionsResponse retrieveSubscriptionsResponse) {
        Subscription subscription;
        // A null response or a null subscription list falls through to the empty default
        // Subscription.
        if (retrieveSubscriptionsResponse != null && retrieveSubscriptionsResponse.getSubscriptions() != null) {
            // Only the first HAWKFIRE subscription in the list is used; later ones are ignored. A
            // subscription with a null plan category is skipped.
            for (com.amazon.stratus.Subscription serviceSubscription : retrieveSubscriptionsResponse.getSubscriptions()) {
                // don't default to this if it is not a hawkfire category subscription
                if ("HAWKFIRE".equals(serviceSubscription.getPlanCategory())) {
                    subscription = convertStratusSubscription(serviceSubscription);
                    return subscription;
                }
            }
        }
        // No matching subscription yields all nulls and false, not null, so a cached empty result
        // differs from a failed call.
        subscription = new Subscription(null, null, false, null, false);
        return subscription;
    }

}
