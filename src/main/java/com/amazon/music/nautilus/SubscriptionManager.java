package com.amazon.music.nautilus;

import com.amazon.music.subscription.EvaluateSubscriptionCreationResponse;
import com.amazon.music.subscription.PriceWithCurrency;
import com.amazon.music.subscription.SubmitSubscriptionCreationResponse;
import com.amazon.stratus.PaymentInfo;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * A controller class that will keep the state of the subscription in memory and update the state
 * when asked to.
 * </p>
 * <p>
 * Listeners can be registered to be notified when the cached subscription state changes.
 * </p>
 * <p>
 * There are a few methods available one might like to call, such as
 * {@link SubscriptionManager#isOn1PPlan}, {@link SubscriptionManager#isOnFamilyPlan} or
 * {@link SubscriptionManager#isOnHomeOnlyTrial}.
 * </p>
 */
public class SubscriptionManager {

    private final UpdateService updateService;
    private final SubscriptionManagementService subscriptionManagementService;
    private final SubscriptionCache subscriptionCache;
    private final SubscriptionCacheSaver subscriptionCacheSaver;
    private final MusicSubscriptionStateChangeListenerDispatcher musicSubscriptionStateChangeListenerDispatcher;

    /**
     * Construct a new {@link SubscriptionManager}. Unless the configuration disables it, an
     * initial update of the state is started.
     *
     * @param musicSubscriptionServiceConfiguration The
     *        {@link MusicSubscriptionServiceConfiguration} object we will use for our operations.
     * @throws NullPointerException If any of the parameters are null.
     */
    public SubscriptionManager(MusicSubscriptionServiceConfiguration musicSubscriptionServiceConfiguration) {
        // Fails fast before any component is built.
        Validate.notNull(musicSubscriptionServiceConfiguration);
        subscriptionCache = new SubscriptionCache();
        subscriptionCacheSaver = new SubscriptionCacheSaver(subscriptionCache, new MusicSubscriptionStateComparator());
        musicSubscriptionStateChangeListenerDispatcher = new MusicSubscriptionStateChangeListenerDispatcher();
        // The update runnables are given the shared cache and the dispatcher, so they are what
        // fill the cache and notify listeners.
        UpdateServiceRunnableFactory updateServiceRunnableFactory = new UpdateServiceRunnableFactory(subscriptionCache, musicSubscriptionServiceConfiguration, musicSubscriptionStateChangeListenerDispatcher);
        updateService = new UpdateService(updateServiceRunnableFactory);
        MusicSubscriptionService musicSubscriptionService = new MusicSubscriptionService(musicSubscriptionServiceConfiguration);
        SubscriptionManagementServiceResponseParser subscriptionManagmentResponseParser = new SubscriptionManagementServiceResponseParser();
        SubscriptionManagmentServiceRequestBuilder subcriptionManagmentRequestBuilder = new SubscriptionManagmentServiceRequestBuilder(musicSubscriptionServiceConfiguration);
        subscriptionManagementService = new SubscriptionManagementService(musicSubscriptionService, subscriptionManagmentResponseParser, subcriptionManagmentRequestBuilder);
        // The initial update starts only after every field is assigned, since update() uses
        // updateService.
        if (!musicSubscriptionServiceConfiguration.shouldDisableInitialUpdate()) {
            update();
        }
    }

    /**
     * Deregister a {@link MusicSubscriptionStateChangeListener} from receiveing notifications about
     * state changes.
     *
     * @param musicSubscriptionStateChangeListener The caller's {@link MusicSubscriptionStateChangeListener}.
     * @throws NullPointerException If the provided listener is null.
     */
    public void deregisterListener(MusicSubscriptionStateChangeListener musicSubscriptionStateChangeListener) {
        musicSubscriptionStateChangeListenerDispatcher.deregisterListener(musicSubscriptionStateChangeListener);
    }

    /**
     * Call Service's evaluateSubscription and return a
     * {@link EvaluateSubscriptionCreationResponse}.
     *
     * @return A {@link EvaluateSubscriptionCreationResponse}.
     * @throws VolleyError If the service call fails.
     */
    public EvaluateSubscriptionCreationResponse evaluateSubscriptionCreation(PaymentInfo paymentInfo, PriceWithCurrency displayPrice, String scheduleId, String customerSessionId, String associateId) throws VolleyError {
        return subscriptionManagementService.evaluateSubscriptionFromService(paymentInfo, displayPrice, scheduleId, customerSessionId, associateId);
    }

    /**
     * Will provide information on whether the consumer has free trial eligibility. One should call
     * {@link SubscriptionManager#update()} from a background thread for the information to refresh.
     *
     * @return True if the user has free trial eligibility.
     */
    public boolean hasFreeTrial() {
        // Null means no offers have been cached yet, either before the first update or after a
        // failed one; this counts as no free trial.
        SubscriptionOffers subscriptionOffers = subscriptionCache.getCachedSubscriptionOffers();
        if (subscriptionOffers == null) {
            return false;
        }
        return subscriptionOffers.hasFreeTrial();
    }

    /**
     * From the cached data on subscription return if the current user is on 1P.
     *
     * @return True if on the 1P program.
     */
    public boolean isOn1PPlan() {
        Subscription subscription = subscriptionCache.getCachedSubscription();
        // No cached subscription or no plan id means not on 1P.
        if (subscription == null || subscription.getPlanId() == null) {
            return false;
        }
        // Prefix match is case sensitive; any plan id beginning with "HAWKFIRE_" counts.
        return subscription.getPlanId().startsWith("HAWKFIRE_");
    }

    /**
     * From the cached data on subscription return if the current user is on a family plan.
     *
     * @return True if the cached plan id is one of the family plan ids.
     */
    public boolean isOnFamilyPlan() {
        Subscription subscription = subscriptionCache.getCachedSubscription();
        if (subscription == null || subscription.getPlanId() == null) {
            return false;
        }
        // Exact, case-sensitive match against these three ids only; the set is rebuilt on every
        // call.
        final Set<String> familyPlanIds = new HashSet<String>(
                Arrays.asList(
                        "HAWKFIRE_FAMILY_MONTHLY",
                        "HAWKFIRE_FAMILY_ANNUAL",
                        "HAWKFIRE_FAMILY_TRIAL"));
        return familyPlanIds.contains(subscription.getPlanId());
    }

    /**
     * From the cached data on subscription return if the current user is on a Google Play In-App Billing plan.
     *
     * @return True if on a Google Play In-App Billing plan.
     */
    public boolean isOnGoogleInAppBillingPlan() {
        Subscription subscription = subscriptionCache.getCachedSubscription();
        if (subscription == null || subscription.getPlanId() == null) {
            return false;
        }
        // Prefix match on "ANDROID_", case sensitive.
        return subscription.getPlanId().startsWith("ANDROID_");
    }

    /**
     * From the cached data on subscription return if the current user is on the all devices trial
     * home only earned plan
     *
     * @return True if the user's subscription is in this trial state.
     */
    public boolean isOnHomeOnlyTrial() {
        Subscription subscription = subscriptionCache.getCachedSubscription();
        // Both ids must match exactly; the null checks come first so equals is never called on
        // null.
        return subscription != null &&
                subscription.getPlanId() != null &&
                subscription.getRolloverPlanId() != null &&
                subscription.getPlanId().equals("HAWKFIRE_ALL_DEVICES_TRIAL") &&
                subscription.getRolloverPlanId().equals("HAWKFIRE_HOME_ONLY_MONTHLY");
    }

    /**
     * Register a {@link MusicSubscriptionStateChangeListener} with the us to be notified of changes
     * to the state.
     *
     * @param musicSubscriptionStateChangeListener The caller's {@link MusicSubscriptionStateChangeListener}.
     * @throws NullPointerException If the provided listener is null.
     */
    public void registerListener(MusicSubscriptionStateChangeListener musicSubscriptionStateChangeListener) {
        musicSubscriptionStateChangeListenerDispatcher.registerListener(musicSubscriptionStateChangeListener);
    }

    /**
     * Call service's submitSubscription and return an
     * {@link SubmitSubscriptionCreationResponse}.
     *
     * @return A {@link SubmitSubscriptionCreationResponse}.
     * @throws VolleyError If the service call fails.
     */
    public SubmitSubscriptionCreationResponse submitSubscriptionCreation(PaymentInfo paymentInfo, String orderInitToken, String sku, String purchaseToken) throws VolleyError {
        // build our empBillingDetails object
        JSONObject empBillingDetails = new JSONObject();
        // put throws JSONException only for invalid values such as non-finite numbers; here it is
        // rethrown as an unchecked IllegalArgumentException.
        try {
            empBillingDetails.put("schema", "amazon.payments.emp.googleInApp@2.0");
            empBillingDetails.put("applicationId", "com.amazon.mp3");
            empBillingDetails.put("isSubscriptionProduct", true);
            empBillingDetails.put("productType", "SUBSCRIPTION");
            empBillingDetails.put("packageName", "com.amazon.mp3");
            // A null sku or purchaseToken removes that key from the object rather than storing a
            // null value.
            empBillingDetails.put("productId", sku);
            empBillingDetails.put("token", purchaseToken);
        } catch (JSONException e) {
            throw new IllegalArgumentException("EmpBillingDetails json object was not constructed correctly", e);
        }

        // The billing details are sent as a serialized JSON string, not as an object.
        return subscriptionManagementService.submitSubscriptionFromService(paymentInfo, orderInitToken, empBillingDetails.toString());
    }

    /**
     * Update the in-memory subscription state to the most recent data of our service.
     */
    public synchronized void update() {
        // Synchronized, so calls to update() through this manager start one at a time.
        updateService.update();
    }

}
