/*
 * Reads a JSON array of episode row items into a List. It hands each array element to the
 * singleton of EpisodeRowItemElementDeserializer. The parser must start on the array's opening
 * token or on a null, and is left on END_ARRAY when this returns.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EpisodeRowItemElementsDeserializer
    extends JsonDeserializer<List<EpisodeRowItemElement>>
{

    /**
     * Singleton
     */
    public final static JsonDeserializer<List<EpisodeRowItemElement>> INSTANCE =
        new EpisodeRowItemElementsDeserializer();

    /**
     * Specific constructor.
     *
     */
    private EpisodeRowItemElementsDeserializer()
        {}

    /**
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.fasterxml.jackson.core.JsonParser,
     *      com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public List<EpisodeRowItemElement> deserialize(JsonParser jp,
                                                   DeserializationContext ctxt)
        throws IOException
    {
        // Reads the current token without advancing, so the caller must already have moved onto
        // the value.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL)
        {
            // JSON null gives a null list, while [] gives an empty ArrayList, so callers can tell
            // the two apart.
            return null;
        }

        if (t != JsonToken.START_ARRAY)
        {
            throw new JsonParseException(jp,
                                         "Expected start of array, got " + t,
                                         jp.getTokenLocation());
        }
        List<EpisodeRowItemElement> items =
            new ArrayList<EpisodeRowItemElement>();

        // Each nextToken moves onto the first token of the next element. This works only if the
        // element deserializer leaves the parser on that element's last token, so the next step
        // lands on the following element or on ']'.
        while (jp.nextToken() != JsonToken.END_ARRAY)
        {
            // At end of input nextToken returns null rather than END_ARRAY, so without this check
            // a truncated array would keep looping.
            if (jp.isClosed())
            {
                throw new JsonParseException(jp,
                                             "Unexpected end of input",
                                             jp.getTokenLocation());
            }
            final EpisodeRowItemElement value =
                EpisodeRowItemElementDeserializer.INSTANCE
                    .deserialize(jp, ctxt);
            items.add(value);
        }
        return items;
    }

}
