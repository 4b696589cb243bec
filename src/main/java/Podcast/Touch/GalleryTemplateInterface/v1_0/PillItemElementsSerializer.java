/*
 * Writes a list of pill item elements as a JSON array and hands each element to
 * PillItemElementSerializer.INSTANCE; a null list becomes JSON null rather than an empty array.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class PillItemElementsSerializer extends JsonSerializer<List<PillItemElement>> {
    /**
     * The constructor is private, so this shared stateless instance is the only one.
     */
    public static final JsonSerializer<List<PillItemElement>> INSTANCE = new PillItemElementsSerializer();

    private PillItemElementsSerializer() {
    }

    @Override
    public void serialize(List<PillItemElement> list, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        if (list == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (PillItemElement object : list) {
                // The element serializer gets the same generator, so each element lands inside the
                // array opened above.
                PillItemElementSerializer.INSTANCE.serialize(object, jgen, serializerProvider);
            }
            jgen.writeEndArray();
        }
    }
}
