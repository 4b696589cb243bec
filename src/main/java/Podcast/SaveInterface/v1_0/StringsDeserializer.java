/*
 * Reads a JSON array of strings into a new ArrayList, or returns null when the current token is
 * JSON null. The parser must already stand on the value's first token. On return it stands on the
 * closing END_ARRAY. Each element is read by SimpleDeserializers.deserializeString.
 */
package Podcast.SaveInterface.v1_0;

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
	}

	@Override
	@SuppressWarnings("deprecation")
	public List<String> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException
	{
		// Reads the current token without advancing, so the caller must have moved the parser onto
		// the value.
		final JsonToken currentToken = jp.getCurrentToken();
		if (currentToken == JsonToken.VALUE_NULL)
		{
			return null;
		}
		if (currentToken != JsonToken.START_ARRAY)
		{
			throw new JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
		}
		else
		{
			final List<String> result = new ArrayList<String>();
			// Each nextToken moves onto the next element, and the loop ends on END_ARRAY. For
			// example, ["a","b"] runs twice and gives [a, b], while [] gives an empty list, not
			// null.
			while (jp.nextToken() != JsonToken.END_ARRAY)
			{
				// Input that ends before the closing bracket never yields END_ARRAY, so this check
				// turns it into a parse error instead of letting the loop continue.
				if (jp.isClosed())
				{
					throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
				}
				result.add(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			return result;
		}
	}

}
