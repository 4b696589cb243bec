/*
 * Reads an ObjectIdentifier from a Jackson token stream through one shared instance, which a
 * static module maps to the ObjectIdentifier type. deserialize checks the opening token and an
 * optional leading "__type" tag. deserializeFields then walks the field names, reads id and type
 * as strings and skips every other field. It stops on the closing END_OBJECT and leaves the parser
 * there.
 */
package com.amazon.musicrelationshipservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ObjectIdentifierDeserializer extends JsonDeserializer<ObjectIdentifier> {
    /**
     * Initialized before MODULE, so the static block registers a non-null instance.
     */
    public static final ObjectIdentifierDeserializer INSTANCE = new ObjectIdentifierDeserializer();

    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.musicrelationshipservice.model.ObjectIdentifierDeserializer",
                         new Version(1,0,0,null,null,null));

    static {
        MODULE.addDeserializer(ObjectIdentifier.class, INSTANCE);
    }

    private ObjectIdentifierDeserializer() {
    }

    @Override
    public ObjectIdentifier deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        // A JSON null value gives null; any token other than START_OBJECT raises a parse error at
        // the token location.
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }

        token = parser.nextToken();
        // An empty object reaches here on END_OBJECT and yields an ObjectIdentifier whose id and
        // type stay null.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            // The tag must match this type's qualified name exactly; any other name raises
            // UnsupportedOperationException rather than a parse error.
            final String subTypeName = parser.getText();
            parser.nextToken();
            if ("com.amazon.musicrelationshipservice.model#ObjectIdentifier".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    public ObjectIdentifier deserializeFields(final JsonParser parser, DeserializationContext context)
            throws IOException {
        final ObjectIdentifier modelObj = new ObjectIdentifier();
        // Each pass reads the field name, steps to its value, then steps to the next name.
        // Example: {"id":"x","extra":[1,2],"type":"y"} sets id, skips the array, sets type and
        // stops on the final brace.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                                             parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            final JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            if ("id".equals(fieldName)) {
                modelObj.setId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("type".equals(fieldName)) {
                modelObj.setType(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Moves to the close of a nested object or array, so the nextToken below reaches
                // the next field name.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return modelObj;
    }
}
