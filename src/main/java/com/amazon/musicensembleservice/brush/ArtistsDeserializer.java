/*
 * Reads a JSON array of Artist objects into a new ArrayList, handing each element to
 * ArtistDeserializer.INSTANCE; JSON null gives null rather than an empty list.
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

public class ArtistsDeserializer
    extends JsonDeserializer<List<Artist>>
{
    public final static JsonDeserializer<List<Artist>> INSTANCE = new ArtistsDeserializer();

    private ArtistsDeserializer() {
    }

    @Override
    public List<Artist> deserialize(JsonParser parser, DeserializationContext ctxt)
        throws IOException
    {
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (parser.getCurrentToken()!= JsonToken.START_ARRAY) {
                throw new JsonParseException(parser, ("Expected start of array, got "+ parser.getCurrentToken()), parser.getTokenLocation());
            } else {
                List<Artist> obj = new ArrayList<Artist>();
                // Each nextToken moves onto the next element's first token, relying on
                // ArtistDeserializer to leave the parser on the previous element's last token.
                // '[]' ends at once with an empty list, and null elements are kept as null
                // entries.
                while ((parser.nextToken()!= JsonToken.END_ARRAY)) {
                    // Guards against input that ends before the closing ']'.
                    if (parser.isClosed()) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    obj.add(ArtistDeserializer.INSTANCE.deserialize(parser, ctxt));
                }
                return obj;
            }
        }
    }

}
