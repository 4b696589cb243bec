/*
 * Holds up to four optional values, two dates and two longs, and reads them from a JSON object,
 * either through a streaming Jackson parser or from an already read JsonNode tree. Both paths set
 * fields on a mutable Builder one key at a time, then call build, which wraps each field in an
 * Optional so a missing key or explicit JSON null becomes absent. Unknown keys are passed over. A
 * value that fails with JsonContractException is reported through ServiceTypesProxy and the field
 * keeps its earlier builder value while parsing goes on. Each public parse method wraps its work
 * in a begin/end trace on that same proxy.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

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
     * Each field is absent when its key was missing, held an explicit null, or failed to parse;
     * the fields are final, so they never change after build.
     */
    public final Optional<Date> startPosEpoch;
    public final Optional<Long> startPos;
    public final Optional<Date> updateTime;
    public final Optional<Long> totalLength;

    /**
     * Reads the builder's fields once, so later reassigning them on the same Builder does not
     * change this instance.
     */
    private Bookmark(final Builder builder) {
        startPosEpoch = Optional.fromNullable(builder.startPosEpoch);
        startPos = Optional.fromNullable(builder.startPos);
        updateTime = Optional.fromNullable(builder.updateTime);
        totalLength = Optional.fromNullable(builder.totalLength);
    }

    /**
     * Compares all four Optionals by value, so an absent field equals only another absent field.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof Bookmark)) {
            return false;
        }
        
        final Bookmark other = (Bookmark) obj;
        return Objects.equal(startPosEpoch, other.startPosEpoch)
            && Objects.equal(startPos, other.startPos)
            && Objects.equal(updateTime, other.updateTime)
            && Objects.equal(totalLength, other.totalLength);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps the two consistent.
        return Objects.hashCode(startPosEpoch,
                                startPos,
                                updateTime,
                                totalLength);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                               .add("startPosEpoch", startPosEpoch)
                               .add("startPos", startPos)
                               .add("updateTime", updateTime)
                               .add("totalLength", totalLength)
                               .toString();
    }
            
    /**
     * Fields are public and start as null; a caller sets any subset and may call build more than
     * once, each call taking the values current at that moment.
     */
    public static class Builder {
        public Date startPosEpoch;
        public Long startPos;
        public Date updateTime;
        public Long totalLength;

        /**
         * @return the immutable Bookmark
         */
        public Bookmark build() {
            return new Bookmark(this);
        }
    }
            
    public static class Parser extends JacksonJsonParserBase<Bookmark> {
        private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
        /**
         * Serves both startPos and totalLength, while startPosEpoch and updateTime go through the
         * date parser instead.
         */
        private final SimpleParsers.LongParser mTimeSecondsParser = SimpleParsers.LongParser.INSTANCE;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        /**
         * Precondition: the parser must sit on the START_OBJECT that opens the bookmark. Example:
         * for {"startPos": 120, "updateTime": null, "extra": {"a": 1}}, startPos gets whatever the
         * long parser returns for 120, updateTime stays null, the whole extra object is skipped,
         * and the result has startPos present and the other three absent.
         */
        private Bookmark parseInternal(JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Saved so the error path can tell when the parser is back at this object's own depth;
            // the loop below compares it by identity.
            final JsonStreamContext objectContext = p.getParsingContext();
            
            // Only FIELD_NAME tokens do work; each value is consumed inside that case, so the next
            // token is normally the following field name.
            for (JsonToken t = p.nextToken(); JsonValidator.isInsideObject(t); t = p.nextToken()) {
                switch (t) {
                case FIELD_NAME:
                    String strField = p.getCurrentName();
                    // Moves onto the value so that the null check and the field parsers both start
                    // from the value token, not the name.
                    p.nextToken();
                    final JsonToken valueToken = p.getCurrentToken();
                    
                    try {
                        switch (strField) {
                        
                        case JSON_FIELD_START_POS_EPOCH:
                            // An explicit JSON null stores null, which build turns into absent; a
                            // repeated key overwrites the earlier value.
                            builder.startPosEpoch = (valueToken == JsonToken.VALUE_NULL)
                                ? null
                                : mDateTimeParser.parse(p);
                            break;
                        
                        case JSON_FIELD_START_POS:
                            builder.startPos = (valueToken == JsonToken.VALUE_NULL)
                                ? null
                                : mTimeSecondsParser.parse(p);
                            break;
                        
                        case JSON_FIELD_UPDATE_TIME:
                            builder.updateTime = (valueToken == JsonToken.VALUE_NULL)
                                ? null
                                : mDateTimeParser.parse(p);
                            break;
                        
                        case JSON_FIELD_TOTAL_LENGTH:
                            builder.totalLength = (valueToken == JsonToken.VALUE_NULL)
                                ? null
                                : mTimeSecondsParser.parse(p);
                            break;
                            
                        default:
                            // For an object or array value this moves to its matching end token;
                            // for a scalar it does nothing, since the parser already sits on it.
                            p.skipChildren();
                            break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // Reports the failure and carries on; the failed field keeps its earlier
                        // builder value, which is null unless the same key appeared before.
                        ServiceTypesProxy.getInstance().exception(e,
                                        strField + " failed to parse when parsing Bookmark so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    break;
                
                // Any other token is ignored and the loop just advances past it.
                default:
                }
            }
            
            return builder.build();
        }
    
        /**
         * Each value is fetched by name from the finished node, so there is no stream position to
         * repair after a failure; keys that are absent are never visited and stay null.
         */
        private Bookmark parseInternal(JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "Bookmark");
            
            final Builder builder = new Builder();
            
            // Walks the field names in the node's order; names not matched below are simply
            // ignored.
            for (Iterator<String> iterator = rootNode.fieldNames(); iterator.hasNext(); ) {
                final String strField = iterator.next();
                final JsonNode valueNode = rootNode.get(strField);
                
                try {
                    switch (strField) {
                    
                    case JSON_FIELD_START_POS_EPOCH:
                        builder.startPosEpoch = (valueNode.isNull())
                            ? null
                            : mDateTimeParser.parse(valueNode);
                        break;
                    
                    case JSON_FIELD_START_POS:
                        builder.startPos = (valueNode.isNull())
                            ? null
                            : mTimeSecondsParser.parse(valueNode);
                        break;
                    
                    case JSON_FIELD_UPDATE_TIME:
                        builder.updateTime = (valueNode.isNull())
                            ? null
                            : mDateTimeParser.parse(valueNode);
                        break;
                    
                    case JSON_FIELD_TOTAL_LENGTH:
                        builder.totalLength = (valueNode.isNull())
                            ? null
                            : mTimeSecondsParser.parse(valueNode);
                        break;
                        
                    default:
                        break;
                    }
                } catch (JsonContractException e) {
                    // No skip loop is needed here, because a failed tree value leaves nothing
                    // half-read.
                    ServiceTypesProxy.getInstance().exception(e,
                                    strField + " failed to parse when parsing Bookmark so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }

        /**
         * Instantiates one Bookmark from the given JSON.
         *
         * @param p the parser wrapping the JSON from which to derive the Bookmark instance.
         * @return the derived Bookmark instance.
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public Bookmark parse(JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The tag differs from the tree path's, so the two parse paths show up separately in
            // traces.
            final Object trace = proxy.beginTrace("Bookmark:Parse");
            try {
                return parseInternal(p);
            } finally {
                // Runs on success and on any exception, so every trace begun above is ended.
                proxy.endTrace(trace);
            }
        }
        
        /**
         * Instantiates one Bookmark from the given JSON node.
         *
         * @param rootNode the root-node of the JSON from which to derive the Bookmark instance.
         * @return the derived Bookmark instance.
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public Bookmark parse(JsonNode rootNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Bookmark:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(trace);
            }
        }
    
        /* JSON->PROPERTY FIELD MAP. */
        private static final String JSON_FIELD_START_POS_EPOCH = "startPosEpoch";
        /**
         * Key names as written in the JSON; the switches in both parse paths match these exact,
         * case-sensitive strings.
         */
        private static final String JSON_FIELD_START_POS = "startPos";
        private static final String JSON_FIELD_UPDATE_TIME = "updateTime";
        private static final String JSON_FIELD_TOTAL_LENGTH = "totalLength";
    }
}
