/*
 * Reads a JSON object into a GetAlexaHintsResponse. JSON null yields null, and an optional leading
 * "__type" must name this exact type. The remaining fields are read in any order until the closing
 * brace; hints go through HintListDeserializer.INSTANCE and unknown fields are skipped whole. The
 * static block maps GetAlexaHintsResponse to the singleton INSTANCE in MODULE, and register
 * installs MODULE on an ObjectMapper.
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

public class GetAlexaHintsResponseDeserializer extends JsonDeserializer<GetAlexaHintsResponse> {

    public static final GetAlexaHintsResponseDeserializer INSTANCE = new GetAlexaHintsResponseDeserializer();


    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.GetAlexaHintsResponseDeserializer", new Version(1, 0, 0, null, null, null));


    static {
        MODULE.addDeserializer(GetAlexaHintsResponse.class, INSTANCE);
    }


    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private GetAlexaHintsResponseDeserializer() {
    }

    @java.lang.Override
    public GetAlexaHintsResponse deserialize(
            final JsonParser p,
            final DeserializationContext ctx)
            throws IOException {


        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            // The input must start at an object or null; a top-level array, for example, fails
            // here and the message names the offending token.
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        token = p.nextToken();

        if (token != JsonToken.FIELD_NAME) {
            // An empty object {} comes here and yields a response with timeToLiveInSeconds 0 and
            // hints null.
            return deserializeFields(p, ctx);
        }

        // The discriminator is checked only when it is the first field.
        if ("__type".equals(p.getCurrentName())) {
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            String subType = p.getText();
            // Moves off the type string so that deserializeFields begins on a field name or
            // END_OBJECT.
            p.nextToken();

            // Only this exact id passes; any other value throws UnsupportedOperationException, not
            // a parse error.
            if (!"com.amazon.musicplayqueueservice.client.common#GetAlexaHintsResponse".equals(subType)) {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + subType);
            }

            return INSTANCE.deserializeFields(p, ctx);
        }

        return deserializeFields(p, ctx);
    }

    public GetAlexaHintsResponse deserializeFields(
            final JsonParser p,
            final DeserializationContext ctx)
            throws IOException {
        final GetAlexaHintsResponse v = new GetAlexaHintsResponse();
        JsonToken token;

        // The loop ends with the parser on this object's END_OBJECT, and the caller advances past
        // it.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }
            final String fieldName = p.getCurrentName();
            token = p.nextToken();
            // The input ended right after a field name.
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("timeToLiveInSeconds".equals(fieldName)) {
                v.setTimeToLiveInSeconds(
                        SimpleDeserializers.deserializePrimitiveInt(p, ctx));
            } else if ("hints".equals(fieldName)) {
                // Hands over with the parser on the value's first token. The nextToken that
                // follows must reach the next field name or END_OBJECT, so the list deserializer
                // has to stop on the value's last token.
                v.setHints(
                        HintListDeserializer.INSTANCE.deserialize(p, ctx));
            } else {
                // skipChildren passes over the nested content of an unknown field and does nothing
                // on a scalar.
                p.skipChildren();
            }
            p.nextToken();
        }
        // Missing fields keep their defaults: 0 for the time-to-live and null for hints.
        return v;
    }
}
