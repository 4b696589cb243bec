/*
 * Reads a JSON object whose values are read by SimpleDeserializers.deserializeInteger into a
 * string-to-integer map, starting on the parser's current token; JSON null returns null and any
 * other non-object token is rejected.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GrantsRemainingPerCapabilityDeserializer extends JsonDeserializer<Map<String, Integer>> {
  public static final JsonDeserializer<Map<String, Integer>> INSTANCE = new GrantsRemainingPerCapabilityDeserializer();

  
  private GrantsRemainingPerCapabilityDeserializer() {
  }

  @Override
  public Map<String, Integer> deserialize(JsonParser pParser, DeserializationContext pCtxt) throws IOException {
    JsonToken token = pParser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(pParser, "Expected start of map, got " + token, pParser.getTokenLocation());
    }

    // A fresh HashMap is made on each call, so the shared INSTANCE keeps no state between
    // documents.
    Map<String, Integer> val = new HashMap<>();
    // If input is cut off, nextToken returns null, which fails the field-name check below instead
    // of ending the loop; for example {"a":1,"a":2} ends as a=2 because put overwrites.
    while (pParser.nextToken() != JsonToken.END_OBJECT) {
      if (pParser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(pParser, "Expected field name, got " + token, pParser.getTokenLocation());
      }
      String name = pParser.getCurrentName();
      if (pParser.nextToken() == null) {
        throw new JsonParseException(pParser, "Unexpected end of input", pParser.getTokenLocation());
      }
      val.put(name, SimpleDeserializers.deserializeInteger(pParser, pCtxt));
    }

    return val;
  }
}
