/*
 * Turns a JSON object into a LoginResponse, reading identityId and token as strings and
 * tokenTimeToLiveInSeconds as a long, and skipping other fields. deserialize validates the opening
 * token and consumes an optional leading "__type" field that must name LoginResponse.
 * deserializeFields then reads name/value pairs until END_OBJECT. register adds MODULE, which
 * binds the shared INSTANCE to LoginResponse, to a mapper.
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

public class LoginResponseDeserializer extends JsonDeserializer<LoginResponse> {
    public static final LoginResponseDeserializer INSTANCE = new LoginResponseDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(LoginResponseDeserializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(LoginResponse.class, INSTANCE);
    }

    private LoginResponseDeserializer() {}

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public LoginResponse deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final JsonToken START_TOKEN = p.getCurrentToken();
        // JSON null yields a null response; arrays, strings and other scalars are rejected.
        if (START_TOKEN == JsonToken.VALUE_NULL) {
            return null;
        } else if (START_TOKEN != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + START_TOKEN,
                    p.getTokenLocation());
        }

        final JsonToken nextToken = p.nextToken();
        // "{}" reaches deserializeFields on END_OBJECT and yields a response with every field at
        // its default.
        if (nextToken != JsonToken.FIELD_NAME) {
            // This means it's a Non-PolymorphicSerialized message
            return deserializeFields(p, ctxt);
        }
        // Check whether the message is wrapped with a "__type" field naming the subtype
        final String fieldName = p.getCurrentName();
        // Example:
        // {"__type":"com.amazon.musicplayqueueservice.client.common#LoginResponse","token":"t","tokenTimeToLiveInSeconds":3600}
        // reads the type text, steps onto the "token" field name and yields token "t", lifetime
        // 3600 and a null identityId. Any other type text throws UnsupportedOperationException,
        // and only the first field is inspected.
        if ("__type".equals(fieldName)) {
            final JsonToken typeValueToken = p.nextToken();
            // Guards against the input ending right after the type field name
            if (typeValueToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            final String deserializationSubType = p.getText();
            p.nextToken();
            final String LOGINRESPONSE_TYPE_NAME =
                    "com.amazon.musicplayqueueservice.client.common#LoginResponse";
            if (LOGINRESPONSE_TYPE_NAME.equals(deserializationSubType)) {
                return INSTANCE.deserializeFields(p, ctxt);
            }

            // message did not match any of the subtypes
            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + deserializationSubType);
        }
        // in case the JSON message is not in the Polymorphic format (i.e. not envelope'd with "__type"
        return deserializeFields(p, ctxt);
    }

    public LoginResponse deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        final LoginResponse DATA = new LoginResponse();
        // Needs the parser on a FIELD_NAME or END_OBJECT and leaves it on END_OBJECT. A repeated
        // field overwrites the earlier value, and a missing lifetime stays 0, the same as an
        // explicit 0.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p,
                        "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
            }

            String fieldName = p.getCurrentName();

            JsonToken fieldValueToken = p.nextToken();
            // Guards against the input ending right after a field name
            if (fieldValueToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("identityId".equals(fieldName)) {
                DATA.setIdentityId(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("token".equals(fieldName)) {
                DATA.setToken(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("tokenTimeToLiveInSeconds".equals(fieldName)) {
                DATA.setTokenTimeToLiveInSeconds(SimpleDeserializers.deserializePrimitiveLong(p, ctxt));

            } else {
                // Unknown fields are skipped whole, including nested objects and arrays, before
                // the nextToken below moves to the next field.
                p.skipChildren();
            }
            p.nextToken();
        }
        return DATA;
    }
}
