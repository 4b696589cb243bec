/*
 * Parses a JSON array into a list of ArtistItem values, passing each element to
 * ArtistItemDeserializer.INSTANCE while this class tracks only the array's brackets. A JSON null
 * gives null, not an empty list.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArtistListDeserializer
  extends JsonDeserializer<List<ArtistItem>> {
  public static final JsonDeserializer<List<ArtistItem>> INSTANCE = new ArtistListDeserializer();
  
  private ArtistListDeserializer() {
  }
  
  public List<ArtistItem> deserialize(JsonParser parser, DeserializationContext ctx)
    throws IOException {
    List<ArtistItem> unmarshalledObject = null;
    
    JsonToken tok = parser.getCurrentToken();
    
    if (tok == JsonToken.VALUE_NULL) {
      return null;
    }
    
    if (tok == JsonToken.START_ARRAY) {
      unmarshalledObject = new ArrayList<ArtistItem>();
      // Each element deserializer must leave the parser on that element's last token. This
      // nextToken then lands on the next element or on END_ARRAY, so [] returns an empty list.
      while (parser.nextToken() != JsonToken.END_ARRAY) {
        // A parser that has run out of input is closed, so this reports an unterminated array
        // instead of handing missing elements to the item deserializer.
        if (parser.isClosed()) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        unmarshalledObject.add(ArtistItemDeserializer.INSTANCE.deserialize(parser, ctx));
      }
    } else {
      // Any other opening token, such as an object or a bare string, is rejected, and the message
      // names the token found.
      throw new JsonParseException(parser, "Expected start of array, got " + tok, parser.getTokenLocation());
    }
    return unmarshalledObject;
  }
}
