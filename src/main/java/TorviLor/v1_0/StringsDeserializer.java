/*
 * Reads a JSON array of strings into a new ArrayList, one element per array entry. It returns null
 * for a JSON null, and any other starting token is an error.
 */
package TorviLor.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Built-in deserializer for List&lt;{@link String}&gt;.
 * There is only ever one instance.
 */
public class StringsDeserializer extends JsonDeserializer<java.util.List<String>>
{

  public static final JsonDeserializer<java.util.List<String>> INSTANCE
    = new StringsDeserializer();

  private StringsDeserializer()
  {
  }

  @Override
  public java.util.List<String> deserialize(
    final JsonParser jsonParser,
    final DeserializationContext deserializationContext)
    throws IOException
  {
    final JsonToken currentToken = jsonParser.getCurrentToken();

    if (currentToken == JsonToken.VALUE_NULL)
    {
      return null;
    }

    if (currentToken != JsonToken.START_ARRAY)
    {
      throw new JsonParseException(jsonParser, "Expected start of array, got " + currentToken, jsonParser.getTokenLocation());
    }

    final java.util.List<String> value = new java.util.ArrayList<String>();
    // Each pass moves to the next entry. For ["a","b"] it adds two items, and for [] it stops at
    // once with an empty list rather than null. It returns with the parser on END_ARRAY, the last
    // token of the value.
    while (jsonParser.nextToken() != JsonToken.END_ARRAY)
    {
      // When input runs out, nextToken gives null rather than END_ARRAY, so this check ends the
      // loop with an error.
      if (jsonParser.isClosed())
      {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }
      value.add(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
    }
    return value;
  }
}
