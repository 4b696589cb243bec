/*
 * Writes a list of GridElement as a JSON array, each element through GridElementSerializer, and a
 * null list as JSON null.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class GridElementsSerializer
    extends JsonSerializer<List<GridElement>>
{


    public final static JsonSerializer<List<GridElement>> INSTANCE = new GridElementsSerializer();


    private GridElementsSerializer() {
    }


    @Override
    public void serialize(List<GridElement> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {

        // A null list becomes null and an empty list becomes []; a null entry inside the list is
        // written as null by GridElementSerializer.
        if (value == null) {
            jgen.writeNull();

        } else {
            jgen.writeStartArray();
            for (GridElement element: value) {
                GridElementSerializer.INSTANCE.serialize(element, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

}
