/*
 * Turns a JSON object into a LanguageFilter, reading the string fields name and type and passing
 * the languageObjects array to LanguageObjectListDeserializer, which calls
 * LanguageObjectDeserializer for each element. deserialize checks the opening token and an
 * optional leading __type tag, then deserializeFields walks the field/value pairs. Both expect the
 * parser to be driven in order and leave it on the object's closing END_OBJECT. MODULE registers
 * INSTANCE with Jackson for LanguageFilter.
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

public class LanguageFilterDeserializer extends JsonDeserializer<LanguageFilter> {
    public static final LanguageFilterDeserializer INSTANCE = new LanguageFilterDeserializer();

    /**
     * INSTANCE is declared above MODULE, so static initialisation has already created it by the
     * time the static block below adds it to the module.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.LanguageFilterDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(LanguageFilter.class, INSTANCE);
    }

    private LanguageFilterDeserializer() {
    }

    @Override
    public LanguageFilter deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        LanguageFilter returnValue;

        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            returnValue = null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else if (jp.nextToken() != JsonToken.FIELD_NAME) {
            returnValue = this.deserializeFields(jp, ctxt);
        } else {
            // __type is recognised only as the first field; if it appears later it is treated as
            // an unknown field and skipped.
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                String type = jp.getText();

                // Moves from the tag's value to the next field name or END_OBJECT, which is where
                // deserializeFields expects to start.
                jp.nextToken();

                String fullyQualifiedTypeName = "com.amazon.musicensembleservice#LanguageFilter";
                // If the type matches the expected type,
                if (fullyQualifiedTypeName.equals(type)) {
                    returnValue = LanguageFilterDeserializer.INSTANCE.deserializeFields(jp, ctxt);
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

    public LanguageFilter deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        LanguageFilter object = new LanguageFilter();

        // Each pass starts on a FIELD_NAME and ends, after the trailing nextToken, on the next
        // FIELD_NAME or on the closing END_OBJECT, where the loop stops.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();

            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("name".equals(fieldName)) {
                object.setName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("languageObjects".equals(fieldName)) {
                object.setLanguageObjects(LanguageObjectListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("type".equals(fieldName)) {
                object.setType(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // For an unrecognised field whose value is an object or array, this jumps to the
                // matching end token so the following nextToken lands on the next field; scalar
                // values need no skipping.
                jp.skipChildren();
            }

            jp.nextToken();
        }

        return object;
    }
}
