/*
 * Reads a JSON array into an ArrayList of VerticalItemElement, passing each element to
 * VerticalItemElementDeserializer.
 */
package Podcast.Touch.VerticalItemElementInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Deserializes java.util.List<VerticalItemElement>.
 */
public class VerticalItemsDeserializer extends JsonDeserializer<java.util.List<VerticalItemElement>> {
    public static final JsonDeserializer<java.util.List<VerticalItemElement>> INSTANCE =
            new VerticalItemsDeserializer();

    private VerticalItemsDeserializer() {
    }

    @Override
    public java.util.List<VerticalItemElement> deserialize(JsonParser p, DeserializationContext ctx)
            throws IOException {
        final JsonToken startToken = p.getCurrentToken();
        // JSON null gives a null list, while [] gives an empty list.
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (startToken == JsonToken.START_ARRAY) {
            final java.util.List<VerticalItemElement> col = new java.util.ArrayList<VerticalItemElement>();
            // Each element read leaves the parser on its last token, END_OBJECT or a null, so this
            // advance reaches the next element or the closing bracket. A JSON null element is
            // added to the list as null.
            while (p.nextToken() != JsonToken.END_ARRAY) {
                // When input ends before the closing bracket, nextToken returns null instead of
                // END_ARRAY; this check raises an error rather than handing that null token to the
                // element reader.
                if (p.isClosed()) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                col.add(VerticalItemElementDeserializer.INSTANCE.deserialize(p, ctx));
            }
            return col;
        } else {
            throw new JsonParseException(p, "Expected start of array, got " + startToken, p.getTokenLocation());
        }
    }
}
