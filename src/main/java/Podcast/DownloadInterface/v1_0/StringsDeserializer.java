/*
 * Turns a JSON array of strings into a List<String>, reading one element at a time with the shared
 * string helper and keeping array order; JSON null becomes null.
 */
package Podcast.DownloadInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StringsDeserializer extends JsonDeserializer<List<String>>
{
    public static final JsonDeserializer<List<String>> INSTANCE = new StringsDeserializer();

    private StringsDeserializer()
    {
        // nothing
    }

    @Override
    public List<String> deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        final JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }

        // if parser isn't on START_ARRAY, throw.
        if (token != JsonToken.START_ARRAY)
        {
            throw new JsonParseException(parser, "Expected start of array, got "+token,
                parser.getTokenLocation());
        }

        // parse out the values.
        final List<String> values = new ArrayList<String>();
        // Each pass advances one token and END_ARRAY stops the loop. So [] gives an empty list,
        // and ["a","b"] adds "a", then "b", then stops.
        do
        {
            final JsonToken innertoken = parser.nextToken();

            if (innertoken == JsonToken.END_ARRAY)
            {
                break;
            }

            // If input ends before END_ARRAY the parser reports itself closed, so an unterminated
            // array throws instead of looping.
            if (parser.isClosed())
            {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }

            values.add(SimpleDeserializers.deserializeString(parser, context));
        } while(true);

        // The parser is left on END_ARRAY, the array's last token, matching what field-by-field
        // readers expect before stepping on.
        return values;
    }
}
