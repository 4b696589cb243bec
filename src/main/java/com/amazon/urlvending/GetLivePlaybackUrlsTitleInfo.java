/*
 * Holds twelve optional values read from a JSON object: eleven kept as text and one list of
 * LiveManifestType constants. Parser offers a streaming path and a tree path, and both fill a
 * Builder whose build wraps each value in an Optional. A field that is missing, null or fails its
 * contract therefore comes out absent, and a failure is logged while parsing goes on. Every value
 * except the manifest types is stored exactly as the string parser returns it. Nothing here turns
 * the bitrates or the duration into numbers or checks their format.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.LiveManifestType;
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

import java.io.IOException;
import java.util.Iterator;

public class GetLivePlaybackUrlsTitleInfo
{
    /**
     * Kept as text; nothing in this class splits or checks the resolution.
     */
    public final Optional<String> assetResolution;

    /**
     * The only field not held as a string: each element is a LiveManifestType constant produced by
     * EnumParser.
     */
    public final Optional<ImmutableList<LiveManifestType>> liveManifestTypes;

    /**
     * Kept as a string. Nothing here compares it with assetMaxBitrate or checks that the minimum
     * is not above the maximum.
     */
    public final Optional<String> assetMinBitrate;

    /**
     * Opaque identifier string, stored unchanged.
     */
    public final Optional<String> daiId;

    public final Optional<String> audioTrackId;

    /**
     * Despite the name, held as a raw string. Any duration parsing or validation is left to
     * whoever reads this field.
     */
    public final Optional<String> iso8601DurationMaximum;

    /**
     * Opaque identifier string, absent unless the JSON supplies a non-null value that parses.
     */
    public final Optional<String> playableVideoId;

    public final Optional<String> legacyOfferGroupId;

    /**
     * Upper bitrate bound as text, with the same lack of numeric checks as assetMinBitrate.
     */
    public final Optional<String> assetMaxBitrate;

    /**
     * Format string kept exactly as received.
     */
    public final Optional<String> subtitleFormat;

    public final Optional<String> languageFormat;

    /**
     * Opaque identifier string, stored unchanged.
     */
    public final Optional<String> contentId;

    /**
     * Creates a new GetLivePlaybackUrlsTitleInfo Response object instance
     * @param builder The builder with which to populate the fields of this immutable object
     */
    private GetLivePlaybackUrlsTitleInfo(Builder builder)
    {
        // Each null builder field becomes Optional.absent(). A new field must be added here, to
        // the Builder, equals, hashCode, toString and both parse switches, or it will be silently
        // dropped.
        this.assetResolution = Optional.fromNullable(builder.assetResolution);
        this.liveManifestTypes = Optional.fromNullable(builder.liveManifestTypes);
        this.assetMinBitrate = Optional.fromNullable(builder.assetMinBitrate);
        this.daiId = Optional.fromNullable(builder.daiId);
        this.audioTrackId = Optional.fromNullable(builder.audioTrackId);
        this.iso8601DurationMaximum = Optional.fromNullable(builder.iso8601DurationMaximum);
        this.playableVideoId = Optional.fromNullable(builder.playableVideoId);
        this.legacyOfferGroupId = Optional.fromNullable(builder.legacyOfferGroupId);
        this.assetMaxBitrate = Optional.fromNullable(builder.assetMaxBitrate);
        this.subtitleFormat = Optional.fromNullable(builder.subtitleFormat);
        this.languageFormat = Optional.fromNullable(builder.languageFormat);
        this.contentId = Optional.fromNullable(builder.contentId);
    }

    @Override
    public boolean equals(Object o)
    {
        if ( o == this )
        {
            return true;
        }
        if ( !( o instanceof GetLivePlaybackUrlsTitleInfo ) )
        {
            return false;
        }

        final GetLivePlaybackUrlsTitleInfo other = (GetLivePlaybackUrlsTitleInfo) o;
    
        // Compares all twelve Optionals by their wrapped values, so two objects with the same
        // values and the same absent fields are equal.
        return
              Objects.equal(this.assetResolution, other.assetResolution) &&
              Objects.equal(this.liveManifestTypes, other.liveManifestTypes) &&
              Objects.equal(this.assetMinBitrate, other.assetMinBitrate) &&
              Objects.equal(this.daiId, other.daiId) &&
              Objects.equal(this.audioTrackId, other.audioTrackId) &&
              Objects.equal(this.iso8601DurationMaximum, other.iso8601DurationMaximum) &&
              Objects.equal(this.playableVideoId, other.playableVideoId) &&
              Objects.equal(this.legacyOfferGroupId, other.legacyOfferGroupId) &&
              Objects.equal(this.assetMaxBitrate, other.assetMaxBitrate) &&
              Objects.equal(this.subtitleFormat, other.subtitleFormat) &&
              Objects.equal(this.languageFormat, other.languageFormat) &&
              Objects.equal(this.contentId, other.contentId) &&
          true;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same twelve fields that equals compares, keeping hashCode consistent with
        // equals.
        return Objects.hashCode(
              this.assetResolution,
              this.liveManifestTypes,
              this.assetMinBitrate,
              this.daiId,
              this.audioTrackId,
              this.iso8601DurationMaximum,
              this.playableVideoId,
              this.legacyOfferGroupId,
              this.assetMaxBitrate,
              this.subtitleFormat,
              this.languageFormat,
              this.contentId);
    }

    @Override
    public String toString()
    {
        // Absent fields print as Optional.absent(), which keeps an omitted value apart from an
        // empty string.
        return MoreObjects.toStringHelper(this)
                .add("assetResolution", this.assetResolution)
                .add("liveManifestTypes", this.liveManifestTypes)
                .add("assetMinBitrate", this.assetMinBitrate)
                .add("daiId", this.daiId)
                .add("audioTrackId", this.audioTrackId)
                .add("iso8601DurationMaximum", this.iso8601DurationMaximum)
                .add("playableVideoId", this.playableVideoId)
                .add("legacyOfferGroupId", this.legacyOfferGroupId)
                .add("assetMaxBitrate", this.assetMaxBitrate)
                .add("subtitleFormat", this.subtitleFormat)
                .add("languageFormat", this.languageFormat)
                .add("contentId", this.contentId)
                .toString();
    }

    /**
     * Every field starts as null, so anything never assigned during parsing becomes absent in the
     * built object.
     */
    public static class Builder
    {
        public String assetResolution;
        public ImmutableList<LiveManifestType> liveManifestTypes;
        public String assetMinBitrate;
        public String daiId;
        public String audioTrackId;
        public String iso8601DurationMaximum;
        public String playableVideoId;
        public String legacyOfferGroupId;
        public String assetMaxBitrate;
        public String subtitleFormat;
        public String languageFormat;
        public String contentId;

        public GetLivePlaybackUrlsTitleInfo build()
        {
            return new GetLivePlaybackUrlsTitleInfo( this );
        }
    }

    /**
     * Parses JSON representations of GetLivePlaybackUrlsTitleInfo Response, producing the appropriate
     * instances of GetLivePlaybackUrlsTitleInfo
     */
    public static class Parser extends JacksonJsonParserBase<GetLivePlaybackUrlsTitleInfo>
    {

        /**
         * Built once in the constructor and shared by both parse paths.
         */
        private final ListParser<LiveManifestType> mGetLivePlaybackUrlsLiveManifestTypesParser;
        /**
         * One shared StringParser instance serves all eleven string fields.
         */
        private final SimpleParsers.StringParser mStringParser;

        /**
         * @param objectMapper the <code>ObjectMapper</code> which allows us to easily interact with JSON
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super( objectMapper );
            // EnumParser is bound to the LiveManifestType class and converts each array element.
            // ListParser gathers the results into the ImmutableList the builder field expects.
            mGetLivePlaybackUrlsLiveManifestTypesParser = ListParser.<LiveManifestType>newParser(EnumParser.newParser(LiveManifestType.class));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * Streaming path. Precondition: jp must stand on this object's START_OBJECT, checked by
         * checkEqual. The loop stops once isInsideObject rejects the token just read and leaves jp
         * on that token for the caller.
         */
        private GetLivePlaybackUrlsTitleInfo parseInternal(JsonParser jp)
                throws IOException, JsonParseException, JsonContractException
        {

            final Builder builder = new GetLivePlaybackUrlsTitleInfo.Builder();

            JsonValidator.checkEqual( JsonToken.START_OBJECT, jp.getCurrentToken(), jp );
            // Saved so the catch block can skip tokens until the parser is back at this object's
            // level after a nested failure.
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken nextToken = null;
            while ( JsonValidator.isInsideObject( nextToken = jp.nextToken() ) )
            {
                // Tokens other than field names are passed over, because each field's value is
                // read in the same pass as its name.
                if ( nextToken != JsonToken.FIELD_NAME )
                {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // The nested parsers expect jp to stand on the value's first token, which is why
                // this single step happens before the switch.
                jp.nextToken();// move to value, or START_OBJECT/START_ARRAY
                final JsonToken valueJsonToken = jp.getCurrentToken();

                try
                {

                    switch ( fieldName )
                    {

                        case "assetResolution":
                        {
                            // VALUE_NULL never reaches the string parser; it clears the field, so
                            // a later null overrides an earlier value for the same key.
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.assetResolution = null;
                            }
                            else
                            {
                                builder.assetResolution = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "liveManifestTypes":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.liveManifestTypes = null;
                            }
                            else
                            {
                                // The whole array goes through the composed list parser. If that
                                // throws JsonContractException, the field keeps its previous value
                                // and the catch block recovers.
                                builder.liveManifestTypes = mGetLivePlaybackUrlsLiveManifestTypesParser.parse( jp );
                            }
                            break;
                        }

                        case "assetMinBitrate":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.assetMinBitrate = null;
                            }
                            else
                            {
                                // Duplicate keys trace as follows:
                                // {"assetMinBitrate":"100","assetMinBitrate":null} first sets
                                // "100", then sets null, so the built object has it absent.
                                builder.assetMinBitrate = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "daiId":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.daiId = null;
                            }
                            else
                            {
                                builder.daiId = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "audioTrackId":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.audioTrackId = null;
                            }
                            else
                            {
                                builder.audioTrackId = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "iso8601DurationMaximum":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.iso8601DurationMaximum = null;
                            }
                            else
                            {
                                // The duration text is stored as is, with no check that it follows
                                // any duration syntax.
                                builder.iso8601DurationMaximum = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "playableVideoId":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.playableVideoId = null;
                            }
                            else
                            {
                                builder.playableVideoId = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "legacyOfferGroupId":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.legacyOfferGroupId = null;
                            }
                            else
                            {
                                builder.legacyOfferGroupId = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "assetMaxBitrate":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.assetMaxBitrate = null;
                            }
                            else
                            {
                                // Same pattern as assetMinBitrate: the string parser result is
                                // assigned, and a contract failure leaves the previous value in
                                // place.
                                builder.assetMaxBitrate = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "subtitleFormat":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.subtitleFormat = null;
                            }
                            else
                            {
                                builder.subtitleFormat = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "languageFormat":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.languageFormat = null;
                            }
                            else
                            {
                                builder.languageFormat = mStringParser.parse( jp );
                            }
                            break;
                        }

                        case "contentId":
                        {
                            if ( valueJsonToken == JsonToken.VALUE_NULL )
                            {
                                builder.contentId = null;
                            }
                            else
                            {
                                builder.contentId = mStringParser.parse( jp );
                            }
                            break;
                        }

                        // Unknown keys, including nested objects or arrays, are stepped over whole
                        // so their inner fields are never matched against these cases.
                        default:
                        {
                            jp.skipChildren();
                            break;
                        }// default

                    }// switch name
                }// try
                catch ( JsonContractException e )
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is recovered here; IOException and
                    // JsonParseException still propagate out of parse. The failed field keeps its
                    // earlier builder value, null unless a duplicate key set it.
                    ServiceTypesProxy.getInstance().exception( e,
                            fieldName
                                    + " failed to parse when parsing GetLivePlaybackUrlsTitleInfo so we may drop this from the response (if field was required). Will try to continue parsing." );
                }

            }// while

            return builder.build();
        }

        /**
         * Tree path. throwIfNotObject rejects anything but an object node before the builder is
         * made. Each value is its own node, so a failed field needs no token skipping.
         */
        private GetLivePlaybackUrlsTitleInfo parseInternal(final JsonNode jsonNode)
                throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject( jsonNode, "GetLivePlaybackUrlsTitleInfo" );

            final Builder builder = new GetLivePlaybackUrlsTitleInfo.Builder();

            final Iterator<String> fields = jsonNode.fieldNames();
            while ( fields.hasNext() )
            {

                final String fieldName = fields.next();
                // The name comes from fieldNames(), so get returns a node here; a JSON null
                // arrives as a node for which isNull is true.
                final JsonNode value = jsonNode.get( fieldName );

                try
                {

                    // No default branch: unknown keys simply match no case and are ignored.
                    switch ( fieldName )
                    {

                        case "assetResolution":
                            if( value.isNull() )
                            {
                                builder.assetResolution = null;
                            }
                            else
                            {
                                builder.assetResolution = mStringParser.parse( value );
                            }
                            break;
                        case "liveManifestTypes":
                            if( value.isNull() )
                            {
                                builder.liveManifestTypes = null;
                            }
                            else
                            {
                                // The tree form of the manifest type list goes through the same
                                // ListParser and EnumParser as the streaming path.
                                builder.liveManifestTypes = mGetLivePlaybackUrlsLiveManifestTypesParser.parse( value );
                            }
                            break;
                        case "assetMinBitrate":
                            if( value.isNull() )
                            {
                                builder.assetMinBitrate = null;
                            }
                            else
                            {
                                builder.assetMinBitrate = mStringParser.parse( value );
                            }
                            break;
                        case "daiId":
                            if( value.isNull() )
                            {
                                builder.daiId = null;
                            }
                            else
                            {
                                builder.daiId = mStringParser.parse( value );
                            }
                            break;
                        case "audioTrackId":
                            if( value.isNull() )
                            {
                                builder.audioTrackId = null;
                            }
                            else
                            {
                                builder.audioTrackId = mStringParser.parse( value );
                            }
                            break;
                        case "iso8601DurationMaximum":
                            if( value.isNull() )
                            {
                                builder.iso8601DurationMaximum = null;
                            }
                            else
                            {
                                builder.iso8601DurationMaximum = mStringParser.parse( value );
                            }
                            break;
                        case "playableVideoId":
                            if( value.isNull() )
                            {
                                builder.playableVideoId = null;
                            }
                            else
                            {
                                builder.playableVideoId = mStringParser.parse( value );
                            }
                            break;
                        case "legacyOfferGroupId":
                            if( value.isNull() )
                            {
                                builder.legacyOfferGroupId = null;
                            }
                            else
                            {
                                builder.legacyOfferGroupId = mStringParser.parse( value );
                            }
                            break;
                        case "assetMaxBitrate":
                            if( value.isNull() )
                            {
                                builder.assetMaxBitrate = null;
                            }
                            else
                            {
                                builder.assetMaxBitrate = mStringParser.parse( value );
                            }
                            break;
                        case "subtitleFormat":
                            if( value.isNull() )
                            {
                                builder.subtitleFormat = null;
                            }
                            else
                            {
                                builder.subtitleFormat = mStringParser.parse( value );
                            }
                            break;
                        case "languageFormat":
                            if( value.isNull() )
                            {
                                builder.languageFormat = null;
                            }
                            else
                            {
                                builder.languageFormat = mStringParser.parse( value );
                            }
                            break;
                        case "contentId":
                            if( value.isNull() )
                            {
                                builder.contentId = null;
                            }
                            else
                            {
                                builder.contentId = mStringParser.parse( value );
                            }
                            break;

                    }// switch field

                }// try
                catch ( JsonContractException e )
                {

                    // The field stays at its previous builder value, so in most cases it ends up
                    // absent. Parsing continues with the next field name.
                    ServiceTypesProxy.getInstance().exception( e,
                            fieldName
                                    + " failed to parse when parsing GetLivePlaybackUrlsTitleInfo so we may drop this from the response (if field was required). Will try to continue parsing." );
                }

            }// while

            return builder.build();
        }

        @Override
        public GetLivePlaybackUrlsTitleInfo parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace opens before parsing and closes in finally, whether parsing returns or
            // throws. It is tagged "Parse" to mark the streaming path.
            final Object traceHandle = serviceTypesProxy.beginTrace( "GetLivePlaybackUrlsTitleInfo:Parse" );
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
        public GetLivePlaybackUrlsTitleInfo parse(final JsonNode jsonNode)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Tagged "ParseTree" so tree parses can be told apart from streaming parses in the
            // trace.
            final Object traceHandle = serviceTypesProxy.beginTrace( "GetLivePlaybackUrlsTitleInfo:ParseTree" );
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
