/*
 * Builds a ClientMetricsInfo from one JSON object, taking "contentBlockRef" as a string and
 * skipping every other field. deserialize checks for null or an opening brace and an optional
 * leading "__type" tag, and deserializeFields then reads the fields up to the closing brace.
 * MODULE registers INSTANCE for ClientMetricsInfo with an ObjectMapper.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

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
 * Deserializer for ClientMetricsInfo.
 */
public class ClientMetricsInfoDeserializer extends JsonDeserializer<ClientMetricsInfo> {
    public static final ClientMetricsInfoDeserializer INSTANCE =
            new ClientMetricsInfoDeserializer();

    /**
     * Module named after this class at version 1.0.0; the static block fills it with INSTANCE at
     * class load, before any caller can read MODULE.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(ClientMetricsInfoDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ClientMetricsInfo.class, INSTANCE);
    }

    private ClientMetricsInfoDeserializer() {
    }

    @Override
    public ClientMetricsInfo deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }
        // A first token that is not a field name, such as END_OBJECT for {}, goes straight to
        // deserializeFields, which returns an object with a null reference.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        if ("__type".equals(parser.getCurrentName())) {
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }
            // The tag must equal the qualified type name below: {"__type":"x#Other"} throws
            // UnsupportedOperationException, while an object with no tag skips this check.
            String type = parser.getText();

            currentToken = parser.nextToken();
            if ("com.amazon.musicplayqueueservice.client.v2.track#ClientMetricsInfo".equals(type)) {
                return INSTANCE.deserializeFields(parser, ctxt);
            }

            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " +
                    type);
        }

        return deserializeFields(parser, ctxt);
    }

    /**
     * Starts from the parser's current token, not the next one, so callers must already be on the
     * first field name or END_OBJECT; it stops on END_OBJECT without consuming it.
     */
    public ClientMetricsInfo deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        ClientMetricsInfo ret = new ClientMetricsInfo();
        for (JsonToken currentToken = parser.getCurrentToken();
            currentToken != JsonToken.END_OBJECT;
            currentToken = parser.nextToken()) {
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }

            String name = parser.getCurrentName();
            // Moves onto the field's value; a null token means input ran out inside the object.
            currentToken = parser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                        parser.getTokenLocation());
            }

            if ("contentBlockRef".equals(name)) {
                ret.setContentBlockRef(SimpleDeserializers.deserializeString(parser, ctxt));
            } else {
                parser.skipChildren();
            }
        }

        return ret;
    }
}
