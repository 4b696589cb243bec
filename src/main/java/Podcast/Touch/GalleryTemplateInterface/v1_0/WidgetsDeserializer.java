/*
 * Reads a JSON array of widget elements into a List, passing each entry to
 * WidgetElementDeserializer.INSTANCE; the parser must be on the array's opening token, or on null,
 * when it is called.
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

public class WidgetsDeserializer extends JsonDeserializer<List<WidgetElement>> {
    public static final JsonDeserializer<List<WidgetElement>> INSTANCE = new WidgetsDeserializer();

    private WidgetsDeserializer() {
        // Hide constructor
    }

    @Override
    public List<WidgetElement> deserialize(
            JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        List<WidgetElement> value;
        JsonToken t = jp.getCurrentToken();

        // JSON null yields a null list, while [] yields an empty ArrayList.
        if (t == JsonToken.VALUE_NULL) {
            value = null;
        } else if (t == JsonToken.START_ARRAY) {
            value = new ArrayList<>();
            // Each nextToken steps onto the next element's first token, so the element
            // deserializer has to leave the parser on that element's last token for the loop to
            // reach END_ARRAY.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // A closed parser means the input ended before END_ARRAY; this check stops the
                // loop from asking for more tokens.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                WidgetElement instance = WidgetElementDeserializer.INSTANCE.deserialize(jp, ctxt);
                value.add(instance);
            }
        } else {
            // Any other starting token, such as an object or a scalar, is rejected.
            throw new JsonParseException(jp, "Expected start of array, got " + t, jp.getTokenLocation());
        }
        return value;
    }
}
