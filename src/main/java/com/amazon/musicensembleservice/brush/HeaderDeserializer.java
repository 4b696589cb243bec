/*
 * Builds a Header from the JSON object at the parser's current position, reading only the
 * "content" field through ContentDeserializer and skipping any other field. It needs the parser on
 * the opening brace or on a JSON null, and it finishes on the closing brace so an enclosing reader
 * can advance past it.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * The Jackson deserializer for Header. Leaves the parser on the header's last token.
 */
public class HeaderDeserializer extends JsonDeserializer<Header> {

    public static final HeaderDeserializer INSTANCE = new HeaderDeserializer();

    private HeaderDeserializer() {
    }

    @Override
    public Header deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // A JSON null yields a null Header without moving the parser.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        final Header header = new Header();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            final String currentName = jp.getCurrentName();
            // Advances from the field name to its value before dispatching; a null token here
            // means the input ended.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A repeated "content" field replaces the earlier one.
            if ("content".equals(currentName)) {
                header.setContent(ContentDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown field
                jp.skipChildren();
            }
        }
        return header;
    }
}
