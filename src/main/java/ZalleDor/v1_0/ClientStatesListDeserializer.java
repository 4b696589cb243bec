/*
 * Reads a JSON array of strings into an ArrayList in input order, each element read by
 * SimpleDeserializers.deserializeString; JSON null yields null rather than a list.
 */
package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Original Model name: ZalleDor.v1_0#ClientStatesList
 */
public class ClientStatesListDeserializer
    extends JsonDeserializer<List<String>>
{

    public final static JsonDeserializer<List<String>> INSTANCE = new ClientStatesListDeserializer();

    private ClientStatesListDeserializer() {
    }

    @Override
    public List<String> deserialize(JsonParser json, DeserializationContext provider)
        throws IOException
    {
        JsonToken token = json.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        // Any other starting token, such as a lone string, is rejected rather than wrapped in a
        // one-item list.
        if (token!= JsonToken.START_ARRAY) {
            throw new JsonParseException(json, ("Expected start of array, got "+ token), json.getTokenLocation());
        }
        List<String> result = new ArrayList<String>();
        // [] leaves the loop at once and returns an empty list.
        while (json.nextToken()!= JsonToken.END_ARRAY) {
            // When input runs out before the closing bracket, nextToken cannot return END_ARRAY,
            // so this check turns that case into a parse error.
            if (json.isClosed()) {
                throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
            }
            // Repeated strings and their order are kept exactly as they appear.
            result.add(SimpleDeserializers.deserializeString(json, provider));
        }
        return result;
    }

}
