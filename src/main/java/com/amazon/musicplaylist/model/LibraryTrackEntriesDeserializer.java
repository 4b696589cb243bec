/*
 * Reads a JSON array into a list of AbstractPlaylistTrackEntry, handing each element to
 * AbstractPlaylistTrackEntryDeserializer and keeping array order. A JSON null gives a null list,
 * [] gives an empty list, and any other start token is a parse error.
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

public class LibraryTrackEntriesDeserializer
  extends JsonDeserializer<List<AbstractPlaylistTrackEntry>>
{
  public static final JsonDeserializer<List<AbstractPlaylistTrackEntry>> INSTANCE = new LibraryTrackEntriesDeserializer();

  private LibraryTrackEntriesDeserializer() {
    super();
  }

  @Override
  public List<AbstractPlaylistTrackEntry> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
  {
    JsonToken token = jp.getCurrentToken();

    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    if (token != JsonToken.START_ARRAY) {
      throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
    }

    List<AbstractPlaylistTrackEntry> nl = new ArrayList<>();
    for (;;)
    {
      // Each pass first advances onto the next element's first token, so the element reader must
      // leave the parser on that element's last token.
      token = jp.nextToken();

      if (token == JsonToken.END_ARRAY) {
        break;
      }

      // A closed parser is reported as an unexpected end of input instead of being handed to the
      // element reader.
      if (jp.isClosed()) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      nl.add(AbstractPlaylistTrackEntryDeserializer.INSTANCE.deserialize(jp, ctxt));
    }
    return nl;
  }
}
