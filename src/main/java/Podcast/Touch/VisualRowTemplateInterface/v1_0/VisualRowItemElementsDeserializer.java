/*
 * Reads a JSON array into a list of VisualRowItemElement, passing each element to the
 * single-element deserializer. The parser must be on the value's first token. JSON null gives a
 * null list, and any token other than an array start is rejected. On return the closing END_ARRAY
 * is the current token.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VisualRowItemElementsDeserializer
    extends JsonDeserializer<List<VisualRowItemElement>>
{

    public final static JsonDeserializer<List<VisualRowItemElement>> INSTANCE = new VisualRowItemElementsDeserializer();

    private VisualRowItemElementsDeserializer() {
    }

    @Override
    public List<VisualRowItemElement> deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        List<VisualRowItemElement> returnValue;
        // Null stays null here; it does not become an empty list.
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            returnValue = null;
        } else {
            // An object or a scalar in this position fails with the token that was found.
            if ((jp.getCurrentToken())!= JsonToken.START_ARRAY) {
                throw new JsonParseException(jp, ("Expected start of array, got "+(jp.getCurrentToken())), jp.getTokenLocation());
            }
            List<VisualRowItemElement> entries = new ArrayList<VisualRowItemElement>();
            // Each pass moves to an element's first token. For [a, b] the loop runs twice, and for
            // [] it adds nothing and returns an empty list.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // Guards the loop when input ends before the closing bracket, instead of reading
                // past the end.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                VisualRowItemElement entry;
                // The element deserializer must leave the element's last token current, so the
                // next nextToken reaches the following element.
                entry = VisualRowItemElementDeserializer.INSTANCE.deserialize(jp, ctxt);
                entries.add(entry);
            }
            returnValue = (List<VisualRowItemElement>) entries;
        }
        return returnValue;
    }

}
