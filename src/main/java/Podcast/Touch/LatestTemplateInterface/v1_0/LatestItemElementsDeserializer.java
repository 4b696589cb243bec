/*
 * Reads a JSON array of LatestItemElement values into a new ArrayList, passing each entry to
 * LatestItemElementDeserializer.INSTANCE; LatestTemplateDeserializer uses it for the items field.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LatestItemElementsDeserializer
        extends JsonDeserializer<List<LatestItemElement>> {
    public final static JsonDeserializer<List<LatestItemElement>> INSTANCE = new LatestItemElementsDeserializer();

    private LatestItemElementsDeserializer() {

    }

    @Override
    public List<LatestItemElement> deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken currentJsonToken = parser.getCurrentToken();
        // JSON null gives a null list, while an empty array gives an empty list.
        if ((currentJsonToken == JsonToken.VALUE_NULL)) {
            return null;
        } else {
            if ((currentJsonToken == JsonToken.START_ARRAY)) {
                List<LatestItemElement> list = new ArrayList<LatestItemElement>();
                // Each step lands on the first token of the next entry; the element reader stops
                // on that entry's END_OBJECT, so the next step moves past it. A null entry becomes
                // a null list element.
                while (((currentJsonToken = parser.nextToken())!= JsonToken.END_ARRAY)) {
                    // Reaching the end of input inside the array closes the parser, so the loop
                    // ends with a parse error instead of spinning on null tokens.
                    if (parser.isClosed()) {
                        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                    }
                    list.add(LatestItemElementDeserializer.INSTANCE.deserialize(parser, context));
                }
                return list;
            } else {
                throw new JsonParseException(parser, ("Expected start of array, got "+ currentJsonToken), parser.getTokenLocation());
            }
        }
    }

}
