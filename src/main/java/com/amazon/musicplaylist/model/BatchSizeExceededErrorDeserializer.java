/*
 * Reads one BatchSizeExceededError from a Jackson token stream, either directly or through MODULE,
 * in which it registers itself when the class loads. deserialize returns null for a JSON null and
 * rejects anything but an object start. When the first field is "__type", it requires the tag's
 * value to name this type before going on. deserializeFields then walks the remaining fields, sets
 * "message", skips the rest, and returns with the parser on END_OBJECT.
 */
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
 * Custom deserializer for {@link com.amazon.musicplaylist.model.BatchSizeExceededError}.
 */
public class BatchSizeExceededErrorDeserializer extends JsonDeserializer<BatchSizeExceededError> {
    /**
     * Instance of deserializer.
     */
    public static final BatchSizeExceededErrorDeserializer INSTANCE = new BatchSizeExceededErrorDeserializer();

    /**
     * Simple module that wraps this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.BatchSizeExceededErrorDeserializer", new Version(1, 0, 0, null, null, null));

    // Register instance when class is loaded
    static {
        // INSTANCE is initialized before this block runs, so the registered deserializer is never
        // null.
        MODULE.addDeserializer(BatchSizeExceededError.class, INSTANCE);
    }

    /**
     * Private constructor; use {@link #INSTANCE}.
     */
    private BatchSizeExceededErrorDeserializer() {}

    @Override
    public BatchSizeExceededError deserialize(final JsonParser jp,
            final DeserializationContext dc)
            throws IOException {
        // The parser must be on the value's first token when this is called.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t,
                    jp.getTokenLocation());
        }
        // An empty object leads to END_OBJECT here and an error with no message set; null here
        // means input ended right after the opening brace.
        t = jp.nextToken();
        if (t == JsonToken.FIELD_NAME) {
            // Check if this is serialized sub-type
            if ("__type".equals(jp.getCurrentName())) {
                // The tag value must exist; input that ends after the "__type" name is a parse
                // error.
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input",
                            jp.getTokenLocation());
                }
                final String type = jp.getText();
                // Advances to the token after the tag value, the state deserializeFields expects.
                jp.nextToken();
                if ("com.amazon.musicplaylist.model#BatchSizeExceededError".equals(type)) {
                    return INSTANCE.deserializeFields(jp, dc);
                } else {
                    // A mismatched tag raises an unchecked exception, not a JsonParseException, so
                    // callers catching only IOException will not see it.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
            // Defined Type
            return deserializeFields(jp, dc);
        } else {
            // Defined Type
            return deserializeFields(jp, dc);
        }
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object, not on
     * START_OBJECT. Example: {"message":"m","extra":[1,2]} sets message "m", skips the array, and
     * returns on the closing brace.
     */
    public BatchSizeExceededError deserializeFields(final JsonParser jp,
            final DeserializationContext dc)
            throws IOException {
        final BatchSizeExceededError result = new BatchSizeExceededError();

        JsonToken t = jp.getCurrentToken();
        while (t != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            final String currentName = jp.getCurrentName();
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            if ("message".equals(currentName)) {
                result.setMessage(SimpleDeserializers.deserializeString(jp, dc));
            } else {
                // Drops unknown fields of any shape; for a nested object or array, this moves to
                // its matching end token.
                jp.skipChildren();
            }
            jp.nextToken();
            t = jp.getCurrentToken();
        }
        return result;
    }
}
