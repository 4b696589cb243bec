/*
 * Reads a JSON array of episode items into a list, handing each element to the element
 * deserializer in turn. It starts from the parser's current token, so the caller must already have
 * moved onto the value.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EpisodeItemsDeserializer extends JsonDeserializer<List<EpisodeItemElement>> {
    public static final JsonDeserializer<List<EpisodeItemElement>> INSTANCE = new EpisodeItemsDeserializer();

    private EpisodeItemsDeserializer() {

    }

    @Override
    public List<EpisodeItemElement> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // The parser is not advanced here; the token under it must be null or the array start.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            // JSON null yields a null list, whereas [] yields an empty one.
            return null;
        } else if (token == JsonToken.START_ARRAY) {
            List<EpisodeItemElement> elements = new ArrayList<EpisodeItemElement>();
            // Each nextToken moves onto the next element's first token, relying on the element
            // deserializer to stop on that element's last token.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // On truncated input such as "[{...}" nextToken never returns END_ARRAY, so this
                // check stops the loop.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                elements.add(EpisodeItemElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            return elements;
        } else {
            // Any other token, such as a bare object or string, is rejected with its location.
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }
    }
}
