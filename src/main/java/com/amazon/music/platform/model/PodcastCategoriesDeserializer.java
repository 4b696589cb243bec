/*
 * Reads a JSON array of category objects into a new ArrayList, keeping array order, and hands each
 * element to PodcastCategoryDeserializer.INSTANCE. A JSON null gives null and [] gives an empty
 * list.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PodcastCategoriesDeserializer
        extends JsonDeserializer<List<PodcastCategory>> {
    static final public JsonDeserializer<List<PodcastCategory>> INSTANCE = new PodcastCategoriesDeserializer();

    private PodcastCategoriesDeserializer() {
    }

    @Override
    public List<PodcastCategory> deserialize(final JsonParser _jp, final DeserializationContext _ctxt)
            throws IOException {
        JsonToken _tok = _jp.getCurrentToken();
        if (_tok == JsonToken.VALUE_NULL) {
            return null;
        } else if (_tok == JsonToken.START_ARRAY) {
        } else {
            throw new JsonParseException(_jp, "Expected start of array, got " + _tok,
                    _jp.getTokenLocation());
        }
        final List<PodcastCategory> response = new ArrayList<PodcastCategory>();
        while (_jp.nextToken() != JsonToken.END_ARRAY) {
            if (_jp.isClosed()) {
                throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
            }
            PodcastCategory item;
            // The element deserializer returns with the parser on that element's END_OBJECT, so
            // the loop's nextToken moves to the next element or to END_ARRAY. A null element
            // becomes a null entry, because the element deserializer returns null for VALUE_NULL.
            item = PodcastCategoryDeserializer.INSTANCE.deserialize(_jp, _ctxt);
            response.add(item);
        }
        return response;
    }
}
