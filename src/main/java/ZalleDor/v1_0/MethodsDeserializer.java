/*
 * Reads a JSON array into an ArrayList of Method, passing each element to the shared
 * MethodDeserializer instance in array order. A JSON null yields null, and any other non-array
 * start raises a parse error. The parser must start on the opening bracket and finishes on the
 * closing one.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializes a JSON array into a list of Method objects.
 */
public class MethodsDeserializer
    extends JsonDeserializer<List<Method>>
{
    /**
     * A shared instance of MethodsDeserializer.
     */
    public static final JsonDeserializer<List<Method>> INSTANCE = 
        new MethodsDeserializer();

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Method> deserialize(JsonParser parser, 
        DeserializationContext context)
        throws IOException
    {
        List<Method> list;
        JsonToken start;
        
        start = parser.getCurrentToken();
        if (start == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (start != JsonToken.START_ARRAY)
        {
            throw new JsonParseException(parser, "Expected start of array, "
                + "got " + start, parser.getTokenLocation());
        }
        
        // An empty array [] returns an empty list, not null.
        list = new ArrayList<>();
        
        // Each pass moves onto the next element's first token. The element deserializer must leave
        // the parser on that element's last token, so the next call lands on the following element
        // or on the closing bracket.
        while (parser.nextToken() != JsonToken.END_ARRAY)
        {
            // A parser closed before the closing bracket is reported as a parse error instead of
            // looping further.
            if (parser.isClosed())
            {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            list.add(MethodDeserializer.INSTANCE.deserialize(parser, context));
        }
        
        return list;
    }

    /**
     * Empty Constructor for Deserializer
     */
    private MethodsDeserializer()
    {
        // Private Constructor
    }
}
