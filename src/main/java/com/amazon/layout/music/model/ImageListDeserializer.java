/*
 * Turns a JSON array into a mutable ArrayList of Images by handing each element to
 * ImageDeserializer. A JSON null gives null, and an empty array gives an empty list.
 */
package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageListDeserializer extends JsonDeserializer<List<Image>>{

public static final JsonDeserializer<List<Image>>
        INSTANCE = new ImageListDeserializer();

private ImageListDeserializer() {
}

@Override
public List<Image> deserialize(JsonParser parser,
        DeserializationContext context) throws IOException {
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser,
                    "Expected start of array, got " + token,
                    parser.getTokenLocation());
        }
    }

    List<Image> list = new ArrayList<Image>();
    while (true) {
        // Each pass moves onto the next element's first token; END_ARRAY ends the list and returns
        // it.
        JsonToken token = parser.nextToken();
        if (token == JsonToken.END_ARRAY) {
            return list;
        }

        // Running out of input before END_ARRAY is detected through the closed parser.
        if (parser.isClosed()) {
            throw new JsonParseException(parser,
                    "Unexpected end of input", parser.getTokenLocation());
        }

        // A null element becomes a null entry, because ImageDeserializer returns null for it; an
        // element that is not an object throws.
        list.add(ImageDeserializer.INSTANCE.deserialize(parser, context));
    }
}
}
