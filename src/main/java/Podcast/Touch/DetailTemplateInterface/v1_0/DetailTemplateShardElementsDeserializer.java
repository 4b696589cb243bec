/*
 * Reads a JSON array of shard elements into a new ArrayList, handing each entry to the
 * single-element deserializer. A JSON null gives null rather than an empty list; for example, []
 * gives an empty list and [null, {}] gives a list holding null followed by an element with no
 * fields set. There is no module here; the shards-element deserializer calls INSTANCE directly for
 * "items".
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DetailTemplateShardElementsDeserializer extends JsonDeserializer<List<DetailTemplateShardElement>> {

    public static final JsonDeserializer<List<DetailTemplateShardElement>> INSTANCE = new DetailTemplateShardElementsDeserializer();

    private DetailTemplateShardElementsDeserializer() {
    }

    @Override
    public List<DetailTemplateShardElement> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {

        final JsonToken jsonToken = jp.getCurrentToken();

        if (jsonToken == JsonToken.VALUE_NULL) {

            return null;
        } else if (jsonToken != JsonToken.START_ARRAY) {

            throw new JsonParseException(jp, "Expected start of array, got " + jsonToken, jp.getTokenLocation());
        }

        final List<DetailTemplateShardElement> obj = new ArrayList<>();

        // Each nextToken lands on an entry's first token. The element deserializer leaves the
        // parser on that entry's last token, so the next call moves on to the following entry or
        // to END_ARRAY.
        while (jp.nextToken() != JsonToken.END_ARRAY) {

            // Truncated input makes nextToken return null, which is not END_ARRAY; this check
            // reports end of input instead of passing a null token to the element deserializer.
            if (jp.isClosed()) {

                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            obj.add(DetailTemplateShardElementDeserializer.INSTANCE.deserialize(jp, ctxt));
        }

        return obj;
    }
}
