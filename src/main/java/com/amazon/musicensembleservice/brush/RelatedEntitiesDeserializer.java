/*
 * Reads a JSON array of related entities into a new ArrayList, delegating each element to
 * RelatedEntityItemDeserializer with the parser on that element's first token. JSON null returns
 * null rather than an empty list, [] returns an empty list, and any other token raises
 * JsonParseException.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RelatedEntitiesDeserializer extends JsonDeserializer<List<RelatedEntityItem>> {
    public static final JsonDeserializer<List<RelatedEntityItem>> INSTANCE = new RelatedEntitiesDeserializer();

    private RelatedEntitiesDeserializer() {
    }

    @Override
    public List<RelatedEntityItem> deserialize(JsonParser parser, DeserializationContext ctx) throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }

        List<RelatedEntityItem> list = new ArrayList<>();
        // Each element deserializer must stop on its element's last token, so that this nextToken
        // reaches the following element or END_ARRAY.
        while((token = parser.nextToken()) != JsonToken.END_ARRAY) {
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            list.add(RelatedEntityItemDeserializer.INSTANCE.deserialize(parser, ctx));
        }
        return list;
    }
}
