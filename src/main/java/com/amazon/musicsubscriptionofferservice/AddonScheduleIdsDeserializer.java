/*
 * Reads a JSON array of string arrays into a List of List of String, handing each inner array to
 * AddonScheduleIdDeserializer and returning null for a top-level JSON null.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom Shape Deserializer for collections/lists of AddonScheduleId lists (Strings)
 */
public class AddonScheduleIdsDeserializer extends JsonDeserializer<List<List<String>>> {
  public static final JsonDeserializer<List<List<String>>> INSTANCE = new AddonScheduleIdsDeserializer();

  private AddonScheduleIdsDeserializer() {
  }

  @Override
  public List<List<String>> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    JsonToken token = jp.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_ARRAY) {
      throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
    }

    List<List<String>> tmpInstance = new ArrayList<>();
    while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
      if (jp.isClosed()) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      // The inner call returns on the inner closing bracket, so the next nextToken reaches the
      // following element or the outer closing bracket. It also returns null for a null element,
      // so [["a"],null,[]] gives three entries: a one-element list, null and an empty list.
      tmpInstance.add(AddonScheduleIdDeserializer.INSTANCE.deserialize(jp, ctxt));
    }
    return tmpInstance;
  }

}
