/*
 * Writes a list of LatestItemElement as a JSON array, passing each entry to
 * LatestItemElementSerializer.INSTANCE, and mirrors the shape read by
 * LatestItemElementsDeserializer.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class LatestItemElementsSerializer
        extends JsonSerializer<List<LatestItemElement>> {
    public final static JsonSerializer<List<LatestItemElement>> INSTANCE = new LatestItemElementsSerializer();

    private LatestItemElementsSerializer() {

    }

    @Override
    public void serialize(List<LatestItemElement> value, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        // A null list is written as JSON null, and an empty list as [].
        if ((value == null)) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (LatestItemElement collectionValue: value) {
                // A null entry is written as JSON null by the element serializer, so it reads back
                // as a null entry.
                LatestItemElementSerializer.INSTANCE.serialize(collectionValue, generator, provider);
            }
            generator.writeEndArray();
        }
    }

}
