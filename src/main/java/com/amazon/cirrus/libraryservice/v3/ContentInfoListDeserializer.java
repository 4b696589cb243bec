/*
 * Reads the contentInfo JSON array into a list of string maps, handing each element to
 * ContentInfoDeserializer; JSON null yields null and a non-array token throws.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentInfoListDeserializer extends JsonDeserializer<List<Map<String,String>>> {
    public static final JsonDeserializer<List<Map<String,String>>> INSTANCE = new ContentInfoListDeserializer();

    private ContentInfoListDeserializer() { }

    @Override
    public List<Map<String,String>> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }

        // An empty array [] gives an empty list, not null.
        final List<Map<String,String>> ret = new ArrayList<Map<String,String>>();

        while (true) {

            // Lands on each element's first token, as ContentInfoDeserializer requires; that call
            // returns on the element's END_OBJECT, so this step reaches the next element.
            token = jp.nextToken();
            if (token == JsonToken.END_ARRAY) {
                break;
            } else if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            Map<String,String> item = ContentInfoDeserializer.INSTANCE.deserialize(jp, ctxt);

            // A null element is kept: [{"a":"b"}, null] gives a map a=b followed by null.
            ret.add(item);

        }

        return ret;

    }

}
