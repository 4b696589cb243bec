/*
 * Builds an AdVisualDetails from a JSON object token by token. deserialize accepts null, requires
 * an object, and strips an optional leading "__type" tag that must name AdVisualDetails.
 * deserializeFields then copies the four string fields and two numeric fields into the new object.
 * The singleton INSTANCE is reused by the list deserializer for each array element and is
 * registered in MODULE for use by an ObjectMapper.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON deserializer for {@link com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetails}
 * <p>
 */
public class AdVisualDetailsDeserializer extends JsonDeserializer<AdVisualDetails>
{
	// Create a SimpleModule which registers the deserialize
  public static final AdVisualDetailsDeserializer INSTANCE = new AdVisualDetailsDeserializer();
  /**
   * Module holding the AdVisualDetails mapping; it has effect only once registered with a mapper.
   */
  public static final SimpleModule MODULE
    = new SimpleModule( "com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetailsDeserializer",
      new Version( 1, 0, 0, null, null, null ) );

  static
  {
    // INSTANCE is declared above, so it is already non-null when this static block runs.
    MODULE.addDeserializer( AdVisualDetails.class, INSTANCE );
  }
  
  // Only a singleton matters
  private AdVisualDetailsDeserializer()
  {
  }

  @Override
  public AdVisualDetails deserialize( JsonParser aParser, DeserializationContext aContext ) throws IOException
  {
    // The parser is expected to be on the value's first token, either VALUE_NULL or START_OBJECT.
    JsonToken tToken = aParser.getCurrentToken();

    // Handle null
    if ( tToken == JsonToken.VALUE_NULL )
    {
      return null;
    }
    if ( tToken != JsonToken.START_OBJECT )
    {
      throw new JsonParseException( aParser, "Expected start of object, got " + tToken, aParser.getTokenLocation() );
    }

    tToken = aParser.nextToken();
    if ( tToken != JsonToken.FIELD_NAME )
    {
      // Reached for {}: deserializeFields sees END_OBJECT at once and returns an object whose
      // width and height stay 0.0 and whose strings stay null.
      return deserializeFields( aParser, aContext );
    }
    else
    {
      String tTypeFieldName = aParser.getCurrentName();
      // Only a first-position "__type" is treated as a tag; elsewhere it is skipped as an unknown
      // field.
      if ( "__type".equals( tTypeFieldName ) )
      {
        // Parse the type of the object
        tToken = aParser.nextToken();
        if ( tToken == null )
        {
          throw new JsonParseException( aParser, "Unexpected end of input", aParser.getTokenLocation() );
        }
        String tType = aParser.getText();
        // Step past the tag value so field parsing begins on the next name or END_OBJECT.
        tToken = aParser.nextToken();
        if ( "com.amazon.musicplayqueueservice.client.v2.track#AdVisualDetails".equals( tType ) )
        {
          return INSTANCE.deserializeFields( aParser, aContext );
        }
        else
        {
          // A mismatched tag aborts with UnsupportedOperationException instead of being ignored.
          throw new UnsupportedOperationException( "Deserialization for the Sub-Type not supported: " + tType );
        }
      }
      else
      {
        return deserializeFields( aParser, aContext );
      }
    }
    
  }

  /**
   * Expects the parser on a field name or END_OBJECT and leaves it on the object's END_OBJECT.
   * Trace for {"widthInPixels":300,"x":[1]}: width becomes 300.0, the array under "x" is skipped,
   * and height keeps 0.0.
   */
  public AdVisualDetails deserializeFields( JsonParser aParser, DeserializationContext aContext ) throws IOException
  {
    AdVisualDetails tRet = new com.amazon.musicplayqueueservice.client.v2.track.AdVisualDetails();
    JsonToken tToken = aParser.getCurrentToken();

    // Each pass consumes one name/value pair; the loop ends on the object's closing brace.
    while ( tToken != JsonToken.END_OBJECT )
    {
      if ( tToken != JsonToken.FIELD_NAME )
      {
        throw new JsonParseException( aParser, "Expected field name, got " + aParser.getCurrentToken(), aParser.getTokenLocation() );
      }
      String aFieldName = aParser.getCurrentName();

      // Move onto the value so the delegate below reads it from its first token.
      tToken = aParser.nextToken();
      if ( tToken == null )
      {
        throw new JsonParseException( aParser, "Unexpected end of input", aParser.getTokenLocation() );
      }

      if ( "adChoiceURL".equals( aFieldName ) )
      {
        tRet.setAdChoiceURL( SimpleDeserializers.deserializeString( aParser, aContext ) );
      }

      else if ( "clickThroughURL".equals( aFieldName ) )
      {
        tRet.setClickThroughURL( SimpleDeserializers.deserializeString( aParser, aContext ) );
      }

      else if ( "imageUrl".equals( aFieldName ) )
      {
        tRet.setImageUrl( SimpleDeserializers.deserializeString( aParser, aContext ) );
      }

      else if ( "fileFormat".equals( aFieldName ) )
      {
        tRet.setFileFormat( SimpleDeserializers.deserializeString( aParser, aContext ) );
      }

      else if ( "widthInPixels".equals( aFieldName ) )
      {
        // Read as a primitive double, so the setter receives a double.
        tRet.setWidthInPixels( SimpleDeserializers.deserializePrimitiveDouble( aParser, aContext ) );
      }

      else if ( "heightInPixels".equals( aFieldName ) )
      {
        tRet.setHeightInPixels( SimpleDeserializers.deserializePrimitiveDouble( aParser, aContext ) );
      }

      else
      {
        // Unrecognised names are discarded; skipChildren jumps over object or array values and
        // does nothing for scalars.
        aParser.skipChildren();
      } // end else

      // A null token at end of input fails the field-name check on the next pass.
      aParser.nextToken();
      tToken = aParser.getCurrentToken();

    } // end while

    return tRet;

  }

}
