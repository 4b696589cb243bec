/*
 * Turns a JSON array of vertical item objects into a list, passing each element to the shared
 * VerticalItemElementDeserializer instance. The parser must already sit on the array's opening
 * token; JSON null yields null, while [] yields an empty list.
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

public class VerticalItemsDeserializer extends JsonDeserializer<List<VerticalItemElement>> {

    public static final JsonDeserializer<List<VerticalItemElement>> INSTANCE = new VerticalItemsDeserializer();

    private VerticalItemsDeserializer() { }

    @Override
    public List<VerticalItemElement> deserialize(final JsonParser parser, final DeserializationContext deserializationContext) throws IOException {
        final JsonToken startToken = parser.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (startToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + startToken, parser.getTokenLocation());
        }

        final List<VerticalItemElement> data = new ArrayList<VerticalItemElement>();

        JsonToken currentToken = parser.nextToken();
        while (currentToken != JsonToken.END_ARRAY) {
            // Input that ends before END_ARRAY is reported as a parse error instead of looping on
            // a closed parser.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // The element deserializer leaves the parser on the element's last token and returns
            // null for JSON null, so [{...}, null] gives two entries, the second null.
            data.add(VerticalItemElementDeserializer.INSTANCE.deserialize(parser, deserializationContext));
            currentToken = parser.nextToken();
        }

        return data;
    }
}
