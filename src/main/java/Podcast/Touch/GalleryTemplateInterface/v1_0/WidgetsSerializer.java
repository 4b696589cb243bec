/*
 * Writes a list of widget elements as a JSON array, sending each entry through
 * WidgetElementSerializer.INSTANCE so that it carries its "__type" tag.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class WidgetsSerializer extends JsonSerializer<List<WidgetElement>> {
    public static final JsonSerializer<List<WidgetElement>> INSTANCE = new WidgetsSerializer();

    private WidgetsSerializer() {
        // Hide constructor
    }

    @Override
    public void serialize(
            List<WidgetElement> value,
            JsonGenerator jgen,
            SerializerProvider provider) throws IOException {
        // A null list becomes JSON null, and an empty list becomes [].
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (WidgetElement _value : value) {
                // Null entries come out as JSON null from the element serializer.
                WidgetElementSerializer.INSTANCE.serialize(_value, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
