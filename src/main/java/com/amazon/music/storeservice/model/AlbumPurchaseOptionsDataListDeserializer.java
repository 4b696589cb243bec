/*
 * Reads a JSON array into a list of AlbumPurchaseOptionsData, returning null for a JSON null and
 * an empty list for []. Each element goes to the object deserializer, and a null element is added
 * as null.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumPurchaseOptionsDataListDeserializer extends JsonDeserializer<List<AlbumPurchaseOptionsData>> {

    public static final JsonDeserializer<List<AlbumPurchaseOptionsData>> INSTANCE = new AlbumPurchaseOptionsDataListDeserializer();

    private AlbumPurchaseOptionsDataListDeserializer () { }

    @Override
    public List<AlbumPurchaseOptionsData> deserialize (JsonParser jp, DeserializationContext context) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY){
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
        List<AlbumPurchaseOptionsData> toReturn = new ArrayList<>();
        // Each nextToken lands on an element's start; the element deserializer leaves the parser
        // on its END_OBJECT, so the next call reaches the following element or END_ARRAY.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            AlbumPurchaseOptionsData element = AlbumPurchaseOptionsDataDeserializer.INSTANCE.deserialize(jp, context);
            toReturn.add(element);
        }
        return toReturn;
    }

}
