/*
 * Reads an EdgesResponse from a Jackson token stream through one shared instance, which a static
 * module maps to the EdgesResponse type; register installs that module on an ObjectMapper.
 * deserialize checks the opening token and accepts an optional leading "__type" field naming this
 * exact type. It then hands the parser, positioned on the first field name or the closing brace,
 * to deserializeFields. deserializeFields reads edgeCount as an int and success and failures
 * through the edge list deserializer, skips every other field, and leaves the parser on the
 * object's END_OBJECT.
 */
package com.amazon.musicrelationshipservice.model;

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

public class EdgesResponseDeserializer extends JsonDeserializer<EdgesResponse> {
    /**
     * Declared before MODULE so the static block, which runs after both initializers, registers a
     * non-null instance.
     */
    public static final EdgesResponseDeserializer INSTANCE = new EdgesResponseDeserializer();

    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.musicrelationshipservice.model.EdgesResponseDeserializer",
                         new Version(1,0,0,null,null,null));

    static {
        MODULE.addDeserializer(EdgesResponse.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private EdgesResponseDeserializer() {
    }

    @Override
    public EdgesResponse deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        // A JSON null yields null; any token other than START_OBJECT is a parse error at the token
        // location.
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }

        token = parser.nextToken();
        // An empty object lands on END_OBJECT here, so deserializeFields returns an EdgesResponse
        // with no setter called.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            final String subTypeName = parser.getText();
            parser.nextToken();
            if ("com.amazon.musicrelationshipservice.model#EdgesResponse".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    public EdgesResponse deserializeFields(final JsonParser parser, DeserializationContext context)
            throws IOException {
        final EdgesResponse modelObj = new EdgesResponse();
        // Each pass starts on a field name and ends by stepping to the next one;
        // {"edgeCount":3,"x":{"a":1}} sets edgeCount to 3, skips the nested object and stops at
        // the last brace.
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
            if ("edgeCount".equals(fieldName)) {
                modelObj.setEdgeCount(SimpleDeserializers.deserializePrimitiveInt(parser, context));
            } else if ("failures".equals(fieldName)) {
                modelObj.setFailures(EdgeListDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("success".equals(fieldName)) {
                modelObj.setSuccess(EdgeListDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                // For an object or array value this moves to its matching close token, so the
                // nextToken below reaches the next field name.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return modelObj;
    }
}
