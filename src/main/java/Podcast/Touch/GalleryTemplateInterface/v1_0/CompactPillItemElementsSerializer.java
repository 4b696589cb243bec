/*
 * Writes a list of compact pill items as a JSON array, passing each element in list order to the
 * single-item serializer INSTANCE on the same generator.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class CompactPillItemElementsSerializer extends JsonSerializer<List<CompactPillItemElement>> {

    public static final JsonSerializer<List<CompactPillItemElement>> INSTANCE =
          new CompactPillItemElementsSerializer();

    private CompactPillItemElementsSerializer() {
    }

    @Override
    public void serialize(final List<CompactPillItemElement> value, final JsonGenerator generator,
        final SerializerProvider provider)
        throws IOException {
        if (value == null) {
            // A null list becomes JSON null rather than [], matching the list deserializer, which
            // turns null back into null.
            generator.writeNull();
            return;
        }

        generator.writeStartArray();
        for (final CompactPillItemElement element : value) {
            CompactPillItemElementSerializer.INSTANCE.serialize(element, generator, provider);
        }
        generator.writeEndArray();
    }

}
