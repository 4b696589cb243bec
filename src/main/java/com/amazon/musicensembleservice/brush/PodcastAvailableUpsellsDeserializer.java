/*
 * Reads a JSON array of strings into a new ArrayList through a single shared instance. JSON null
 * gives null, and any other non-array token throws a parse exception. Each element is converted by
 * the shared string helper. The method returns with the parser on END_ARRAY, so a caller reading
 * an enclosing object can advance one token to reach the next field.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.List;

public class PodcastAvailableUpsellsDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new PodcastAvailableUpsellsDeserializer();

    private PodcastAvailableUpsellsDeserializer() {
    }

    @Override
    public List<String> deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        com.fasterxml.jackson.core.JsonToken t = p.getCurrentToken();
        if (t == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
            throw new com.fasterxml.jackson.core.JsonParseException(p, "Expected start of array, got " + t, p.getTokenLocation());
        }
        // An empty array "[]" reaches END_ARRAY at once and returns this empty list, not null.
        List<String> list = new java.util.ArrayList<String>();
        t = p.nextToken();
        while (t != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
            // If the parser closes before END_ARRAY appears, this throws a parse exception.
            if (p.isClosed()) {
                throw new com.fasterxml.jackson.core.JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Element conversion, including how non-string tokens are handled, is left entirely to
            // the string helper.
            list.add(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(p, ctx));
            t = p.nextToken();
        }
        return list;
    }

}
