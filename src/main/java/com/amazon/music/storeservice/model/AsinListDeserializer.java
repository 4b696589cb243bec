/*
 * Reads a JSON array of strings into a list, converting each element with
 * SimpleDeserializers.deserializeString. A JSON null gives null, and an empty array gives an empty
 * list.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AsinListDeserializer
  extends JsonDeserializer<List<String>> {
  public static final JsonDeserializer<List<String>> INSTANCE = new AsinListDeserializer();
  
  private AsinListDeserializer() {
  }
  
  public List<String> deserialize(JsonParser parser, DeserializationContext ctx)
    throws IOException {
    List<String> unmarshalledObject = null;
    
    JsonToken tok = parser.getCurrentToken();
    
    if (tok == JsonToken.VALUE_NULL) {
      return null;
    }
    
    if (tok == JsonToken.START_ARRAY) {
      unmarshalledObject = new ArrayList<String>();
      // Each string value is a single token, so one nextToken per pass moves from one element to
      // the next until the closing bracket ends the loop.
      while (parser.nextToken() != JsonToken.END_ARRAY) {
        // Truncated input closes the parser before any END_ARRAY arrives, and this check turns
        // that into a parse error at the last token's location.
        if (parser.isClosed()) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        unmarshalledObject.add(SimpleDeserializers.deserializeString(parser, ctx));
      }
    } else {
      // Only VALUE_NULL and START_ARRAY are accepted as the current token, so the caller must
      // already have advanced the parser onto the value.
      throw new JsonParseException(parser, "Expected start of array, got " + tok, parser.getTokenLocation());
    }
    return unmarshalledObject;
  }
}
