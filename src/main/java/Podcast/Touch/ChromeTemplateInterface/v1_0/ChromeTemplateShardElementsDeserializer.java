/*
 * Reads a JSON array of shard elements into a new ArrayList in array order, passing each entry to
 * ChromeTemplateShardElementDeserializer. A JSON null gives a null list, and an empty array gives
 * an empty list.
 */
package Podcast.Touch.ChromeTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "PMD.ExcessiveMethodLength"})
public class ChromeTemplateShardElementsDeserializer
        extends JsonDeserializer<List<ChromeTemplateShardElement>>
{

    // Not registered in any module here; ChromeTemplateDeserializer calls it directly for the
    // items field.
    public static final JsonDeserializer<List<ChromeTemplateShardElement>> INSTANCE =
            new ChromeTemplateShardElementsDeserializer();

    private ChromeTemplateShardElementsDeserializer()
    {
    }

    @Override
    public List<ChromeTemplateShardElement> deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException
    {
        final JsonToken jt = p.getCurrentToken();
        if (jt == JsonToken.VALUE_NULL) {
            return null;
        }

        if (jt != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + jt,
                    p.getTokenLocation());
        }

        final List<ChromeTemplateShardElement> pojos = new ArrayList<>();
        // Each pass advances onto the next entry's first token. The element deserializer leaves
        // the parser on that entry's END_OBJECT, or on the null, so the next call reaches the
        // following entry or END_ARRAY. The parser stays on END_ARRAY for the caller.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            // Input that ends before the closing bracket makes nextToken return null rather than
            // END_ARRAY. This check reports that as an end-of-input error.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // An entry that is neither an object nor null makes the element deserializer throw. A
            // null entry is kept as a null element.
            pojos.add(ChromeTemplateShardElementDeserializer.INSTANCE.deserialize(p, ctxt));
        }

        return pojos;
    }
}
