/*
 * Reads a JSON array into a List of VerticalItemElement, handing each element to
 * VerticalItemElementDeserializer.INSTANCE.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VerticalItemElementsDeserializer extends JsonDeserializer<List<VerticalItemElement>> {
    public static final JsonDeserializer<List<VerticalItemElement>> INSTANCE = new VerticalItemElementsDeserializer();

    private VerticalItemElementsDeserializer() {}

    @Override
    public List<VerticalItemElement> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // JSON null gives a null list, while [] gives an empty list.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
        List<VerticalItemElement> values = new ArrayList<VerticalItemElement>();
        // The element deserializer returns with the parser on its END_OBJECT or null token, so
        // nextToken here moves on to the next element or the closing bracket.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // If input stops before the closing bracket, nextToken yields null rather than
            // END_ARRAY, and this check turns that into an end-of-input error.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            values.add(VerticalItemElementDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return values;
    }

}
