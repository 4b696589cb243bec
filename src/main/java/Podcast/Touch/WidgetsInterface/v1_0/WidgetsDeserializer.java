/*
 * Reads a JSON array of widget elements into an ArrayList, passing each item to
 * WidgetElementDeserializer so that the item's "__type" tag picks its class. This class exposes
 * only the INSTANCE field and registers no module.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WidgetsDeserializer extends JsonDeserializer<List<WidgetElement>> {

    public final static JsonDeserializer<List<WidgetElement>> INSTANCE = new WidgetsDeserializer();

    private WidgetsDeserializer() {
    }

    @Override
    public List<WidgetElement> deserialize(final JsonParser jsonParser,
                                           final DeserializationContext deserializationContext) throws IOException {

        List<WidgetElement> result;

        // JSON null gives a null list rather than an empty one, while an empty array gives an
        // empty list. Any other token fails.
        final JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        else if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser, "Expected start of array, got " + currentToken, jsonParser.getTokenLocation());
        }

        result = new ArrayList<>();
        // Each pass advances onto the next item's first token. An item that is JSON null is added
        // as a null entry.
        while ((jsonParser.nextToken()) != JsonToken.END_ARRAY) {
            // At end of input nextToken returns null and never equals END_ARRAY, so this check
            // stops what would otherwise be an endless loop.
            if (jsonParser.isClosed()) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            result.add(WidgetElementDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
        }

        return result;
    }
}
