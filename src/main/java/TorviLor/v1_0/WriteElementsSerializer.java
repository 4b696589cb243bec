/*
 * Writes a list of WriteElement as a JSON array, sending each item through WriteElementSerializer
 * so every object carries its "__type" tag. A null list becomes JSON null, an empty list becomes
 * "[]", and null items become null entries.
 */
package TorviLor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class  WriteElementsSerializer extends JsonSerializer<List<WriteElement>> {

    public static final JsonSerializer<List<WriteElement>> INSTANCE = new WriteElementsSerializer();

    private WriteElementsSerializer() {
        // Singleton
    }

    @Override
    public void serialize(List<WriteElement> items, JsonGenerator jgen, SerializerProvider serializerProvider)
            throws IOException {
        if (items == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartArray();
        // Items are written in list order, so WriteElementsDeserializer rebuilds the list in the
        // same order.
        for (WriteElement item : items) {
            WriteElementSerializer.INSTANCE.serialize(item, jgen, serializerProvider);
        }
        jgen.writeEndArray();
    }

}
