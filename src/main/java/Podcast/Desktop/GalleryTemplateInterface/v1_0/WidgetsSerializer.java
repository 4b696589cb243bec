/*
 * Writes a widget list as a JSON array, passing each element to WidgetElementSerializer so every
 * entry carries its "__type" tag. A null list is written as JSON null and an empty list as [].
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class WidgetsSerializer extends JsonSerializer<List<WidgetElement>> {
    
    public final static JsonSerializer<List<WidgetElement>> INSTANCE = new Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetsSerializer();
    
    private WidgetsSerializer() {
    }
    
    @Override
    public void serialize(List<WidgetElement> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (null == value) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (WidgetElement element: value) {
                // List order is kept, and a null element is written as null by the element
                // serializer.
                WidgetElementSerializer.INSTANCE.serialize(element, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
    
}
