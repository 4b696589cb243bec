/*
 * Reads a JSON array of suggestions into a list, handling the brackets itself and handing each
 * element to SuggestionDeserializer. A JSON null yields null rather than an empty list, and any
 * other starting token is rejected with a parse error.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SuggestionsDeserializer extends JsonDeserializer<List<Suggestion>> {
  public static final JsonDeserializer<List<Suggestion>> INSTANCE = new SuggestionsDeserializer();

  private SuggestionsDeserializer() {}

  @Override
  public List<Suggestion> deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
    // Jackson calls a deserializer with the parser already on the value's first token, so no
    // nextToken call comes before this check.
    JsonToken t = jsonParser.getCurrentToken();

    if (t == JsonToken.VALUE_NULL) {
      return null;
    }

    if (t != JsonToken.START_ARRAY) {
      throw new JsonParseException(jsonParser, "Expected start of array, got " + t, jsonParser.getTokenLocation());
    }

    List<Suggestion> parsedValue = new ArrayList<Suggestion>();

    while (true) {
      JsonToken valueToken = jsonParser.nextToken();

      // For an empty array "[]", this fires on the first pass and an empty list is returned.
      if (valueToken == JsonToken.END_ARRAY) {
        break;
      }

      // Ends the loop at end of input, which would otherwise never meet END_ARRAY.
      if (jsonParser.isClosed()) {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }

      parsedValue.add(SuggestionDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
    }

    return parsedValue;
  }
}
