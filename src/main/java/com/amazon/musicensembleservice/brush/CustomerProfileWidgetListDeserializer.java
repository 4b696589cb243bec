/*
 * Reads a JSON array into a List of Widget, handing each element to WidgetDeserializer.INSTANCE. A
 * JSON null yields null and [] yields an empty list. The parser must be on START_ARRAY or
 * VALUE_NULL when deserialize is called, and after an array it is left on END_ARRAY.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicprofileservice.Widget;
import com.amazon.musicprofileservice.WidgetDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomerProfileWidgetListDeserializer extends JsonDeserializer<List<Widget>> {

    /**
     * Singleton instance
     */
    public static final JsonDeserializer<List<Widget>> INSTANCE = new CustomerProfileWidgetListDeserializer();

    private CustomerProfileWidgetListDeserializer() {
    }

    @Override
    public List<Widget> deserialize(JsonParser p_jsonParser, DeserializationContext p_context)
            throws IOException {
        JsonToken token = p_jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(p_jsonParser, "Expected start of array, got "+token, p_jsonParser.getTokenLocation());
        }
        List<Widget> list = new ArrayList<Widget>();
        JsonToken endArrayToken = JsonToken.END_ARRAY;
        // Each element is handed over with the parser on its first token. The element reader has
        // to leave the parser on that element's last token so that this nextToken reaches the next
        // element or END_ARRAY.
        while (p_jsonParser.nextToken() != endArrayToken) {
            // At end of input nextToken yields null, never END_ARRAY. This check ends the loop
            // with an error instead of handing a null token to the element reader.
            if (p_jsonParser.isClosed()) {
                throw new JsonParseException(p_jsonParser, "Unexpected end of input",
                        p_jsonParser.getTokenLocation());
            }

            list.add(WidgetDeserializer.INSTANCE.deserialize(p_jsonParser, p_context));
        }
        return list;
    }
}
