/*
 * Describes which in-app messages to request: a throttle flag plus an optional trigger, campaign
 * id and category. The constructor turns these into a map of string filters once. Equality,
 * hashing and toString use the four fields, and Gson converts the object to and from JSON.
 */
package com.amazon.music.inappmessaging.external;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Request for in-app messages, filtered by throttle, trigger, campaign id and category.
 */
public final class IAMRequest {
    private static final String THROTTLE_KEY = "throttle";
    private static final String TRIGGER_KEY = "trigger";
    private static final String CAMPAIGN_ID_KEY = "campaignId";
    private static final String CATEGORY_KEY = "category";

    /**
     * One shared Gson instance serves both toJson and fromJson.
     */
    private final static Gson gson = new Gson();

    private final boolean throttle;
    private final String trigger;
    private final String campaignId;
    private final String category;
    /**
     * Derived from the other four fields at construction; filters() hands out this same HashMap.
     */
    private final Map<String, String> filters;

    public IAMRequest(boolean throttle, String trigger, String campaignId, String category) {
        this.throttle = throttle;
        this.trigger = trigger;
        this.campaignId = campaignId;
        this.category = category;
        this.filters = constructFiltersMap();
    }

    /**
     * throttle is always present as the text true or false, while the other keys are added only
     * when non-null. For throttle false and trigger launch with nothing else set, the map holds
     * throttle=false and trigger=launch.
     */
    private Map<String, String> constructFiltersMap() {
        Map<String, String> map = new HashMap<>();
        map.put(THROTTLE_KEY, String.valueOf(throttle));
        if (trigger != null) {
            map.put(TRIGGER_KEY, trigger);
        }
        if (campaignId != null) {
            map.put(CAMPAIGN_ID_KEY, campaignId);
        }
        if (category != null) {
            map.put(CATEGORY_KEY, category);
        }
        return map;
    }

    /**
     * There is no no-argument constructor, so Gson fills the fields straight from the JSON instead
     * of running constructFiltersMap; filters is whatever the JSON held under that name.
     */
    public static IAMRequest fromJson(String json) {
        return gson.fromJson(json, IAMRequest.class);
    }

    /**
     * Compares only the four source fields. filters is left out because it is derived from them,
     * and hashCode below uses the same four.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IAMRequest that = (IAMRequest) o;
        return Objects.equals(throttle, that.throttle) &&
            Objects.equals(trigger, that.trigger) &&
            Objects.equals(campaignId, that.campaignId) &&
            Objects.equals(category, that.category);
    }

    public Map<String, String> filters() {
        return filters;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCategory() {
        return category;
    }

    public String getTrigger() {
        return trigger;
    }

    @Override
    public int hashCode() {
        return Objects.hash(throttle, trigger, campaignId, category);
    }

    public boolean shouldThrottle() {
        return throttle;
    }

    /**
     * Gson writes every non-static field, so the output carries filters alongside the four source
     * fields.
     */
    public String toJson() {
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        // Produces key=value pairs joined by commas, with absent values written as null, for
        // example throttle=true,trigger=null,campaignId=c1,category=null.
        StringBuilder sb = new StringBuilder();
        sb.append(THROTTLE_KEY).append("=").append(throttle);
        sb.append(",");
        sb.append(TRIGGER_KEY).append("=").append(trigger == null ? "null" : trigger);
        sb.append(",");
        sb.append(CAMPAIGN_ID_KEY).append("=").append(campaignId == null ? "null" : campaignId);
        sb.append(",");
        sb.append(CATEGORY_KEY).append("=").append(category == null ? "null" : category);
        return sb.toString();
    }

}
