package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Deserializer for java.util.List<PillItemElement> objects. **/
public class PillItemsDeserializer extends JsonDeserializer<List<PillItemElement>>
{
    /** INSTANCE of the PillItemsDeserializer. **/
    public static final JsonDeserializer<List<PillItemElement>> INSTANCE = new PillItemsDeserializer();
    
    // Singleton instance, use INSTANCE.
    private PillItemsDeserializer()
    {
        // No-op.
    }

    /**
     * Deserializes the next JSON value into the list of PillItemElements.
     * 
     * @param parser {@link JsonParser} for reading the serialized JSON.
     * @param context {@link DeserializationContext} for managing the deserialization of the object graph.
     * @return New List instance containing java.util.List<PillItemElement> to which all elements contained in the list
     *         will be deserialized, or null if null is encountered.
     * @throws IOException If a parse or I/O error occurs.
     */
    @Override
    public List<PillItemElement> deserialize(JsonParser parser, DeserializationContext context) throws IOException
    {
        // The parser must already sit on the first token of the value; this method reads it
        // without advancing.
        final JsonToken current = parser.getCurrentToken();
        
        // The JSON value null maps to a Java null reference.
        if (current == JsonToken.VALUE_NULL)
        {
            return null;
        }
        
        // Collections are serialized as arrays.
        else if (current == JsonToken.START_ARRAY)
        {
            // An empty JSON array yields an empty list, never null.
            final List<PillItemElement> listValue = new ArrayList<PillItemElement>();
            
            /**
             * Continue deserializing elements (invoking the JsonDeserializer for each) until the JSON array end is
             * found.
             */
            while (parser.nextToken() != JsonToken.END_ARRAY)
            {
                // Input ended before the array was closed.
                if (parser.isClosed())
                {
                    // A closed parser means the input ran out inside the array, so a truncated
                    // payload fails here instead of looping forever on a null token.
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                
                // Each element deserializer starts on the element's first token and must leave the
                // parser on its last token, so the next nextToken call lands on the following
                // element or END_ARRAY.
                listValue.add(PillItemElementDeserializer.INSTANCE.deserialize(parser, context));
            }
            
            // On return the parser rests on END_ARRAY, which the caller advances past.
            return listValue;
        }
        
        // Any other JsonToken is an exception.
        else
        {
            // Any scalar or object in place of an array is rejected rather than wrapped in a
            // single-element list.
            throw new JsonParseException(parser, "Expected start of array, got " + current, parser.getTokenLocation());
        }
    }
}
