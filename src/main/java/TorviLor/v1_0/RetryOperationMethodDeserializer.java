package TorviLor.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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

/**
 * Built-in deserializer for {@link RetryOperationMethod},
 * registered as a Jackson module. There is only ever one instance
 * per unique deserializer class.
 */
public class RetryOperationMethodDeserializer extends JsonDeserializer<RetryOperationMethod> {

    /**
     * Single shared instance. It holds no state between calls.
     */
    public static final RetryOperationMethodDeserializer INSTANCE
            = new RetryOperationMethodDeserializer();

    public static final SimpleModule MODULE
            = new SimpleModule("TorviLor.v1_0.RetryOperationMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is assigned, because static initializers run in source order.
        MODULE.addDeserializer(RetryOperationMethod.class, INSTANCE);
    }

    private RetryOperationMethodDeserializer() {
    }

    /**
     * Registers the module holding this deserializer with the given mapper.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Accepts an optional leading "__type" field, which must name this type.
     */
    @Override
    public RetryOperationMethod deserialize(
            final JsonParser jsonParser,
            final DeserializationContext deserializationContext)
            throws IOException {

        // Expects the parser to already sit on the value's first token, either null or
        // START_OBJECT.
        JsonToken currentToken = jsonParser.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        // A scalar or array in place of an object is rejected here.
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }

        // Check whether the incoming request  has a subtype indicator
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            // The incoming request has no subTypeIndicator. Therefore, deserialize normally
            return this.deserializeFields(jsonParser, deserializationContext);
        }

        // The incoming request has a subType indicator; check that it names this type.
        if ("__type".equals(jsonParser.getCurrentName())) { // __type is the subType indicator
            // "__type" is recognized only as the first field of the object. Later in the object it
            // would go to deserializeFields, which skips unknown names.
            currentToken = jsonParser.nextToken(); // Token for the subType indicator

            // Input that ends right after the "__type" name fails here instead of reading a
            // missing value.
            if (currentToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            String subTypeIndicator = jsonParser.getText(); // Token for the subType indicator value
            // Advances to the next field name or END_OBJECT, which is the state deserializeFields
            // requires on entry.
            jsonParser.nextToken();

            // Any other type name is rejected with an unchecked exception, not a
            // JsonParseException.
            if (!"TorviLor.v1_0#RetryOperationMethod".equals(subTypeIndicator)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeIndicator);
            }

            return INSTANCE.deserializeFields(jsonParser, deserializationContext);
        } else {
            // The incoming request has no subTypeIndicator. Therefore, deserialize normally
            return this.deserializeFields(jsonParser, deserializationContext);
        }
    }

    /**
     * On entry the parser must be on a FIELD_NAME or END_OBJECT. On return it is left on
     * END_OBJECT.
     */
    public RetryOperationMethod deserializeFields(
            final JsonParser jsonParser,
            final DeserializationContext deserializationContext)
            throws IOException {
        final RetryOperationMethod value = new RetryOperationMethod();
        // A duplicate field overwrites the earlier value. A field that is absent leaves its
        // default: null, or whatever setForced's default is.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            final String currentName = jsonParser.getCurrentName();
            // Moves onto the field's value before dispatch, because each delegate reads from the
            // current token.
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("queue".equals(currentName)) {
                value.setQueue(QueueDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("operations".equals(currentName)) {
                value.setOperations(StringsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            } else if ("forced".equals(currentName)) {
                value.setForced(SimpleDeserializers.deserializeBoolean(jsonParser, deserializationContext));
            } else {
                // An unknown field is ignored. skipChildren moves past a nested object or array in
                // full and does nothing for a scalar.
                jsonParser.skipChildren();
            }
            // Steps past the value's last token to the next field name or END_OBJECT.
            jsonParser.nextToken();
        }
        return value;
    }

}
