/*
 * Reads a flat JSON object into a HashMap of string keys to string values, reading each value
 * through SimpleDeserializers.deserializeString. A JSON null gives a null map, and {} gives an
 * empty one.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link MetadataDeserializer}
 * Deserializes a JSON value into a {@link Map} of {@link String} to {@link String}.
 */
public class MetadataDeserializer extends JsonDeserializer<Map<String, String>> {

  private MetadataDeserializer() {}

  public static final JsonDeserializer<Map<String, String>> INSTANCE = new MetadataDeserializer();

  @Override
  public Map<String, String> deserialize(final JsonParser parser, final DeserializationContext context)
    throws IOException {

    Map<String, String> result = null;

    final JsonToken tokenAtStart = parser.getCurrentToken();
    if (tokenAtStart == JsonToken.VALUE_NULL) {
      return result;
    }
    if (tokenAtStart != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of map, got " + tokenAtStart, parser.getTokenLocation());
    }

    result = new HashMap<String, String>();
    // Advancing at the top of the loop means each pass begins on a field name, or the loop ends at
    // the closing brace.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + tokenAtStart, parser.getTokenLocation());
      }
      final String key = parser.getCurrentName();
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      String value = null;
      value = SimpleDeserializers.deserializeString(parser, context);
      // A repeated key keeps its last value, and HashMap keeps no input order. So
      // {"a":"1","a":"2"} ends as the single entry a=2.
      result.put(key, value);
    }

    return result;
  }
}
