/*
 * Reads a JSON array of strings into a new ArrayList. A JSON null returns null, and any other
 * opening token is a parse error.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReasonsDeserializer extends JsonDeserializer<List<String>>
{  
  public static final JsonDeserializer<List<String>> INSTANCE = new ReasonsDeserializer();

  private ReasonsDeserializer() { }

  @Override
  public List<String> deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException
  {
    JsonToken token = parser.getCurrentToken();
    if(token == JsonToken.VALUE_NULL) 
    {
      return null;
    }
    if(token != JsonToken.START_ARRAY)
    {
      throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation()); 
    }
    
    List<String> list = new ArrayList<String>();
    // Each pass advances to the next element and converts it with deserializeString. An empty
    // array returns an empty list, not null.
    while(parser.nextToken() != JsonToken.END_ARRAY)
    {
      // A closed parser means input ended before the closing bracket, so this reports a parse
      // error instead of reading past the end.
      if(parser.isClosed())
      {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      list.add(SimpleDeserializers.deserializeString(parser, ctxt));
    }
    return list;
  }
}
