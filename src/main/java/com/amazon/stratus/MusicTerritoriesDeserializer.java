/*
 * Reads a JSON array of strings into a new ArrayList, returning null for a JSON null and throwing
 * on any other non-array token. Each element goes through the SimpleDeserializers string helper.
 * An empty array gives an empty list, and the parser is left on END_ARRAY.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicTerritoriesDeserializer extends JsonDeserializer<List<String>> {
  public static final JsonDeserializer<List<String>> INSTANCE = new MusicTerritoriesDeserializer();

  private MusicTerritoriesDeserializer() {
  }

  public List<String> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
    JsonToken token = p.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    } else if (token != JsonToken.START_ARRAY) {
      throw new JsonParseException(p, "Expected start of array, got " + token, p.getTokenLocation());
    } else {
      List<String> list = new ArrayList<String>();
      while (p.nextToken() != JsonToken.END_ARRAY) {
        // Guards against input that ends inside the array, where the loop would otherwise never
        // meet END_ARRAY.
        if (p.isClosed()) {
          throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
        }
        String value = SimpleDeserializers.deserializeString(p, ctxt);
        list.add(value);
      }
      return list;
    }
  }

}
