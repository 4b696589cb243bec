/*
 * Turns a JSON object into ParentalControls, reading the boolean hasExplicitLanguage and skipping
 * any other field. deserialize checks the opening token and consumes an optional leading "__type"
 * field that must name ParentalControls. deserializeFields then reads name/value pairs up to
 * END_OBJECT. MODULE binds the shared INSTANCE to ParentalControls for registration with a Jackson
 * mapper.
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

public class ParentalControlsDeserializer extends JsonDeserializer<ParentalControls> {
    public static final ParentalControlsDeserializer INSTANCE = new ParentalControlsDeserializer();

    public static final SimpleModule MODULE =
            new SimpleModule(ParentalControlsDeserializer.class.getCanonicalName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ParentalControls.class, INSTANCE);
    }

    private ParentalControlsDeserializer() {}

    @Override
    public ParentalControls deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final JsonToken START_TOKEN = p.getCurrentToken();
        // A JSON null gives null rather than controls with hasExplicitLanguage false.
        if (START_TOKEN == JsonToken.VALUE_NULL) {
            return null;
        } else if (START_TOKEN != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + START_TOKEN,
                    p.getTokenLocation());
        }

        final JsonToken nextToken = p.nextToken();
        // With "{}" this is END_OBJECT, so the result keeps hasExplicitLanguage false, the same as
        // an explicit false.
        if (nextToken != JsonToken.FIELD_NAME) {
            // This means it's a Non-PolymorphicSerialized message
            return deserializeFields(p, ctxt);
        }
        // Check whether the message is wrapped with a "__type" field naming the subtype
        final String fieldName = p.getCurrentName();
        // Only a leading "__type" is treated as the type marker; one appearing later is skipped.
        if ("__type".equals(fieldName)) {
            final JsonToken typeValueToken = p.nextToken();
            // Guards against the input ending right after the type field name
            if (typeValueToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            final String deserializationSubType = p.getText();
            // Moves onto the first data field name or END_OBJECT, where deserializeFields begins.
            p.nextToken();
            final String PARENTALCONTROLS_TYPE_NAME =
                    "com.amazon.musicplayqueueservice.client.common#ParentalControls";
            // Any other type text throws UnsupportedOperationException rather than a parse error.
            if (PARENTALCONTROLS_TYPE_NAME.equals(deserializationSubType)) {
                return INSTANCE.deserializeFields(p, ctxt);
            }

            // message did not match any of the subtypes
            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + deserializationSubType);
        }
        // in case the JSON message is not in the Polymorphic format (i.e. not envelope'd with "__type"
        return deserializeFields(p, ctxt);
    }

    public ParentalControls deserializeFields(JsonParser p, DeserializationContext ctxt)
            throws IOException {
        final ParentalControls DATA = new ParentalControls();
        // Each pass consumes one name and one value and ends with the next name or END_OBJECT
        // current; a repeated hasExplicitLanguage keeps the last value.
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

            if ("hasExplicitLanguage".equals(fieldName)) {
                DATA.setHasExplicitLanguage(SimpleDeserializers.deserializePrimitiveBoolean(p, ctxt));

            } else {
                // skipChildren passes over a nested object or array in full and leaves scalar
                // values in place for the nextToken below.
                p.skipChildren();
            }
            p.nextToken();
        }
        return DATA;
    }
}
