/*
 * Builds InstantTextResult objects from JSON objects, field by field. deserialize accepts an
 * optional leading "__type" tag, but only with this class's own subtype name, and then calls
 * deserializeFields. The polymorphic result deserializer calls deserializeFields directly after it
 * has consumed the tag. MODULE registers INSTANCE for InstantTextResult so an ObjectMapper can use
 * it.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InstantTextResultDeserializer
        extends JsonDeserializer<InstantTextResult> {

    public final static InstantTextResultDeserializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new InstantTextResultDeserializer();
        MODULE = new SimpleModule(
                "com.amazon.tenzing.textsearch.v1_1.InstantTextResultDeserializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(InstantTextResult.class, INSTANCE);
    }

    private InstantTextResultDeserializer() {
    }

    @Override
    public InstantTextResult deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken currentToken;
        currentToken = parser.getCurrentToken();
        // A JSON null maps to a null result.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    parser,
                    "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            // For an empty object the current token is END_OBJECT, so deserializeFields returns a
            // result with every field null.
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            // After the tag value is read, the parser is advanced onto the next key or END_OBJECT,
            // which is where deserializeFields expects to start.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subtype;
            subtype = (parser.getText());
            parser.nextToken();
            if ("com.amazon.tenzing.textsearch.v1_1#InstantTextResult".equals(subtype)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                // Any other tag, including another subtype's name, is rejected.
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + subtype);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Precondition: the current token is a field name or END_OBJECT. On return the current token
     * is this object's END_OBJECT, not the token after it, so the caller does the next advance.
     */
    public InstantTextResult deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        InstantTextResult instance;
        instance = new InstantTextResult();
        // Loop invariant: at the top of each pass the parser sits on a field name or on the
        // closing brace.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        parser,
                        "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            String currentName;
            currentName = parser.getCurrentName();
            // Moves onto the field's value; a null token means the input ended mid-object.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else if ("term".equals(currentName)) {
                String value;
                value = SimpleDeserializers.deserializeString(parser, context);
                instance.setTerm(value);
            } else if ("blockRef".equals(currentName)) {
                String value;
                value = SimpleDeserializers.deserializeString(parser, context);
                instance.setBlockRef(value);
            } else if ("id".equals(currentName)) {
                String value;
                value = SimpleDeserializers.deserializeString(parser, context);
                instance.setId(value);
            } else {
                // An unknown key is skipped together with its value, including a nested object or
                // array, so unrecognised fields are ignored rather than rejected.
                parser.skipChildren();
            }
            // Steps past the value onto the next key or END_OBJECT, restoring the loop invariant.
            parser.nextToken();
        }
        return instance;
    }

}
