/*
 * Reads a JSON array of cards into a List of CardElement, returning null for JSON null, and passes
 * each element to CardElementDeserializer.INSTANCE. It has no module, so callers use INSTANCE
 * directly.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CardElementsDeserializer
    extends JsonDeserializer<List<CardElement>>
{

    public final static JsonDeserializer<List<CardElement>> INSTANCE = new CardElementsDeserializer();

    private CardElementsDeserializer() {
        super();
    }

    public List<CardElement> deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        List<CardElement> value;
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            value = null;
        } else {
            // An object or scalar where the array should be fails with JsonParseException.
            if (token != JsonToken.START_ARRAY) {
                throw new JsonParseException(parser, ("Expected start of array, got "+ token), parser.getTokenLocation());
            }
            value = new ArrayList<CardElement>();
            // Each pass moves onto the next element's first token; an empty array [] ends at once
            // with an empty list, which is different from the null returned for JSON null.
            while (parser.nextToken() != JsonToken.END_ARRAY) {
                // At end of input nextToken yields null rather than END_ARRAY, so this check stops
                // the loop with an error.
                if (parser.isClosed()) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // A null element is added as a null entry, so [null] gives a list of size one.
                value.add(CardElementDeserializer.INSTANCE.deserialize(parser, context));
            }
        }
        return value;
    }

}
