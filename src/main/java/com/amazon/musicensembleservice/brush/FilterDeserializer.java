/*
 * Builds a Filter from the parser's current JSON object by walking its fields one token at a time,
 * handing the entities value to EntitiesDeserializer and skipping unknown fields. It expects the
 * parser on the object's opening token (or on a JSON null) and returns with the parser on the
 * closing brace, so a caller such as a list reader can simply advance to the next token.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * The Jackson deserializer for Filter. Leaves the parser on the filter's last token.
 */
public class FilterDeserializer extends JsonDeserializer<Filter> {

    /**
     * Keeps no state between calls, so this one shared instance serves every call; the constructor
     * is private.
     */
    public static final FilterDeserializer INSTANCE = new FilterDeserializer();

    private FilterDeserializer() {
    }

    @Override
    public Filter deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        final Filter filter = new Filter();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            final String currentName = jp.getCurrentName();
            // Moves from the field name to its value; a null token means the input ended in the
            // middle of a field.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // When a field repeats, the last value wins; for an unknown field, skipChildren jumps
            // over an object or array to its matching end and leaves a scalar where it is.
            if ("title".equals(currentName)) {
                filter.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("blockRef".equals(currentName)) {
                filter.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("entities".equals(currentName)) {
                filter.setEntities(EntitiesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown field
                jp.skipChildren();
            }
        }
        return filter;
    }
}
