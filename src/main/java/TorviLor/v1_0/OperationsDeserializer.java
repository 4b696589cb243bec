/*
 * Reads a JSON array of OperationElement objects into a List, reading each element with
 * OperationElementDeserializer. INSTANCE is exposed as a plain JsonDeserializer, and this class
 * adds it to no module.
 */
package TorviLor.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OperationsDeserializer extends JsonDeserializer<List<OperationElement>> {

    /**
     * Singleton instance
     */
    public static final JsonDeserializer<List<OperationElement>> INSTANCE = new OperationsDeserializer();

    /**
     * Private constructor
     */
    private OperationsDeserializer() {}

    @Override
    public List<OperationElement> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // The list is created before the null check and is simply dropped when the input is JSON
        // null.
        final List<OperationElement> value = new ArrayList<OperationElement>();
        final JsonToken token = jp.getCurrentToken();
        // A JSON null gives a null list, while [] gives an empty list.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
        // Each step lands on the next element's first token, where OperationElementDeserializer
        // must start. That reader leaves the parser on the element's END_OBJECT, so the following
        // step reaches the next element or END_ARRAY. A null entry in the array adds null to the
        // list.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Catches input that ends before the closing bracket, where nextToken returns null and
            // the loop would not otherwise stop.
            if (!jp.isClosed()) {
                value.add(OperationElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
        }
        return value;
    }

}
