/*
 * Writes a list of vertical items as a JSON array in list order, passing each element to the
 * shared VerticalItemElementSerializer instance.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class VerticalItemsSerializer extends JsonSerializer<List<VerticalItemElement>> {

    public static final JsonSerializer<List<VerticalItemElement>> INSTANCE = new VerticalItemsSerializer();

    private VerticalItemsSerializer() { }

    @Override
    public void serialize(final List<VerticalItemElement> list, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        // A null list is written as JSON null, not as an empty array, which the deserializer reads
        // back as null.
        if (list == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartArray();
            for (final VerticalItemElement item : list) {
                // Null entries become JSON null inside the array.
                VerticalItemElementSerializer.INSTANCE.serialize(item, jsonGenerator, serializerProvider);
            }
            jsonGenerator.writeEndArray();
        }
    }
}
