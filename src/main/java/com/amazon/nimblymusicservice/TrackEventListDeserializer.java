/*
 * Turns a JSON object into a TrackEventList whose events field is read by
 * TrackEventListDefinitionDeserializer, with other fields skipped. deserialize deals with JSON
 * null and an optional leading __type tag, then calls deserializeFields. deserializeFields starts
 * on the first field name or END_OBJECT and stops on END_OBJECT. MODULE lets a Jackson mapper use
 * INSTANCE for TrackEventList.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Custom Deserializer implementation for TrackEventList.
 */
public class TrackEventListDeserializer extends JsonDeserializer<TrackEventList> {
    public static final TrackEventListDeserializer INSTANCE = new TrackEventListDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(TrackEventListDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is initialised above, so it is non-null when registered here.
        MODULE.addDeserializer(TrackEventList.class, INSTANCE);
    }

    private TrackEventListDeserializer() { }

    public TrackEventList deserialize(final JsonParser p, final DeserializationContext ctx) throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            token = p.nextToken();
            if (token == JsonToken.FIELD_NAME) {
                String key = p.getCurrentName();
                if ("__type".equals(key)) {
                    // Sub-Typing
                    if (p.nextToken() != null) {
                         String type = p.getText();
                         // Steps to the field after the tag, e.g. to events in
                         // {"__type":"com.amazon.nimblymusicservice#TrackEventList","events":[]},
                         // so that deserializeFields starts on that name.
                         token = p.nextToken();
                         if ("com.amazon.nimblymusicservice#TrackEventList".equals(type)) {
                             return INSTANCE.deserializeFields(p, ctx);
                         } else {
                             // Any other tag value ends with an UnsupportedOperationException
                             // rather than a JsonParseException.
                             throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                         }
                    } else {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                } else {
                    return deserializeFields(p, ctx);
                }
            } else {
                // Reached for {}: the token is END_OBJECT, and deserializeFields returns a list
                // whose events stay null.
                return deserializeFields(p, ctx);
            }
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }
    }
    
    public TrackEventList deserializeFields(final JsonParser p, final DeserializationContext ctx) throws IOException {
        final TrackEventList result = new TrackEventList();

        JsonToken token = p.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                String key = p.getCurrentName();
                if (p.nextToken() != null) {
                    if ("events".equals(key)) {
                        // Leaves the parser on END_ARRAY, or on VALUE_NULL for "events":null, so
                        // the nextToken below moves to the next field name.
                        result.setEvents(TrackEventListDefinitionDeserializer.INSTANCE.deserialize(p, ctx));
                    } else {
                        // Unknown fields are skipped whole, including nested objects and arrays.
                        p.skipChildren();
                    }
                    token = p.nextToken();
                } else {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
            } else {
                // Also reached when input ends after a value, since the current token is then
                // null.
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
        }

        return result;
    }
}
