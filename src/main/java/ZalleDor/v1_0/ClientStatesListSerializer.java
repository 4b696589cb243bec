/*
 * Writes a list of strings as a JSON array in list order, each element through
 * SimpleSerializers.serializeString. A null list becomes JSON null, not an empty array, so null
 * and [] stay distinct on output.
 */
package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Original Model name: ZalleDor.v1_0#ClientStatesList
 */
public class ClientStatesListSerializer
    extends JsonSerializer<List<String>>
{

    public final static JsonSerializer<List<String>> INSTANCE = new ClientStatesListSerializer();

    private ClientStatesListSerializer() {
    }

    @Override
    public void serialize(List<String> value, JsonGenerator json, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            json.writeNull();
        } else {
            json.writeStartArray();
            // Iteration order of the list decides array order, which ClientStatesListDeserializer
            // preserves when reading back.
            for (String item: value) {
                SimpleSerializers.serializeString(item, json, provider);
            }
            json.writeEndArray();
        }
    }

}
