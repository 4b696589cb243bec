/*
 * Keeps a Room-backed, per-trigger cache of dynamic messages that it fills from the in-app
 * messages API and answers lookups from. Both loaders zip the credentials and device-information
 * streams, build a request, call the API on the io scheduler and pass the response to
 * storeDynamicMessageResponseInCache. The request is a batch for all triggers or a deeplink
 * request for one event. A full load wipes the cache first, while a deeplink load merges into it.
 * getDynamicMessage reads synchronously through retrieveValidMessageFromCacheAndDeleteIfRequired,
 * which picks the first valid message, records its weblab triggers and drops a SHOW_ONCE message.
 * It starts a background full reload when nothing valid is cached and the stored time-to-live has
 * passed.
 */
package com.amazon.music.inappmessaging.internal.cache;

import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.amazon.music.inappmessaging.external.DeviceInformation;
import com.amazon.music.inappmessaging.external.IAMCredentials;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageRequest;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.inappmessaging.internal.cache.database.DynamicMessagingCache;
import com.amazon.music.inappmessaging.internal.cache.entity.DynamicMessagesPerTrigger;
import com.amazon.music.inappmessaging.internal.content.DynMsgWeblabHandler;
import com.amazon.music.inappmessaging.internal.model.CachePolicyType;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;
import com.amazon.music.inappmessaging.internal.model.DynamicMessageResponse;
import com.amazon.music.inappmessaging.internal.service.InAppMessagesApi;
import com.amazon.music.inappmessaging.internal.util.DynamicMessageRequestHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class DynMsgCacheHandlerImpl implements DynMsgCacheHandler {
    private static final Logger LOG = LoggerFactory.getLogger(DynMsgCacheHandlerImpl.class);

    private final DynamicMessagingCache dynamicMessagingCache;
    private final InAppMessagesApi inAppMessagesApiClient;
    /**
     * Both streams are subscribed afresh each time an API call below is subscribed, so each load
     * uses whatever they emit at that moment.
     */
    private final Observable<IAMCredentials> credentials;
    private final Observable<DeviceInformation> deviceInformation;
    private final DynMsgWeblabHandler dynMsgWeblabHandler;

    public DynMsgCacheHandlerImpl(final DynamicMessagingCache dynamicMessagingCache,
                                  final InAppMessagesApi inAppMessagesApiClient,
                                  final Observable<IAMCredentials> credentials,
                                  final Observable<DeviceInformation> deviceInformation,
                                  DynMsgWeblabHandler dynMsgWeblabHandler) {
        this.dynamicMessagingCache = dynamicMessagingCache;
        this.inAppMessagesApiClient = inAppMessagesApiClient;
        this.credentials = credentials;
        this.deviceInformation = deviceInformation;
        this.dynMsgWeblabHandler = dynMsgWeblabHandler;
    }

    /**
     * Returns an observable for fetched messages from Dynamic Messaging API
     * @return Observable<DynamicMessageResponse>
     */
    private Observable<DynamicMessageResponse> callDynMsgAPI() {

        // zip pairs the credentials and device-information emissions by index. Its combiner
        // returns the API call's Observable rather than a response, so the flatMap below flattens
        // that nested Observable into the responses. subscribeOn moves the subscription, and so
        // the request, onto the io scheduler.
        return Observable.zip(credentials, deviceInformation,
                new Func2<IAMCredentials, DeviceInformation, Observable<DynamicMessageResponse>>() {
                    @Override
                    public Observable<DynamicMessageResponse> call(IAMCredentials iamCredentials, DeviceInformation deviceInformation) {
                        // The batch request depends only on the music territory taken from the
                        // credentials, not on any event.
                        DynamicMessageRequest dynamicMessageRequest =
                                DynamicMessageRequestHelper.createDynamicMessageRequestForBatchCall(iamCredentials.getMusicTerritory());
                        return inAppMessagesApiClient.getDynamicMessages(iamCredentials, deviceInformation, dynamicMessageRequest);
                    }
                }
        ).subscribeOn(Schedulers.io())
                .flatMap(new Func1<Observable<DynamicMessageResponse>, Observable<DynamicMessageResponse>>() {
                    @Override
                    public Observable<DynamicMessageResponse> call(Observable<DynamicMessageResponse> responseObservable) {
                        return responseObservable;
                    }
                });
    }

    /**
     * Returns an observable for fetched messages from Dynamic Messaging API
     * @return Observable<DynamicMessageResponse>
     */
    private Observable<DynamicMessageResponse> callDynMsgAPIWithDeeplinkRequest(final DynamicMessageEvent event, final boolean isFtu) {
        return Observable.zip(credentials, deviceInformation,
                new Func2<IAMCredentials, DeviceInformation, Observable<DynamicMessageResponse>>() {
                    @Override
                    public Observable<DynamicMessageResponse> call(IAMCredentials iamCredentials, DeviceInformation deviceInformation) {
                        String musicTerritory = iamCredentials.getMusicTerritory();
                        // Unlike the batch call, this request is built from the event, the
                        // territory and the first-time-user flag.
                        DynamicMessageRequest dynamicMessageRequest =
                                DynamicMessageRequestHelper.createDynamicMessageDeeplinkRequest(event, musicTerritory, isFtu);
                        return inAppMessagesApiClient.getDynamicMessages(iamCredentials, deviceInformation, dynamicMessageRequest);
                    }
                }
        ).subscribeOn(Schedulers.io())
                .flatMap(new Func1<Observable<DynamicMessageResponse>, Observable<DynamicMessageResponse>>() {
                    @Override
                    public Observable<DynamicMessageResponse> call(Observable<DynamicMessageResponse> responseObservable) {
                        return responseObservable;
                    }
                });
    }

    @Override
    public void clearCache() {
        // Runs the delete on the io scheduler and returns before it finishes. A failure is only
        // logged, so callers cannot tell whether the cache was cleared.
        Completable.fromAction(() -> dynamicMessagingCache.dynamicMessagingDao().deleteAllEntries())
                .doOnError(e -> LOG.error("Error deleting dynamic message cache entries: " + e.getMessage()))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public Observable<DynamicMessage> getDynamicMessage(final DynamicMessageEvent event) {
        // The cache read and any rewrite run here on the calling thread before the returned
        // Observable is subscribed, so the caller's thread does the database work.
        Pair<DynamicMessage, Long> dynamicMessageWithEpochTimestamp = retrieveValidMessageFromCacheAndDeleteIfRequired(event);
        DynamicMessage dynamicMessage = dynamicMessageWithEpochTimestamp.first;
        Long epochTimeToLive = dynamicMessageWithEpochTimestamp.second;

        // A reload starts only when no valid message was found and the TTL has lapsed or is null
        // because no row exists. Example: with a TTL of now+60000 and no valid message, no reload
        // is made and null is emitted. The first call after the TTL passes starts the reload.
        if (dynamicMessage == null && !isTriggerResponseWithinTimeToLive(epochTimeToLive)) {
            // The Boolean outcome is ignored and not awaited, so this call still returns null.
            // Errors already become false inside loadDynamicMessagesInCache.
            this.loadDynamicMessagesInCache().subscribe();
        }

        // Emits the found message, or a single null item when nothing valid was cached.
        return Observable.just(dynamicMessage);
    }

    /**
     * Returns whether the epoch timestamp is within the time-to-live window.
     * @param epochTimeToLive Timestamp of the TTL window
     * @return true if the current time is before the given timestamp
     */
    @VisibleForTesting
    boolean isTriggerResponseWithinTimeToLive(final Long epochTimeToLive) {
        boolean withinTimeToLive = false;

        // A missing TTL, as returned when the trigger has no cached row, counts as outside the
        // window so the caller fetches fresh data.
        if (epochTimeToLive == null) {
            return withinTimeToLive;
        }

        // The comparison is strict. With now at 5000 ms and a TTL of 5000 ms the window counts as
        // over.
        if (System.currentTimeMillis() < epochTimeToLive) {
            withinTimeToLive = true;
        }

        return withinTimeToLive;
    }

    @Override
    public Observable<Boolean> loadDeeplinkDynamicMessage(final DynamicMessageEvent event, final boolean isFtu) {
        // Each response is merged into the cache with isKeepExisting set to true, so other
        // triggers' rows stay in place, and is then mapped to true.
        return this.callDynMsgAPIWithDeeplinkRequest(event, isFtu).flatMap(new Func1<DynamicMessageResponse, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(DynamicMessageResponse response) {
                storeDynamicMessageResponseInCache(response, true);
                return Observable.just(true);
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(final Throwable throwable) {
                // Any failure in the credentials, the device information, the API call or the
                // store becomes a single false, so subscribers never receive an error.
                LOG.error("Error in getting deeplink dynamic message:" + throwable.getMessage());
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> loadDynamicMessagesInCache() {
        // A full load replaces the cache, because storing with isKeepExisting false deletes every
        // row first. An empty response is the exception and leaves the old cache as it was.
        return this.callDynMsgAPI().flatMap(new Func1<DynamicMessageResponse, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(DynamicMessageResponse dynamicMessageResponse) {
                storeDynamicMessageResponseInCache(dynamicMessageResponse, false);
                return Observable.just(true);
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(final Throwable throwable) {
                LOG.error("Error in getting dynamic messages:" + throwable.getMessage());
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns a pair of the valid message for the trigger corresponding to the event and the epoch timestamp for its TTL.
     * This checks for whether the current timestamp is within the message's natural expiry and removes the fetched message from the cache if it was of type 'SHOW_ONCE'
     * @param event The event whose trigger is used to look up cached messages
     * @return Pair<DynamicMessage, Long>
     */
    Pair<DynamicMessage, Long> retrieveValidMessageFromCacheAndDeleteIfRequired(final DynamicMessageEvent event) {
        // The event's name is mapped to the Trigger that is bound as the lookup value in the DAO
        // query.
        Trigger trigger = Trigger.fromName(event.getEvent());
        DynamicMessagesPerTrigger dynamicMessagesPerTrigger = dynamicMessagingCache.dynamicMessagingDao().getDynamicMessages(trigger);
        DynamicMessage requiredDynamicMessage = null;

        // With no row for the trigger, both halves of the pair are null, and getDynamicMessage
        // treats that as expired and starts a reload.
        if (dynamicMessagesPerTrigger == null) {
            return new Pair<>(null, null);
        }

        long epochTimeToLive = dynamicMessagesPerTrigger.getEpochTimeToLive();
        List<DynamicMessage> valueToSet = dynamicMessagesPerTrigger.getDynamicMessages();
        // One timestamp is taken before the loop, so every message is judged against the same
        // instant, the row's shared TTL and the event's critical flag.
        final long currentTimeForFilter = System.currentTimeMillis();

        for (int i = 0; i < valueToSet.size(); ++i) {
            boolean isValidMessage = DynamicMessageRequestHelper.isDynamicMessageValid(event.isCritical(), currentTimeForFilter, epochTimeToLive, valueToSet.get(i));

            // message found is not valid
            if (!isValidMessage) {
                continue;
            }

            // The first message that passes validation wins, so list order decides which message
            // is shown.
            requiredDynamicMessage = valueToSet.get(i);

            if (requiredDynamicMessage.weblabsToTrigger.size() > 0) {
                // Weblab recording is fire-and-forget, and the message is returned without waiting
                // for it.
                dynMsgWeblabHandler.recordWeblabTriggers(requiredDynamicMessage.weblabsToTrigger, event).subscribe();
            }

            if (requiredDynamicMessage.cachePolicy == CachePolicyType.SHOW_ONCE) {
                // Removing at index i is safe because the loop breaks right after. The next lookup
                // for this trigger no longer finds the SHOW_ONCE message.
                valueToSet.remove(i);
            }

            // The row is rewritten with the same trigger and TTL even when nothing was removed,
            // through the DAO's insert-or-replace.
            DynamicMessagesPerTrigger dynamicMessagesPerTriggerWithoutRequiredMessage =
                    new DynamicMessagesPerTrigger(dynamicMessagesPerTrigger.getTrigger(), valueToSet, epochTimeToLive);

            dynamicMessagingCache.dynamicMessagingDao().addMessages(
                    Arrays.asList(dynamicMessagesPerTriggerWithoutRequiredMessage)
            );

            break;

        }
        // When no message passes, nothing is written but the TTL is still returned.
        // getDynamicMessage can then tell a lapsed row from one that merely holds no valid
        // message.
        return new Pair<>(requiredDynamicMessage, epochTimeToLive);
    }

    /**
     * Stores the dynamic messages response in the cache, overwriting if previously present
     * @param dynamicMessageResponse response to be stored
     * @param isKeepExisting indicates if existing dynamic messges should be kept in cache
     */
    @VisibleForTesting
    void storeDynamicMessageResponseInCache(final DynamicMessageResponse dynamicMessageResponse,
                                            final boolean isKeepExisting) {
        // A null or empty response returns before any delete, so an empty full load never wipes
        // the existing cache.
        if (dynamicMessageResponse == null ||
                dynamicMessageResponse.dynamicMessagesByTrigger == null ||
                dynamicMessageResponse.dynamicMessagesByTrigger.size() == 0) {
            return;
        }

        if (!isKeepExisting) {
            // The delete and the insert are separate DAO calls, each in its own transaction, so a
            // lookup between them can find an empty cache.
            dynamicMessagingCache.dynamicMessagingDao().deleteAllEntries();
        }

        List<DynamicMessagesPerTrigger> dynamicMessagesPerTriggersList = new ArrayList<>();
        // Every trigger's row gets the response-wide TTL. For example, a response with TTL T and
        // triggers A and B yields two rows that both expire at T.
        long epochTimeToLive = dynamicMessageResponse.epochTimeToLive;

        for (Map.Entry<Trigger, List<DynamicMessage>> dynamicMessagesPerTriggerEntry: dynamicMessageResponse.dynamicMessagesByTrigger.entrySet()) {
            dynamicMessagesPerTriggersList.add(new DynamicMessagesPerTrigger(dynamicMessagesPerTriggerEntry.getKey(), dynamicMessagesPerTriggerEntry.getValue(), epochTimeToLive));
        }

        dynamicMessagingCache.dynamicMessagingDao().addMessages(dynamicMessagesPerTriggersList);
    }
}
