/*
 * Reads a JSON array of AssetQuality values into a new ArrayList, passing each element to
 * AssetQualityDeserializer.INSTANCE in array order. A JSON null gives null, an empty array gives
 * an empty list, and any other starting token throws a JsonParseException.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssetQualitiesDeserializer extends JsonDeserializer<List<AssetQuality>> {
    public static final JsonDeserializer<List<AssetQuality>> INSTANCE = new AssetQualitiesDeserializer();

    private AssetQualitiesDeserializer() {
    }

    public List<AssetQuality> deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonToken jsonToken = jsonParser.getCurrentToken();
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (jsonToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser, "Expected start of array, got " + jsonToken, jsonParser.getTokenLocation());
        }

        List<AssetQuality> result = new ArrayList();

        // The loop depends on the element deserializer leaving the parser on the element's last
        // token, so that the next nextToken reaches either the following element or END_ARRAY.
        while ((jsonToken = jsonParser.nextToken()) != JsonToken.END_ARRAY) {
            // Input that ends before END_ARRAY is reported as a parse error.
            if (jsonParser.isClosed()) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            result.add(AssetQualityDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
        }

        return result;
    }
}
