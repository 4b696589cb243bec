/*
 * Reads a JSON object into ParentalControls, taking hasExplicitLanguage through the shared Boolean
 * reader and skipping unknown fields. deserialize rejects anything that is neither null nor an
 * object, and honours a leading __type tag only when it names this exact type. It hands the
 * remaining fields to deserializeFields, which ends with the parser on the closing END_OBJECT.
 * MODULE registers INSTANCE with Jackson for ParentalControls; INSTANCE is initialised first
 * because it is declared above MODULE.
 */
package com.amazon.musicensembleservice;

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

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.ParentalControlsDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ParentalControls.class, INSTANCE);
    }

    private ParentalControlsDeserializer() {
    }

    @Override
    public ParentalControls deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ParentalControls returnValue;

        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            returnValue = null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else if (jp.nextToken() != JsonToken.FIELD_NAME) {
            returnValue = this.deserializeFields(jp, ctxt);
        } else {
            // The tag is checked only as the first field; anywhere else it is skipped like any
            // unknown field.
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                String type = jp.getText();

                // Moves off the tag value onto the next field or END_OBJECT, the position
                // deserializeFields starts from.
                jp.nextToken();

                String fullyQualifiedTypeName = "com.amazon.musicensembleservice#ParentalControls";
                // If the type matches the expected type,
                if (fullyQualifiedTypeName.equals(type)) {
                    returnValue = ParentalControlsDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    // Generate exception
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            } else {
                returnValue = this.deserializeFields(jp, ctxt);
            }
        }

        return returnValue;
    }

    public ParentalControls deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ParentalControls object = new ParentalControls();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("hasExplicitLanguage".equals(fieldName)) {
                object.setHasExplicitLanguage(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // Jumps over nested object or array values of unknown fields so the next nextToken
                // lands on a field name; scalar values are left as they are.
                jp.skipChildren();
            }

            // Advances to the next FIELD_NAME or to END_OBJECT, which ends the loop.
            jp.nextToken();
        }

        return object;
    }
}
