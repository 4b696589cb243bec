/*
 * Reads a JSON array of ContentResponse objects into an ArrayList, returning null for a JSON null
 * and throwing JsonParseException for any other non-array token; an empty array gives an empty
 * list.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentResponseListDeserializer extends JsonDeserializer<List<ContentResponse>> {

    public static final JsonDeserializer<List<ContentResponse>> INSTANCE = new ContentResponseListDeserializer();

    private ContentResponseListDeserializer() {
    }

    @Override
    public List<ContentResponse> deserialize(JsonParser p, DeserializationContext ctx)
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

        List<ContentResponse> l = new ArrayList<>();
        // Each element starts on its own first token; ContentResponseDeserializer leaves the
        // parser on the element's END_OBJECT, so nextToken moves to the next element or END_ARRAY.
        // A null element is added as null.
        for (t = p.nextToken(); t != JsonToken.END_ARRAY; t = p.nextToken()) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            l.add(ContentResponseDeserializer.INSTANCE.deserialize(p, ctx));
        }

        return l;
    }
}
