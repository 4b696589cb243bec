/*
 * Turns a JSON object into an Art by reading an optional leading "__type" tag and handing the
 * remaining fields to the matching subtype's deserializeFields. Art has no field reader of its
 * own, so untagged objects and objects tagged as the base type end in an
 * UnsupportedOperationException. MODULE registers INSTANCE for Art.class.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtDeserializer extends JsonDeserializer<Art> {
    private ArtDeserializer() {
        // Private
    }

    @Override
    public Art deserialize(final JsonParser jsonParser, final DeserializationContext context)
        throws IOException {
        final JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
        }
        // The tag counts only when it is the first key. An empty object, or an object whose first
        // key is something else, goes straight to the field reader.
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, context);
        }
        if (!"__type".equals(jsonParser.getCurrentName())) {
            return deserializeFields(jsonParser, context);
        }
        if (jsonParser.nextToken() == null) {
            throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
        }
        final String subType = jsonParser.getText();

        // Skip to next token.
        jsonParser.nextToken();

        // The skip above leaves the parser on the next key or on END_OBJECT, which is the position
        // every deserializeFields expects. For example, for {"__type":"...#ArtURL","URL":"u"} it
        // sits on the key URL when ArtURLDeserializer takes over.
        if ("com.amazon.music.platform.model#ArtURL".equals(subType)) {
            return ArtURLDeserializer.INSTANCE.deserializeFields(jsonParser, context);
        } else if ("com.amazon.music.platform.model#Art".equals(subType)) {
            return INSTANCE.deserializeFields(jsonParser, context);
        } else {
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + subType);
        }
    }

    public Art deserializeFields(final JsonParser jsonParser, final DeserializationContext context)
        throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

    /**
     * Declared before the static block so it is non-null when registered, because static
     * initializers run in source order.
     */
    public static final ArtDeserializer INSTANCE = new ArtDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.ArtDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Art.class, INSTANCE);
    }
}
