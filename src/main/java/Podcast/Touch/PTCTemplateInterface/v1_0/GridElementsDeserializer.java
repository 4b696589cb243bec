/*
 * Reads a JSON array of grid objects into a new ArrayList, passing each element to
 * GridElementDeserializer; JSON null yields a null list.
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

public class GridElementsDeserializer
    extends JsonDeserializer<List<GridElement>>
{


    public final static JsonDeserializer<List<GridElement>> INSTANCE = new GridElementsDeserializer();


    private GridElementsDeserializer() {
    }


    @Override
    public List<GridElement> deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException
    {

        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;

        } else if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, ("Expected start of array, got "+ currentToken), jp.getTokenLocation());
        }
        
        List<GridElement> ret = new ArrayList<GridElement>();
        // Each nextToken moves onto the next element's first token, and the element deserializer
        // leaves the parser on that element's last token; for example, [null, {}] yields two
        // entries, a null and a grid with all fields null.
        while (jp.nextToken()!= JsonToken.END_ARRAY) {

            // Stops with an error if input runs out before END_ARRAY.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            GridElement c = GridElementDeserializer.INSTANCE.deserialize(jp, ctx);
            ret.add(c);
        }
        return ret;
    }

}
