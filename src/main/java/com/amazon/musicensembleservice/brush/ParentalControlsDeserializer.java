/*
 * Reads ParentalControls from JSON with a Jackson streaming parser. deserialize accepts null or an
 * object and honours an optional leading "__type" discriminator. deserializeFields then reads
 * field-name/value pairs and sets hasExplicitLanguage while skipping every other name. The shared
 * instance and its module let a mapper, or other deserializers, reuse it.
 */
package com.amazon.musicensembleservice.brush;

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
    /**
     * Maps the ParentalControls type to the single shared instance, under a module named after
     * this class at version 1.0.0.
     */
    public static final SimpleModule MODULE = (new SimpleModule("com.amazon.musicensembleservice.brush.ParentalControlsDeserializer", new Version(1, 0, 0, (String)null, (String)null, (String)null))).addDeserializer(ParentalControls.class, INSTANCE);

    private ParentalControlsDeserializer() {
    }

    @Override
    public ParentalControls deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // A JSON null gives null. Any token other than an object start raises a parse error.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } else {
            token = jp.nextToken();
            // Covers the empty object {}, which yields a ParentalControls with the flag unset.
            if (token != JsonToken.FIELD_NAME) {
                return this.deserializeFields(jp, ctxt);
            } else {
                String fieldName = jp.getCurrentName();
                // The discriminator is checked only in first position. Elsewhere it is skipped
                // like any unknown name.
                if ("__type".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    } else {
                        String typeName = jp.getText();
                        // Advances past the type value so that field reading begins at the next
                        // name or at END_OBJECT. Any type name other than ParentalControls throws.
                        token = jp.nextToken();
                        if ("com.amazon.musicensembleservice.brush#ParentalControls".equals(typeName)) {
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                        }
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            }
        }
    }

    public ParentalControls deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ParentalControls controls = new ParentalControls();

        // Each pass expects a field name. END_OBJECT ends the loop, and anything else is a parse
        // error.
        for(JsonToken token = jp.getCurrentToken(); token != JsonToken.END_OBJECT; token = jp.nextToken()) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated hasExplicitLanguage key overwrites the earlier value.
            if ("hasExplicitLanguage".equals(fieldName)) {
                controls.setHasExplicitLanguage(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // Skips unknown values, including nested objects or arrays, so the loop resumes at
                // the next field name.
                jp.skipChildren();
            }
        }

        return controls;
    }
}
