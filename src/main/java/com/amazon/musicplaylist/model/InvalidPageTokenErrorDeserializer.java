/*
 * Deserializes a JSON object into an InvalidPageTokenError for Jackson. deserialize returns null
 * for a JSON null, rejects non-objects, and, when the first field is "__type", accepts only the
 * InvalidPageTokenError tag. deserializeFields reads the remaining fields, setting the message
 * from "message" and skipping the rest up to the closing brace. MODULE holds the single INSTANCE
 * so that it can be registered with an ObjectMapper.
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

import static com.fasterxml.jackson.core.JsonToken.END_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

public class InvalidPageTokenErrorDeserializer extends JsonDeserializer<InvalidPageTokenError> {

    /**
     * Because the constructor is private, this is the only instance, and it carries no state
     * between calls.
     */
    public static final InvalidPageTokenErrorDeserializer INSTANCE = new InvalidPageTokenErrorDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.InvalidPageTokenErrorDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // This block follows the field initializers in textual order, so both INSTANCE and MODULE
        // are assigned before it runs.
        MODULE.addDeserializer(InvalidPageTokenError.class, INSTANCE);
    }

    private InvalidPageTokenErrorDeserializer() {

    }

    @Override
    public InvalidPageTokenError deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // Jackson positions the parser on the value's first token before the call. A JSON null
        // maps to null, and anything other than "{" fails.
        JsonToken t = jp.getCurrentToken();
        if (t == VALUE_NULL) {
            return null;
        }
        if (t != START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }

        // Check if the object is typed
        if (jp.nextToken() != FIELD_NAME) {
            // No type information, simply deserialize all fields
            return deserializeFields(jp, ctx);
        }

        // The tag check applies to the first field only. Later "__type" fields are skipped as
        // unknown. After the tag value, the parser moves on to the next field or the closing
        // brace.
        if ("__type".equals(jp.getCurrentName())) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            t = jp.nextToken();

            // Example:
            // {"__type":"com.amazon.musicplaylist.model#InvalidPageTokenError","message":"bad"}
            // produces message "bad". Any other tag value throws UnsupportedOperationException.
            if ("com.amazon.musicplaylist.model#InvalidPageTokenError".equals(subType)) {
                return deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);

            }
        }

        return deserializeFields(jp, ctx);
    }

    /**
     * Starts on a field name or END_OBJECT and finishes on END_OBJECT. For {} it returns an error
     * object whose message was never set.
     */
    public InvalidPageTokenError deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        JsonToken t;
        // Deserialize the fields
        InvalidPageTokenError model = new InvalidPageTokenError();
        while (jp.getCurrentToken() != END_OBJECT) {
            if (jp.getCurrentToken() != FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            // Repeating "message" overwrites the earlier value.
            String propertyName = jp.getCurrentName();
            t = jp.nextToken();

            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("message".equals(propertyName)) {
                model.setMessage(SimpleDeserializers.deserializeString(jp, ctx));

            } else {
                // Unknown field, skip value
                jp.skipChildren();

            }
            // Moves from the consumed value to the next field name or END_OBJECT. Skipping this
            // step would leave the loop on a value token and make it throw.
            jp.nextToken(); // skip to the next field.
        }

        return model;
    }
}
