/*
 * Turns a JSON object into an AdMetadata using Jackson's streaming parser. deserialize checks the
 * opening token, consumes an optional leading "__type" field that must name AdMetadata, then
 * passes the parser to deserializeFields. deserializeFields walks the remaining field names and
 * fills the object through its setters. Nested lists, maps and objects go to the other
 * deserializers' INSTANCE singletons. INSTANCE is registered in MODULE, so adding MODULE to an
 * ObjectMapper routes AdMetadata reads here.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicplayqueueservice.model.StringToStringMapDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON deserializer for {@link com.amazon.musicplayqueueservice.client.v2.track.AdMetadata}
 * <p>
 */
public class AdMetadataDeserializer extends JsonDeserializer<AdMetadata>
{
	// Create a SimpleModule which registers the deserialize
  public static final AdMetadataDeserializer INSTANCE = new AdMetadataDeserializer();
  /**
   * Jackson module carrying the single AdMetadata mapping; a mapper uses this deserializer for
   * AdMetadata only after the module is registered with it.
   */
  public static final SimpleModule MODULE
    = new SimpleModule( "com.amazon.musicplayqueueservice.client.v2.track.AdMetadataDeserializer",
      new Version( 1, 0, 0, null, null, null ) );

  static
  {
    // Static fields initialize in declaration order, so INSTANCE is already assigned here; moving
    // INSTANCE below this block would register null.
    MODULE.addDeserializer( AdMetadata.class, INSTANCE );
  }
  
  // Only a singleton matters
  private AdMetadataDeserializer()
  {
  }

  @Override
  public AdMetadata deserialize( JsonParser aParser, DeserializationContext aContext ) throws IOException
  {
    // Jackson calls this with the parser already on the value's first token, so the checks below
    // read it without advancing.
    JsonToken tToken = aParser.getCurrentToken();

    // Handle null
    if ( tToken == JsonToken.VALUE_NULL )
    {
      // A JSON null yields a null AdMetadata, not an empty one.
      return null;
    }
    if ( tToken != JsonToken.START_OBJECT )
    {
      throw new JsonParseException( aParser, "Expected start of object, got " + tToken, aParser.getTokenLocation() );
    }

    // Step into the object; the token is now the first field name, or END_OBJECT for {}.
    tToken = aParser.nextToken();
    if ( tToken != JsonToken.FIELD_NAME )
    {
      // In well-formed input only END_OBJECT reaches here, and deserializeFields then returns a
      // new AdMetadata with no setters called.
      return deserializeFields( aParser, aContext );
    }
    else
    {
      String tTypeFieldName = aParser.getCurrentName();
      // The type tag is recognised only as the first field; a later "__type" falls to the
      // unknown-field branch in deserializeFields and is skipped.
      if ( "__type".equals( tTypeFieldName ) )
      {
        // Parse the type of the object
        tToken = aParser.nextToken();
        if ( tToken == null )
        {
          throw new JsonParseException( aParser, "Unexpected end of input", aParser.getTokenLocation() );
        }
        String tType = aParser.getText();
        // Moves past the type string so deserializeFields starts on the next field name or
        // END_OBJECT; for {"__type":"...#AdMetadata","productName":"x"} it lands on productName.
        tToken = aParser.nextToken();
        if ( "com.amazon.musicplayqueueservice.client.v2.track#AdMetadata".equals( tType ) )
        {
          return INSTANCE.deserializeFields( aParser, aContext );
        }
        else
        {
          // Any other tag stops parsing with an unchecked exception rather than a
          // JsonParseException.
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
   * Precondition: the parser sits on a field name or on the object's END_OBJECT, and on return it
   * sits on that END_OBJECT. Fields may come in any order; a repeated field calls its setter
   * again, so the last value wins.
   */
  public AdMetadata deserializeFields( JsonParser aParser, DeserializationContext aContext ) throws IOException
  {
    AdMetadata tRet = new com.amazon.musicplayqueueservice.client.v2.track.AdMetadata();
    JsonToken tToken = aParser.getCurrentToken();

    while ( tToken != JsonToken.END_OBJECT )
    {
      if ( tToken != JsonToken.FIELD_NAME )
      {
        throw new JsonParseException( aParser, "Expected field name, got " + aParser.getCurrentToken(), aParser.getTokenLocation() );
      }
      String aFieldName = aParser.getCurrentName();

      // Advance from the name to its value, which is the token each delegate expects to start on.
      tToken = aParser.nextToken();
      if ( tToken == null )
      {
        throw new JsonParseException( aParser, "Unexpected end of input", aParser.getTokenLocation() );
      }

      if ( "entityReference".equals( aFieldName ) )
      {
        tRet.setEntityReference( SimpleDeserializers.deserializeString( aParser, aContext ) );
      }

      else if ( "productName".equals( aFieldName ) )
      {
        tRet.setProductName( SimpleDeserializers.deserializeString( aParser, aContext ) );
      }

      else if ( "advertiserName".equals( aFieldName ) )
      {
        tRet.setAdvertiserName( SimpleDeserializers.deserializeString( aParser, aContext ) );
      }

      else if ( "audioDetailOptions".equals( aFieldName ) )
      {
        // Nested deserializers stop on their value's closing token, which the shared nextToken
        // after the branches steps past.
        tRet.setAudioDetailOptions( AdAudioDetailsListDeserializer.INSTANCE.deserialize( aParser, aContext ) );
      }

      else if ( "metricsContext".equals( aFieldName ) )
      {
        tRet.setMetricsContext( StringToStringMapDeserializer.INSTANCE.deserialize( aParser, aContext ) );
      }

      else if ( "clientMetricsInfo".equals( aFieldName ) )
      {
        tRet.setClientMetricsInfo( ClientMetricsInfoDeserializer.INSTANCE.deserialize( aParser, aContext ) );
      }

      else if ( "visualDetailOptions".equals( aFieldName ) )
      {
        tRet.setVisualDetailOptions( AdVisualDetailsListDeserializer.INSTANCE.deserialize( aParser, aContext ) );
      }

      else if ( "isNewQueue".equals( aFieldName ) )
      {
        tRet.setIsNewQueue( SimpleDeserializers.deserializePrimitiveBoolean( aParser, aContext ) );
      }

      else if ( "capabilities".equals( aFieldName ) )
      {
        tRet.setCapabilities( CapabilitiesDeserializer.INSTANCE.deserialize( aParser, aContext ) );
      }

      else if ( "durationInSeconds".equals( aFieldName ) )
      {
        tRet.setDurationInSeconds( SimpleDeserializers.deserializePrimitiveDouble( aParser, aContext ) );
      }

      else
      {
        // Unknown fields are ignored: an object or array value is skipped to its matching end
        // token, while a scalar value is already fully read.
        aParser.skipChildren();
      } // end else

      // Move to the next field name or END_OBJECT; at end of input this gives null, which the
      // field-name check at the top of the loop rejects.
      aParser.nextToken();
      tToken = aParser.getCurrentToken();

    } // end while

    return tRet;

  }

}
