/*
 * Sends customer state and customer action updates to a Citadel endpoint in the background. Each
 * public entry point builds an RxJava Observable whose body runs on the push scheduler. That body
 * checks the weblab flag, calls populateClientFields to refill the shared instance fields from
 * device, app and push data, builds a request from those fields, and publishes it with a new retry
 * strategy to an endpoint chosen from the realm. The fields are the only link between the fill
 * step and the request, so each request is built right after populateClientFields in the same
 * body. Failures inside the body are logged, not rethrown.
 */
package com.amazon.music.push.citadel;

import android.content.Context;
import android.util.Log;

import com.amazon.coral.retry.RetryStrategy;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.marketplace.MarketplaceResolver;
import com.amazon.music.push.PushMessagingClient;
import com.amazon.music.push.citadel.exception.CitadelClientException;
import com.amazon.music.push.citadel.request.UpdateCustomerActionRequest;
import com.amazon.music.push.citadel.request.UpdateCustomerStateRequest;
import com.amazon.music.push.citadel.util.CitadelEndpointProvider;
import com.amazon.music.push.citadel.util.CitadelHttpPublisherProvider;
import com.amazon.music.push.citadel.util.CitadelRetryStrategyProvider;
import com.amazon.music.push.sonarpush.NotificationUtil;
import com.amazon.music.push.sonarpush.SonarEndpointsProvider;
import com.amazon.music.push.util.PushSchedulers;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;

public class CitadelClient {
    private static final String TAG = CitadelClient.class.getSimpleName();

    /**
     * Singleton
     */
    private static CitadelClient citadelClient;

    /**
     * Citadel request parameters
     */
    private String accessToken;
    /**
     * These fields hold only the values from the most recent populateClientFields call; they are
     * overwritten before every request and are null until the first one.
     */
    private String customerId;
    private String appInstallId;
    private String application;
    private String applicationVersion;
    private String deviceId;
    private String deviceType;
    private String hardware;
    private String os;
    private String osVersion;
    private String provider;
    private String providerKey;
    private String token;
    private String osNotification;
    private String registeredAt;
    private String localeId;
    private String marketplaceId;
    private Integer sequenceNumber;
    /**
     * Holds only the topic names whose status was true, or null when no status map was available.
     */
    private List<String> pushTopics;
    private String date;
    /**
     * Derived from marketplaceId by getRealm and used to pick the endpoint.
     */
    private String realm;

    CitadelClient() {
    }

