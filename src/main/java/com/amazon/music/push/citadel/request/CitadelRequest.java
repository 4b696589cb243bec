/*
 * Holds the eight fields common to every Citadel update, checks them, and turns them into HTTP
 * headers and top-level JSON. UpdateCustomerStateRequest and UpdateCustomerActionRequest extend
 * it. They call this validate for the shared fields, and they build their JSON on top of asJson,
 * which yields only these shared fields. getType is overridden to tag each subclass as STATE or
 * ACTION, while the base returns null.
 */
package com.amazon.music.push.citadel.request;

import android.content.Context;

import com.amazon.music.push.citadel.exception.CitadelUpdateInvalidException;
import com.google.gson.Gson;

import okhttp3.Headers;

import org.apache.commons.lang3.StringUtils;

public class CitadelRequest {
    private final String accessToken;
    private final String customerId;
    private final String appinstallId;
    private final String date;
    private final String marketplaceId;
    private final String localeId;
    private final String deviceId;
    private final String deviceType;

    public CitadelRequest(
            String accessToken,
            String customerId,
            String appinstallId,
            String date,
            String marketplaceId,
            String localeId,
            String deviceId,
            String deviceType) {
        this.accessToken = accessToken;
        this.customerId = customerId;
        this.appinstallId = appinstallId;
        this.date = date;
        this.marketplaceId = marketplaceId;
        this.localeId = localeId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    public String asJson() {
        Gson gson = new Gson();
        // Round-trips through CitadelRequest so that only the base fields survive. toJson(this)
        // writes every field of the runtime subclass, fromJson into CitadelRequest drops the
        // unknown ones, and the final toJson writes just the eight shared fields. Gson leaves out
        // null fields, so an unset deviceType is absent rather than written as null.
        return gson.toJson(gson.fromJson(gson.toJson(this), CitadelRequest.class));
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAppinstallId() {
        return this.appinstallId;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getDate() {
        return this.date;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    /**
     * Carries the token and device identity as request headers; call this after validate so all
     * three values are non-blank.
     */
    public Headers getHeaders() {
        return new Headers.Builder()
                .add("X-Amz-Access-Token", this.accessToken)
                .add("X-Amz-Device-Id", this.deviceId)
                .add("X-Amz-Device-Type", this.deviceType)
                .build();
    }

    public String getLocaleId() {
        return this.localeId;
    }

    public String getMarketplaceId() {
        return this.marketplaceId;
    }

    /**
     * Subclasses override this with STATE or ACTION.
     */
    public CitadelRequestType getType() {
        return null;
    }

    public String toString() {
        return "CitadelRequest(accessToken=" + this.getAccessToken() + ", customerId=" + this.getCustomerId() + ", appinstallId=" + this.getAppinstallId() + ", date=" + this.getDate() + ", marketplaceId=" + this.getMarketplaceId() + ", localeId=" + this.getLocaleId() + ", deviceId=" + this.getDeviceId() + ", deviceType=" + this.getDeviceType() + ")";
    }

    /**
     * Checks the fields in declaration order and throws CitadelUpdateInvalidException on the first
     * one that is null, empty or whitespace-only per StringUtils.isBlank. For example, a
     * customerId of "  " fails with "Citadel update field 'customerId' cannot be empty" even if
     * later fields are blank too.
     */
    public void validate(Context context) {
        if (StringUtils.isBlank(this.accessToken)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "accessToken"));
        } else if (StringUtils.isBlank(this.customerId)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "customerId"));
        } else if (StringUtils.isBlank(this.appinstallId)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "appinstallId"));
        } else if (StringUtils.isBlank(this.date)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "date"));
        } else if (StringUtils.isBlank(this.marketplaceId)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "marketplaceId"));
        } else if (StringUtils.isBlank(this.localeId)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "localeId"));
        } else if (StringUtils.isBlank(this.deviceId)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "deviceId"));
        } else if (StringUtils.isBlank(this.deviceType)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "deviceType"));
        }
    }
}
