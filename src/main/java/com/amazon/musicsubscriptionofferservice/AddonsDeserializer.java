/*
 * Reads a JSON array of Addon objects into a List, passing each element to
 * AddonDeserializer.INSTANCE, which also accepts a null element and a leading "__type" field.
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

public class AddonsDeserializer extends JsonDeserializer<List<Addon>> {
  public static final JsonDeserializer<List<Addon>> INSTANCE = new AddonsDeserializer();

  private AddonsDeserializer() {
  }

  @Override
  public List<Addon> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    JsonToken token = jp.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_ARRAY) {
      throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
    }

    List<Addon> tmpInstance = new ArrayList<>();
    // Each element parse ends on that element's closing brace or null token, so this nextToken
    // lands on the next element or the closing bracket. [] gives an empty list, and a top-level
    // null gives null.
    while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
      if (jp.isClosed()) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      tmpInstance.add(AddonDeserializer.INSTANCE.deserialize(jp, ctxt));
    }
    return tmpInstance;
  }

}
