/*
 * Writes a list of HorizontalItemElement as a JSON array, or JSON null for a null list. Each item
 * goes through HorizontalItemElementSerializer, so a null item comes out as JSON null inside the
 * array.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class HorizontalItemElementsSerializer extends JsonSerializer<List<HorizontalItemElement>> {

    /**
     * The Singleton Instance.
     */
    public static final JsonSerializer<List<HorizontalItemElement>> INSTANCE = new HorizontalItemElementsSerializer();

    /**
     * Private Constructor.
     */
    private HorizontalItemElementsSerializer() {}

    @Override
    public void serialize(final List<HorizontalItemElement> list, final JsonGenerator jsonGenerator,
                          final SerializerProvider serializerProvider)
            throws IOException {
        if (list == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartArray();
            // An empty list produces [] rather than null.
            for (final HorizontalItemElement listItem : list) {
                HorizontalItemElementSerializer.INSTANCE.serialize(listItem, jsonGenerator, serializerProvider);
            }
            jsonGenerator.writeEndArray();
        }
    }
}
