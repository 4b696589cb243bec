/*
 * Holds a playback bookmark as four optional values, two longs and two dates, and reads it from
 * JSON either as a token stream or as a tree. Both paths set Builder fields for recognised keys
 * and build one immutable Bookmark at the end, with each unset field becoming absent. totalLength
 * and startPos share one long parser, and the two date fields share one date parser, so each pair
 * accepts the same value forms. Unknown keys are skipped and JSON null leaves a field absent. A
 * field whose value throws JsonContractException is reported, and parsing goes on with the next
 * key.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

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

public class Bookmark {
    
    /**
     * Present values are whatever LongParser returned; no range or sign check is made here, so a
     * negative or zero length passes through unchanged.
     */
    public final Optional<Long> totalLength;
    public final Optional<Date> startPosEpoch;
    public final Optional<Long> startPos;
    public final Optional<Date> updateTime;
    
    /**
     * Reads the builder's four fields once; each null, whether never set, JSON null or left by a
     * failed parse, becomes an absent Optional.
     */
    private Bookmark(final Builder builder) {
        totalLength = Optional.fromNullable(builder.totalLength);
        startPosEpoch = Optional.fromNullable(builder.startPosEpoch);
        startPos = Optional.fromNullable(builder.startPos);
        updateTime = Optional.fromNullable(builder.updateTime);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Bookmark)) {
            return false;
        }
        final Bookmark that = (Bookmark)other;
        // The dates compare through Date.equals, that is by millisecond instant, and all four
        // fields must match for two bookmarks to be equal.
        return Objects.equal(this.totalLength, that.totalLength) &&
                        Objects.equal(this.startPosEpoch, that.startPosEpoch) &&
                        Objects.equal(this.startPos, that.startPos) &&
                        Objects.equal(this.updateTime, that.updateTime);
    }
    
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, in the same order, so equal bookmarks hash alike.
        return Objects.hashCode(totalLength, startPosEpoch, startPos, updateTime);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                        .add("totalLength", totalLength)
                        .add("startPosEpoch", startPosEpoch)
                        .add("startPos", startPos)
                        .add("updateTime", updateTime)
                        .toString();
    }
    
    /**
     * Public, unvalidated fields; build may be called repeatedly, and each call snapshots the
     * current field values into a new Bookmark.
     */
    public static class Builder {
        public Long totalLength;
        public Date startPosEpoch;
        public Long startPos;
        public Date updateTime;
        
        public Bookmark build() {
            return new Bookmark(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<Bookmark> {
        /**
         * Shared library instances; both date keys go through this one parser.
         */
        private final SimpleParsers.DateParser mDateTimeParser;
        /**
         * Used for both totalLength and startPos.
         */
        private final SimpleParsers.LongParser mTimeSecondsParser;

        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
            mTimeSecondsParser = SimpleParsers.LongParser.INSTANCE;
        }

        private Bookmark parseInternal(final JsonParser parser) throws IOException, JsonParseException,
        JsonContractException  {
            JsonToken currentToken;
            final Bookmark.Builder builder = new Builder();
            // Precondition: the current token must be this object's START_OBJECT; otherwise
            // checkEqual stops the parse before any field is set.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Marks this object's depth so that, after a nested value fails, the catch block can
            // advance tokens until the parser is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Ends when isInsideObject reports that the token just read is no longer within this
            // object; every other pass either skips a non-name token or handles exactly one key
            // and its value.
            while (true) {
                currentToken = parser.nextToken();
                if (!JsonValidator.isInsideObject(currentToken)) {
                    break;
                }
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String key = parser.getCurrentName();
                // Steps from the key onto its value, which is where the null check and the field
                // parsers expect the parser to be.
                currentToken = parser.nextToken();
                try {
                    // A recognised key overwrites any value set by an earlier duplicate of the
                    // same key, even with null, so the last occurrence wins.
                    switch(key) {
                    case "totalLength":
                        // For JSON null the long parser is never called and null is stored; for
                        // any other token a JsonContractException from the parser is caught below,
                        // and the field keeps its earlier value, absent unless a duplicate key set
                        // it.
                        builder.totalLength = !parser.getCurrentToken().equals(JsonToken.VALUE_NULL) ? 
                                        mTimeSecondsParser.parse(parser) : null;
                        break;
                    case "startPosEpoch":
                        builder.startPosEpoch = !parser.getCurrentToken().equals(JsonToken.VALUE_NULL) ? 
                                        mDateTimeParser.parse(parser) : null;
                        break;
                    case "startPos":
                        builder.startPos = !parser.getCurrentToken().equals(JsonToken.VALUE_NULL) ? 
                                        mTimeSecondsParser.parse(parser) : null;
                        break;
                    case "updateTime":
                        builder.updateTime = !parser.getCurrentToken().equals(JsonToken.VALUE_NULL) ? 
                                        mDateTimeParser.parse(parser) : null;
                        break;
                    default:
                        // Consumes an unrecognised key's nested object or array in full; a scalar
                        // value needs no extra tokens.
                        parser.skipChildren();
                        break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // a field that fails to parse is reported and skipped so parsing can continue
                    ServiceTypesProxy.getInstance().exception(
                            e, key
                            + " failed to parse when parsing Bookmark so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }
            // Exceptions other than JsonContractException are not caught in the loop, so they
            // abort the whole Bookmark instead of a single field.
            return builder.build();
        }

        private Bookmark parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(tree, "Bookmark");
            final Bookmark.Builder builder = new Builder();

            Iterator<String> itr;
            for (itr = tree.fieldNames(); itr.hasNext();) {
                final String key = itr.next();
                // The key is one of the node's own field names, so this lookup finds a node; JSON
                // null is detected through isNull rather than by a Java null.
                final JsonNode nextTree = tree.get(key);
                try {
                    switch(key) {
                    case "totalLength":
                        builder.totalLength = !nextTree.isNull() ? mTimeSecondsParser.parse(nextTree) : null;
                        break;
                    case "startPosEpoch":
                        builder.startPosEpoch = !nextTree.isNull() ? mDateTimeParser.parse(nextTree) : null;
                        break;
                    case "startPos":
                        builder.startPos = !nextTree.isNull() ? mTimeSecondsParser.parse(nextTree) : null;
                        break;
                    case "updateTime":
                        builder.updateTime = !nextTree.isNull() ? mDateTimeParser.parse(nextTree) : null;
                        break;
                    // Other keys are ignored, since tree navigation needs no skipping.
                    default:
                        break;
                    }
                } catch (JsonContractException e) {
                    // a field that fails to parse is reported and skipped so parsing can continue
                    ServiceTypesProxy.getInstance().exception(
                            e, key
                            + " failed to parse when parsing Bookmark so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        
        /**
         * The span is closed in finally, so it ends on both success and exception.
         */
        @Override
        public Bookmark parse(final JsonParser parser) throws IOException,
                        JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object spanId
                = proxy.beginTrace("Bookmark:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(spanId);
            }
        }
        
        /**
         * Same pattern under its own span name, keeping tree and stream parsing distinct in
         * traces.
         */
        @Override
        public Bookmark parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object spanId = proxy.beginTrace("Bookmark:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(spanId);
            }

        }

    }
}
