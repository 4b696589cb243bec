/*
 * Reads a JSON array of AdVisualDetails objects into an ArrayList, passing each element to
 * AdVisualDetailsDeserializer.INSTANCE.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON deserializer for {@link com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetails} list
 * <p>
 */
public class AdVisualDetailsListDeserializer extends JsonDeserializer<List<AdVisualDetails>>
{
  public static final JsonDeserializer<List<AdVisualDetails>> INSTANCE = new AdVisualDetailsListDeserializer();
  
  // Only a singleton matters
  private AdVisualDetailsListDeserializer()
  {
  }

  @Override
  public List<AdVisualDetails> deserialize( JsonParser aParser, DeserializationContext aContext ) throws IOException
  {
    JsonToken tToken = aParser.getCurrentToken();

    // Handle null
    if ( tToken == JsonToken.VALUE_NULL )
    {
      return null;
    }
    // Anything but null or an array is rejected before a list is built.
    if ( tToken != JsonToken.START_ARRAY )
    {
      throw new JsonParseException( aParser, "Expected start of array, got " + tToken, aParser.getTokenLocation() );
    }

    List<AdVisualDetails> tRet = new ArrayList<AdVisualDetails>();
    
    // Each advance lands on the next element's first token; [] yields an empty list, not null.
    while( aParser.nextToken() != JsonToken.END_ARRAY )
    {
      if ( aParser.isClosed() )
      {
        throw new JsonParseException( aParser, "Unexpected end of input", aParser.getTokenLocation() );
      }
      
      // A null element becomes a null entry, and a non-object element makes the element
      // deserializer throw. The element deserializer stops on the element's END_OBJECT, so the
      // next advance reaches the following element.
      tRet.add( AdVisualDetailsDeserializer.INSTANCE.deserialize( aParser, aContext ) );
    }
    
    return tRet;
    
  }

}
