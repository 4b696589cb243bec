/*
 * Reads a JSON array of HorizontalItemElement objects into a new ArrayList. JSON null gives null,
 * and any other non-array token raises a JsonParseException. Each element goes to the
 * single-element deserializer, which leaves the parser on that element's last token. The loop's
 * nextToken then moves to the next element or to END_ARRAY.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HorizontalItemElementsDeserializer extends JsonDeserializer<List<HorizontalItemElement>> {

    /**
     * The Singleton Instance.
     */
    public static final JsonDeserializer<List<HorizontalItemElement>> INSTANCE =
            new HorizontalItemElementsDeserializer();

    /**
     * Private Constructor.
     */
    private HorizontalItemElementsDeserializer() {}

    @Override
    public List<HorizontalItemElement> deserialize(final JsonParser jsonParser,
                                                   final DeserializationContext deserializationContext)
            throws IOException {
        final JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken == JsonToken.START_ARRAY) {
            final List<HorizontalItemElement> array = new ArrayList<HorizontalItemElement>();
            // [] gives an empty list, not null; a null inside the array becomes a null entry,
            // because the element deserializer returns null for VALUE_NULL.
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                // If input ends early, nextToken never returns END_ARRAY; this check stops the
                // loop once the parser has closed.
                if (jsonParser.isClosed()) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                array.add(HorizontalItemElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            return array;
        } else {
            throw new JsonParseException(jsonParser, "Expected start of array, got "+currentToken, jsonParser.getTokenLocation());
        }
    }
}
