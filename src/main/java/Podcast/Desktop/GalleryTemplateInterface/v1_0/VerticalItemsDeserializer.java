/*
 * Reads a JSON array of vertical items into a list, delegating each element to
 * VerticalItemElementDeserializer.INSTANCE. A JSON null yields a null list, [] yields an empty
 * list, and any other starting token raises a parse error.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VerticalItemsDeserializer
    extends JsonDeserializer<List<VerticalItemElement>>
{

    public final static JsonDeserializer<List<VerticalItemElement>> INSTANCE = new VerticalItemsDeserializer();

    private VerticalItemsDeserializer() {
    }

    @Override
    public List<VerticalItemElement> deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (JsonToken.VALUE_NULL == currentToken) {
            return null;
        }
        if (JsonToken.START_ARRAY!= currentToken) {
            throw new JsonParseException(jp, ("Expected start of array, got "+ currentToken), jp.getTokenLocation());
        }
        List<VerticalItemElement> result = new ArrayList<VerticalItemElement>();
        // The raw cast lets the delegate be called as a reader of Object. Each result is cast back
        // to the element type.
        JsonDeserializer<Object> delegate = ((JsonDeserializer) VerticalItemElementDeserializer.INSTANCE);
        // nextToken lands on each element's first token. The element reader leaves the parser on
        // that element's last token, so the next call reaches the following element or the closing
        // bracket. A null entry in the array is added to the list as null.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // At end of input nextToken returns null, not END_ARRAY, and the parser closes itself.
            // This check turns a truncated array into a parse error.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.add(((VerticalItemElement) delegate.deserialize(jp, ctxt)));
        }
        return result;
    }

}
