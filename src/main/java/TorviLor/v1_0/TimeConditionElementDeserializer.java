/*
 * Reads a JSON object into a TimeConditionElement with a streaming parser, and offers the reader
 * as one shared instance plus a Jackson module that registers it for that type. deserialize checks
 * the opening token and may consume a leading "__type" field, accepting only the exact type tag.
 * It then hands off to deserializeFields, which walks field/value pairs up to the closing brace,
 * sets updatedTime and skips every other field. deserializeFields expects the parser on a
 * FIELD_NAME or END_OBJECT token and leaves it on END_OBJECT.
 */
package TorviLor.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class  TimeConditionElementDeserializer extends JsonDeserializer<TimeConditionElement> {

    /**
     * Static initializers run in textual order, so INSTANCE and MODULE both exist before the
     * static block below adds INSTANCE to MODULE.
     */
    public static final TimeConditionElementDeserializer INSTANCE = new TimeConditionElementDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "TorviLor.v1_0.TimeConditionElementDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(TimeConditionElement.class, INSTANCE);
    }

    private TimeConditionElementDeserializer() {
        // Singleton
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public TimeConditionElement deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        // A JSON null yields a null element rather than an empty one.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // After START_OBJECT the next token is either a field name or END_OBJECT; for "{}" the
        // code falls through to deserializeFields, which sees END_OBJECT at once and returns a new
        // element with updatedTime left at its default.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            // The type tag is honoured only as the first field; a "__type" appearing later is
            // treated as an unknown field and skipped.
            if ("__type".equals(jp.getCurrentName())) {
                // This might be exactly the type, or a subtype of objects
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                final String sourceType = jp.getText();
                // Moves past the tag's value so deserializeFields starts on the next field name or
                // on END_OBJECT, the position its loop requires.
                jp.nextToken();

                if ("TorviLor.v1_0#TimeConditionElement".equals(sourceType)) {
                    // The type is exactly the type, so simply parse out the contents here
                    return INSTANCE.deserializeFields(jp, ctxt);
                } else {
                    // Any other tag, including one naming a subtype, ends parsing with
                    // UnsupportedOperationException rather than a JsonParseException.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                            + sourceType);
                }
            } else {
                // This is a regular case, so simply parse out the contents here
                return deserializeFields(jp, ctxt);
            }
        }

        // Empty case
        return deserializeFields(jp, ctxt);
    }

    public TimeConditionElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        TimeConditionElement element = new TimeConditionElement();

        // Each pass consumes one name/value pair; for {"updatedTime":5,"x":[1]} the loop reads 5,
        // skips the array, then stops on END_OBJECT.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("updatedTime".equals(fieldName)) {
                // If updatedTime appears more than once, the last value wins.
                element.setUpdatedTime(SimpleDeserializers.deserializePrimitiveLong(jp, ctxt));
            } else {
                // skipChildren jumps over a nested object or array so the parser sits on its
                // closing token; for a scalar value it does nothing.
                jp.skipChildren();
            }

            // Advances to the next field name or to END_OBJECT, which ends the loop.
            jp.nextToken();
        }

        return element;
    }

}
