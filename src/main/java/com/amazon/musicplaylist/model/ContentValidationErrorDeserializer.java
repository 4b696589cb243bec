package com.amazon.musicplaylist.model;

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
 * JSON deserializer for ContentValidationError
 */
public class ContentValidationErrorDeserializer extends JsonDeserializer<ContentValidationError> {
    /**
     * Instance of the deserializer.
     */
    public static final ContentValidationErrorDeserializer INSTANCE =
            new ContentValidationErrorDeserializer();
    /**
     * Module containing the deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.ContentValidationErrorDeserializer", new Version(
                            1, 0, 0, null, null, null));
    static {
        // MODULE and INSTANCE are linked here, so registering the module is all a mapper needs.
        MODULE.addDeserializer(ContentValidationError.class, INSTANCE);
    }
    /**
     * Retrieves a JSON deserializer for the ContentValidationError data type.
     */
    private ContentValidationErrorDeserializer() {
    }
    /**
     * Deserializes ContentValidationError.
     */
    @Override
    public ContentValidationError deserialize(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        // The parser must already sit on this value's first token.
        JsonToken curr = p.getCurrentToken();
        // Handle case of null value
        if (curr == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curr != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + curr,
                    p.getTokenLocation());
        }
        curr = p.nextToken();
        // An empty object lands here on END_OBJECT and returns an error with no message set.
        if (curr != JsonToken.FIELD_NAME) {
            // Only ContentValidationError should be instantiated here
            return deserializeFields(p, ctxt);
        } else if ("__type".equals(p.getCurrentName())) {
            // check if we need sub-type deserialization
            curr = p.nextToken();
            if (curr != null) {
                // Subtypes only match exact class names, so check that
                String subTypeName = p.getText();
                // Moves past the type name so field parsing starts on a FIELD_NAME or END_OBJECT.
                p.nextToken();
                // Only this exact "__type" name is accepted; any other name throws instead of
                // being skipped.
                if ("com.amazon.musicplaylist.model#ContentValidationError".equals(subTypeName)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + subTypeName);
                }
            } else {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
        } else {
            return deserializeFields(p, ctxt);
        }
    }
    /**
     * Deserializes the fields of ContentValidationError.
     */
    @SuppressWarnings("unused")
    public ContentValidationError deserializeFields(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        ContentValidationError tv = new ContentValidationError();
        JsonToken curr;
        String fieldName;
        // Each pass starts on a FIELD_NAME and ends one token past its value; the loop exits on
        // this object's END_OBJECT.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(),
                        p.getTokenLocation());
            }
            fieldName = p.getCurrentName();
            curr = p.nextToken();
            if (curr == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            if ("message".equals(fieldName)) {
                tv.setMessage(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // If the field name does not match then we don't attempt field
                // deserialization and do not throw an exception
                // Skip the field and value
                p.skipChildren();
            }
            // Without this step the value token would be read as the next field name and throw.
            p.nextToken();
        }
        return tv;
    }
}
