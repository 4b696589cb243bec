/*
 * Reads a JSON array of JumpBackInCacheItemElement objects into a list, delegating each element to
 * the element deserializer's singleton. JSON null gives a null list, and [] gives an empty list.
 */
package Podcast.JumpBackInInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JumpBackInCacheItemElementsDeserializer
    extends JsonDeserializer<List<JumpBackInCacheItemElement>>
{

    public final static JsonDeserializer<List<JumpBackInCacheItemElement>> INSTANCE = new JumpBackInCacheItemElementsDeserializer();

    private JumpBackInCacheItemElementsDeserializer() {
    }

    @Override
    public List<JumpBackInCacheItemElement> deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        // Any token other than null or an array start is rejected before a list is created.
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, ("Expected start of array, got " + currentToken), parser.getTokenLocation());
        }
        final List<JumpBackInCacheItemElement> jumpBackInCacheItemElementArrayList = new ArrayList<JumpBackInCacheItemElement>();
        // Each nextToken moves to the next element's first token. The element deserializer leaves
        // the parser on that element's END_OBJECT, so the next loop step lands on the following
        // element or on END_ARRAY.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // At end of input nextToken returns null, which is not END_ARRAY. This check stops the
            // loop and reports truncated input.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // A JSON null element adds a null entry to the list.
            jumpBackInCacheItemElementArrayList.add(JumpBackInCacheItemElementDeserializer.INSTANCE.deserialize(parser, context));
        }
        return jumpBackInCacheItemElementArrayList;
    }

}
