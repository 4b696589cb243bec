/*
 * Reads a JSON array of objects into a list of AssetQualityItem, delegating each element to
 * AssetQualityItemDeserializer.INSTANCE. A JSON null gives null, and any token other than an array
 * start is a parse error.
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

public class AssetQualityListDeserializer
  extends JsonDeserializer<List<AssetQualityItem>> {
  public static final JsonDeserializer<List<AssetQualityItem>> INSTANCE = new AssetQualityListDeserializer();
  
  private AssetQualityListDeserializer() {
  }
  
  public List<AssetQualityItem> deserialize(JsonParser parser, DeserializationContext ctx)
    throws IOException {
    List<AssetQualityItem> unmarshalledObject = null;
    
    JsonToken tok = parser.getCurrentToken();
    
    if (tok == JsonToken.VALUE_NULL) {
      return null;
    }
    
    if (tok == JsonToken.START_ARRAY) {
      unmarshalledObject = new ArrayList<AssetQualityItem>();
      // The item deserializer stops on each object's END_OBJECT, so this nextToken moves on to the
      // next START_OBJECT or to the closing END_ARRAY.
      while (parser.nextToken() != JsonToken.END_ARRAY) {
        // Exhausted input closes the parser without ever producing END_ARRAY. The error raised
        // here stops the loop from passing missing elements to the item deserializer.
        if (parser.isClosed()) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        // Each element goes through the full deserialize path, so a null element is added as null
        // and a tagged element has its "__type" checked.
        unmarshalledObject.add(AssetQualityItemDeserializer.INSTANCE.deserialize(parser, ctx));
      }
    } else {
      throw new JsonParseException(parser, "Expected start of array, got " + tok, parser.getTokenLocation());
    }
    return unmarshalledObject;
  }
}
