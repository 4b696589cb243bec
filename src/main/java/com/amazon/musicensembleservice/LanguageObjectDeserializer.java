/*
 * Reads a JSON object into a LanguageObject, setting languagesOfPerformanceFilter and languageName
 * from string values and skipping any other field. deserialize validates the opening token and an
 * optional leading __type tag, then delegates to deserializeFields. deserializeFields consumes the
 * field/value pairs and leaves the parser on the closing END_OBJECT.
 * LanguageObjectListDeserializer relies on that position when it advances to the next array
 * element. MODULE exposes INSTANCE to Jackson for LanguageObject.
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

public class LanguageObjectDeserializer extends JsonDeserializer<LanguageObject> {
    public static final LanguageObjectDeserializer INSTANCE = new LanguageObjectDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.LanguageObjectDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(LanguageObject.class, INSTANCE);
    }

    private LanguageObjectDeserializer() {
    }

    @Override
    public LanguageObject deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        LanguageObject returnValue;

        JsonToken token = jp.getCurrentToken();

        // A JSON null yields null, which list callers store as a null element.
        if (token == JsonToken.VALUE_NULL) {
            returnValue = null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else if (jp.nextToken() != JsonToken.FIELD_NAME) {
            returnValue = this.deserializeFields(jp, ctxt);
        } else {
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                String type = jp.getText();

                jp.nextToken();

                String fullyQualifiedTypeName = "com.amazon.musicensembleservice#LanguageObject";
                // If the type matches the expected type,
                if (fullyQualifiedTypeName.equals(type)) {
                    returnValue = LanguageObjectDeserializer.INSTANCE.deserializeFields(jp, ctxt);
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

    public LanguageObject deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        LanguageObject object = new LanguageObject();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();

            // Moves from the field name onto its value, which the string reader or skipChildren
            // then consumes.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("languagesOfPerformanceFilter".equals(fieldName)) {
                object.setLanguagesOfPerformanceFilter(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("languageName".equals(fieldName)) {
                object.setLanguageName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                jp.skipChildren();
            }

            // Steps past the value to the next FIELD_NAME, or to the closing END_OBJECT that ends
            // the loop.
            jp.nextToken();
        }

        return object;
    }
}
