package com.amazon.music.inappmessaging.internal.cache;

import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.internal.model.DynamicMessage;

import rx.Observable;

/**
 * Cache of dynamic messages keyed by trigger. Reads serve only cached data, and loads report
 * success as a Boolean instead of erroring.
 */
public interface DynMsgCacheHandler {

    /**
     * Clears the cache
     */
    void clearCache();

    /**
     * Provides the dynamic message from the cache for the provided event
     * @param event Represents an event to fetch the dynamic message for
     * @return Observable<DynamicMessage>
     */
    Observable<DynamicMessage> getDynamicMessage(DynamicMessageEvent event);

    /**
     * get the deeplink dynamic message from service
     * @param event  Represents an event to fetch the deeplink dynamic message for
     * @param isFtu whether the request is made for a first time user
     * @return Observable<Boolean>
     */
    Observable<Boolean> loadDeeplinkDynamicMessage(DynamicMessageEvent event, boolean isFtu);

    /**
     * Load all dynamic messages in cache
     * @return Observable<Boolean>
     */
    Observable<Boolean> loadDynamicMessagesInCache();
}
