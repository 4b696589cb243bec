/*
 * Declares the client's store of treatment assignments and session info, with a backup it can be
 * saved to and restored from.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;
import java.util.Set;

/** The client's store of treatment assignments, with a backup it can be restored from. */
public interface IRepository {
    void clear();

    boolean containsValidatedWeblab(String weblabName);

    SessionInfo getSessionInfo();

    TreatmentAssignment getTreatmentAssignment(String weblabName);

    Set<String> getWeblabNames();

    boolean hasBackup();

    void invalidateAllWeblabs();

    void pushAll(Map<String, TreatmentAssignment> newTreatments, CustomerInfo customerInfo);

    void removeWeblab(String weblabIdentifier);

    /**
     * Only restore and save declare a checked failure, so callers of these two must handle
     * MobileWeblabException.
     */
    void restore() throws MobileWeblabException;

    void save() throws MobileWeblabException;

    void setApplicationVersion(String applicationVersion);

    void setSessionInfo(SessionInfo info);

    void updateKeepInCacheDateInMillis(String weblabName);
}
