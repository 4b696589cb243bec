/*
 * Builds an InvalidCheckpointError from a JSON object during Jackson deserialization. deserialize
 * handles a JSON null, demands an opening "{", and checks a "__type" tag if one leads the object.
 * deserializeFields then loops over the fields, storing "message" through setMessage and skipping
 * anything else until END_OBJECT. MODULE exposes the single INSTANCE so that an ObjectMapper can
 * use it for InvalidCheckpointError.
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

public class InvalidCheckpointErrorDeserializer extends JsonDeserializer<InvalidCheckpointError> {

    /**
     * The private constructor makes this the sole instance. Each call keeps its state only in the
     * parser it is given.
     */
    public static final InvalidCheckpointErrorDeserializer INSTANCE = new InvalidCheckpointErrorDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.InvalidCheckpointErrorDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // The static fields above are already set when this block runs, so the module receives a
        // non-null deserializer.
        MODULE.addDeserializer(InvalidCheckpointError.class, INSTANCE);
    }

    private InvalidCheckpointErrorDeserializer() {

    }

    @Override
    public InvalidCheckpointError deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // This starts from the token Jackson has already read: null returns null, and a non-object
        // token is a parse error.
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

        // Only a leading "__type" is inspected. Once its value is read, the parser steps to the
        // following field name or END_OBJECT, which is where deserializeFields expects to start.
        if ("__type".equals(jp.getCurrentName())) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            t = jp.nextToken();

            // For example,
            // {"__type":"com.amazon.musicplaylist.model#InvalidCheckpointError","message":"late"}
            // gives message "late". Naming any other type raises UnsupportedOperationException.
            if ("com.amazon.musicplaylist.model#InvalidCheckpointError".equals(subType)) {
                return deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);

            }
        }

        return deserializeFields(jp, ctx);
    }

    /**
     * Precondition: the parser sits on a field name or END_OBJECT. On return it sits on
     * END_OBJECT. The message stays unset when the input has no "message" field.
     */
    public InvalidCheckpointError deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        JsonToken t;
        // Deserialize the fields
        InvalidCheckpointError model = new InvalidCheckpointError();
        while (jp.getCurrentToken() != END_OBJECT) {
            if (jp.getCurrentToken() != FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            // A duplicate "message" key simply sets the message again, so the last one wins.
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
            // Steps from the value just read to the next field name or to END_OBJECT, keeping the
            // loop's field-name check valid.
            jp.nextToken(); // skip to the next field.
        }

        return model;
    }
}
