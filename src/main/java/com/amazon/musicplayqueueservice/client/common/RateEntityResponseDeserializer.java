/*
 * Reads a RateEntityResponse from JSON for Jackson; register adds MODULE, which maps the type to
 * the single shared instance. deserialize accepts JSON null or an object and consumes an optional
 * leading "__type" tag, which must name RateEntityResponse. deserializeFields then walks the rest
 * of the object. The response holds no data, so every field is read past and any object yields a
 * new, empty response.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RateEntityResponseDeserializer extends JsonDeserializer<RateEntityResponse> {

    private RateEntityResponseDeserializer() {
    }

    public static final RateEntityResponseDeserializer INSTANCE = new RateEntityResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.RateEntityResponseDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(RateEntityResponse.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public RateEntityResponse deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // The parser must already be on the value's first token; a JSON null maps to null.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // For "{}" this is END_OBJECT, and deserializeFields returns an empty response without
        // entering its loop.
        JsonToken nextField = jp.nextToken();
        if (nextField != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        if (!"__type".equals(jp.getCurrentName())) {
            return deserializeFields(jp, ctxt);
        }

        if (jp.nextToken() == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        String type = jp.getText();
        // Steps past the tag value to the next field name or END_OBJECT, where deserializeFields
        // must start.
        jp.nextToken();
        if ("com.amazon.musicplayqueueservice.client.common#RateEntityResponse".equals(type)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }
    }

    public RateEntityResponse deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final RateEntityResponse rateEntityResponse = new RateEntityResponse();

        // Input that ends mid-object makes nextToken return null, which then fails the field-name
        // check instead of looping forever.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            // The name is read but not used, as no field is kept.
            jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // The response has no fields, so every value is skipped
            jp.skipChildren();
            jp.nextToken();
        }
        return rateEntityResponse;
    }

}
