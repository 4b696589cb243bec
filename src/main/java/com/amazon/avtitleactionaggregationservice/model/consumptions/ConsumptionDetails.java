/*
 * Builds a value object of eight optional consumption fields from JSON and exposes it through
 * final Optional fields. The nested Parser accepts either a streaming JsonParser positioned on
 * START_OBJECT or an already-read JsonNode tree. Each known field name is sent to its own
 * sub-parser, and the result is written into a mutable Builder; build() then wraps each Builder
 * field with Optional.fromNullable. A missing field, a JSON null, or a field whose sub-parser
 * throws JsonContractException all leave that Builder field unset, so it ends up as
 * Optional.absent(). Both public parse methods open a trace before parsing and close it in a
 * finally block. equals, hashCode and toString all cover the same eight fields.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.VideoMaterialType;
import com.amazon.avtitleactionaggregationservice.model.VideoQuality;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Represents the consumption details for a user video.
 */

public class ConsumptionDetails {
    /**
     * The playback consumption type.
     */
    
    public final Optional<String> playbackConsumptionType;
    
    /**
     * The bookmark data for the requesting user.
     */
    
    public final Optional<Bookmark> bookmark;
    
    /**
     * Whether or not the consumptionId points to a Linear Stream.
     */
    
    public final Optional<Boolean> isLinear;
    
    /**
     * ASIN of the offer that consumptionId provided belongs to.
     */
    
    public final Optional<String> legacyOfferAsin;
    
    /**
     * The video quality a material contains.
     */
    
    public final Optional<VideoQuality> videoQuality;
    
    /**
     * The material type of a material.
     */
    
    public final Optional<VideoMaterialType> videoMaterialType;
    
    /**
     * Friendly title of the playback which can be displayed on the UX.
     */
    
    public final Optional<String> playbackTitle;
    
    /**
     * Contains additional linear data.
     */
    
    public final Optional<LinearData> linearData;
    
    /**
     * Reachable only through Builder.build(). Each Builder reference is read once here, so
     * changing the Builder afterwards does not affect this instance. A null Builder field becomes
     * Optional.absent(), so callers test isPresent() rather than checking for null.
     */
    @SuppressWarnings("deprecation")
    private ConsumptionDetails(final Builder builder) {
        this.playbackConsumptionType = Optional.fromNullable(builder.playbackConsumptionType);
        this.bookmark = Optional.fromNullable(builder.bookmark);
        this.isLinear = Optional.fromNullable(builder.isLinear);
        this.legacyOfferAsin = Optional.fromNullable(builder.legacyOfferAsin);
        this.videoQuality = Optional.fromNullable(builder.videoQuality);
        this.videoMaterialType = Optional.fromNullable(builder.videoMaterialType);
        this.playbackTitle = Optional.fromNullable(builder.playbackTitle);
        this.linearData = Optional.fromNullable(builder.linearData);
    }
    
    /**
     * Guava Optional compares the wrapped values. Two instances parsed from the same JSON are
     * therefore equal, and an absent field matches only another absent field.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ConsumptionDetails)) {
            return false;
        }
        
        ConsumptionDetails other = (ConsumptionDetails) obj;
        return Objects.equal(playbackConsumptionType, other.playbackConsumptionType) &&
                Objects.equal(bookmark, other.bookmark) &&
                Objects.equal(isLinear, other.isLinear) &&
                Objects.equal(legacyOfferAsin, other.legacyOfferAsin) &&
                Objects.equal(videoQuality, other.videoQuality) &&
                Objects.equal(videoMaterialType, other.videoMaterialType) &&
                Objects.equal(playbackTitle, other.playbackTitle) &&
                Objects.equal(linearData, other.linearData);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, which keeps the two consistent when
        // instances are used as map keys or in sets.
        return Objects.hashCode(playbackConsumptionType, bookmark,
                isLinear, legacyOfferAsin, videoQuality, videoMaterialType,
                playbackTitle, linearData);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("playbackConsumptionType", playbackConsumptionType)
                .add("bookmark", bookmark)
                .add("isLinear", isLinear)
                .add("legacyOfferAsin", legacyOfferAsin)
                .add("videoQuality", videoQuality)
                .add("videoMaterialType", videoMaterialType)
                .add("playbackTitle", playbackTitle)
                .add("linearData", linearData)
                .toString();
    }
    
    /**
     * Parses the JSON representation of {@link ConsumptionDetails} into an instance of the class.
     */
    
    public static class Parser extends JacksonJsonParserBase<ConsumptionDetails> {
        /**
         * Like the other sub-parsers, this is created once per Parser and reused for every parse
         * call on that Parser.
         */
        private final EnumParser<VideoMaterialType> mVideoMaterialTypeParser = EnumParser.newParser(VideoMaterialType.class);
        
