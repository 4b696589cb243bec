/*
 * Reads an InstantEntityResult from a JSON object and accepts an optional first "__type" field
 * that must name this exact type. deserialize checks the opening tokens and the type tag.
 * deserializeFields then reads document and blockRef, skips other fields, and needs the parser on
 * a field name or END_OBJECT; it returns with the parser on the closing END_OBJECT.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.music.platform.model.DocumentDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InstantEntityResultDeserializer extends JsonDeserializer<InstantEntityResult> {

    public static final InstantEntityResultDeserializer INSTANCE = new InstantEntityResultDeserializer();

    private InstantEntityResultDeserializer() {

    }

    @Override
    public InstantEntityResult deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // The parser must already be on the value's first token.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }
        // Moves past START_OBJECT to the first field name, or to END_OBJECT for {}.
        token = parser.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // The tag is only recognised as the first field; a later "__type" is skipped as an
            // unknown field.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String subtype = parser.getText();
                // Advances past the tag value so deserializeFields starts on the next field name
                // or END_OBJECT.
                token = parser.nextToken();
                // {"__type":"com.amazon.tenzing.textsearch.v1_1#InstantEntityResult","blockRef":"b"}
                // is accepted; any other tag value throws UnsupportedOperationException.
                if ("com.amazon.tenzing.textsearch.v1_1#InstantEntityResult".equals(subtype)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
            }
        }
        else {
            // Not a field name here means END_OBJECT, so {} yields a result whose document and
            // blockRef are null.
            return deserializeFields(parser, context);
        }
        // The first field was not the tag, and the parser is still on its name, so the normal
        // field loop reads it.
        return deserializeFields(parser, context);
    }

    public InstantEntityResult deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {

        InstantEntityResult result = new InstantEntityResult();
        // Each pass reads one name/value pair; a missing token before END_OBJECT fails the
        // field-name check.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves from the field name to its value, where the value readers expect to start.
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("document".equals(fieldName)) {
                result.setDocument(DocumentDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("blockRef".equals(fieldName)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            }
            else {
                // Ignore unrecognized fields
                parser.skipChildren();
            }
            // Steps to the next field name or to END_OBJECT, which ends the loop.
            parser.nextToken();
        }
        return result;
    }

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.InstantEntityResultDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // Registers the shared instance so a mapper with MODULE uses it for InstantEntityResult.
        MODULE.addDeserializer(InstantEntityResult.class, INSTANCE);
    }
}
