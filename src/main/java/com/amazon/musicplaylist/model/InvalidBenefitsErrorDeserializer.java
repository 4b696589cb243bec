/*
 * Reads one JSON object into an InvalidBenefitsError for Jackson. deserialize accepts a JSON null
 * or an object, and it validates an optional leading "__type" tag. It then passes the parser to
 * deserializeFields, which sets the inherited message from a "message" field and skips every other
 * field. MODULE registers the single INSTANCE for the InvalidBenefitsError type.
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

public class InvalidBenefitsErrorDeserializer extends JsonDeserializer<InvalidBenefitsError> {

    /**
     * The only instance, since the constructor is private. It holds no state between calls.
     */
    public static final InvalidBenefitsErrorDeserializer INSTANCE = new InvalidBenefitsErrorDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.InvalidBenefitsErrorDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // This is safe to call here because INSTANCE and MODULE are declared above and are
        // assigned first in static initialization order.
        MODULE.addDeserializer(InvalidBenefitsError.class, INSTANCE);
    }

    private InvalidBenefitsErrorDeserializer() {

    }

    @Override
    public InvalidBenefitsError deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // The parser arrives on the value's first token. JSON null maps to null, and any token
        // other than "{" raises a JsonParseException.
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

        // The tag is honoured only as the first field. A later "__type" falls through to the skip
        // branch in deserializeFields. Reading the tag consumes its name and value, leaving the
        // parser on the next field or the closing brace.
        if ("__type".equals(jp.getCurrentName())) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            t = jp.nextToken();

            // Example:
            // {"__type":"com.amazon.musicplaylist.model#InvalidBenefitsError","message":"m"}
            // yields an error whose message is "m". A different tag throws
            // UnsupportedOperationException.
            if ("com.amazon.musicplaylist.model#InvalidBenefitsError".equals(subType)) {
                return deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);

            }
        }

        return deserializeFields(jp, ctx);
    }

    /**
     * Needs the parser on a field name or on END_OBJECT, and leaves it on END_OBJECT. An empty
     * object {} returns a fresh InvalidBenefitsError with its message unset.
     */
    public InvalidBenefitsError deserializeFields(JsonParser jp, DeserializationContext ctx) throws IOException {
        JsonToken t;
        // Deserialize the fields
        InvalidBenefitsError model = new InvalidBenefitsError();
        while (jp.getCurrentToken() != END_OBJECT) {
            if (jp.getCurrentToken() != FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            // If "message" appears twice, the second value overwrites the first.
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
            // Advances past the consumed value to the next field name or the closing brace.
            // Without this step, the loop would see the value token and throw "Expected field
            // name".
            jp.nextToken(); // skip to the next field.
        }

        return model;
    }
}
