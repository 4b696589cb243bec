/*
 * Reads a DeviceCapabilityDetailsBase from a Jackson token stream and picks the concrete reader
 * from a leading "__type" field. deserialize checks the opening token and, when the first field is
 * "__type", dispatches on its value to the RetrieveRobinContentCapability,
 * RetrieveOwnedContentCapability or base field readers; without the marker the base reader is
 * used. MODULE registers INSTANCE for DeviceCapabilityDetailsBase, and the list deserializer calls
 * deserialize once per array element.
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

public class DeviceCapabilityDetailsBaseDeserializer extends JsonDeserializer<DeviceCapabilityDetailsBase> {

    /**
     * Initialized before MODULE and the static block, which need it to be non-null when it is
     * registered.
     */
    public static final DeviceCapabilityDetailsBaseDeserializer INSTANCE = new DeviceCapabilityDetailsBaseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.stratus.DeviceCapabilityDetailsBaseDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(DeviceCapabilityDetailsBase.class, INSTANCE);
    }

    private DeviceCapabilityDetailsBaseDeserializer() {}

    @Override
    public DeviceCapabilityDetailsBase deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {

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
            // Moves from the type name onto the first real field or onto END_OBJECT, which is the
            // position this class's deserializeFields expects.
            token = parser.nextToken();

            // Example: a "__type" value ending in #RetrieveOwnedContentCapability, followed by a
            // "capability" field, skips this branch and takes the second one, with the parser on
            // the "capability" field name.
            if ("com.amazon.stratus#RetrieveRobinContentCapability".equals(subType)) {
                return RetrieveRobinContentCapabilityDeserializer.INSTANCE.deserializeFields(parser, context);
            } else if ("com.amazon.stratus#RetrieveOwnedContentCapability".equals(subType)) {
                return RetrieveOwnedContentCapabilityDeserializer.INSTANCE.deserializeFields(parser, context);
            } else if ("com.amazon.stratus#DeviceCapabilityDetailsBase".equals(subType)) {
                return deserializeFields(parser, context);
            } else {
                // An unrecognised type name stops parsing with an UnsupportedOperationException
                // rather than a JsonParseException, so a caller that catches only IOException will
                // not catch it.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Fields are matched by exact name, and a repeated field keeps its last value; the parser must
     * start on a FIELD_NAME or END_OBJECT and ends on END_OBJECT.
     */
    public DeviceCapabilityDetailsBase deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {

        final DeviceCapabilityDetailsBase object = new DeviceCapabilityDetailsBase();
        for (JsonToken token = parser.getCurrentToken(); token != JsonToken.END_OBJECT; token = parser.nextToken()) {
            if (token == JsonToken.FIELD_NAME) {
                final String name = parser.getCurrentName();
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser,
                            "Unexpected end of input",
                            parser.getTokenLocation());
                }

                if ("capability".equals(name)) {
                    object.setCapability(SimpleDeserializers.deserializeString(parser, context));
                } else if ("maxGrantsPerCustomer".equals(name)) {
                    // A field that is absent leaves the property null, so maxGrantsPerCustomer
                    // stays an unset Integer rather than 0.
                    object.setMaxGrantsPerCustomer(SimpleDeserializers.deserializeInteger(parser, context));
                } else if ("validUntil".equals(name)) {
                    object.setValidUntil(SimpleDeserializers.deserializeDate(parser, context));
                } else {
                    // Unknown fields are skipped along with any nested object or array, including
                    // a "__type" that is not the first field.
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
