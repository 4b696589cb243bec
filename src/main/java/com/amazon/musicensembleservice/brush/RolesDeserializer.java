/*
 * Reads a JSON array into a List of Role, handing each element to RoleDeserializer. A JSON null
 * gives null rather than an empty list, and [] gives an empty list.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RolesDeserializer extends JsonDeserializer<List<Role>> {

  public static final JsonDeserializer<List<Role>> INSTANCE = new RolesDeserializer();

  private RolesDeserializer() {

  }

  public List<Role> deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
      throws IOException {

    final JsonToken jsonToken = jsonParser.getCurrentToken();

    if (jsonToken == JsonToken.VALUE_NULL) {
      return null;
    }

    if (jsonToken != JsonToken.START_ARRAY) {
      throw new JsonParseException(jsonParser, "Expected start of array, got " + jsonToken, jsonParser.getTokenLocation());
    }
    final List<Role> items = new ArrayList<Role>();
    // RoleDeserializer leaves the parser on an element's last token. Each nextToken call here
    // therefore lands on the next element's first token or on the closing bracket.
    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
      // Once input has run out, the parser reports closed, which turns a truncated array into a
      // parse error at this point.
      if (jsonParser.isClosed()) {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }
      // A null element is added to the list as null. A non-object element makes RoleDeserializer
      // throw.
      items.add(RoleDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
    }
    return items;
  }
}
