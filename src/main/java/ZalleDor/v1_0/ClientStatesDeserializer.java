/*
 * Reads a JSON object with string keys and ClientState values into a HashMap, handing each value
 * to ClientStateDeserializer.INSTANCE; JSON null gives a null map.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Original Model name: ZalleDor.v1_0#ClientStates
 */
public class ClientStatesDeserializer
    extends JsonDeserializer<Map<String, ClientState>>
{

    public final static JsonDeserializer<Map<String, ClientState>> INSTANCE = new ClientStatesDeserializer();

    private ClientStatesDeserializer() {
    }

    @Override
    public Map<String, ClientState> deserialize(JsonParser json, DeserializationContext provider)
        throws IOException
    {
        // Expects the parser to be on the map's first token already, as Jackson leaves it when
        // calling a deserializer.
        JsonToken token = json.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token!= JsonToken.START_OBJECT) {
            throw new JsonParseException(json, ("Expected start of map, got "+ token), json.getTokenLocation());
        }
        Map<String, ClientState> instance = new HashMap<String, ClientState>();
        // Each pass consumes one field name and its value; the loop ends on the closing brace, so
        // {} gives an empty map.
        while (json.nextToken()!= JsonToken.END_OBJECT) {
            if (json.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(json, ("Expected field name, got "+ token), json.getTokenLocation());
            }
            String k = json.getCurrentName();
            // Moves onto the value's first token; null here means the input ended right after a
            // field name.
            if (json.nextToken() == null) {
                throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
            }
            // The next pass calls nextToken, so this relies on the value deserializer leaving the
            // parser on the value's last token.
            ClientState v = ClientStateDeserializer.INSTANCE.deserialize(json, provider);
            // HashMap.put keeps only the last value for a repeated key, and the result does not
            // keep the JSON key order.
            instance.put(k, v);
        }
        return instance;
    }

}
