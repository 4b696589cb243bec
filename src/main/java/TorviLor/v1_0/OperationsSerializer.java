/*
 * Writes a List of OperationElement as a JSON array, the shape OperationsDeserializer reads,
 * writing each entry with OperationElementSerializer.
 */
package TorviLor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class OperationsSerializer extends JsonSerializer<List<OperationElement>> {

    /**
     * Singleton instance
     */
    public static final JsonSerializer<List<OperationElement>> INSTANCE = new OperationsSerializer();


    /**
     * Private constructor
     */
    private OperationsSerializer() {}

     @Override
    public void serialize(final List<OperationElement> value,
                          final JsonGenerator jgen,
                          final SerializerProvider provider) throws IOException {
        // A null list is written as JSON null, and an empty list is written as [].
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (final OperationElement element : value) {
                // Entries are written in list order, and a null entry becomes JSON null because
                // OperationElementSerializer checks for null itself.
                OperationElementSerializer.INSTANCE.serialize(element, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

}
