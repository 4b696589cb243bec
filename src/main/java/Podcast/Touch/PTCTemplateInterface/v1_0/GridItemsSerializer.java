/*
 * Writes a list of grid items as a JSON array, one element at a time through
 * GridItemElementSerializer.INSTANCE, keeping list order.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class GridItemsSerializer
    extends JsonSerializer<List<GridItemElement>>
{

    public final static JsonSerializer<List<GridItemElement>> INSTANCE = new GridItemsSerializer();

    private GridItemsSerializer() {
    }

    @Override
    public void serialize(List<GridItemElement> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null list becomes JSON null and an empty list becomes []; a null entry is written as
        // null by the element serializer.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (GridItemElement i: value) {
                GridItemElementSerializer.INSTANCE.serialize(i, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

}
