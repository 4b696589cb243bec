/*
 * Reads a SubmitSubscriptionCreationResponse from JSON, accepting null, a plain object, or an
 * object whose first field is a "__type" tag naming this exact response type. deserialize checks
 * the opening token and the optional tag, then hands the parser, positioned on the first field
 * name or the closing brace, to deserializeFields. That method walks the remaining fields and
 * fills in the subscription. A static initializer adds the shared INSTANCE to MODULE, and register
 * installs that module on an ObjectMapper.
 */
package com.amazon.music.subscription;

import com.amazon.stratus.SubscriptionDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer for SubmitSubscriptionCreationResponse
 */
public class SubmitSubscriptionCreationResponseDeserializer extends JsonDeserializer<SubmitSubscriptionCreationResponse> {
    public static final SubmitSubscriptionCreationResponseDeserializer INSTANCE = new SubmitSubscriptionCreationResponseDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.subscription.SubmitSubscriptionCreationResponseDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(SubmitSubscriptionCreationResponse.class, INSTANCE);
    }

    private SubmitSubscriptionCreationResponseDeserializer() {
        super();
    }

    /**
     * Register SubmitSubscriptionCreationResponseDeserializer with the given ObjectMapper
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SubmitSubscriptionCreationResponse deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
        SubmitSubscriptionCreationResponse value;
        // The parser must already sit on the value's first token, as Jackson passes it; the method
        // reads the current token rather than advancing first.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            value = null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            value = deserializeFields(parser, ctxt);
        } else if ("__type".equals(parser.getCurrentName())) {
            if(parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String type = parser.getText();
            // Steps past the tag value so deserializeFields begins on the next field name or
            // END_OBJECT; any tag value other than this type is rejected below with
            // UnsupportedOperationException.
            parser.nextToken();
            if ("com.amazon.music.subscription#SubmitSubscriptionCreationResponse".equals(type)) {
                value = INSTANCE.deserializeFields(parser, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        } else {
            value = deserializeFields(parser, ctxt);
        }
        return value;
    }

    /**
     * Deserializes the data from JSON into an object.
     */
    public SubmitSubscriptionCreationResponse deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
        SubmitSubscriptionCreationResponse value = new SubmitSubscriptionCreationResponse();
        // Each pass must start on a FIELD_NAME and ends on the token after that field's value, so
        // the loop stops on END_OBJECT and leaves the parser there, following Jackson's convention
        // of ending on the value's last token.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                        "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            String currentName = parser.getCurrentName();
            // move to the value field
            if(parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // The nested subscription value goes to SubscriptionDeserializer, and any other field
            // is skipped; skipChildren passes over a whole nested object or array and does nothing
            // for a scalar.
            if ("subscription".equals(currentName)) {
                value.setSubscription(SubscriptionDeserializer.INSTANCE.deserialize(parser,ctxt));
            } else {
                // ignore unknown inner parameters
                parser.skipChildren();
            }
            // If input ends here, the current token becomes null, which fails the FIELD_NAME check
            // on the next pass with a JsonParseException.
            parser.nextToken();
        }
        return value;
    }
}
