/*
 * Reads a JSON array of list item objects into an ArrayList, handing each element to
 * ListItemElementDeserializer.INSTANCE; JSON null gives a null list, and any other starting token
 * throws.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ListItemsDeserializer
 * <p>
 * Deserializer for a nullable List of <tt>ListItemElement</tt> values
 * </p>
 */
public class ListItemsDeserializer extends JsonDeserializer<List<ListItemElement>> {

    /**
     * Shared stateless instance; the private constructor below prevents others.
     */
    public static final JsonDeserializer<List<ListItemElement>> INSTANCE = new ListItemsDeserializer();

    private ListItemsDeserializer() {}

    @Override
    public List<ListItemElement> deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonToken nextToken = jsonParser.getCurrentToken();
        // null and "[]" differ: null returns null, and "[]" returns an empty list.
        if (nextToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (nextToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser, "Expected start of array, got " + nextToken, jsonParser.getTokenLocation());
        }

        List<ListItemElement> listItemElements = new ArrayList<ListItemElement>();
        // Each advance moves past the previous element's END_OBJECT onto the next element's first
        // token; a null entry such as "[null]" adds a null to the list.
        while( jsonParser.nextToken() != JsonToken.END_ARRAY ) {
            // A truncated array such as "[{}" runs out of tokens instead of reaching END_ARRAY;
            // this check turns that into a parse error instead of another pass through the loop.
            if( jsonParser.isClosed() ) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            ListItemElement listItemElement = ListItemElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext);
            listItemElements.add(listItemElement);
        }
        return listItemElements;
    }

}
