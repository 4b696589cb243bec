/*
 * Reads a JSON array of RelatedTrack objects into a new ArrayList, passing each element to
 * RelatedTrackDeserializer starting on its first token. A JSON null returns null instead of a
 * list.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.util.ArrayList;
import java.util.List;

public class RelatedTracksDeserializer extends JsonDeserializer<List<RelatedTrack>> {

    private RelatedTracksDeserializer() { }

    public static final JsonDeserializer<List<RelatedTrack>> INSTANCE =
        new RelatedTracksDeserializer();

    @Override
    public List<RelatedTrack> deserialize(JsonParser parser, DeserializationContext ctx)
            throws java.io.IOException
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser,
                "Expected start of array, got " + token,
                parser.getTokenLocation());
        }

        final List<RelatedTrack> result = new ArrayList<>();

        // Each element read leaves the parser on the element's last token. This advance, and the
        // one at the end of the loop, therefore reach the next element or END_ARRAY. An empty
        // array returns an empty list.
        token = parser.nextToken();
        while (token != JsonToken.END_ARRAY)
        {
            // If input ends inside the array, the parser closes, and this check reports that as a
            // parse error instead of passing an end-of-input token to the element reader.
            if(parser.isClosed())
            {
                throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
            }

            // A null element in the array is added as a null entry, since the element deserializer
            // returns null for it.
            result.add(RelatedTrackDeserializer.INSTANCE.deserialize(parser, ctx));

            token = parser.nextToken();
        }

        return result;
    }
}
