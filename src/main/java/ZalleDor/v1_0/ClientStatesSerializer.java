/*
 * Writes a String-to-ClientState map as a JSON object, one field per entry, with each value
 * written by ClientStateSerializer.INSTANCE so it carries its "__type" tag; a null map becomes
 * JSON null.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

/**
 * Original Model name: ZalleDor.v1_0#ClientStates
 */
public class ClientStatesSerializer
    extends JsonSerializer<Map<String, ClientState>>
{

    public final static JsonSerializer<Map<String, ClientState>> INSTANCE = new ClientStatesSerializer();

    private ClientStatesSerializer() {
    }

    @Override
    public void serialize(Map<String, ClientState> value, JsonGenerator json, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            json.writeNull();
        } else {
            json.writeStartObject();
            // Field order follows the map's own entrySet iteration, so a HashMap gives no fixed
            // order; a null value becomes JSON null through ClientStateSerializer.
            for (Map.Entry<String, ClientState> item: value.entrySet()) {
                json.writeFieldName(item.getKey());
                ClientStateSerializer.INSTANCE.serialize(item.getValue(), json, provider);
            }
            json.writeEndObject();
        }
    }

}
