/*
 * Reads a JSON array of related artists into a new ArrayList by passing each element to
 * RelatedArtistDeserializer, or returns null for a JSON null.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RelatedArtistsDeserializer extends JsonDeserializer<List<RelatedArtist>> {
  public static final JsonDeserializer<List<RelatedArtist>> INSTANCE = new RelatedArtistsDeserializer();

  private RelatedArtistsDeserializer() {}

  public List<RelatedArtist> deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
    JsonToken token = jp.getCurrentToken();
    if (JsonToken.VALUE_NULL == token) {
      return null;
    }
    if (token != JsonToken.START_ARRAY) {
      throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
    }
    List<RelatedArtist> value = new ArrayList<RelatedArtist>();
    // Each element call leaves the parser on that element's last token, END_OBJECT or VALUE_NULL,
    // so this nextToken reaches the next element. [] yields an empty list, and a null element adds
    // a null entry.
    while (jp.nextToken() != JsonToken.END_ARRAY) {
      if (jp.isClosed()) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      value.add(RelatedArtistDeserializer.INSTANCE.deserialize(jp, ctx));
    }
    return value;
  }
}
