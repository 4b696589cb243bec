/*
 * Turns a JSON array, or a JSON null, into a list of CatalogPlaylistTrackEntry values, passing
 * each array element to CatalogPlaylistTrackEntryDeserializer.INSTANCE. The parser must already be
 * on the array's opening token when deserialize is called. The constructor is private, so the
 * shared INSTANCE is the only instance.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON deserializer for a sequence of com.amazon.musicplaylist.model.CatalogPlaylistTrackEntry objects.
 */
public class CatalogTrackEntriesDeserializer
    extends JsonDeserializer<List<CatalogPlaylistTrackEntry>> {
  /**
   * Shared instance of the deserializer.
   */
  public static final JsonDeserializer<List<CatalogPlaylistTrackEntry>> INSTANCE =
      new CatalogTrackEntriesDeserializer();

  private CatalogTrackEntriesDeserializer() {}

  /* (non-Javadoc)
   * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(
   * com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
   */
  @Override
  public List<CatalogPlaylistTrackEntry> deserialize(
      JsonParser parser, DeserializationContext context) throws IOException {
    final JsonToken currentToken = parser.getCurrentToken();
    // A JSON null yields a null list, whereas an empty array [] yields an empty list.
    if (currentToken == JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != JsonToken.START_ARRAY) {
      throw new JsonParseException(
          parser,
          "Expected start of array, got " + currentToken,
          parser.getTokenLocation());
    }
    final List<CatalogPlaylistTrackEntry> result = new ArrayList<CatalogPlaylistTrackEntry>();
    // Each nextToken moves to the next element's first token, so the loop relies on the element
    // deserializer leaving the parser on that element's last token.
    for (JsonToken token = parser.nextToken();
        token != JsonToken.END_ARRAY;
        token = parser.nextToken()) {
      // Truncated input never reaches END_ARRAY, so a closed parser ends the loop with an error.
      if (parser.isClosed()) {
        throw new JsonParseException(
            parser, "Unexpected end of input", parser.getTokenLocation());
      }
      result.add(CatalogPlaylistTrackEntryDeserializer.INSTANCE.deserialize(parser, context));
    }
    return result;
  }
}
