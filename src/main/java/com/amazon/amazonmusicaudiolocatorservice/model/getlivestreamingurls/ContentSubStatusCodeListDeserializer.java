/*
 * Reads a JSON array of strings, the sub-status codes of a ContentResponse, into an ArrayList; a
 * JSON null gives null, an empty array an empty list, and any other starting token throws
 * JsonParseException.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentSubStatusCodeListDeserializer extends JsonDeserializer<List<String>> {

    public static final JsonDeserializer<List<String>> INSTANCE = new ContentSubStatusCodeListDeserializer();

    private ContentSubStatusCodeListDeserializer() {
    }

    @Override
    public List<String> deserialize(JsonParser p, DeserializationContext ctx)
            throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }

        if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(p,
                    "Expected start of array, got " + t,
                    p.getTokenLocation());
        }

        List<String> l = new ArrayList<>();
        // If the parser has closed before END_ARRAY is seen, the loop stops with a parse error
        // rather than adding more elements; each element is read with
        // SimpleDeserializers.deserializeString.
        for (t = p.nextToken(); t != JsonToken.END_ARRAY; t = p.nextToken()) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            l.add(SimpleDeserializers.deserializeString(p, ctx));
        }

        return l;
    }
}