    /**
     * Lazily creates the one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized CitadelClient getInstance() {
        if (citadelClient == null) {
            Log.d(TAG, "Initializing CitadelClient");
            citadelClient = new CitadelClient();
        }
        return citadelClient;
    }

    /**
     * Variant used by updateSubscriptions for the CitadelActionUpdate action: it sends the fixed
     * event "Subscriptions Set" with the current list of enabled push topics instead of a
     * caller-supplied event.
     */
    private void updateCustomerAction(final Context context) {
        Observable<Void> updateCustomerAction = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // The flag is checked again inside the body, so a request is skipped if the
                    // weblab is off when the work actually runs on the scheduler.
                    if (!CitadelManager.isEnabled()) {
                        Log.d(TAG, "Citadel updateCustomerAction request is disabled by weblab");
                        return;
                    }

                    // Must run before the request is built, since the constructor reads the fields
                    // it sets; a failure here jumps to the catch and no request is sent.
                    populateClientFields(context, "CitadelActionUpdate");

                    UpdateCustomerActionRequest updateCustomerActionRequest = new UpdateCustomerActionRequest(accessToken, customerId,
                            appInstallId, date, marketplaceId, localeId, deviceId, deviceType,
                            "Subscriptions Set", pushTopics);

                    Log.d(TAG, "Making updateCustomerAction request");

                    final RetryStrategy<Void> retryStrategy = CitadelRetryStrategyProvider.getDefaultActionUpdateStrategy().newStrategy();
                    final String endpoint = CitadelEndpointProvider.getEndpoint(realm, CitadelManager.isProd(context));
                    CitadelHttpPublisherProvider.getDefaultHttpPublisher().publish(context, retryStrategy, updateCustomerActionRequest, endpoint);
                } catch (Exception e) {
                    // Errors are logged and swallowed, and neither onError nor onCompleted is
                    // signalled to the subscriber.
                    Log.w(TAG, "Error making Citadel updateCustomerAction subscription request: " + e);
                }
            }
        });

        // Nothing runs until this subscribe; it schedules the body on the push scheduler and
        // returns at once, so the caller is never told whether the request was sent.
        updateCustomerAction
                .subscribeOn(PushSchedulers.getPushScheduler())
                .subscribe();
    }

    /**
     * Rest-of-world marketplaces take their realm from the Sonar endpoint provider; any other id
     * must resolve to a known marketplace with a region, which becomes the realm, or a
     * CitadelClientException is thrown.
     */
    String getRealm(final String marketplaceId) {
        if (SonarEndpointsProvider.get().isROWMarketplace(marketplaceId)) {
            return SonarEndpointsProvider.get().getRealmForROWMarketplace(marketplaceId);
        }
        Marketplace marketplace = MarketplaceResolver.lookupByObfuscatedId(marketplaceId);
        if (marketplace == null || marketplace.getRegion() == null) {
            throw new CitadelClientException("MarketplaceId could not be matched to any known marketplace");
        }
        return marketplace.getRegion();
    }

    /**
     * Refreshes every request field for the given customer action. Any exception, including an
     * unknown marketplace from getRealm, is rethrown wrapped in a CitadelClientException; fields
     * assigned before the failure keep their new values and the rest keep earlier ones.
     */
    void populateClientFields(final Context context, final String customerAction) throws CitadelClientException {
        try {
            accessToken = NotificationUtil.getAuthToken(context, customerAction);
            customerId = NotificationUtil.getUserId(context);
            appInstallId = NotificationUtil.getApplicationInstallId(context);
            application = NotificationUtil.getAppInformation(context).getApplicationIdentifier();
            applicationVersion = NotificationUtil.getAppInformation(context).getApplicationVersion();
            deviceId = PushMessagingClient.getDeviceInfo().getDeviceId();
            deviceType = PushMessagingClient.getDeviceInfo().getDeviceType();
            hardware = NotificationUtil.getAppInformation(context).getHardwareIdentifier();
            os = NotificationUtil.getAppInformation(context).getOsIdentifier();
            osVersion = NotificationUtil.getAppInformation(context).getOsVersion();
            localeId = NotificationUtil.getCurrentLocale(context);
            marketplaceId = NotificationUtil.getMarketplaceId();
            // The request date is the current epoch time in milliseconds as a decimal string.
            date = Long.toString(System.currentTimeMillis());
            osNotification = NotificationUtil.checkIfNotificationsEnabled(context);
            registeredAt = NotificationUtil.getRegisteredAtTimestamp(context);
            provider = NotificationUtil.getPushInformation(context, customerAction).getProvider();
            providerKey = NotificationUtil.getPushInformation(context, customerAction).getProviderKey();
            token = NotificationUtil.getPushInformation(context, customerAction).getSecret();
            sequenceNumber = NotificationUtil.getSequenceNumber(context);
            // Must follow the marketplaceId assignment, since the realm is derived from it.
            realm = getRealm(marketplaceId);
            Map<String, Boolean> pushTopicsStatusMap = NotificationUtil.getPushTopicsStatus(context);
            if (pushTopicsStatusMap != null) {
                // Keeps only topics mapped to true; for example {a=true, b=false} gives [a]. A
                // null status value fails on unboxing and surfaces as a CitadelClientException.
                pushTopics = pushTopicsStatusMap.entrySet().stream()
                        .filter(map -> map.getValue())
                        .map(Map.Entry::getKey)
                        .collect(Collectors.toList());
            } else {
                pushTopics = null;
            }
        } catch (Exception e) {
            throw new CitadelClientException(e);
        }
    }

    /**
     * Sends a caller-supplied event with its category, campaign id and deeplink. It uses the same
     * enabled check, field refresh and publish steps as the subscription variant, but sends no
     * push topics.
     */
    public void updateCustomerAction(final Context context, final String event, final String category, final String campaignId, final String deeplink) {
        Observable<Void> updateCustomerAction = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    if (!CitadelManager.isEnabled()) {
                        Log.d(TAG, "Citadel updateCustomerAction request is disabled by weblab");
                        return;
                    }

                    populateClientFields(context, "CitadelActionUpdate");

                    UpdateCustomerActionRequest updateCustomerActionRequest = new UpdateCustomerActionRequest(accessToken, customerId,
                            appInstallId, date, marketplaceId, localeId, deviceId, deviceType, event, category, campaignId, deeplink);

                    Log.d(TAG, "Making updateCustomerAction request");

                    final RetryStrategy<Void> retryStrategy = CitadelRetryStrategyProvider.getDefaultActionUpdateStrategy().newStrategy();
                    final String endpoint = CitadelEndpointProvider.getEndpoint(realm, CitadelManager.isProd(context));
                    CitadelHttpPublisherProvider.getDefaultHttpPublisher().publish(context, retryStrategy, updateCustomerActionRequest, endpoint);
                } catch (Exception e) {
                    Log.w(TAG, "Error making Citadel updateCustomerAction push request: " + e);
                }
            }
        });

        updateCustomerAction
                .subscribeOn(PushSchedulers.getPushScheduler())
                .subscribe();
    }

    /**
     * Sends the full device, app and push registration state, including sequence number and
     * enabled topics, using the state-update retry strategy rather than the action one.
     * CitadelManager also calls this as its health ping.
     */
    public void updateCustomerState(final Context context) {
        Observable<Void> updateCustomerState = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    if (!CitadelManager.isEnabled()) {
                        Log.d(TAG, "Citadel updateCustomerState request is disabled by weblab");
                        return;
                    }

                    populateClientFields(context, "CitadelStateUpdate");

                    UpdateCustomerStateRequest updateCustomerStateRequest = new UpdateCustomerStateRequest(accessToken, customerId,
                            appInstallId, date, marketplaceId, localeId, deviceId, deviceType, application, applicationVersion, hardware, os, osVersion,
                            provider, providerKey, token, osNotification, sequenceNumber, registeredAt, pushTopics);

                    Log.d(TAG, "Making updateCustomerState request");

                    final RetryStrategy<Void> retryStrategy = CitadelRetryStrategyProvider.getDefaultStateUpdateStrategy().newStrategy();
                    final String endpoint = CitadelEndpointProvider.getEndpoint(realm, CitadelManager.isProd(context));
                    CitadelHttpPublisherProvider.getDefaultHttpPublisher().publish(context, retryStrategy, updateCustomerStateRequest, endpoint);
                } catch (Exception e) {
                    Log.w(TAG, "Error making Citadel updateCustomerState request: " + e);
                }
            }
        });

        updateCustomerState
                .subscribeOn(PushSchedulers.getPushScheduler())
                .subscribe();
    }

    /**
     * Dispatches by action name: CitadelStateUpdate sends state, CitadelActionUpdate sends the
     * topic subscription action, and any other value, including null, sends nothing. The enabled
     * check here only avoids scheduling work; the background bodies check it again.
     */
    public void updateSubscriptions(final Context context, final String customerAction) {
        // update subscriptions as long as the weblab is enabled
        if (!CitadelManager.isEnabled()) {
            Log.d(TAG, "Citadel updateSubscriptions request is disabled by weblab");
            return;
        }

        Log.d(TAG, "Making updateSubscriptions request");

        if (StringUtils.equals(customerAction, "CitadelStateUpdate")) {
            updateCustomerState(context);
        } else if (StringUtils.equals(customerAction, "CitadelActionUpdate")) {
            updateCustomerAction(context);
        }
    }
}
