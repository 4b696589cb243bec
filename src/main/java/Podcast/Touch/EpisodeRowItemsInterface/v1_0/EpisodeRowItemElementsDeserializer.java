/*
 * Reads a JSON array of EpisodeRowItemElement objects into a new ArrayList, giving each element to
 * the element deserializer in turn. A JSON null gives null, [] gives an empty list, and any other
 * opening token is a parse error.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public
class
EpisodeRowItemElementsDeserializer
    extends JsonDeserializer<List<EpisodeRowItemElement>>
{

    /**
     * Stateless singleton; the constructor is private.
     */
    public static final JsonDeserializer<List<EpisodeRowItemElement>> INSTANCE =
        new EpisodeRowItemElementsDeserializer();

    private EpisodeRowItemElementsDeserializer() {
    }

    @Override
    public
    List<EpisodeRowItemElement>
    deserialize(JsonParser jp, DeserializationContext dc)
        throws IOException
    {
        final JsonToken initialToken = jp.getCurrentToken();
        if (initialToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (initialToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp,
                "Expected start of array, got " + initialToken,
                jp.getTokenLocation());
        }
        List<EpisodeRowItemElement> value =
            new ArrayList<EpisodeRowItemElement>();
        // Each nextToken moves onto the next element's first token; the element deserializer
        // leaves the parser on that element's last token, so the following call finds the next
        // element or the closing bracket. Example: [null,{}] gives a two-entry list holding null
        // and an element with no fields set.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Input that ends before the closing bracket is reported as a parse error instead of
            // being handed to the element deserializer.
            if (jp.isClosed()) {
                throw new JsonParseException(jp,
                    "Unexpected end of input",
                    jp.getTokenLocation());
            }
            // A null array entry is added as null.
            value.add(EpisodeRowItemElementDeserializer.INSTANCE.deserialize(jp, dc));
        }
        return value;
    }

}
