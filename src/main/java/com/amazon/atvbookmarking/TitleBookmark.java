/*
 * Holds one title's bookmark fields as Optionals, so a missing key and an explicit JSON null both
 * read as absent. The nested Parser reads a JSON object into a mutable Builder, either token by
 * token from a streaming JsonParser or from an already-built JsonNode tree. It then calls build(),
 * which wraps each builder field in an Optional. When one field fails to parse, the failure is
 * reported through ServiceTypesProxy and parsing carries on with the remaining fields. equals,
 * hashCode and toString all cover the same seven fields.
 */
package com.amazon.atvbookmarking;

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

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

/**
 * The bookmark for a movie or TV episode. This
 * information tracks for display in Continue Watching
 * and synchronizing playback across devices.
 */
public class TitleBookmark {
    /**
     * [DEPRECATED] Instead of using ASIN, prefer to use title id.
     *
     * The ASIN for which bookmark is valid. Deprecated field, please use titleId instead.
     */
    @Deprecated
    public final Optional<String> asin;

    /**
     * The time when the bookmark was updated.
     */
    public final Optional<Date> epochUtc;

    /**
     * [DEPRECATED] Instead of using ASIN, please use title id.
     *
     * The parent ASIN. Deprecated field, please use titleId instead.
     */
    @Deprecated
    public final Optional<String> parentAsin;

    /**
     * The time of day when the movie was last watched (for display purposes, i.e. '5 hours ago').
     */
    public final Optional<Date> updateTime;

    /**
     * Playback offset/timecode expressed in seconds.
     */
    public final Optional<Long> timecodeSec;

    /**
     * The title ID for which bookmark is valid.
     */
    public final Optional<String> titleId;

    /**
     * [DEPRECATED] Deprecated field.
     *
     * The length for which bookmark is valid. Deprecated field, please use titleId instead.
     */
    @Deprecated
    public final Optional<Long> titleLengthSec;

