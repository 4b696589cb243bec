/*
 * Reads a JSON array of widgets into a list, handing each element to WidgetElementDeserializer,
 * which chooses the concrete widget type. The caller must have the parser positioned on the
 * array's first token.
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

public class WidgetsDeserializer extends JsonDeserializer<List<WidgetElement>> {
    
    public final static JsonDeserializer<List<WidgetElement>> INSTANCE = new Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetsDeserializer();
    
    private WidgetsDeserializer() {
    }
    
    @Override
    public List<WidgetElement> deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // JSON null gives a null list, while [] gives an empty list.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, ("Expected start of array, got "+ t), jp.getTokenLocation());
        }
        List<WidgetElement> result = new ArrayList<WidgetElement>();
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Once input runs out, nextToken returns null rather than END_ARRAY, so without this
            // check a truncated array would keep the loop going.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            WidgetElement item = WidgetElementDeserializer.INSTANCE.deserialize(jp, ctxt);
            result.add(item);
        }
        return (result);
    }
    
}
