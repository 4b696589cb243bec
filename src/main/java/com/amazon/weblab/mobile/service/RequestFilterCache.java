/*
 * Remembers trigger requests as string keys built from client, session, marketplace, customer,
 * weblab, treatment and version, in a set capped at 500 keys.
 */
package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Remembers the triggers the service already recorded (same session, marketplace, customer,
 * weblab, treatment and version), so a repeated trigger is not sent again. Keeps the most recent
 * entries only.
 */
class RequestFilterCache {
    private static final int MAX_ENTRIES = 500;

    private final String mClientIdentifier;
    /**
     * Once a 501st distinct key is added, the earliest-inserted key is dropped; re-adding a
     * present key does not move it, so eviction follows first insertion.
     */
    private final Set<String> mRecorded = Collections.synchronizedSet(Collections.newSetFromMap(
            new LinkedHashMap<String, Boolean>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                    return size() > MAX_ENTRIES;
                }
            }));

    RequestFilterCache(String clientIdentifier) {
        mClientIdentifier = clientIdentifier;
    }

    private String key(SessionInfo sessionInfo, CustomerInfo customerInfo, TreatmentAssignment treatment) {
        // For client c, session s1, marketplace m1, no customer, weblab W, treatment T1 and
        // version 3 the key is "c|s1|m1|null|W|T1|3"; a null info and a null directed id both
        // print null.
        return mClientIdentifier + '|' + sessionInfo.getSessionId() + '|' + sessionInfo.getMarketplaceId() + '|'
                + (customerInfo == null ? null : customerInfo.getDirectedId()) + '|' + treatment.getWeblabName() + '|'
                + treatment.getTreatment() + '|' + treatment.getVersion();
    }

    boolean isCacheHit(SessionInfo sessionInfo, CustomerInfo customerInfo, TreatmentAssignment treatment) {
        return mRecorded.contains(key(sessionInfo, customerInfo, treatment));
    }

    void addTriggerRequest(SessionInfo sessionInfo, CustomerInfo customerInfo, TreatmentAssignment treatment) {
        mRecorded.add(key(sessionInfo, customerInfo, treatment));
    }
}
