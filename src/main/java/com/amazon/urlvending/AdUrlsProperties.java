/*
 * Models the URL data of an ad break: an optional duration, an optional immutable list of
 * UrlProperties, a stitched flag and an optional streaming technology, together with a
 * Jackson-based Parser. Parsing from a token stream or from a JsonNode tree fills a Builder, and
 * list entries are delegated to a ListParser wrapping UrlProperties.Parser, which is built with
 * the same ObjectMapper. Nullable values become absent Optionals in the constructor. stitched is a
 * primitive: it stays false unless the JSON gives a non-null boolean, and a null value is rejected
 * as a contract error that is reported and skipped like any other failing field.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Represents a collection of ad urls.
 */
public class AdUrlsProperties {
    /**
     * Duration of ad break.
     */
    public final Optional<Long> duration;

    /**
     * Urls for ads within the ad break.
     */
    public final Optional<ImmutableList<UrlProperties>> adUrlsList;

    /**
     * Whether the ad manifest is stitched or not.
     */
    public final boolean stitched;

    /**
     * Streaming technology for the response.
     */
    public final Optional<String> streamingTechnology;

    /**
     * stitched is copied as is, with no Optional wrapper, because the builder holds a primitive
     * that defaults to false.
     */
    private AdUrlsProperties(final Builder builder) {
        this.duration = Optional.fromNullable(builder.duration);
        this.adUrlsList = Optional.fromNullable(builder.adUrlsList);
        this.stitched = builder.stitched;
        this.streamingTechnology = Optional.fromNullable(builder.streamingTechnology);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdUrlsProperties)) {
            return false;
        }
        final AdUrlsProperties other = (AdUrlsProperties) obj;
        // Objects.equal autoboxes the two stitched booleans. equals and hashCode cover the same
        // four fields, so equal objects always hash alike.
        return Objects.equal(this.duration, other.duration)
            && Objects.equal(this.adUrlsList, other.adUrlsList)
            && Objects.equal(this.stitched, other.stitched)
            && Objects.equal(this.streamingTechnology, other.streamingTechnology);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.duration,
                this.adUrlsList,
                this.stitched,
                this.streamingTechnology);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("duration", this.duration)
            .add("adUrlsList", this.adUrlsList)
            .add("stitched", this.stitched)
            .add("streamingTechnology", this.streamingTechnology)
            .toString();
    }

    /**
     * Simple Builder helper to build {@link AdUrlsProperties}s
     */
    public static class Builder {
        public Long duration;
        public ImmutableList<UrlProperties> adUrlsList;
        /**
         * Stays false when the field is missing, null or fails to parse, unless an earlier
         * occurrence in the same object set it, so false can mean either not stitched or not
         * given.
         */
        public boolean stitched;
        public String streamingTechnology;

        public AdUrlsProperties build() {
            return new AdUrlsProperties(this);
        }
    }

    /**
     * JSON Parser for {@link AdUrlsProperties}s
     */
    public static class Parser extends JacksonJsonParserBase<AdUrlsProperties> {
        private final ListParser<UrlProperties> mAdUrlsListParser;
        private final SimpleParsers.LongParser mLongParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Creates a new Parser using the given JSON Jackson Mapper
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Created once per Parser and reused for every parse call. It gets the same
            // ObjectMapper, so nested UrlProperties are read under the same configuration.
            this.mAdUrlsListParser = ListParser.newParser(new UrlProperties.Parser(objectMapper));
            this.mLongParser = SimpleParsers.LongParser.INSTANCE;
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser sits on this object's START_OBJECT, and objectContext is
         * captured there for error recovery. Example:
         * {"duration":30,"stitched":null,"adUrlsList":[...]} gives duration Optional.of(30L) and
         * the parsed list, while the null stitched is reported and stitched stays false.
         */
        private AdUrlsProperties parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken nextToken;
            while (JsonValidator.isInsideObject(nextToken = parser.nextToken())) {
                switch (nextToken) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        parser.nextToken();
                        final JsonToken fieldValueToken = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "duration":
                                    builder.duration = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mLongParser.parse(parser);
                                    break;
                                case "adUrlsList":
                                    // The loop relies on each sub-parser, this list parser
                                    // included, leaving the stream at the end of its value, so the
                                    // next nextToken call yields the next field name or
                                    // END_OBJECT.
                                    builder.adUrlsList = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mAdUrlsListParser.parse(parser);
                                    break;
                                case "stitched":
                                    // A primitive boolean cannot hold null, so null is turned into
                                    // a contract error. The catch below reports it and leaves
                                    // stitched unchanged. The parser is already at this object's
                                    // level here, so the recovery loop has nothing to skip.
                                    if (fieldValueToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field stitched can't be null");
                                    }

                                    builder.stitched = SimpleParsers.parsePrimitiveBoolean(parser);
                                    break;
                                case "streamingTechnology":
                                    builder.streamingTechnology = (fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser);
                                    break;
                                default:
                                    // Skips the whole value of an unknown field, nested structures
                                    // included, so it cannot disturb the field loop.
                                    parser.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Reports the error and carries on, so one bad field drops only that
                            // value and not the whole ad break.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing "
                                    + "AdUrlsProperties so we may drop this from the response (if field was required). Will try to"
                                    + " continue parsing.");
                        }
                        break;
                    default:
                }
            }

            return builder.build();
        }

        /**
         * Throws unless the node is an object. Tree counterpart of the stream parse, with the same
         * field rules. Unknown fields fall into the empty default branch, since nothing needs
         * skipping on a tree.
         */
        private AdUrlsProperties parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "AdUrlsProperties");

            final Builder builder = new Builder();

            final Iterator<String> fieldNameItr = node.fieldNames();
            while (fieldNameItr.hasNext()) {
                final String fieldName = fieldNameItr.next();
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "duration":
                            builder.duration = fieldValueNode.isNull() ? null : this.mLongParser.parse(fieldValueNode);
                            break;
                        case "adUrlsList":
                            builder.adUrlsList = fieldValueNode.isNull() ? null : this.mAdUrlsListParser.parse(fieldValueNode);
                            break;
                        case "stitched":
                            // Applies the same null rule as the stream path: a null stitched
                            // raises a contract error, which is reported, and the default false is
                            // kept.
                            if (fieldValueNode.isNull()) {
                                throw new JsonContractException("primitive field stitched can't be null");
                            }

                            builder.stitched = SimpleParsers.parsePrimitiveBoolean(fieldValueNode);
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology = fieldValueNode.isNull() ? null : this.mStringParser.parse(fieldValueNode);
                            break;
                        default:
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing "
                            + "AdUrlsProperties so we may drop this from the response (if field was required). Will try to"
                            + " continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Streaming entry point. The finally block ends the trace whether parsing returns or
         * throws.
         */
        @Override
        public AdUrlsProperties parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("AdUrlsProperties:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }

        /**
         * Tree entry point. It uses a separate trace name from the streaming path, and the trace
         * is ended in finally on every outcome.
         */
        @Override
        public AdUrlsProperties parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceTypesProxy.beginTrace("AdUrlsProperties:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(trace);
            }
        }
    }
}
