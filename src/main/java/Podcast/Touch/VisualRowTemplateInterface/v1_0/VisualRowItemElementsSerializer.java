/*
 * Writes a list of VisualRowItemElement as a JSON array, one object per entry through the shared
 * element serializer. A null list becomes JSON null.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class VisualRowItemElementsSerializer
    extends JsonSerializer<List<VisualRowItemElement>>
{

    public final static JsonSerializer<List<VisualRowItemElement>> INSTANCE = new VisualRowItemElementsSerializer();

    private VisualRowItemElementsSerializer() {
    }

    @Override
    public void serialize(List<VisualRowItemElement> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Null gives JSON null, while an empty list gives [].
        if ((value) == (null)) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            // The list's own iteration order is kept in the output array.
            for (VisualRowItemElement _item: value) {
                VisualRowItemElementSerializer.INSTANCE.serialize(_item, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

}
