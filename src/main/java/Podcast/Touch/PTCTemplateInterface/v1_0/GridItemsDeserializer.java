/*
 * Reads a JSON array of grid items into an ArrayList, in input order, passing each element to
 * GridItemElementDeserializer.INSTANCE.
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

public class GridItemsDeserializer
    extends JsonDeserializer<List<GridItemElement>>
{

    public final static JsonDeserializer<List<GridItemElement>> INSTANCE = new GridItemsDeserializer();

    private GridItemsDeserializer() {
    }

    @Override
    public List<GridItemElement> deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        final JsonToken t;

        t = jp.getCurrentToken();
        // A JSON null yields a null list, while [] yields an empty list.
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, ("Expected start of array, got "+ t), jp.getTokenLocation());
        }
        final List<GridItemElement> result = (new ArrayList<GridItemElement >());
        // Each element call starts on that element's first token, and a null element is added as
        // null, so [null, {}] gives a two-entry list whose second item has every property null.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Fails when the parser has closed before END_ARRAY was seen.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.add(GridItemElementDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return result;
    }

}
