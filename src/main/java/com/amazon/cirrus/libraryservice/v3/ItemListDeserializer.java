/*
 * Reads a JSON array into a List of Item, handing each element to ItemDeserializer.INSTANCE. A
 * JSON null gives a null list, and [] gives an empty list.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link ItemListDeserializer}
 * Deserializes a JSON value into a {@link java.util.List} of {@link Item}.
 */
public class ItemListDeserializer extends JsonDeserializer<List<Item>> {

  private ItemListDeserializer() {}

  public static final JsonDeserializer<List<Item>> INSTANCE = new ItemListDeserializer();

  @Override
  public List<Item> deserialize(final JsonParser parser, final DeserializationContext context)
    throws IOException {

    List<Item> result = null;

    final JsonToken tokenAtStart = parser.getCurrentToken();
    if (tokenAtStart == JsonToken.VALUE_NULL) {
      return result;
    }
    if (tokenAtStart != JsonToken.START_ARRAY) {
      throw new JsonParseException(parser, "Expected start of array, got " + tokenAtStart, parser.getTokenLocation());
    }

    result = new ArrayList<Item>();
    while (parser.nextToken() != JsonToken.END_ARRAY) {
      // Guards against the input ending before the closing bracket: a null token never equals
      // END_ARRAY, so without this check the loop would not stop.
      if (parser.isClosed()) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      // A null element is added as a null entry, because the item reader returns null for it.
      result.add(ItemDeserializer.INSTANCE.deserialize(parser, context));
    }
    return result;
  }

}
