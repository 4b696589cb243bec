package com.amazon.music.inappmessaging.external.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class represents an API request sent to the Dynamic Message Engine service
 * to obtain an in-app message. All Dynamic Message API requests must have
 * a channel, triggers, templates and mtr.
 */
public class DynamicMessageRequest {
    private final Channel channel;
    private final List<String> triggers;
    private final List<DynamicMessageTemplate> templates;
    private final String campaignId;
    private final String mtr;
    /**
     * A single Gson instance is shared by every request, since it is used only for serialization.
     */
    private static final Gson gson = new Gson();
    private final Map<String, List<String>> eligibleContextualParams;

    /**
     * A class for modeling Dynamic Message API requests
     *
     * @param channel
     * @param events
     * @param templates
     * @param campaignId
     * @param mtr
     * @param eligibleContextualParams
     */
    public DynamicMessageRequest(
            Channel channel,
            List<DynamicMessageEvent> events,
            List<DynamicMessageTemplate> templates,
            String campaignId,
            String mtr,
            Map<String, List<String>> eligibleContextualParams) {
        // Validates before copying, so a rejected request never builds a partial trigger list.
        validateArguments(channel, events, templates, mtr);

        // Only the event strings are stored. Event type and criticality are dropped, and duplicate
        // events stay duplicated.
        List<String> triggers = new ArrayList<String>();
        for (DynamicMessageEvent event : events) {
            triggers.add(event.getEvent());
        }

        this.channel = channel;
        this.triggers = triggers;
        // Keeps the caller's list reference, so later changes to that list appear in toJson.
        this.templates = templates;
        this.campaignId = campaignId;
        this.mtr = mtr;
        this.eligibleContextualParams = eligibleContextualParams;
    }

    private void validateArguments(
            Channel channel,
            List<DynamicMessageEvent> events,
            List<DynamicMessageTemplate> templates,
            String mtr) {
        if (channel == null) {
            throw new IllegalArgumentException("Channel cannot be null");
        } else if (events == null || events.size() == 0) {
            throw new IllegalArgumentException("Trigger list cannot be null or empty");
        } else if (templates == null || templates.size() == 0) {
            throw new IllegalArgumentException("Template list cannot be null or empty");
        } else if (mtr == null) {
            throw new IllegalArgumentException("MTR cannot be null");
        }
    }

    /**
     * Returns the List of Triggers associated to the Dynamic Message API request
     */
    public List<String> getTriggers() {
        return triggers;
    }

    /**
     * Returns a JSON representation of the request
     */
    public String toJson() {
        // Gson serializes the instance fields, including the trigger strings. Null fields such as
        // campaignId are left out by Gson's default setting.
        return gson.toJson(this);
    }
}
