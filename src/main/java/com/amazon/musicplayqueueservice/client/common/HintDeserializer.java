/*
 * Turns a JSON object into a Hint, reading the string fields id and hint and skipping any others.
 * deserialize checks the opening token and accepts an optional leading "__type" field whose value
 * must name Hint exactly. It then hands the parser, now on a field name or the closing brace, to
 * deserializeFields, which reads name/value pairs until END_OBJECT. MODULE binds the shared
 * INSTANCE to Hint for registration with a Jackson mapper.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HintDeserializer extends JsonDeserializer<Hint> {
    public static final HintDeserializer INSTANCE = new HintDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(HintDeserializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Hint.class, INSTANCE);
    }

    private HintDeserializer() {}

    @Override
    public Hint deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final JsonToken START_TOKEN = p.getCurrentToken();
        // A JSON null yields a null Hint; any other non-object token, such as an array, is a parse
        // error.
        if (START_TOKEN == JsonToken.VALUE_NULL) {
            return null;
        } else if (START_TOKEN != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + START_TOKEN,
                    p.getTokenLocation());
        }

        final JsonToken nextToken = p.nextToken();
        // For "{}" this token is END_OBJECT and an empty Hint comes back; at end of input it is
        // null and deserializeFields fails with "Expected field name".
        if (nextToken != JsonToken.FIELD_NAME) {
            // This means it's a Non-PolymorphicSerialized message
            return deserializeFields(p, ctxt);
        }
        // Check whether the message is wrapped with a "__type" field naming the subtype
        final String fieldName = p.getCurrentName();
        // Only the first field is tested; a "__type" appearing later is skipped like any unknown
        // field.
        if ("__type".equals(fieldName)) {
            final JsonToken typeValueToken = p.nextToken();
            // Guards against the input ending right after the type field name
            if (typeValueToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            final String deserializationSubType = p.getText();
            // Steps past the type value onto the next field name or END_OBJECT.
            p.nextToken();
            final String HINT_TYPE_NAME =
                    "com.amazon.musicplayqueueservice.client.common#Hint";
            if (HINT_TYPE_NAME.equals(deserializationSubType)) {
                return INSTANCE.deserializeFields(p, ctxt);
            }

            // message did not match any of the subtypes
            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + deserializationSubType);
        }
        // in case the JSON message is not in the Polymorphic format (i.e. not envelope'd with "__type"
        return deserializeFields(p, ctxt);
    }

    public Hint deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        final Hint DATA = new Hint();
        // Each pass consumes one name and its value; a repeated field calls its setter again, so
        // the last value wins, and absent fields keep Hint's defaults.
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

            if ("id".equals(fieldName)) {
                DATA.setId(SimpleDeserializers.deserializeString(p, ctxt));

            } else if ("hint".equals(fieldName)) {
                DATA.setHint(SimpleDeserializers.deserializeString(p, ctxt));

            } else {
                // skipChildren jumps from a START_OBJECT or START_ARRAY to its matching end and
                // leaves scalars as they are, so the next nextToken reaches the following field.
                p.skipChildren();
            }
            p.nextToken();
        }
        return DATA;
    }
}
