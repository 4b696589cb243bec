/*
 * Describes a customer's device and push state for Citadel: application and OS details, provider,
 * providerKey, token, osNotification, a sequence number, registeredAt and topics. validate first
 * asks CitadelManager.challengeLatestStateUpdate whether this update's date is still current. It
 * then checks the shared fields, then every state field. asJson nests the state fields under
 * stateInfo beside the shared top-level fields.
 */
package com.amazon.music.push.citadel.request;

import android.content.Context;

import com.amazon.music.push.citadel.CitadelManager;
import com.amazon.music.push.citadel.exception.CitadelUpdateInvalidException;
import com.amazon.music.push.citadel.exception.CitadelUpdateOutdatedException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UpdateCustomerStateRequest extends CitadelRequest {
    private final String application;
    private final String applicationVersion;
    private final String hardware;
    private final String os;
    private final String osVersion;
    private final String provider;
    private final String providerKey;
    private final String token;
    private final String osNotification;
    /**
     * Boxed, so a missing value can be held as null, which validate rejects.
     */
    private final Integer sequenceNumber;
    private final String registeredAt;
    /**
     * validate requires this to be non-null; an empty list is allowed.
     */
    private final List<String> pushTopics;

    /**
     * Stores the arguments as given without checks; call validate before sending.
     */
    public UpdateCustomerStateRequest(String accessToken, String customerId, String appinstallId, String date, String marketplaceId, String localeId, String deviceId, String deviceType, String application, String applicationVersion, String hardware, String os, String osVersion, String provider, String providerKey, String token, String osNotification, Integer sequenceNumber, String registeredAt, List<String> pushTopics) {
        super(accessToken, customerId, appinstallId, date, marketplaceId, localeId, deviceId, deviceType);
        this.application = application;
        this.applicationVersion = applicationVersion;
        this.hardware = hardware;
        this.os = os;
        this.osVersion = osVersion;
        this.provider = provider;
        this.providerKey = providerKey;
        this.token = token;
        this.osNotification = osNotification;
        this.sequenceNumber = sequenceNumber;
        this.registeredAt = registeredAt;
        // Keeps the caller's list itself, so later changes to that list show up in asJson and
        // toString.
        this.pushTopics = pushTopics;
    }

    @Override
    public String asJson() {
        // Omit CitadelRequest's fields, which are already at the top level
        CitadelSerializationExclusionStrategy exclusionStrategy = new CitadelSerializationExclusionStrategy();
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(exclusionStrategy).create();
        // super.asJson supplies only the shared fields. The exclusion strategy drops fields
        // declared in CitadelRequest from the tree below, so stateInfo holds just the twelve state
        // fields, and Gson omits any that are null.
        JsonObject requestJson = gson.fromJson(super.asJson(), JsonObject.class);
        // wrap within stateInfo property
        requestJson.add("stateInfo", gson.toJsonTree(this));
        return gson.toJson(requestJson);
    }

    public String getApplication() {
        return this.application;
    }

    public String getApplicationVersion() {
        return this.applicationVersion;
    }

    public String getHardware() {
        return this.hardware;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsNotification() {
        return this.osNotification;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getProviderKey() {
        return this.providerKey;
    }

    public List<String> getPushTopics() {
        return this.pushTopics;
    }

    public String getRegisteredAt() {
        return this.registeredAt;
    }

    public Integer getSequenceNumber() {
        return this.sequenceNumber;
    }

    public String getToken() {
        return this.token;
    }

    public CitadelRequestType getType() {
        return CitadelRequestType.STATE;
    }

    public String toString() {
        return "UpdateCustomerStateRequest(super=" + super.toString() + ", application=" + this.getApplication() + ", applicationVersion=" + this.getApplicationVersion() + ", hardware=" + this.getHardware() + ", os=" + this.getOs() + ", osVersion=" + this.getOsVersion() + ", provider=" + this.getProvider() + ", providerKey=" + this.getProviderKey() + ", token=" + this.getToken() + ", osNotification=" + this.getOsNotification() + ", sequenceNumber=" + this.getSequenceNumber() + ", registeredAt=" + this.getRegisteredAt() + ", pushTopics=" + this.getPushTopics() + ")";
    }

    @Override
    public void validate(Context context) {
        // The challenge runs before any field check, so date must parse as a decimal long. A null,
        // blank or non-numeric date makes Long.parseLong throw NumberFormatException before
        // super.validate can report it as empty. For example, date "12345" is passed as 12345L,
        // and a false result drops the update as outdated.
        if (!CitadelManager.challengeLatestStateUpdate(context, Long.parseLong(getDate()))) {
            throw new CitadelUpdateOutdatedException(String.format("Citadel update with timestamp '%s' dropped due to being outdated", getDate()));
        }

        // Shared fields are checked only after the challenge, so an outdated update is reported as
        // outdated even when its fields are blank.
        super.validate(context);

        // State fields are checked in declaration order, and only the first failure is thrown.
        // Strings must be non-blank, while sequenceNumber and pushTopics need only be non-null, so
        // a sequence number of 0 or an empty topic list passes.
        if (StringUtils.isBlank(this.application)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "application"));
        } else if (StringUtils.isBlank(this.applicationVersion)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "applicationVersion"));
        } else if (StringUtils.isBlank(this.hardware)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "hardware"));
        } else if (StringUtils.isBlank(this.os)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "os"));
        } else if (StringUtils.isBlank(this.osVersion)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "osVersion"));
        } else if (StringUtils.isBlank(this.provider)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "provider"));
        } else if (StringUtils.isBlank(this.providerKey)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "providerKey"));
        } else if (StringUtils.isBlank(this.token)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "token"));
        } else if (StringUtils.isBlank(this.osNotification)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "osNotification"));
        } else if (this.sequenceNumber == null) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "sequenceNumber"));
        } else if (StringUtils.isBlank(this.registeredAt)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "registeredAt"));
        } else if (this.pushTopics == null) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "pushTopics"));
        }
    }
}
