/*
 * Writes a list of compact pill items as a JSON array, handing each element to
 * CompactPillItemElementSerializer, and writes JSON null when the list itself is null.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class CompactPillItemsSerializer extends JsonSerializer<List<CompactPillItemElement>> {


    /**
     * Shared stateless instance; the constructor is private, so callers reach the serializer only
     * through this field.
     */
    public static final JsonSerializer<List<CompactPillItemElement>> INSTANCE = new CompactPillItemsSerializer();


    private CompactPillItemsSerializer() {
    }


    @Override
    public void serialize(List<CompactPillItemElement> value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // A null list becomes JSON null while an empty list becomes [], so the two cases stay
        // distinct in the output.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (CompactPillItemElement element : value) {
                CompactPillItemElementSerializer.INSTANCE.serialize(element, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
