/*
 * Reads a JSON array into an ArrayList of ListItemElement, passing each entry to
 * ListItemElementDeserializer.INSTANCE. It registers no module; ListTemplateDeserializer calls
 * INSTANCE directly for its items field.
 */
package Podcast.Touch.Certification.ListTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListItemElementsDeserializer
    extends JsonDeserializer<List<ListItemElement>>
{

    public static final JsonDeserializer<List<ListItemElement>> INSTANCE = (new ListItemElementsDeserializer());

    private ListItemElementsDeserializer() {
    }

    @Override
    public List<ListItemElement> deserialize(final JsonParser p, final DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = p.getCurrentToken();
        // JSON null gives a null list, while [] gives an empty ArrayList.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, ("Expected start of array, got "+ token), p.getTokenLocation());
        }
        final List<ListItemElement> arr = new ArrayList<ListItemElement>();
        // Each nextToken lands on the next entry's first token. The element reader stops on that
        // entry's END_OBJECT, or on VALUE_NULL for a null entry, which adds null to the list.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            // Stops a truncated array from being read past the end of input, where no END_ARRAY
            // will arrive.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            arr.add(ListItemElementDeserializer.INSTANCE.deserialize(p, ctxt));
        }
        return arr;
    }

}
