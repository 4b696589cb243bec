/*
 * Reads a JSON array of Addon objects into a list, handing each element to
 * AddonDeserializer.INSTANCE and then advancing past it.
 */
package com.amazon.stratus;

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
  public List<Addon> deserialize(JsonParser parser, DeserializationContext context)
      throws IOException {
    JsonToken currentToken = parser.getCurrentToken();
    // A JSON null gives a null list, while [] gives an empty list.
    if (currentToken == JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != JsonToken.START_ARRAY) {
      throw new JsonParseException(parser, "Expected start of array, got "+currentToken, parser.getTokenLocation());
    }
    List<Addon> retValue = new ArrayList<>();
    currentToken = parser.nextToken();
    while (currentToken != JsonToken.END_ARRAY) {
      // Stops with an error when input ends before the closing bracket, since the loop would
      // otherwise never meet an END_ARRAY to stop on.
      if (parser.isClosed()) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      // A null element is added as null, because AddonDeserializer returns null for VALUE_NULL.
      retValue.add(AddonDeserializer.INSTANCE.deserialize(parser, context));
      currentToken = parser.nextToken();
    }
    return retValue;
  }
  
}
