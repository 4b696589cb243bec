/*
 * Models a version 6 playback fragment that adds no fields of its own to PlaybackFragment, and
 * reads it from JSON. Parser fills a Builder either from a streaming JsonParser or from a JsonNode
 * tree. It takes only the validUntil and version keys, both as strings, and ignores every other
 * key. A value that fails to parse is reported and skipped instead of aborting the object. Both
 * paths check version before Builder.build hands the builder to the private constructor, and each
 * public parse runs inside a named trace.
 */
package com.amazon.atv.title.v1.fragment.playback.v6;

import com.amazon.atv.title.v1.PlaybackFragment;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PlaybackFragmentV6 extends PlaybackFragment
{
  
  /**
   * All state is held by PlaybackFragment, and only Builder.build calls this constructor, so every
   * instance comes from a filled builder.
   */
  private PlaybackFragmentV6( @Nonnull final PlaybackFragmentV6.Builder builder )
  {
    super( builder );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals( @Nullable final Object other )
  {
    if ( other == this )
    {
      return true;
    }
    // An instance of a different PlaybackFragment subclass is never equal here, even with the same
    // inherited values; matching instances use the inherited comparison.
    if ( !( other instanceof PlaybackFragmentV6 ) )
    {
      return false;
    }
    final PlaybackFragmentV6 that = ( PlaybackFragmentV6 ) other;
    return super.equals( other );
  }

  @Override
  public int hashCode( )
  {
    // Objects.hashCode over one value returns 31 plus that value, so an inherited hash of 5 gives
    // 36, and equal fragments hash equally.
    return Objects.hashCode(
        super.hashCode()
        );
  }

  @Override
  public String toString( )
  {
    // No fields are appended, so the result is only the simple class name with empty braces,
    // PlaybackFragmentV6{}.
    return MoreObjects.toStringHelper( this )
        .toString();
  }
  
  public static class Builder extends PlaybackFragment.Builder
  {
    @Nonnull    
    public PlaybackFragmentV6 build( )
    {
      // Passes the validUntil and version values that Parser set here to the inherited
      // constructor.
      return new PlaybackFragmentV6( this );
    }
  }
  
  public static class Parser extends JacksonJsonParserBase<PlaybackFragmentV6>
  {
    /**
     * Both fields hold the same StringParser, so version and validUntil are each read as a plain
     * string.
     */
    private final SimpleParsers.StringParser mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
    private final SimpleParsers.StringParser mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;

    public Parser( @Nonnull final ObjectMapper om ) {
      super( om );
    }

    @Nonnull
    private PlaybackFragmentV6 parseInternal( @Nonnull final JsonParser jp ) throws IOException, JsonParseException, JsonContractException {
      final PlaybackFragmentV6.Builder builder = new PlaybackFragmentV6.Builder();

      // Check begin token
      JsonValidator.checkEqual( JsonToken.START_OBJECT, jp.getCurrentToken(), jp );
      // Remembered so that the error handler can drain tokens back to this object's own depth
      // after a failed nested value.
      final JsonStreamContext objectContext = jp.getParsingContext();

      // The loop stops as soon as JsonValidator.isInsideObject rejects the next token.
      while ( JsonValidator.isInsideObject( jp.nextToken() ) )
      {
        final JsonToken token = jp.getCurrentToken();
        if ( token == JsonToken.FIELD_NAME )
        {
          final String name = jp.getCurrentName();
          // Moves onto the value, so the parsers and skipChildren below begin at its first token.
          jp.nextToken();
          final JsonToken valueToken = jp.getCurrentToken();
          try
          {
            switch ( name )
            {
            case "validUntil":
              // An explicit JSON null stores null without calling the parser; if a key repeats,
              // the later value wins.
              builder.validUntil = valueToken == JsonToken.VALUE_NULL ? null : mValidUntilTimestampParser.parse( jp );
              break;

            case "version":
              builder.version = valueToken == JsonToken.VALUE_NULL ? null : mFragmentVersionParser.parse( jp );
              break;
            default:
              // For an unknown key holding an object or array, this jumps to its closing token so
              // that nested field names are not taken as this object's; a scalar value needs no
              // skipping.
              jp.skipChildren();
              break;
            }
          } catch ( final JsonContractException e )
          {
            // Skips what is left of the failed value, so the loop resumes at this object's own level.
            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
            // If a field fails to parse in a data object, we just skip that field so that we make as much progress as possible
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The failure is logged, not rethrown, so the field keeps its earlier builder value
            // and parsing continues with the next key.
            stp.exception( e, name + " failed to parse when parsing PlaybackFragmentV6 so we may drop this from the response (if field was required). Will try to continue parsing." );
          }
        }
      }
      
      // Runs after every key is read, so version may appear anywhere in the object; validUntil is
      // not checked.
      JsonParsingUtils.checkNotNull( builder.version, this, "version" );

      return builder.build();
    }
    
    @Nonnull
    private PlaybackFragmentV6 parseInternal( @Nonnull final JsonNode root ) throws IOException, JsonContractException {
      // Rejects a non-object root before any field is read.
      JsonParsingUtils.throwIfNotObject( root, "PlaybackFragmentV6" );

      final PlaybackFragmentV6.Builder builder = new PlaybackFragmentV6.Builder();

      // Keys are read straight from the tree, so nested values need no token handling.
      for ( final Iterator<String> it = root.fieldNames(); it.hasNext(); ) {
        final String name = it.next();
        final JsonNode value = root.get( name );
        try
        {
          switch ( name )
          {
          case "validUntil":
            // A JSON null node stores null; any other node goes to the string parser, which may
            // throw JsonContractException.
            builder.validUntil = value.isNull() ? null : mValidUntilTimestampParser.parse( value );
            break;
          case "version":
            builder.version = value.isNull() ? null : mFragmentVersionParser.parse( value );
            break;
          // Unknown keys are passed over, because the tree is already fully built.
          default:
            //ignore
            break;
          }
        } catch ( final JsonContractException e )
        {
          // If a field fails to parse in a data object, we just skip that field so that we make as much progress as possible
          final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
          stp.exception( e, name + " failed to parse when parsing PlaybackFragmentV6 so we may drop this from the response (if field was required). Will try to continue parsing." );
        }
      }
      
      // The same rule as the streaming path applies: version is the only field checked.
      JsonParsingUtils.checkNotNull( builder.version, this, "version" );

      return builder.build();
    }
    
    /**
     * {@inheritDoc}
     */
    @Nonnull
    @Override
    public PlaybackFragmentV6 parse( @Nonnull final JsonParser jp ) throws IOException, JsonParseException, JsonContractException {
      final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
      // The trace name ends in Parse here and in ParseTree for the tree path, which keeps the two
      // apart.
      final Object metric = stp.beginTrace( "PlaybackFragmentV6:Parse" );
      try
      {
        return parseInternal( jp );
      }
      finally
      {
        // Placed in finally so the trace closes even when parsing or the version check throws.
        stp.endTrace( metric );
      }
    }
    
    @Nonnull
    @Override
    public PlaybackFragmentV6 parse( @Nonnull final JsonNode root ) throws IOException, JsonContractException {
      final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
      final Object metric = stp.beginTrace( "PlaybackFragmentV6:ParseTree" );
      try
      {
        return parseInternal( root );
      }
      finally 
      {
        stp.endTrace( metric );
      }
    }
  }
}
