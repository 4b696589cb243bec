/*
 * Reads one tenant's playback resources from JSON and holds them as an immutable value with up to
 * four optional parts: playback URLs, debug entries keyed by string, an error, and a cuepoint
 * playlist. The Parser reads either a token stream or an already-built JsonNode tree. Both paths
 * fill a mutable Builder one key at a time and then call build, which wraps each Builder field in
 * an Optional. A JSON null, a missing key and a key whose value fails with a JsonContractException
 * all leave that part absent, while the other parts are still read.
 */
package com.amazon.atvplaybackresource;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This object represents all playback resources for a single tenant. It includes playback
 * urls and optionally some debugging information. If an error occurred while computing all or some
 * playback resources, it will be communicated here as well.
 */
public class PlaybackResourcesForTenantResponse {

    /**
     * Playback urls for an individual tenant.
     *
     * This field is optional.
     */
    @Nonnull
    public final Optional<PlaybackUrlsForTenantResponse> playbackUrlsResponse;

    /**
     * Debugging info for computing individual playback resources.
     *
     * This field is optional.
     */
    @Nonnull
    public final Optional<ImmutableMap<String, DebugInfo>> debugInfos;

    /**
     * Error details in case specific playback resources could not be computed.
     *
     * This field is optional.
     */
    @Nonnull
    public final Optional<PRSException> error;

    /**
     * Cuepoint playlist for an individual tenant.
     *
     * This field is optional.
     */
    @Nonnull
    public final Optional<CuepointPlaylistForTenantResponse> cuepointPlaylistResponse;

    /**
     * Private constructor. Use {@link Builder} instead.
     */
    private PlaybackResourcesForTenantResponse(final Builder builder){
        // Optional.fromNullable turns each Builder field left null into an absent Optional, so
        // construction never fails because a part is missing.
        playbackUrlsResponse = Optional.fromNullable(builder.playbackUrlsResponse);
        debugInfos = Optional.fromNullable(builder.debugInfos);
        error = Optional.fromNullable(builder.error);
        cuepointPlaylistResponse = Optional.fromNullable(builder.cuepointPlaylistResponse);
    }

