/*
 * Reads a JSON object into a string-to-list map, starting from the token the parser is already on,
 * with each value parsed by MusicTerritoriesDeserializer; JSON null yields null and any other
 * non-object token is an error.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalBenefitMapDeserializer extends JsonDeserializer<Map<String, List<String>>> {
  public static final JsonDeserializer<Map<String, List<String>>> INSTANCE = new GlobalBenefitMapDeserializer();

  
  /**
   * Private so that callers share the stateless INSTANCE.
   */
  private GlobalBenefitMapDeserializer() {
  }

  @Override
  public Map<String, List<String>> deserialize(JsonParser pParser, DeserializationContext pCtxt) throws IOException {
    JsonToken token = pParser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

   
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(pParser, "Expected start of map, got " + token, pParser.getTokenLocation());
    }

    Map<String, List<String>> val = new HashMap<>();
    // Each pass moves to the next field name or END_OBJECT, so {} gives an empty map, and a
    // repeated key keeps its last value because put overwrites.
    while (pParser.nextToken() != JsonToken.END_OBJECT) {
      if (pParser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(pParser, "Expected field name, got " + token, pParser.getTokenLocation());
      }
      String name = pParser.getCurrentName();
      // Steps onto the value token, which the nested deserializer takes as its current token; if
      // input ends here, nextToken returns null and parsing fails.
      if (pParser.nextToken() == null) {
        throw new JsonParseException(pParser, "Unexpected end of input", pParser.getTokenLocation());
      }
      val.put(name, MusicTerritoriesDeserializer.INSTANCE.deserialize(pParser, pCtxt));
    }

    return val;
  }
}
