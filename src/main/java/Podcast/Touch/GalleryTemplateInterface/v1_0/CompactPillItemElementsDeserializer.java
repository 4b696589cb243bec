/*
 * Reads a JSON array of compact pill items into a list and hands each element to the single-item
 * deserializer INSTANCE. The parser must already sit on the array's opening token or on null. On
 * return it sits on the closing bracket, so the caller advances past it.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CompactPillItemElementsDeserializer extends JsonDeserializer<List<CompactPillItemElement>> {

    /**
     * There are no fields, so this one shared instance serves every caller; the private
     * constructor forces use of it.
     */
    public static final JsonDeserializer<List<CompactPillItemElement>> INSTANCE =
          new CompactPillItemElementsDeserializer();

    private CompactPillItemElementsDeserializer() {
    }

    @Override
    public List<CompactPillItemElement> deserialize(final JsonParser parser,
        final DeserializationContext context)
        throws IOException {
        final JsonToken startToken = parser.getCurrentToken();

        if (startToken == JsonToken.VALUE_NULL) {
            // JSON null gives null, whereas [] gives an empty list, so callers can tell the two
            // apart.
            return null;
        }

        if (startToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + startToken,
                parser.getTokenLocation());
        }

        final List<CompactPillItemElement> collection = new ArrayList<CompactPillItemElement>();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // At end of input nextToken yields null, never END_ARRAY, so without this check a
            // truncated array would not stop the loop.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }

            // The element deserializer starts on the element's first token and must stop on its
            // last, or the next nextToken call would misread the following element.
            collection.add(CompactPillItemElementDeserializer.INSTANCE
                .deserialize(parser, context));
        }

        return collection;
    }

}