    /**
     * The constructor is private, so instances come only from Builder.build(). fromNullable turns
     * each null builder field into Optional.absent(), so calling build() twice on an unchanged
     * builder gives equal bookmarks.
     */
    private TitleBookmark(final Builder builder) {
        asin = Optional.fromNullable(builder.asin);
        epochUtc = Optional.fromNullable(builder.epochUtc);
        parentAsin = Optional.fromNullable(builder.parentAsin);
        updateTime = Optional.fromNullable(builder.updateTime);
        timecodeSec = Optional.fromNullable(builder.timecodeSec);
        titleId = Optional.fromNullable(builder.titleId);
        titleLengthSec = Optional.fromNullable(builder.titleLengthSec);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TitleBookmark)) {
            return false;
        }

        final TitleBookmark that = (TitleBookmark) obj;

        // Optional equality compares the wrapped values, so two absent fields count as equal. A
        // bookmark built from an empty Builder therefore equals any other bookmark built from an
        // empty Builder.
        return Objects.equal(asin, that.asin) &&
               Objects.equal(epochUtc, that.epochUtc) &&
               Objects.equal(parentAsin, that.parentAsin) &&
               Objects.equal(updateTime, that.updateTime) &&
               Objects.equal(timecodeSec, that.timecodeSec) &&
               Objects.equal(titleId, that.titleId) &&
               Objects.equal(titleLengthSec, that.titleLengthSec);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps equal bookmarks on equal
        // hash codes.
        return Objects.hashCode(asin, epochUtc,parentAsin, updateTime, timecodeSec, titleId, titleLengthSec);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("asin", asin)
                .add("epochUtc", epochUtc)
                .add("parentAsin", parentAsin)
                .add("updateTime", updateTime)
                .add("timecodeSec", timecodeSec)
                .add("titleId", titleId)
                .add("titleLengthSec", titleLengthSec)
                .toString();
    }

    /**
     * The public fields use null to mean unset. build() does no validation, so any combination of
     * fields, including none at all, produces a bookmark.
     */
    public static class Builder {
        @Deprecated
        public String asin;
        public Date epochUtc;
        @Deprecated
        public String parentAsin;
        public Date updateTime;
        public Long timecodeSec;
        public String titleId;
        @Deprecated
        public Long titleLengthSec;

        public TitleBookmark build() {
            return new TitleBookmark(this);
        }
    }

    /**
     * Both parse overloads fill a Builder the same way and differ only in how they walk the input:
     * tokens for the streaming form, field names for the tree form.
     */
    public static class Parser extends JacksonJsonParserBase<TitleBookmark> {
        /**
         * The three value parsers are shared INSTANCE singletons, so every Parser uses the same
         * converters for dates, strings and longs.
         */
        private final SimpleParsers.DateParser mDateParser = SimpleParsers.DateParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.LongParser mLongParser = SimpleParsers.LongParser.INSTANCE;


        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }


        /**
         * The parser must already sit on START_OBJECT when this is called; otherwise
         * JsonValidator.checkEqual rejects the input before any field is read. The recorded
         * context marks this object's own nesting level, which the catch block uses to
         * resynchronise after a bad value.
         */
        private TitleBookmark parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            final JsonStreamContext objectContext = jsonParser.getParsingContext();

            JsonToken localCurrentToken;
            // Each pass moves one token forward. Only FIELD_NAME tokens trigger work, and the loop
            // ends once JsonValidator.isInsideObject reports that the token has left this object.
            while (JsonValidator.isInsideObject(localCurrentToken = jsonParser.nextToken())) {
                if (localCurrentToken == JsonToken.FIELD_NAME) {
                    final String localFieldName = jsonParser.getCurrentName();
                    // Moves from the field name onto its value, so each case below sees the value
                    // token. This is needed for the VALUE_NULL test and for the value parsers.
                    jsonParser.nextToken();
                    localCurrentToken = jsonParser.getCurrentToken();
                    
                    try {
                       switch (localFieldName) {
                            case "asin" :
                                // An explicit null is stored as null, which later becomes absent.
                                // If a key appears twice, the later value overwrites the earlier
                                // one in the builder.
                                builder.asin = (localCurrentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "epochUtc" :
                                builder.epochUtc = (localCurrentToken == JsonToken.VALUE_NULL) ? null : mDateParser.parse(jsonParser);
                                break;
                            case "parentAsin" :
                                builder.parentAsin = (localCurrentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "updateTime" :
                                builder.updateTime = (localCurrentToken == JsonToken.VALUE_NULL) ? null : mDateParser.parse(jsonParser);
                                break;
                            case "timecodeSec" :
                                builder.timecodeSec = (localCurrentToken == JsonToken.VALUE_NULL) ? null : mLongParser.parse(jsonParser);
                                break;
                            case "titleId" :
                                builder.titleId = (localCurrentToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jsonParser);
                                break;
                            case "titleLengthSec" :
                                builder.titleLengthSec = (localCurrentToken == JsonToken.VALUE_NULL) ? null : mLongParser.parse(jsonParser);
                                break;
                            default:
                                // Unknown keys are skipped. For an object or array value such as
                                // "extra": {"a": [1, 2]}, skipChildren jumps to its matching end
                                // token, so the next nextToken lands on the following field. For a
                                // scalar value it does nothing.
                                jsonParser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                        // The failure is reported, not rethrown. The builder keeps whatever value
                        // that field held before, which is null unless an earlier duplicate key
                        // had set it.
                        ServiceTypesProxy.getInstance().exception(jce, localFieldName + " failed to parse when" +
                                " parsing TitleBookmark so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }

                }
            }

            // Builds even when some fields failed, so the caller always receives a bookmark and
            // the failed fields are simply absent.
            return builder.build();
        }

    
        /**
         * throwIfNotObject rejects a root node that is not a JSON object before any field is read.
         * Because the whole tree is already in memory, unknown keys need no skipping and are just
         * ignored.
         */
        private TitleBookmark parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "TitleBookmark");

            final Builder builder = new Builder();
            final Iterator<String> fieldNames = rootNode.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode childNode = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "asin":
                            // isNull() catches explicit JSON nulls, so they are stored as null and
                            // end up absent, matching the streaming path.
                            builder.asin = (childNode.isNull()) ? null : mStringParser.parse(childNode);
                            break;
                        case "epochUtc":
                            builder.epochUtc = (childNode.isNull()) ? null : mDateParser.parse(childNode);
                            break;
                        case "parentAsin":
                            builder.parentAsin = (childNode.isNull()) ? null : mStringParser.parse(childNode);
                            break;
                        case "updateTime":
                            builder.updateTime = (childNode.isNull()) ? null : mDateParser.parse(childNode);
                            break;
                        case "timecodeSec":
                            builder.timecodeSec = (childNode.isNull()) ? null : mLongParser.parse(childNode);
                            break;
                        case "titleId":
                            builder.titleId = (childNode.isNull()) ? null : mStringParser.parse(childNode);
                            break;
                        case "titleLengthSec":
                            builder.titleLengthSec = (childNode.isNull()) ? null : mLongParser.parse(childNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Unlike the streaming path, no resynchronisation is needed here. Each field
                    // is a separate child node, so the loop can go straight on to the next name.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when " +
                            "parsing TitleBookmark so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Wraps parseInternal in a trace. Because endTrace sits in finally, the trace is closed
         * even when parseInternal throws.
         */
        @Override
        public TitleBookmark parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // The label "TitleBookmark:Parse" marks the streaming path, and
            // "TitleBookmark:ParseTree" below marks the tree path, so traces show which one ran.
            final Object stTraceInfo = stProxy.beginTrace("TitleBookmark:Parse");
            try {
                return parseInternal(jsonParser);
            } finally {
                stProxy.endTrace(stTraceInfo);
            }
        }

        @Override
        public TitleBookmark parse(final JsonNode rootNode) throws IOException, JsonContractException {
            final ServiceTypesProxy stProxy = ServiceTypesProxy.getInstance();
            // Follows the same begin/finally/end pattern as the streaming overload, so a bad root
            // node still closes its trace.
            final Object stTraceInfo = stProxy.beginTrace("TitleBookmark:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                stProxy.endTrace(stTraceInfo);
            }
        }
    }

}
