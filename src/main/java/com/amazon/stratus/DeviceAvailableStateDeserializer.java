/*
 * Reads a DeviceAvailableState from a Jackson token stream and exposes the reader both as the
 * shared INSTANCE and as MODULE, a SimpleModule that maps DeviceAvailableState to that instance.
 * deserialize accepts only null or an opening brace, consumes an optional leading "__type" marker,
 * and then hands the parser to deserializeFields, which fills a new object from the remaining
 * fields and stops on the closing brace.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DeviceAvailableStateDeserializer extends JsonDeserializer<DeviceAvailableState> {

    /**
     * Declared before MODULE and the static block, so it is already set when the block registers
     * it; static initializers run in textual order.
     */
    public static final DeviceAvailableStateDeserializer INSTANCE = new DeviceAvailableStateDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.DeviceAvailableStateDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Registering MODULE with an ObjectMapper makes this instance the reader for
        // DeviceAvailableState values.
        MODULE.addDeserializer(DeviceAvailableState.class, INSTANCE);
    }

    private DeviceAvailableStateDeserializer() {}

    @Override
    public DeviceAvailableState deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {

        // a null object deserializes to a null object
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        // an object always begins with an object start identifier
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                    "Expected start of object, got " + token,
                    parser.getTokenLocation());
        }

        // an empty object has no fields
        token = parser.nextToken();
        // For {} the next token is END_OBJECT, and deserializeFields treats that as an object with
        // every property left null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        // determine if the object is an actual instance of the class, or a subclass
        if ("__type".equals(parser.getCurrentName())) {

            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser,
                        "Unexpected end of input",
                        parser.getTokenLocation());
            }

            String subType = parser.getText();
            // Steps past the marker's value so deserializeFields starts on the next field name or
            // on END_OBJECT. The marker is honoured only as the first field; anywhere later it is
            // skipped as an unknown field.
            token = parser.nextToken();

            if ("com.amazon.stratus#DeviceAvailableState".equals(subType)) {
                return deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object and leaves it on
     * END_OBJECT. A repeated field overwrites the earlier value, and if input ends mid-object the
     * loop's null token fails with "Expected field name".
     */
    public DeviceAvailableState deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {

        final DeviceAvailableState object = new DeviceAvailableState();
        for (JsonToken token = parser.getCurrentToken(); token != JsonToken.END_OBJECT; token = parser.nextToken()) {
            if (token == JsonToken.FIELD_NAME) {
                final String name = parser.getCurrentName();
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser,
                            "Unexpected end of input",
                            parser.getTokenLocation());
                }

                if ("availableDate".equals(name)) {
                    object.setAvailableDate(SimpleDeserializers.deserializeDate(parser, context));
                } else if ("stateStartDate".equals(name)) {
                    object.setStateStartDate(SimpleDeserializers.deserializeDate(parser, context));
                } else if ("nextState".equals(name)) {
                    object.setNextState(SimpleDeserializers.deserializeString(parser, context));
                } else {
                    // Unknown fields are dropped; skipChildren passes over a nested object or
                    // array so the loop's nextToken lands on the next field name.
                    parser.skipChildren();
                }
            } else {
                throw new JsonParseException(parser,
                        "Expected field name, got " + token,
                        parser.getTokenLocation());
            }
        }

        return object;
    }
}
