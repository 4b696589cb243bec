/*
 * Reads a JSON array of strings into a new ArrayList, making one
 * SimpleDeserializers.deserializeString call per element; AddonScheduleIdsDeserializer calls it
 * for each inner array.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom Shape Deserializer for collections/lists of Strings
 */
public class AddonScheduleIdDeserializer extends JsonDeserializer<List<String>> {
  public static final JsonDeserializer<List<String>> INSTANCE = new AddonScheduleIdDeserializer();

  private AddonScheduleIdDeserializer() {
  }

  @Override
  public List<String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    JsonToken token = jp.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_ARRAY) {
      throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
    }

    List<String> tmpInstance = new ArrayList<>();
    // Each pass advances to the next element token, and the loop ends on the closing bracket,
    // leaving the parser there for the caller. A closed parser, such as one whose input ran out,
    // raises a parse error instead. For example, ["s1"] gives a one-element list.
    while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
      if (jp.isClosed()) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      tmpInstance.add(SimpleDeserializers.deserializeString(jp, ctxt));
    }
    return tmpInstance;
  }

}
