/*
 * Maps a JSON object onto an AudioManifest. deserialize handles null, demands an object, and
 * consumes an optional leading "__type" that must name AudioManifest before calling
 * deserializeFields. That method reads "urls" through ContentToUrlMapDeserializer and
 * "playerTarget" as a string, whose setter AudioManifest inherits from AudioSourceBase. The
 * singleton INSTANCE is also registered in MODULE for ObjectMapper use.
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
 * JSON deserializer for {@link com.amazon.musicplayqueueservice.client.v2.track.AudioManifest}
 * <p>
 */
public class AudioManifestDeserializer extends JsonDeserializer<AudioManifest>
{
	// Create a SimpleModule which registers the deserialize
  public static final AudioManifestDeserializer INSTANCE = new AudioManifestDeserializer();
  /**
   * Module carrying the AudioManifest mapping; it takes effect only once registered with a mapper.
   */
  public static final SimpleModule MODULE
    = new SimpleModule( "com.amazon.musicplayqueueservice.client.v2.track.AudioManifestDeserializer",
      new Version( 1, 0, 0, null, null, null ) );

  static
  {
    // Relies on INSTANCE being assigned first, which declaration order guarantees.
    MODULE.addDeserializer( AudioManifest.class, INSTANCE );
  }
  
  // Only a singleton matters
  private AudioManifestDeserializer()
  {
  }

  @Override
  public AudioManifest deserialize( JsonParser aParser, DeserializationContext aContext ) throws IOException
  {
    JsonToken tToken = aParser.getCurrentToken();

    // Handle null
    if ( tToken == JsonToken.VALUE_NULL )
    {
      return null;
    }
    // Scalars and arrays are rejected here with their token named in the message.
    if ( tToken != JsonToken.START_OBJECT )
    {
      throw new JsonParseException( aParser, "Expected start of object, got " + tToken, aParser.getTokenLocation() );
    }

    tToken = aParser.nextToken();
    // An empty object goes straight to deserializeFields, which returns an AudioManifest with no
    // setters called.
    if ( tToken != JsonToken.FIELD_NAME )
    {
      return deserializeFields( aParser, aContext );
    }
    else
    {
      String tTypeFieldName = aParser.getCurrentName();
      // The tag is checked only in first position; a later "__type" is skipped like any unknown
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
        // Advance past the tag value so deserializeFields starts on the next field name or
        // END_OBJECT.
        tToken = aParser.nextToken();
        if ( "com.amazon.musicplayqueueservice.client.v2.track#AudioManifest".equals( tType ) )
        {
          return INSTANCE.deserializeFields( aParser, aContext );
        }
        else
        {
          // A different tag throws UnsupportedOperationException rather than falling back to
          // AudioManifest.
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
   * Requires the parser on a field name or END_OBJECT and returns with it on the closing
   * END_OBJECT. A repeated field overwrites the earlier value through its setter.
   */
  public AudioManifest deserializeFields( JsonParser aParser, DeserializationContext aContext ) throws IOException
  {
    AudioManifest tRet = new com.amazon.musicplayqueueservice.client.v2.track.AudioManifest();
    JsonToken tToken = aParser.getCurrentToken();

    while ( tToken != JsonToken.END_OBJECT )
    {
      if ( tToken != JsonToken.FIELD_NAME )
      {
        throw new JsonParseException( aParser, "Expected field name, got " + aParser.getCurrentToken(), aParser.getTokenLocation() );
      }
      String aFieldName = aParser.getCurrentName();

      tToken = aParser.nextToken();
      if ( tToken == null )
      {
        throw new JsonParseException( aParser, "Unexpected end of input", aParser.getTokenLocation() );
      }

      // The map delegate reads the urls value and leaves the parser on its final token for the
      // advance at the loop's end.
      if ( "urls".equals( aFieldName ) )
      {
        tRet.setUrls( ContentToUrlMapDeserializer.INSTANCE.deserialize( aParser, aContext ) );
      }

      else if ( "playerTarget".equals( aFieldName ) )
      {
        // playerTarget is stored through the setter inherited from AudioSourceBase.
        tRet.setPlayerTarget( SimpleDeserializers.deserializeString( aParser, aContext ) );
      }

      else
      {
        // Other fields are dropped; object and array values are skipped whole.
        aParser.skipChildren();
      } // end else

      // Step to the next field name or END_OBJECT; a null token at end of input is rejected on the
      // next pass.
      aParser.nextToken();
      tToken = aParser.getCurrentToken();

    } // end while

    return tRet;

  }

}
