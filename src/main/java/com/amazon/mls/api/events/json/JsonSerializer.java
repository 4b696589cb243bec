package com.amazon.mls.api.events.json;

import com.amazon.mls.api.events.strategies.EventSerializer;

/**
 * Serializes a {@link BaseJsonEvent} as the text of its json content, read at call time.
 */
public class JsonSerializer implements EventSerializer {

    private final BaseJsonEvent jsonEvent;

    public JsonSerializer(BaseJsonEvent jsonEvent) {
        this.jsonEvent = jsonEvent;
    }

    @Override
    public String serialize() {
        // Reads the content on every call, so changes made after construction are included.
        return jsonEvent.getJsonContent().toString();
    }
}
