/*
 * Models the pair of live-playback URLs, a manifest object and an ads tracking endpoint string, as
 * an immutable value whose fields are Optional. A mutable Builder collects values, and build()
 * freezes them, turning nulls into absent. The nested Parser fills a Builder from JSON in one of
 * two ways: by walking a streaming JsonParser token by token, or by iterating the fields of an
 * already-read JsonNode tree. Both paths ignore unknown keys. A JsonContractException on one field
 * is reported to ServiceTypesProxy and leaves that field unset, instead of aborting the whole
 * object. Each public parse call is bracketed by a begin/end trace pair.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Manifest and ads tracking URLs for live playback.
 */
public class GetLivePlaybackUrlsUrls
{

    /**
     * Absent when the JSON had no manifest key, held null for it, or the nested value failed its
     * contract check.
     */
    public final Optional<ManifestUrl> manifest;

    /**
     * Follows the same absence rules as manifest; the string is kept as parsed, with no URL
     * validation here.
     */
    public final Optional<String> adsTrackingEndpoint;

    private GetLivePlaybackUrlsUrls(@Nonnull final Builder builder)
    {
        // Optional.fromNullable maps an unset builder field to Optional.absent(), so neither
        // public field is ever null itself.
        manifest = Optional.fromNullable(builder.manifest);
        adsTrackingEndpoint = Optional.fromNullable(builder.adsTrackingEndpoint);
    }

    @Override
    public boolean equals(final Object obj)
    {
        final boolean result;

        if (obj == this) {
            result = true;
        } else if (obj instanceof GetLivePlaybackUrlsUrls) {
            final GetLivePlaybackUrlsUrls other = (GetLivePlaybackUrlsUrls) obj;
            // Guava Objects.equal compares the Optionals by value, so two instances built from
            // identical builders, or both with absent fields, are equal.
            result = (Objects.equal(manifest, other.manifest))
                    && (Objects.equal(adsTrackingEndpoint, other.adsTrackingEndpoint));
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields that equals compares, which keeps the equals/hashCode
        // contract.
        return Objects.hashCode(
                manifest,
                adsTrackingEndpoint);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("manifest", manifest)
                .add("adsTrackingEndpoint", adsTrackingEndpoint)
                .toString();
    }

    /**
     * Mutable and unsynchronized, with fields that start null. Every build() call wraps the
     * builder's current references in a new immutable instance, so later builder edits do not
     * change earlier results.
     */
    public static class Builder
    {

        public ManifestUrl manifest;

        public String adsTrackingEndpoint;

        @Nonnull
        public GetLivePlaybackUrlsUrls build()
        {
            return new GetLivePlaybackUrlsUrls(this);
        }
    }

    /**
     * Parses a JSON object into a {@link GetLivePlaybackUrlsUrls} instance.
     */
    public static class Parser extends JacksonJsonParserBase<GetLivePlaybackUrlsUrls>
    {

        /**
         * Created once per Parser with the same ObjectMapper and reused for every manifest value.
         */
        private final ManifestUrl.Parser mManifestUrlParser;

        private final SimpleParsers.StringParser mStringParser;

        /**
         * Creates a new Parser using the given ObjectMapper.
         */
        public Parser(@Nonnull final ObjectMapper mapper)
        {
            super(mapper);

            mManifestUrlParser = new ManifestUrl.Parser(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser's current token is the START_OBJECT of this object. The loop
         * then consumes tokens until JsonValidator.isInsideObject reports that the object is
         * finished.
         */
        private GetLivePlaybackUrlsUrls parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();

            final JsonToken startObject = parser.getCurrentToken();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, startObject, parser);

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Advances from the key to its value, so the null check and the child parser
                    // both start on the value's first token.
                    parser.nextToken();
                    final JsonToken fieldtoken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                        case "manifest":
                            // An explicit JSON null stores null, which build() turns into absent.
                            // If the key appears twice, the later value overwrites the earlier
                            // one.
                            builder.manifest =
                            (fieldtoken == JsonToken.VALUE_NULL)
                            ? null
                            : mManifestUrlParser.parse(parser);
                            break;
                        case "adsTrackingEndpoint":
                            builder.adsTrackingEndpoint =
                            (fieldtoken == JsonToken.VALUE_NULL)
                            ? null
                            : mStringParser.parse(parser);
                            break;
                        default:
                            // For an unknown key whose value is an object or array, skipChildren
                            // moves past the matching end token, so the next loop step lands on
                            // the following key. For a scalar value it does nothing.
                            parser.skipChildren();
                            break;
                        }
                    } catch (JsonContractException jce) {
                        ServiceTypesProxy.getInstance().exception(jce, fieldName
                                + " failed to parse when parsing"
                                + " GetLivePlaybackUrlsUrls so we may drop this"
                                + " from the response (if field was required). "
                                + "Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method, with the same keys and null handling but no
         * token positioning. Unknown keys need no skipping because the whole tree is already in
         * memory.
         */
        private GetLivePlaybackUrlsUrls parseInternal(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(rootNode, "GetLivePlaybackUrlsUrls");

            final Builder builder = new Builder();

            for (final Iterator<String> it = rootNode.fieldNames(); it.hasNext();) {
                final String fieldName = it.next();
                final JsonNode fieldNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                    case "manifest":
                        // Keys missing from the node are never visited, so their builder fields
                        // stay null, just like explicit nulls.
                        builder.manifest =
                        (fieldNode.isNull())
                        ? null
                        : mManifestUrlParser.parse(fieldNode);
                        break;
                    case "adsTrackingEndpoint":
                        builder.adsTrackingEndpoint =
                        (fieldNode.isNull())
                        ? null
                        : mStringParser.parse(fieldNode);
                        break;
                    default:
                        break;
                    }
                } catch (JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing"
                            + " GetLivePlaybackUrlsUrls so we may drop this"
                            + " from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Parses the JSON in a {@code JsonParser} and construct the POJO.
         */
        @Nonnull
        @Override
        public GetLivePlaybackUrlsUrls parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            // The finally block ends the trace even when parsing throws, so every beginTrace is
            // matched by exactly one endTrace.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object traceToken = proxy.beginTrace("GetLivePlaybackUrlsUrls:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Creates the POJO from a Jackson JsonNode tree.
         */
        @Nonnull
        @Override
        public GetLivePlaybackUrlsUrls parse(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a label distinct from the streaming path, so traces show which input form was
            // parsed.
            Object traceToken = proxy.beginTrace("GetLivePlaybackUrlsUrls:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

}
