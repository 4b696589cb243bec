/*
 * Describes a customer push action for Citadel. It is either a "Push Clicked" or "Push Delivered"
 * event tied to a campaign and deeplink, or a "Subscriptions Set" event carrying push topics. The
 * first constructor fills the campaign fields and leaves pushTopics null, and the second fills
 * pushTopics and nulls the rest. validate accepts each shape only for the matching pushEvent.
 * asJson nests these fields under actionInfo beside the shared fields.
 */
package com.amazon.music.push.citadel.request;

import android.content.Context;

import com.amazon.music.push.citadel.exception.CitadelUpdateInvalidException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UpdateCustomerActionRequest extends CitadelRequest {
    private final String pushEvent;
    private final String pushCategory;
    private final String campaignId;
    private final String deeplink;
    private final List<String> pushTopics;

    public UpdateCustomerActionRequest(String accessToken, String customerId, String appinstallId, String date, String marketplaceId, String localeId, String deviceId, String deviceType, String pushEvent, String pushCategory, String campaignId, String deeplink) {
        super(accessToken, customerId, appinstallId, date, marketplaceId, localeId, deviceId, deviceType);
        this.pushEvent = pushEvent;
        this.pushCategory = pushCategory;
        this.campaignId = campaignId;
        this.deeplink = deeplink;
        this.pushTopics = null;
    }

    public UpdateCustomerActionRequest(String accessToken, String customerId, String appinstallId, String date, String marketplaceId, String localeId, String deviceId, String deviceType, String pushEvent, List<String> pushTopics) {
        super(accessToken, customerId, appinstallId, date, marketplaceId, localeId, deviceId, deviceType);
        this.pushEvent = pushEvent;
        this.pushCategory = null;
        this.campaignId = null;
        this.deeplink = null;
        this.pushTopics = pushTopics;
    }

    @Override
    public String asJson() {
        // Omit CitadelRequest's fields, which are already at the top level
        CitadelSerializationExclusionStrategy exclusionStrategy = new CitadelSerializationExclusionStrategy();
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(exclusionStrategy).create();
        // super.asJson gives just the shared fields at the top level. The exclusion strategy skips
        // every field declared in CitadelRequest, so the tree added below holds only the five
        // action fields. For example, the result is {..., "actionInfo":{"pushEvent":"Subscriptions
        // Set","pushTopics":[...]}}, with the null campaign fields left out.
        JsonObject requestJson = gson.fromJson(super.asJson(), JsonObject.class);
        // wrap within actionInfo property
        requestJson.add("actionInfo", gson.toJsonTree(this));
        return gson.toJson(requestJson);
    }

    public CitadelRequestType getType() {
        return CitadelRequestType.ACTION;
    }

    public String toString() {
        return "UpdateCustomerActionRequest(super=" + super.toString() + ", pushEvent=" + this.pushEvent + ", pushCategory=" + this.pushCategory + ", campaignId=" + this.campaignId + ", deeplink=" + this.deeplink + ", pushTopics=" + this.pushTopics + ")";
    }

    @Override
    public void validate(Context context) {
        // Shared fields are checked first, so a blank accessToken is reported before any action
        // field.
        super.validate(context);
        if (StringUtils.isBlank(this.pushEvent)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "pushEvent"));
        } else if (!this.pushEvent.equals("Push Clicked") && !this.pushEvent.equals("Push Delivered")) {
            if (!this.pushEvent.equals("Subscriptions Set")) {
                throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot have value '%s'", "pushEvent", this.pushEvent));
            } else if (this.pushTopics == null) {
                throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "pushTopics"));
            }
        } else if (StringUtils.isBlank(this.campaignId)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "campaignId"));
        } else if (StringUtils.isBlank(this.deeplink)) {
            throw new CitadelUpdateInvalidException(String.format("Citadel update field '%s' cannot be empty", "deeplink"));
        }
    }
}
