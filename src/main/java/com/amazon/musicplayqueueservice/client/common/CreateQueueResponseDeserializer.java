/*
 * Reads a CreateQueueResponse from a Jackson parser positioned on the value's first token, using
 * one shared deserializer that is also packaged in a SimpleModule for registration. deserialize
 * accepts JSON null or an object and checks an optional leading "__type" entry against the one
 * wire name it supports. It then hands the remaining keys to deserializeFields, which fills a new
 * response through its setters and skips unknown keys.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CreateQueueResponseDeserializer extends JsonDeserializer<CreateQueueResponse> {

    public static final CreateQueueResponseDeserializer INSTANCE = new CreateQueueResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.CreateQueueResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so INSTANCE is already set when it is
        // registered here.
        MODULE.addDeserializer(CreateQueueResponse.class, INSTANCE);
    }

    private CreateQueueResponseDeserializer() {
        // Prohibit construction of this class
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public CreateQueueResponse deserialize(final JsonParser jsonParser, final DeserializationContext context) throws IOException {
        // The parser must already sit on the value's first token; nothing is advanced before this
        // check.
        JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken == JsonToken.START_OBJECT) {
            // Stepping past START_OBJECT lands on the first key or on END_OBJECT. For {} it is
            // END_OBJECT, and deserializeFields returns an empty response at once.
            if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
                return deserializeFields(jsonParser, context);
            } else {
                final String fieldName = jsonParser.getCurrentName();
                // Only a leading "__type" key is read as a type tag; one appearing later is
                // skipped like any other unknown key.
                if ("__type".equals(fieldName)) {
                    String concreteWireName;
                    if (jsonParser.nextToken() == null) {
                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }
                    concreteWireName = jsonParser.getText();
                    // After reading the tag's text, step to the next key or END_OBJECT so
                    // deserializeFields starts where its loop expects.
                    jsonParser.nextToken();
                    // Only this type's own wire name is accepted; any other tag throws instead of
                    // falling back to reading the fields.
                    if ("com.amazon.musicplayqueueservice.client.common#CreateQueueResponse".equals(concreteWireName)) {
                        return INSTANCE.deserializeFields(jsonParser, context);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + concreteWireName);
                    }
                } else {
                    return deserializeFields(jsonParser, context);
                }
            }
        } else {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
    }

    /**
     * Precondition: the current token is a field name or END_OBJECT. Each pass reads a key,
     * advances to its value, lets a nested deserializer or skipChildren consume it, then advances
     * to the next key. The loop leaves the parser on this object's END_OBJECT without consuming
     * it, and a repeated key overwrites the earlier value through the setter.
     */
    public CreateQueueResponse deserializeFields(final JsonParser jsonParser, final DeserializationContext context) throws IOException {
        CreateQueueResponse value = new CreateQueueResponse();
        while ((jsonParser.getCurrentToken() != JsonToken.END_OBJECT)) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            } else {
                final String fieldName = jsonParser.getCurrentName();
                if (jsonParser.nextToken() == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                } else if ("trackMetadataList".equals(fieldName)) {
                    value.setTrackMetadataList(TrackMetadataListDeserializer.INSTANCE.deserialize(jsonParser, context));
                } else if ("queue".equals(fieldName)) {
                    value.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonParser, context));
                } else if ("status".equals(fieldName)) {
                    value.setStatus(SimpleDeserializers.deserializeString(jsonParser, context));
                } else {
                    // skipChildren jumps past a nested object or array and does nothing for a
                    // scalar. For {"status":"a","x":[1,2]} only status is set and the x array is
                    // passed over.
                    jsonParser.skipChildren();
                }
                // Relies on the value reader having left the parser on the value's last token, so
                // this step reaches the next key or the closing END_OBJECT.
                jsonParser.nextToken();
            }
        }
        return value;
    }
}
