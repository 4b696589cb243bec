/*
 * Wraps the event string of an ACTION-type DynamicMessageEvent so it can be sent as JSON. The
 * constructor validates the event before reading it, and toJson serializes the instance.
 */
package com.amazon.music.inappmessaging.external.model;

import com.google.gson.Gson;

/**
 * An action request, serialized to JSON.
 */
public class HandleActionRequest {
    private static final Gson gson = new Gson();

    private final String action;

    public HandleActionRequest(final DynamicMessageEvent dynamicMessageEvent) throws IllegalArgumentException {
        validateArguments(dynamicMessageEvent);
        this.action = dynamicMessageEvent.getEvent();
    }

    /**
     * A null event and a non-ACTION event both fail with IllegalArgumentException, so action is
     * only ever set from an ACTION event.
     */
    private void validateArguments(final DynamicMessageEvent dynamicMessageEvent) throws IllegalArgumentException {
        if (dynamicMessageEvent == null) {
            throw new IllegalArgumentException("Action cannot be null");
        }
        if (dynamicMessageEvent.getEventType() != DynamicMessageEvent.DynamicMessageEventType.ACTION) {
            throw new IllegalArgumentException("DynamicMessageEvent has to be action type");
        }
    }

    /**
     * Gson skips static fields, so the output holds only the action field.
     */
    public String toJson() {
        return gson.toJson(this);
    }

}
