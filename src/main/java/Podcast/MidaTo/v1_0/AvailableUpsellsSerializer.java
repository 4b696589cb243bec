/*
 * Writes a list of strings as a JSON array, or as JSON null when the list itself is null, through
 * the single shared INSTANCE.
 */
package Podcast.MidaTo.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class AvailableUpsellsSerializer extends JsonSerializer<List<String>> {
    public static final JsonSerializer<List<String>> INSTANCE = new AvailableUpsellsSerializer();

    private AvailableUpsellsSerializer() {}

    @Override
    public void serialize(
                    final List<String> object,
                    final JsonGenerator generator,
                    final SerializerProvider provider) throws IOException {
        if (object == null) {
            generator.writeNull();
        } else {
            // Elements are written in the list's iteration order, each through the shared string
            // helper. An empty list becomes "[]", so a null list and an empty list stay distinct
            // in the output.
            generator.writeStartArray();
            for (final String element : object) {
                SimpleSerializers.serializeString(element, generator, provider);
            }
            generator.writeEndArray();
        }
    }
}
