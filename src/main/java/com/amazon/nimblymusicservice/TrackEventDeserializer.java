/*
 * Turns a JSON object into a TrackEvent, reading entityIdType, timestamp, durationSeconds and
 * entityId and skipping any other field. deserialize handles JSON null and an optional leading
 * __type field, then hands over to deserializeFields, which walks the remaining field names and
 * fills the result through its setters. MODULE registers INSTANCE for TrackEvent so that a Jackson
 * mapper can use it, and TrackEventListDefinitionDeserializer calls INSTANCE directly for each
 * array element.
 */
package com.amazon.nimblymusicservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Custom Deserializer implementation for TrackEvent.
 */
public class TrackEventDeserializer extends JsonDeserializer<TrackEvent> {
    public static final TrackEventDeserializer INSTANCE = new TrackEventDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(TrackEventDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    static {
        // MODULE is declared after INSTANCE, so INSTANCE is already set when this static block
        // registers it.
        MODULE.addDeserializer(TrackEvent.class, INSTANCE);
    }

    private TrackEventDeserializer() { }

    public TrackEvent deserialize(final JsonParser p, final DeserializationContext ctx) throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token == JsonToken.START_OBJECT) {
            token = p.nextToken();
            if (token == JsonToken.FIELD_NAME) {
                String key = p.getCurrentName();
                // Only a __type in first position is read as a type tag; one appearing later
                // reaches deserializeFields as an unknown key and is skipped.
                if ("__type".equals(key)) {
                    // Sub-Typing
                    if (p.nextToken() != null) {
                         String type = p.getText();
                         // Moves past the type value to the next field name or END_OBJECT, which
                         // is where deserializeFields expects to start, so
                         // {"__type":"com.amazon.nimblymusicservice#TrackEvent"} yields an empty
                         // TrackEvent.
                         token = p.nextToken();
                         if ("com.amazon.nimblymusicservice#TrackEvent".equals(type)) {
                             return INSTANCE.deserializeFields(p, ctx);
                         } else {
                             throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                         }
                    } else {
                        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                    }
                } else {
                    return deserializeFields(p, ctx);
                }
            } else {
                // Reached when the token after START_OBJECT is not a field name, e.g. END_OBJECT
                // for {}, which gives a TrackEvent with all fields null.
                return deserializeFields(p, ctx);
            }
        } else {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }
    }
    
    /**
     * Requires the parser on the object's first FIELD_NAME or on END_OBJECT, and returns with it
     * on END_OBJECT. Each value reader must stop on the value's last token so that the nextToken
     * at the end of the pass reaches the next name. A repeated key overwrites the earlier value.
     */
    public TrackEvent deserializeFields(final JsonParser p, final DeserializationContext ctx) throws IOException {
        final TrackEvent result = new TrackEvent();

        JsonToken token = p.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() == JsonToken.FIELD_NAME) {
                String key = p.getCurrentName();
                if (p.nextToken() != null) {
                    if ("entityIdType".equals(key)) {
                        result.setEntityIdType(SimpleDeserializers.deserializeString(p, ctx));
                        } else if ("timestamp".equals(key)) {
                        result.setTimestamp(SimpleDeserializers.deserializeDate(p, ctx));
                        } else if ("durationSeconds".equals(key)) {
                        result.setDurationSeconds(SimpleDeserializers.deserializeInteger(p, ctx));
                        } else if ("entityId".equals(key)) {
                        result.setEntityId(SimpleDeserializers.deserializeString(p, ctx));
                        } else {
                        // Skips the nested object or array of an unknown field as a whole; for a
                        // scalar it leaves the parser where it is.
                        p.skipChildren();
                    }
                    token = p.nextToken();
                } else {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
            } else {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
        }

        return result;
    }
}
