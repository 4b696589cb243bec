/*
 * Holds one asset description as an immutable value of twelve string fields, two of them required,
 * and builds it from a JSON object. Parser offers two routes, a streaming JsonParser and a
 * JsonNode tree; each is wrapped in a trace and fills a mutable Builder field by field before
 * build() copies the values into Asset. Unknown fields are ignored. A field whose value fails to
 * parse is logged and left as it was, so parsing carries on, and only afterwards are
 * videoMaterialType and streamingTechnology checked. Builder values that are null become absent
 * Optionals, while the two required fields must be non-null when the constructor runs.
 */
package com.amazon.atvplaybackoptimizationservice;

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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Every field is final and is set once from a Builder, and the String and Optional values held are
 * themselves immutable.
 */
public class Asset {

    /**
     * Absent when the JSON had no bitrateAdaption field, had it as null, or its value failed to
     * parse; the same three cases make each of the other Optional fields here absent.
     */
    public final Optional<String> bitrateAdaption;

    public final Optional<String> videoQuality;

    /**
     * Required: both parsers check it before calling build and the constructor rejects null, so an
     * Asset built through them never carries a null here.
     */
    @Nonnull
    public final String videoMaterialType;

    public final Optional<String> hdrFormat;

    public final Optional<String> contentId;

    public final Optional<String> encode;

    public final Optional<String> audioQuality;

    public final Optional<String> requestedAsin;

    public final Optional<String> titleId;

    public final Optional<String> drm;

    /**
     * Second required field, enforced in the same two places as videoMaterialType.
     */
    @Nonnull
    public final String streamingTechnology;

    public final Optional<String> globalTitleId;
    
    /**
     * Private, so Builder.build is the only way to create an Asset; the builder's fields are read
     * once here, so later changes to that builder do not reach this instance.
     */
    private Asset(@Nonnull final Builder builder) {
        this.bitrateAdaption = Optional.fromNullable(builder.bitrateAdaption);
        this.videoQuality = Optional.fromNullable(builder.videoQuality);
        // Guava's checkNotNull throws NullPointerException with this message when the builder left
        // the field null, for example a Builder filled by hand without setting it.
        this.videoMaterialType = Preconditions.checkNotNull(builder.videoMaterialType, "Unexpected null field: videoMaterialType");
        this.hdrFormat = Optional.fromNullable(builder.hdrFormat);
        this.contentId = Optional.fromNullable(builder.contentId);
        this.encode = Optional.fromNullable(builder.encode);
        this.audioQuality = Optional.fromNullable(builder.audioQuality);
        this.requestedAsin = Optional.fromNullable(builder.requestedAsin);
        this.titleId = Optional.fromNullable(builder.titleId);
        this.drm = Optional.fromNullable(builder.drm);
        this.streamingTechnology = Preconditions.checkNotNull(builder.streamingTechnology, "Unexpected null field: streamingTechnology");
        this.globalTitleId = Optional.fromNullable(builder.globalTitleId);
    }

    /**
     * Both entry points open a trace, delegate to their own parseInternal and close the trace; the
     * streaming one reads tokens in place, the tree one reads an already built node.
     */
    public static class Parser extends JacksonJsonParserBase<Asset> {
        
        /**
         * Shared stateless instance used for every string field; it reads the current value token
         * or the given node.
         */
        private final SimpleParsers.StringParser stringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {super(mapper);}
        
        @Override
        @Nonnull
        public Asset parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is closed in the finally block, so it ends even when parsing throws.
            final Object traceId = serviceTypesProxy.beginTrace("Asset:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }
        
        /**
         * Precondition: the parser sits on the START_OBJECT of the asset, which checkEqual
         * verifies before any field is read.
         */
        @Nonnull 
        private Asset parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the error handler can tell when it has climbed back out of a nested value to
            // this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Advances one token per pass and stops at the first token that
            // JsonValidator.isInsideObject rejects.
            for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                // Only FIELD_NAME tokens start a field; any other token reached at this point is
                // passed over.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                // Moves from the field name to its value, so subValueToken is the value's first
                // token, for example START_OBJECT for a nested object or VALUE_STRING for a
                // string.
                parser.nextToken();
                final JsonToken subValueToken = parser.getCurrentToken();
                try {
                    // Each known name stores its value in the matching builder field; a repeated
                    // name overwrites the earlier value, so the last occurrence wins.
                    switch (fieldName) {
                        case "bitrateAdaption":
                            // An explicit JSON null stores null, which later becomes an absent
                            // Optional; for {"bitrateAdaption": null} the result has
                            // bitrateAdaption absent, just as if the field were missing.
                            builder.bitrateAdaption = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "videoQuality":
                            builder.videoQuality = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "videoMaterialType":
                            builder.videoMaterialType = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "hdrFormat":
                            builder.hdrFormat = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "contentId":
                            builder.contentId = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "encode":
                            builder.encode = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "audioQuality":
                            builder.audioQuality = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "requestedAsin":
                            builder.requestedAsin = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "titleId":
                            builder.titleId = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "drm":
                            builder.drm = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        case "globalTitleId":
                            builder.globalTitleId = subValueToken == JsonToken.VALUE_NULL
                                ? null
                                : this.stringParser.parse(parser);
                                
                            break;
                        default:
                            // Unknown field: skipChildren moves past a nested object or array so
                            // its inner fields are not read as this object's fields, while a
                            // scalar value needs no skipping.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs the failure and moves on to the next field; the builder field keeps its
                    // earlier value, null if none, so a required field that failed is caught by
                    // the checks after the loop.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Asset so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Required fields are checked only after all fields are read, because the per-field
            // catch and the null branch both let a missing required value through the loop.
            JsonParsingUtils.checkNotNull(builder.videoMaterialType, this, "videoMaterialType");
            JsonParsingUtils.checkNotNull(builder.streamingTechnology, this, "streamingTechnology");
            return builder.build();
        }

        /**
         * Tree entry point with the same tracing as the streaming parse, under its own trace name.
         */
        @Override
        @Nonnull
        public Asset parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceId = serviceTypesProxy.beginTrace("Asset:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceId);
            }
        }

        @Nonnull
        private Asset parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "Asset");
            Builder builder = new Builder();

