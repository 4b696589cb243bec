/*
 * Writes a list of widget elements as a JSON array, each item through WidgetElementSerializer, so
 * each DescriptiveShowcaseElement or VisualShovelerCompactElement item carries its "__type" tag.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class WidgetsSerializer extends JsonSerializer<List<WidgetElement>> {

    public final static JsonSerializer<List<WidgetElement>> INSTANCE = new WidgetsSerializer();

    private WidgetsSerializer() {
    }

    @Override
    public void serialize(final List<WidgetElement> widgetElements, final JsonGenerator jsonGenerator,
                          final SerializerProvider serializerProvider) throws IOException {

        // A null list becomes JSON null, an empty list becomes an empty array, and null items
        // become null entries.
        if (widgetElements == null) {
            jsonGenerator.writeNull();
        }
        else {
            jsonGenerator.writeStartArray();
            for (final WidgetElement widgetElement : widgetElements) {
                WidgetElementSerializer.INSTANCE.serialize(widgetElement, jsonGenerator, serializerProvider);
            }
            jsonGenerator.writeEndArray();
        }
    }
}
