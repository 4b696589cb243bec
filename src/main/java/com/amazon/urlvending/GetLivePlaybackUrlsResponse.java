/*
 * Holds a parsed live playback URL response and reads it from JSON, either by streaming tokens or
 * from a tree. The response has three optional parts: a nested URLs object, a map whose values are
 * lists of DebStep, and a string-to-string map. Each public parse method wraps one of two
 * parseInternal methods in a trace. Each parseInternal fills a Builder field by field and then
 * calls build, which turns every null into an absent Optional. A field that fails its contract is
 * logged and left out instead of failing the whole response, so callers must check each Optional.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class GetLivePlaybackUrlsResponse
{
    /**
     * Absent when the JSON leaves out "playbackUrls", gives it as null, or its nested object
     * throws JsonContractException while parsing.
     */
    public final Optional<GetLivePlaybackUrlsUrls> playbackUrls;

    /**
     * Each string key maps to a list of DebStep built by the nested DebStep parser. It is absent
     * under the same conditions as playbackUrls.
     */
    public final Optional<ImmutableMap<String, ImmutableList<DebStep>>> debInfo;

    /**
     * Plain map whose keys and values are both read by the shared string parser.
     */
    public final Optional<ImmutableMap<String, String>> holdbacks;

    /**
     * Creates a new GetLivePlaybackUrlsResponse Response object instance
     * @param builder The builder with which to populate the fields of this immutable object
     */
    private GetLivePlaybackUrlsResponse(Builder builder)
    {
        // Optional.fromNullable turns a null builder field into Optional.absent(), so these public
        // fields are never null themselves.
        this.playbackUrls = Optional.fromNullable(builder.playbackUrls);
        this.debInfo = Optional.fromNullable(builder.debInfo);
        this.holdbacks = Optional.fromNullable(builder.holdbacks);
    }

    @Override
    public boolean equals(Object o)
    {
        if ( o == this )
        {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if ( !( o instanceof GetLivePlaybackUrlsResponse ) )
        {
            return false;
        }

        final GetLivePlaybackUrlsResponse other = (GetLivePlaybackUrlsResponse) o;
    
        // Guava Optional equality compares the wrapped values, and two absents are equal. The
        // trailing true only closes the && chain.
        return
              Objects.equal(this.playbackUrls, other.playbackUrls) &&
              Objects.equal(this.debInfo, other.debInfo) &&
              Objects.equal(this.holdbacks, other.holdbacks) &&
          true;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the three fields that equals compares, so equal responses always get
        // equal hash codes.
        return Objects.hashCode(
              this.playbackUrls,
              this.debInfo,
              this.holdbacks);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("playbackUrls", this.playbackUrls)
                .add("debInfo", this.debInfo)
                .add("holdbacks", this.holdbacks)
                .toString();
    }

    /**
     * Mutable holder whose fields start as null and are set directly by the parsers. build can be
     * called more than once; each call copies the current values into a new response.
     */
    public static class Builder
    {
        public GetLivePlaybackUrlsUrls playbackUrls;
        public ImmutableMap<String, ImmutableList<DebStep>> debInfo;
        public ImmutableMap<String, String> holdbacks;

        public GetLivePlaybackUrlsResponse build()
        {
            return new GetLivePlaybackUrlsResponse( this );
        }
    }

    /**
     * Parses JSON representations of GetLivePlaybackUrlsResponse Response, producing the appropriate
     * instances of GetLivePlaybackUrlsResponse
     */
    public static class Parser extends JacksonJsonParserBase<GetLivePlaybackUrlsResponse>
    {

        /**
         * One parser per field type, created once in the constructor and reused on every parse
         * call of this Parser.
         */
        private final GetLivePlaybackUrlsUrls.Parser mGetLivePlaybackUrlsPlaybackUrlsParser;
        private final MapParser<String, ImmutableList<DebStep>> mDebInfoMapParser;
        private final MapParser<String, String> mGetLivePlaybackUrlsHoldbacksMapParser;

        /**
         * @param objectMapper the <code>ObjectMapper</code> which allows us to easily interact with JSON
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super( objectMapper );
            mGetLivePlaybackUrlsPlaybackUrlsParser = new GetLivePlaybackUrlsUrls.Parser(objectMapper);
            // debInfo needs a composed parser: keys are read as strings, and each value is a list
            // whose elements go through a DebStep.Parser built from the same ObjectMapper.
            mDebInfoMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, ListParser.newParser(new DebStep.Parser(objectMapper)));
            mGetLivePlaybackUrlsHoldbacksMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        }
        
        /**
         * Streaming path. Precondition: jp must stand on the START_OBJECT of this response, or
         * checkEqual fails before anything is read. Each loop pass handles one field name and its
         * value, and the loop ends once isInsideObject rejects the token just read.
         */
        private GetLivePlaybackUrlsResponse parseInternal(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException
        {

            final Builder builder = new GetLivePlaybackUrlsResponse.Builder();

            JsonValidator.checkEqual( JsonToken.START_OBJECT, jp.getCurrentToken(), jp );
            // Records this object's nesting level so the recovery loop in the catch block can tell
            // when it has climbed back out of a half-read nested value.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken nextToken = null;
            while ( JsonValidator.isInsideObject( nextToken = jp.nextToken() ) )
            {
                // Only field names start work here; each field's value is consumed within the same
                // pass.
                if ( nextToken != JsonToken.FIELD_NAME )
                {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                jp.nextToken();// move to value, or START_OBJECT/START_ARRAY
                final JsonToken valueJsonToken = jp.getCurrentToken();

                try
                {

                    switch ( fieldName )
                    {
                    
                        case "playbackUrls":
                        {
                            // An explicit JSON null sets the field to null. With duplicate keys
                            // the last one wins: {"playbackUrls":{...},"playbackUrls":null} ends
                            // up absent.
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.playbackUrls = null;
                            }
                            else
                            {
                                builder.playbackUrls = mGetLivePlaybackUrlsPlaybackUrlsParser.parse( jp );
                            }
                            break;
                        }

                        case "debInfo":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.debInfo = null;
                            }
                            else
                            {
                                builder.debInfo = mDebInfoMapParser.parse( jp );
                            }
                            break;
                        }

                        case "holdbacks":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.holdbacks = null;
                            }
                            else
                            {
                                builder.holdbacks = mGetLivePlaybackUrlsHoldbacksMapParser.parse( jp );
                            }
                            break;
                        }

                        default:
                        {
                            // For an unknown key, skipChildren steps over a whole nested object or
                            // array and does nothing on a scalar. Keys inside that skipped value
                            // are therefore never taken for this object's fields.
                            jp.skipChildren();
                            break;
                        }// default

                    }// switch name
                }// try
                catch ( JsonContractException e )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught here; IOException and
                    // JsonParseException from malformed input still leave parse. The failed field
                    // keeps whatever the builder held before, which is null unless an earlier
                    // duplicate key set it.
                    ServiceTypesProxy.getInstance().exception( e,
                            fieldName
                                    + " failed to parse when parsing GetLivePlaybackUrlsResponse so we may drop this from the response (if field was required). Will try to continue parsing." );
                }

            }// while

            return builder.build();
        }

        /**
         * Tree path. throwIfNotObject rejects a non-object node before any field is read. Each
         * value is a separate node, so a failed field needs no recovery step before moving on.
         */
        private GetLivePlaybackUrlsResponse parseInternal(final JsonNode jsonNode)
                throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject( jsonNode, "GetLivePlaybackUrlsResponse" );

            final Builder builder = new GetLivePlaybackUrlsResponse.Builder();

            final Iterator<String> fields = jsonNode.fieldNames();
            while ( fields.hasNext() )
            {

                final String fieldName = fields.next();
                final JsonNode value = jsonNode.get( fieldName );

                try
                {

                    // There is no default branch, so unknown keys fall through the switch and are
                    // ignored.
                    switch ( fieldName )
                    {
                    
                        case "playbackUrls":
                            if( value.isNull() )
                            {
                                builder.playbackUrls = null;
                            }
                            else
                            {
                                builder.playbackUrls = mGetLivePlaybackUrlsPlaybackUrlsParser.parse( value );
                            }
                            break;
                        case "debInfo":
                            if( value.isNull() )
                            {
                                builder.debInfo = null;
                            }
                            else
                            {
                                builder.debInfo = mDebInfoMapParser.parse( value );
                            }
                            break;
                        case "holdbacks":
                            if( value.isNull() )
                            {
                                builder.holdbacks = null;
                            }
                            else
                            {
                                builder.holdbacks = mGetLivePlaybackUrlsHoldbacksMapParser.parse( value );
                            }
                            break;

                    }// switch field

                }// try
                catch ( JsonContractException e )
                {

                    // The failed field stays null in the builder and so comes out absent. Parsing
                    // then moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception( e,
                            fieldName
                                    + " failed to parse when parsing GetLivePlaybackUrlsResponse so we may drop this from the response (if field was required). Will try to continue parsing." );
                }

            }// while

            return builder.build();
        }

        @Override
        public GetLivePlaybackUrlsResponse parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace opens before parsing and closes in finally, so it ends on success and on
            // any exception. The tag "Parse" marks the streaming path, against "ParseTree" for the
            // tree path.
            final Object traceHandle = serviceTypesProxy.beginTrace( "GetLivePlaybackUrlsResponse:Parse" );
            try
            {

                return parseInternal( jp );

            }// try
            finally
            {
                serviceTypesProxy.endTrace( traceHandle );
            }// finally
        }

        @Override
        public GetLivePlaybackUrlsResponse parse(final JsonNode jsonNode)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = serviceTypesProxy.beginTrace( "GetLivePlaybackUrlsResponse:ParseTree" );
            try
            {

                return parseInternal( jsonNode );

            }// try
            finally
            {
                serviceTypesProxy.endTrace( traceHandle );
            }// finally
        }

    }// Parser
}
