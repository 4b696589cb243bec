/*
 * Turns a JSON object into a BrowseHierarchyV2Response and keeps only its browseHierarchy field.
 * deserialize checks the opening token and consumes an optional leading "__type" entry, which must
 * name this exact type. It then hands the parser, now on the first field name or the closing
 * brace, to deserializeFields. That loop sends the browseHierarchy value to
 * BrowseHierarchyV2ListDeserializer and skips every other field. MODULE maps the response class to
 * the shared INSTANCE so that an ObjectMapper can use it after register.
 */
package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BrowseHierarchyV2ResponseDeserializer extends JsonDeserializer<BrowseHierarchyV2Response> {
    /**
     * The class has no instance fields, so this one instance serves every parse.
     */
    public static final BrowseHierarchyV2ResponseDeserializer INSTANCE = new BrowseHierarchyV2ResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.BrowseHierarchyV2ResponseDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in source order, so INSTANCE and MODULE are already set here;
        // moving their declarations below this block would leave one of them null.
        MODULE.addDeserializer(BrowseHierarchyV2Response.class, INSTANCE);
    }

    private BrowseHierarchyV2ResponseDeserializer() {
    }

    /**
     * Register this deserializer with an ObjectMapper.
     *
     * @param objectMapper ObjectMapper to register the deserializer with.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public BrowseHierarchyV2Response deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        // The caller must have the parser on the value's first token; a JSON null gives null, not
        // an empty response.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got "
                    + currentToken, parser.getTokenLocation());
        }
        // Moves past the opening brace. For "{}" this is END_OBJECT, and deserializeFields then
        // returns an empty response at once.
        currentToken = parser.nextToken();
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else {

            // The discriminator counts only as the first field; a later "__type" falls to the
            // unknown-field skip in deserializeFields.
            if ("__type".equals(parser.getCurrentName())) {
                //Handle polymorphism.
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                final String subType = parser.getText();
                // Leaves the parser on the next field name or the closing brace, which is where
                // deserializeFields must start.
                parser.nextToken();

                if (!"com.amazon.musicensembleservice#BrowseHierarchyV2Response".equals(subType)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }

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
    public BrowseHierarchyV2Response deserializeFields(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        final BrowseHierarchyV2Response object = new BrowseHierarchyV2Response();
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

            if ("browseHierarchy".equals(name)) {
                object.setBrowseHierarchy(BrowseHierarchyV2ListDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // Skips the whole value, nested objects and arrays included, so the next nextToken
                // lands on the following field name.
                parser.skipChildren();
            }

            currentToken = parser.nextToken();
        }
        return object;
    }
}
