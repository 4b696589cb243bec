/*
 * Builds a BrowseObject from a JSON object, reading the browseName and browseId strings and
 * skipping any other field. deserialize checks for null or '{' and consumes an optional first
 * "__type" entry that must name BrowseObject exactly. It leaves the rest to deserializeFields,
 * which walks field by field until the closing brace. BrowseObjectListDeserializer calls INSTANCE
 * for each array element, and MODULE registers the same instance with Jackson.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BrowseObjectDeserializer extends JsonDeserializer<BrowseObject> {
    public static final BrowseObjectDeserializer INSTANCE = new BrowseObjectDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.BrowseObjectDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are assigned, because static initializers follow source
        // order.
        MODULE.addDeserializer(BrowseObject.class, INSTANCE);
    }

    private BrowseObjectDeserializer() {
    }

    public BrowseObject deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        // A JSON null is returned as null rather than as an empty BrowseObject.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got "
                    + currentToken, parser.getTokenLocation());
        }
        currentToken = parser.nextToken();
        // Covers "{}": the parser is then on END_OBJECT, and deserializeFields returns an object
        // with both fields unset.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else {

            if ("__type".equals(parser.getCurrentName())) {
                //Handle polymorphism.
                currentToken = parser.nextToken();
                // Null here means the input stopped right after the "__type" key.
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                final String subType = parser.getText();
                parser.nextToken();

                if (!"com.amazon.musicensembleservice#BrowseObject".equals(subType)) {
                    // Any other discriminator value throws, so the type name must match exactly,
                    // case included.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }

                // INSTANCE is this same object, since the private constructor permits no other.
                return INSTANCE.deserializeFields(parser, context);
            } else {
                return deserializeFields(parser, context);
            }
        }
    }

    /**
     * Expects the parser on a field name or END_OBJECT, and returns with it on this object's
     * END_OBJECT.
     */
    public BrowseObject deserializeFields(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        final BrowseObject object = new BrowseObject();
        JsonToken currentToken = parser.getCurrentToken();

        // iterate over tokens.
        while (currentToken != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got "
                        + parser.getCurrentToken(), parser.getTokenLocation());
            }

            final String name = parser.getCurrentName();
            currentToken = parser.nextToken();

            if (currentToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("browseName".equals(name)) {
                // A field that appears twice keeps its last value, since each occurrence calls the
                // setter again.
                object.setBrowseName(SimpleDeserializers.deserializeString(parser, context));
            } else if ("browseId".equals(name)) {
                object.setBrowseId(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Skips an unknown field's whole value, nested structures included, so the loop
                // resumes at the next field name.
                parser.skipChildren();
            }

            currentToken = parser.nextToken();
        }
        return object;
    }
}
