/*
 * Reads a JSON array of LatestItemElement objects into a new ArrayList, keeping input order, and
 * hands each element to LatestItemElementDeserializer.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public  class  LatestItemElementsDeserializer extends JsonDeserializer<java.util.List<LatestItemElement>> {
    public static final JsonDeserializer<List<LatestItemElement>> INSTANCE = new LatestItemElementsDeserializer();



    private LatestItemElementsDeserializer() {

    }

    @Override
    public java.util.List<LatestItemElement> deserialize(JsonParser jp, DeserializationContext dctx) throws IOException {
        JsonToken token = jp.getCurrentToken();
        // JSON null yields a null list, while [] yields an empty list. The caller must leave the
        // parser on the array's first token.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
        List<LatestItemElement> items = new ArrayList<>();
        // Each nextToken moves onto the next element's first token. This relies on the element
        // deserializer leaving the parser on that element's last token. At end of input nextToken
        // returns null, not END_ARRAY, so the loop does not stop by itself there.
        while(jp.nextToken() != JsonToken.END_ARRAY) {
            // This can only happen if the input JSON is invalid:
            if(jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            items.add(LatestItemElementDeserializer.INSTANCE.deserialize(jp, dctx));
        }
        return items;
    }

}
