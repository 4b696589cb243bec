/*
 * Reads a JSON object whose values are strings into a new HashMap, returning null for a JSON null
 * and raising a parse error when the value starts with anything other than an object. The parser
 * must already sit on the value's first token. Each field name is read, the parser steps onto its
 * value, and the value goes to the shared string deserializer. On return the parser rests on the
 * closing END_OBJECT.
 */
package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Deserializes a JSON object into a map of string keys to string values.
 */
public class ExtraDeserializer
    extends JsonDeserializer<Map<String, String>>
{
    /**
     * A shared instance of ExtraDeserializer.
     */
    public static final JsonDeserializer<Map<String, String>> INSTANCE = 
        new ExtraDeserializer();

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> deserialize(JsonParser parser, 
        DeserializationContext context)
        throws IOException
    {
        Map<String, String> map;
        String key;
        JsonToken start;
        
        // The current token is inspected rather than pulling a new one, so the caller must have
        // advanced onto the value before calling.
        start = parser.getCurrentToken();
        if (start == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (start != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of map, "
                + "got " + start, parser.getTokenLocation());
        }
        
        // Because put overwrites, a repeated key keeps its last value: {"a":"1","a":"2"} yields a
        // mapped to "2". An empty object {} yields an empty map, not null.
        map = new HashMap<>();
        while (parser.nextToken() != JsonToken.END_OBJECT)
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(parser, "Expected field name, "
                    + "got " + start, parser.getTokenLocation());
            }
            key = parser.getCurrentName();
            // Steps from the field name onto its value; null here means the input ended after a
            // field name.
            if (parser.nextToken() == null)
            {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            // The parser is handed over positioned on the value token, and the loop's nextToken
            // then moves on from there.
            map.put(key, SimpleDeserializers.deserializeString(parser, 
                context));
        }
        
        return map;
    }

    /**
     * Empty Constructor for Deserializer
     */
    private ExtraDeserializer()
    {
        // Private Constructor
    }
}