        private final LinearData.Parser mLinearDataParser;
        private final SimpleParsers.StringParser mIdentifierParser;
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final SimpleParsers.StringParser mStringParser;
        private final Bookmark.Parser mBookmarkParser;
        private final EnumParser<VideoQuality> mVideoQualityParser;
        
        public Parser(final ObjectMapper parentObjectMapper) {
            super(parentObjectMapper);
            
            // The object-valued sub-parsers are given the same ObjectMapper as this parser, so
            // nested objects are read under the same mapper.
            this.mLinearDataParser = new LinearData.Parser(parentObjectMapper);
            this.mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            this.mBookmarkParser = new Bookmark.Parser(parentObjectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            // This is the same shared StringParser instance as mStringParser, so playbackTitle is
            // parsed exactly like the other string fields.
            this.mIdentifierParser = SimpleParsers.StringParser.INSTANCE;
            this.mVideoQualityParser = EnumParser.newParser(VideoQuality.class);
        }
        
        /**
         * Parse an instance of {@link ConsumptionDetails} from a streaming parser that points to the
         * JsonToken.START_OBJECT of its JSON representation. Fields that fail to parse are reported and skipped;
         * unknown fields are ignored.
         *
         * @param parser the source {@link JsonParser} that points to the raw JSON
         *      representation of {@link ConsumptionDetails}.
         *
         * @return an instance of {@link ConsumptionDetails}. This value will not be {@code null}.
         *
         * @throws IOException if reading from the parser fails.
         */
        
        private ConsumptionDetails parseInternal(final JsonParser parser) throws
                IOException, JsonParseException, JsonContractException {
            // Every Builder field starts as null; a field that is never assigned below ends up as
            // Optional.absent().
            Builder builder = new Builder();
            
            // Iterate over the object fields and perform parsing on each.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records the context of this object so that, after a failed field, the recovery loop
            // can advance tokens until the parser is back at this object's own nesting level.
            JsonStreamContext objectContext = parser.getParsingContext();
            // The loop condition is the only way out. Each pass reads one token, so a sub-parser
            // must leave the parser on the last token of the value it consumed.
            for (JsonToken jsonToken = parser.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = parser.nextToken()) {
                // Only field names start a new field.
                if (jsonToken != JsonToken.FIELD_NAME) {
                    // After each value has been consumed, the next token is expected to be a field
                    // name; any other token is passed over here instead of being treated as a
                    // value.
                    continue;
                }
                
                String fieldName = parser.getCurrentName();
                
                // Get the value of the field by moving to the next token.
                jsonToken = parser.nextToken();
                
                try {
                    // Each case overwrites its Builder field, so a duplicate field name keeps only
                    // the last value. For example, {"isLinear": true, "isLinear": null} ends with
                    // isLinear absent, because the explicit null replaces the earlier true.
                    switch (fieldName) {
                        case "playbackConsumptionType":
                            // The parser already sits on the value token. A JSON null is stored as
                            // null without calling the sub-parser, so {"playbackConsumptionType":
                            // null} gives the same absent result as leaving the field out.
                            builder.playbackConsumptionType = jsonToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            break;
                        case "bookmark":
                            builder.bookmark = jsonToken != JsonToken.VALUE_NULL ? mBookmarkParser.parse(parser) : null;
                            break;
                        case "isLinear":
                            builder.isLinear = jsonToken != JsonToken.VALUE_NULL ? mBooleanParser.parse(parser) : null;
                            break;
                        case "legacyOfferAsin":
                            builder.legacyOfferAsin = jsonToken != JsonToken.VALUE_NULL ? mStringParser.parse(parser) : null;
                            break;
                        case "videoQuality":
                            builder.videoQuality = jsonToken != JsonToken.VALUE_NULL ? mVideoQualityParser.parse(
                                    parser) : null;
                            break;
                        case "videoMaterialType":
                            builder.videoMaterialType = jsonToken != JsonToken.VALUE_NULL ? mVideoMaterialTypeParser.parse(
                                    parser) : null;
                            break;
                        case "playbackTitle":
                            builder.playbackTitle = jsonToken != JsonToken.VALUE_NULL ? mIdentifierParser.parse(parser) : null;
                            break;
                        case "linearData":
                            builder.linearData = jsonToken != JsonToken.VALUE_NULL ? mLinearDataParser.parse(parser) : null;
                            break;
                        // For {"foo": {"a": 1}, "playbackTitle": "X"}, skipChildren moves from the
                        // START_OBJECT of foo to its matching END_OBJECT. The next loop step then
                        // reads the playbackTitle field name, and the title "X" is still parsed.
                        default:
                            // Unknown field: skip its value and any children.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The assignment in the failed case never completed, so the Builder field
                    // keeps any value set by an earlier duplicate of the same name, and is null
                    // otherwise. The exception is passed to ServiceTypesProxy together with the
                    // field name, and the loop goes on with the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing ConsumptionDetails so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.");
                }
            }
            
            // Reached even when some fields failed, so this method returns an object with those
            // fields absent rather than propagating the failure.
            return builder.build();
        }
        
        /**
         * Tree counterpart of the streaming method: it uses the same field names, the same null
         * handling and the same per-field error handling.
         */
        private ConsumptionDetails parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Ensure that the node is an object.
            JsonParsingUtils.throwIfNotObject(jsonNode, "ConsumptionDetails");
            
            // No starting context is recorded here, because the tree is already fully read and a
            // failed field leaves nothing to skip.
            Builder builder = new Builder();
            
            // Iterate over the object fields and perform parsing on each.
            Iterator<String> fieldNameIterator = jsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                String fieldName = fieldNameIterator.next();
                // The name comes from this node's own field iterator, so get returns the child
                // node for that name. A JSON null value arrives as a node whose isNull() is true.
                JsonNode childNode = jsonNode.get(fieldName);
                
                try {
                    switch (fieldName) {
                        case "playbackConsumptionType":
                            // The same null rule as the streaming path applies: an explicit JSON
                            // null gives null without calling the sub-parser, and so becomes
                            // Optional.absent().
                            builder.playbackConsumptionType = !childNode.isNull() ? mStringParser.parse(childNode) : null;
                            break;
                        case "bookmark":
                            builder.bookmark = !childNode.isNull() ? mBookmarkParser.parse(childNode) : null;
                            break;
                        case "isLinear":
                            builder.isLinear = !childNode.isNull() ? mBooleanParser.parse(childNode) : null;
                            break;
                        case "legacyOfferAsin":
                            builder.legacyOfferAsin = !childNode.isNull() ? mStringParser.parse(childNode) : null;
                            break;
                        case "videoQuality":
                            builder.videoQuality = !childNode.isNull() ? mVideoQualityParser.parse(childNode) : null;
                            break;
                        case "videoMaterialType":
                            builder.videoMaterialType = !childNode.isNull() ? mVideoMaterialTypeParser.parse(childNode) : null;
                            break;
                        case "playbackTitle":
                            builder.playbackTitle = !childNode.isNull() ? mIdentifierParser.parse(childNode) : null;
                            break;
                        case "linearData":
                            builder.linearData = !childNode.isNull() ? mLinearDataParser.parse(childNode) : null;
                            break;
                        // Unknown fields need no skipping in the tree form; they are simply not
                        // read.
                        default:
                            // Unknown field: ignore it.
                            break;
                    }
                } catch (JsonContractException e) {
                    // Same reporting as the streaming path. The remaining fields are still
                    // visited, because the iterator is not affected by the failure.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing ConsumptionDetails so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        /**
         * The trace is closed in finally, so it ends even when parseInternal throws IOException or
         * JsonContractException. The trace label tells the streaming entry point apart from the
         * tree entry point.
         */
        @Override
        public ConsumptionDetails parse(final JsonParser parser) throws IOException, 
                JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object nativeTrace = proxy.beginTrace("ConsumptionDetails:Parse");
            try{
                return parseInternal(parser);
            } finally {
                proxy.endTrace(nativeTrace);
            }
        }
        
        /**
         * Tree entry point; it follows the same begin/end trace pattern under its own label, so
         * timings for the two input forms stay separate.
         */
        @Override
        public ConsumptionDetails parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object nativeTrace = proxy.beginTrace("ConsumptionDetails:ParseTree");
            try{
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(nativeTrace);
            }
        }
    }
    
    /**
     * Plain mutable holder with no validation; any combination of null and non-null fields is
     * accepted. It can be filled directly by callers as well as by Parser.
     */
    public static class Builder {
        public String playbackConsumptionType;
        public Bookmark bookmark;
        public Boolean isLinear;
        public String legacyOfferAsin;
        public VideoQuality videoQuality;
        public VideoMaterialType videoMaterialType;
        public String playbackTitle;
        public LinearData linearData;
        
        /**
         * Each call returns a new instance built from the current field values, so one Builder can
         * produce several differing instances if its fields are changed between calls.
         */
        public ConsumptionDetails build() {
            return new ConsumptionDetails(this);
        }
    }
}
