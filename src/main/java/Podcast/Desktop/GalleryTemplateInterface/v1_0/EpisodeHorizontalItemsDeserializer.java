/*
 * Reads a JSON array of horizontal item elements into an ArrayList, passing each element to
 * EpisodeHorizontalItemElementDeserializer.INSTANCE. JSON null yields a null list, and an empty
 * array yields an empty list.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EpisodeHorizontalItemsDeserializer
    extends JsonDeserializer<List<EpisodeHorizontalItemElement>>
{

    public final static JsonDeserializer<List<EpisodeHorizontalItemElement>> INSTANCE = new EpisodeHorizontalItemsDeserializer();

    private EpisodeHorizontalItemsDeserializer() {
    }

    @Override
    public List<EpisodeHorizontalItemElement> deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken curToken = jp.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (curToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, ("Expected start of array, got "+ curToken), jp.getTokenLocation());
        }
        List<EpisodeHorizontalItemElement> result = new ArrayList<EpisodeHorizontalItemElement>();
        // Each pass advances to the next element's first token. The element reader finishes on its
        // END_OBJECT, so the next advance lands on another element or on END_ARRAY. A truncated
        // stream returns null here and is caught by isClosed; a JSON null element is added as
        // null.
        while (jp.nextToken()!= JsonToken.END_ARRAY) {
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            EpisodeHorizontalItemElement value = EpisodeHorizontalItemElementDeserializer.INSTANCE.deserialize(jp, ctxt);
            result.add(value);
        }
        return result;
    }

}