            // Walks the node's field names in the order the node holds them and looks each value
            // up by name.
            for (final Iterator<String> fieldsIterator = node.fieldNames(); fieldsIterator.hasNext();) {
                final String fieldName = fieldsIterator.next();
                final JsonNode subValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "bitrateAdaption":
                            // isNull is true only for an explicit JSON null, which stores null
                            // just as the streaming branch does; a field absent from the node
                            // never reaches this switch.
                            builder.bitrateAdaption = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "videoQuality":
                            builder.videoQuality = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "videoMaterialType":
                            builder.videoMaterialType = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "hdrFormat":
                            builder.hdrFormat = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "contentId":
                            builder.contentId = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "encode":
                            builder.encode = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "audioQuality":
                            builder.audioQuality = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "requestedAsin":
                            builder.requestedAsin = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "titleId":
                            builder.titleId = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "drm":
                            builder.drm = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "streamingTechnology":
                            builder.streamingTechnology = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        case "globalTitleId":
                            builder.globalTitleId = subValueNode.isNull()
                                ? null
                                : this.stringParser.parse(subValueNode);
                                
                            break;
                        // Unknown fields are ignored; unlike the streaming parser, nothing needs
                        // skipping because each value is a separate node.
                        default:
                    }
                } catch (JsonContractException e) {
                    // No token recovery is needed here since the next iteration reads a fresh
                    // node; the failed field stays as it was in the builder.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Asset so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.videoMaterialType, this, "videoMaterialType");
            JsonParsingUtils.checkNotNull(builder.streamingTechnology, this, "streamingTechnology");
            return builder.build();
        }
    }

    /**
     * Mutable holder with public fields filled by the parsers or by callers; build can run more
     * than once, and each call makes a new Asset from the current values.
     */
    public static class Builder {

        @Nullable
        public String bitrateAdaption;

        @Nullable
        public String videoQuality;

        @Nullable
        public String videoMaterialType;

        @Nullable
        public String hdrFormat;

        @Nullable
        public String contentId;

        @Nullable
        public String encode;

        @Nullable
        public String audioQuality;

        @Nullable
        public String requestedAsin;

        @Nullable
        public String titleId;

        @Nullable
        public String drm;

        @Nullable
        public String streamingTechnology;

        @Nullable
        public String globalTitleId;

        @Nonnull
        public Asset build() {
            return new Asset(this);
        }
    }

    /**
     * Two assets are equal when all twelve fields are equal; the Optional fields compare by
     * presence and by the string they hold.
     */
    @Override
    public boolean equals(@Nullable final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Asset)) {
            return false;
        }
        Asset that = (Asset) obj;
        // Evaluates to false as soon as any pair differs, and to true only when none does.
        return  (!Objects.equal(this.bitrateAdaption, that.bitrateAdaption))
                || (!Objects.equal(this.videoQuality, that.videoQuality))
                || (!Objects.equal(this.videoMaterialType, that.videoMaterialType))
                || (!Objects.equal(this.hdrFormat, that.hdrFormat))
                || (!Objects.equal(this.contentId, that.contentId))
                || (!Objects.equal(this.encode, that.encode))
                || (!Objects.equal(this.audioQuality, that.audioQuality))
                || (!Objects.equal(this.requestedAsin, that.requestedAsin))
                || (!Objects.equal(this.titleId, that.titleId))
                || (!Objects.equal(this.drm, that.drm))
                || (!Objects.equal(this.streamingTechnology, that.streamingTechnology))
                || (!Objects.equal(this.globalTitleId, that.globalTitleId))
                ? false
                : true;
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal assets get equal hash
        // codes.
        return Objects.hashCode(
                this.bitrateAdaption,
                this.videoQuality,
                this.videoMaterialType,
                this.hdrFormat,
                this.contentId,
                this.encode,
                this.audioQuality,
                this.requestedAsin,
                this.titleId,
                this.drm,
                this.streamingTechnology,
                this.globalTitleId);
    }

    @Override
    @Nonnull
    public String toString() {
        // Optional fields print through Optional's own toString, so an absent value shows as
        // Optional.absent() rather than null.
        return MoreObjects.toStringHelper(this)
                .add("bitrateAdaption", this.bitrateAdaption)
                .add("videoQuality", this.videoQuality)
                .add("videoMaterialType", this.videoMaterialType)
                .add("hdrFormat", this.hdrFormat)
                .add("contentId", this.contentId)
                .add("encode", this.encode)
                .add("audioQuality", this.audioQuality)
                .add("requestedAsin", this.requestedAsin)
                .add("titleId", this.titleId)
                .add("drm", this.drm)
                .add("streamingTechnology", this.streamingTechnology)
                .add("globalTitleId", this.globalTitleId)
                .toString();
    }
}