    /**
     * Overrides {@link Object#equals(Object o)}
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlaybackResourcesForTenantResponse)) {
            return false;
        }
        final PlaybackResourcesForTenantResponse other = (PlaybackResourcesForTenantResponse) o;
        // Comparing the Optional wrappers compares their contents, so two absent parts match and a
        // present part never matches an absent one. A new field must be added here, in hashCode
        // and in toString together.
        return Objects.equal(playbackUrlsResponse, other.playbackUrlsResponse) &&
                Objects.equal(debugInfos, other.debugInfos) &&
                Objects.equal(error, other.error) &&
                Objects.equal(cuepointPlaylistResponse, other.cuepointPlaylistResponse);
    }

    /**
     * Overrides {@link Object#hashCode()}
     */
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal instances always produce equal hash codes.
        return Objects.hashCode(playbackUrlsResponse, debugInfos, error, cuepointPlaylistResponse);
    }

    /**
     * Overrides {@link Object#toString()}.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("playbackUrlsResponse", playbackUrlsResponse)
                .add("debugInfos", debugInfos)
                .add("error", error)
                .add("cuepointPlaylistResponse", cuepointPlaylistResponse)
                .toString();
    }

    /**
     * Builder class for instantiating {@link PlaybackResourcesForTenantResponse} instances.
     */
    public static class Builder{
        
        /**
         * Public and mutable, and all start as null, which build turns into absent. build may be
         * called more than once. Reassigning a field afterwards does not change an instance
         * already built, because the constructor reads each field once.
         */
        public PlaybackUrlsForTenantResponse playbackUrlsResponse;
        public ImmutableMap<String, DebugInfo> debugInfos;
        public PRSException error;
        public CuepointPlaylistForTenantResponse cuepointPlaylistResponse;

        /**
         * Construct an immutable {@link PlaybackResourcesForTenantResponse} instance based on the fields
         * supplied to this builder.
         */
        @Nonnull
        public PlaybackResourcesForTenantResponse build(){
            return new PlaybackResourcesForTenantResponse(this);
        }
    }

    /**
     * Reuses the nested parsers created in the constructor for every call. Only
     * JsonContractException is caught per field; any other failure ends the whole parse.
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackResourcesForTenantResponse> {

        private final PlaybackUrlsForTenantResponse.Parser mPlaybackUrlsForTenantResponseParser;
        private final MapParser<String, DebugInfo> mDebugInfoListParser;
        private final CuepointPlaylistForTenantResponse.Parser mCuepointPlaylistForTenantResponseParser;
        private final PRSException.Parser mPRSExceptionParser;

        /**
         * The mapper may be null. It is handed unchanged to the superclass and to each nested
         * parser, so all of them share one configuration.
         */
        public Parser(@Nullable final ObjectMapper mapper) {
            super(mapper);
            mPlaybackUrlsForTenantResponseParser = new PlaybackUrlsForTenantResponse.Parser(mapper);
            // Reads debugInfos as a JSON object, passing each key through the string parser and
            // each value through DebugInfo.Parser.
            mDebugInfoListParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                                                       new DebugInfo.Parser(mapper));
            mCuepointPlaylistForTenantResponseParser = new CuepointPlaylistForTenantResponse.Parser(mapper);
            mPRSExceptionParser = new PRSException.Parser(mapper);
        }

        @Nonnull
        private PlaybackResourcesForTenantResponse parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            // Precondition: the parser must already be on the START_OBJECT of this object. The
            // caller advances to it, and this method does not.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's nesting level, so the error handler below can tell when the
            // stream is back at this object's own fields.
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            JsonToken token;
            // These locals are final and set from literals, which makes them compile-time
            // constants. That is what lets them serve as case labels, so they must stay that way.
            final String propertyPlaybackurLsresponse = "playbackUrlsResponse";
            final String propertyDebuginfos = "debugInfos";
            final String propertyCuepointplaylistresponse = "cuepointPlaylistResponse";
            final String propertyError = "error";
            // Each pass reads one key and then its whole value, so the next nextToken lands on the
            // following key or on the token that ends this object, as judged by isInsideObject.
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token == JsonToken.FIELD_NAME) {
                    final String currentFieldName = parser.getCurrentName();
                    // Moves from the key to its value. fieldNameToken is the value's first token,
                    // which is VALUE_NULL for a JSON null.
                    parser.nextToken();
                    final JsonToken fieldNameToken = parser.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case propertyPlaybackurLsresponse:
                            {
                                final PlaybackUrlsForTenantResponse fieldName;
                                // For a JSON null the nested parser is not called and the Builder
                                // field is set to null, so the part ends up absent. The other
                                // three cases follow the same rule.
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    fieldName = mPlaybackUrlsForTenantResponseParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                // The assignment happens only after a successful parse. If a key
                                // appears twice, the later value wins. If the second copy fails,
                                // the value from the earlier copy stays in place.
                                builder.playbackUrlsResponse = fieldName;
                                break;
                            }
                            case propertyDebuginfos:
                            {
                                final ImmutableMap<String, DebugInfo> fieldName;
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    fieldName = mDebugInfoListParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                builder.debugInfos = fieldName;
                                break;
                            }
                            case propertyError:
                            {
                                final PRSException fieldName;
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    fieldName = mPRSExceptionParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                builder.error = fieldName;
                                break;
                            }
                            case propertyCuepointplaylistresponse:
                            {
                                final CuepointPlaylistForTenantResponse fieldName;
                                if (fieldNameToken != JsonToken.VALUE_NULL) {
                                    fieldName = mCuepointPlaylistForTenantResponseParser.parse(parser);
                                } else {
                                    fieldName = null;
                                }
                                builder.cuepointPlaylistResponse = fieldName;
                                break;
                            }
                            default:
                            {
                                // For an unknown key, skipChildren consumes a whole nested object
                                // or array and leaves a scalar where it is. For example, "x":[1,2]
                                // is skipped through its closing bracket, and the loop continues
                                // with the next key.
                                parser.skipChildren();
                                break;
                            }
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports the failed key and keeps going, so the result can lack this
                        // part. For example, a bad error value with valid playbackUrlsResponse
                        // still returns the URLs with error absent.
                        ServiceTypesProxy.getInstance().exception(e,
                            currentFieldName + " failed to parse when parsing PlaybackResourcesForTenantResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Builds from whatever parts were read. An empty object {} yields an instance with all
            // four parts absent.
            return builder.build();
        }

        @Nonnull
        private PlaybackResourcesForTenantResponse parseInternal(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object with an exception before any Builder is
            // created.
            JsonParsingUtils.throwIfNotObject(node, "PlaybackResourcesForTenantResponse");
            final Builder builder = new Builder();
            final Iterator<String> fieldNamesIterator = node.fieldNames();
            
            final String propertyPlaybackurLsresponse = "playbackUrlsResponse";
            final String propertyDebuginfos = "debugInfos";
            final String propertyCuepointplaylistresponse = "cuepointPlaylistResponse";
            final String propertyError = "error";
            // Field names come from the node itself, so a missing key is simply never visited and
            // its part stays absent.
            while (fieldNamesIterator.hasNext()) {

                final String currentFieldName = fieldNamesIterator.next();
                final JsonNode fieldNode = node.get(currentFieldName);
                try {
                    // There is no default branch. Unknown keys fall through without effect, and
                    // there is no stream position to skip past.
                    switch (currentFieldName) {
                        case propertyPlaybackurLsresponse:
                        {
                            final PlaybackUrlsForTenantResponse fieldName;
                            // isNull is true only for an explicit JSON null. Any other node type
                            // goes to the nested parser, which decides whether it fits.
                            if (!fieldNode.isNull()) {
                                fieldName = mPlaybackUrlsForTenantResponseParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.playbackUrlsResponse = fieldName;
                            break;
                        }
                        case propertyDebuginfos:
                        {
                            final ImmutableMap<String, DebugInfo> fieldName;
                            if (!fieldNode.isNull()) {
                                fieldName = mDebugInfoListParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.debugInfos = fieldName;
                            break;
                        }
                        case propertyError:
                        {
                            final PRSException fieldName;
                            if (!fieldNode.isNull()) {
                                fieldName = mPRSExceptionParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.error = fieldName;
                            break;
                        }
                        case propertyCuepointplaylistresponse:
                        {
                            final CuepointPlaylistForTenantResponse fieldName;
                            if (!fieldNode.isNull()) {
                                fieldName = mCuepointPlaylistForTenantResponseParser.parse(fieldNode);
                            } else {
                                fieldName = null;
                            }
                            builder.cuepointPlaylistResponse = fieldName;
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // No resynchronising is needed here, unlike the stream path, because each
                    // field node is looked up directly from the tree.
                    ServiceTypesProxy.getInstance().exception(e,
                        currentFieldName + " failed to parse when parsing PlaybackResourcesForTenantResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Nonnull
        @Override
        public PlaybackResourcesForTenantResponse parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is always ended in the finally block, even when parseInternal throws, so a
            // trace opened here never stays open.
            final Object json_parse_trace = serviceTypesProxy.beginTrace("PlaybackResourcesForTenantResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(json_parse_trace);
            }
        }

        @Nonnull
        @Override
        public PlaybackResourcesForTenantResponse parse(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses a separate trace name, so tree parses can be told apart from stream parses.
            final Object json_treeparse_trace = serviceTypesProxy.beginTrace("PlaybackResourcesForTenantResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(json_treeparse_trace);
            }
        }
    }
}
