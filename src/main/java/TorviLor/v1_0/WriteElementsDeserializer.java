/*
 * Reads a JSON array into a new ArrayList of WriteElement, handing each entry to
 * WriteElementDeserializer.INSTANCE for tag-based dispatch. JSON null yields a null list rather
 * than an empty one, and "[]" yields an empty list.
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

public class  WriteElementsDeserializer extends JsonDeserializer<List<WriteElement>> {

    public static final JsonDeserializer<List<WriteElement>> INSTANCE = new WriteElementsDeserializer();

    private WriteElementsDeserializer() {
        // Singleton
    }

    @Override
    public List<WriteElement> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }

        List<WriteElement> l = new ArrayList<WriteElement>();
        // Each nextToken lands on an entry's first token, START_OBJECT or VALUE_NULL, which
        // deserialize expects; afterwards the parser sits on that entry's last token, so the next
        // call moves on.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // At end of input nextToken returns null, never END_ARRAY, so this check stops the
            // loop instead of repeating forever.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A null entry in the array is kept as a null list item.
            l.add(WriteElementDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return l;
    }
}
