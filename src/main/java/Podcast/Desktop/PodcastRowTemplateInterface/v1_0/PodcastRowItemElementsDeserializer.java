/*
 * Reads a JSON array into a list of PodcastRowItemElement, delegating each element to the
 * single-element deserializer and rejecting any value that is neither an array nor null.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.util.ArrayList;
import java.util.List;

public class PodcastRowItemElementsDeserializer extends JsonDeserializer<List<PodcastRowItemElement>> {

    public static final JsonDeserializer<List<PodcastRowItemElement>> INSTANCE = new PodcastRowItemElementsDeserializer();

    private PodcastRowItemElementsDeserializer()
            {
        //singleton
                    }

    @Override
    public List<PodcastRowItemElement> deserialize(final com.fasterxml.jackson.core.JsonParser parser, final com.fasterxml.jackson.databind.DeserializationContext context) throws java.io.IOException
    {
        // Expects the parser to already sit on the value's first token. JSON null yields null
        // rather than an empty list, while [] yields an empty list.
        com.fasterxml.jackson.core.JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken, parser.getTokenLocation());
        }
        List<PodcastRowItemElement> results = new ArrayList<>();
        // Each nextToken moves onto the next element's first token, which the element deserializer
        // consumes through its last token. The loop stops at the closing bracket, and whatever the
        // element deserializer returns is added without filtering.
        while (parser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
            // Truncated input never reaches END_ARRAY, so a closed parser is reported as a parse
            // error instead of looping on.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            PodcastRowItemElement value = Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElementDeserializer.INSTANCE.deserialize(parser, context);
            results.add(value);
        }
        return results;
    }

}
