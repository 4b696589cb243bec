/*
 * Models a request for linear-channel restrictions over a time window and turns JSON into it. A
 * Parser reads either a streaming JsonParser or a JsonNode tree and fills a Builder field by
 * field. It then checks that geoToken, client, endTime, channelId and startTime are set and calls
 * build, which hands the Builder to the superclass constructor and copies the rest into final
 * fields. Both parse paths log a field that fails its own parse and keep going, so a bad value
 * only stops the parse if it leaves a required field null. Each public parse call runs inside a
 * trace that is started and ended through ServiceTypesProxy.
 */
package com.amazon.atv.parentalcontrols;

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

/**
 * Adds a channel, a start/end time window and an optional timezone to the state handled by
 * GeoCustomerWithClientDetailsRequest. The constructor is private, so instances come only from
 * Builder.build().
 */
public class GetLinearRestrictionsV2Request extends GeoCustomerWithClientDetailsRequest {

    /**
     * Timezone the customer is currently in
     */
    public final Optional<String> customerTimezone;

    /**
     * End time in epochMilliseconds
     */
    public final Long endTime;

    /**
     * Identifier of the channel
     */
    public final String channelId;

    /**
     * Start time in epochMilliseconds
     */
    public final Long startTime;

    /**
     * Reads the builder's values at call time. A null customerTimezone becomes Optional.absent(),
     * while a null endTime, channelId or startTime makes Preconditions.checkNotNull throw
     * NullPointerException, so a hand-filled Builder fails here even without the Parser. No check
     * relates the two times, so startTime 200 with endTime 100 is accepted.
     */
    private GetLinearRestrictionsV2Request(final Builder builder) {
        super(builder);
        this.customerTimezone = Optional.fromNullable(builder.customerTimezone);
        this.endTime = Preconditions.checkNotNull(builder.endTime, "Unexpected null field: endTime");
        this.channelId = Preconditions.checkNotNull(builder.channelId, "Unexpected null field: channelId");
        this.startTime = Preconditions.checkNotNull(builder.startTime, "Unexpected null field: startTime");
    }

    /**
     * instanceof also admits subclasses, and the inherited state is compared through super.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        else if (!(o instanceof GetLinearRestrictionsV2Request)) {
            return false;
        }
        else {
            final GetLinearRestrictionsV2Request oValue = (GetLinearRestrictionsV2Request)o;
            // Yields false as soon as super.equals or any one of the four field comparisons
            // differs, and true only when all five agree.
            return (!super.equals(o) || !Objects.equal(this.customerTimezone, oValue.customerTimezone) || !Objects.equal(this.endTime, oValue.endTime) || !Objects.equal(this.channelId, oValue.channelId) || !Objects.equal(this.startTime, oValue.startTime)) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Mixes super.hashCode() with the same four fields that equals compares, so equal requests
        // get equal hashes.
        return Objects.hashCode(super.hashCode(), this.customerTimezone, this.endTime, this.channelId, this.startTime);
    }

    @Override
    public String toString() {
        // Lists only the four fields declared here; inherited state does not appear in the output.
        return MoreObjects.toStringHelper(this).add("customerTimezone", this.customerTimezone).add("endTime", this.endTime).add("channelId", this.channelId).add("startTime", this.startTime).toString();
    }

    /**
     * A mutable holder with public fields that the Parser assigns directly. A field set twice
     * keeps the last value, and nothing is validated until build().
     */
    public static class Builder extends GeoCustomerWithClientDetailsRequest.Builder
    {
        public String customerTimezone;
        public Long endTime;
        public String channelId;
        public Long startTime;

        /**
         * Each call makes a new request from the current values, so one Builder can produce
         * several objects. Throws NullPointerException when endTime, channelId or startTime is
         * null.
         */
        public GetLinearRestrictionsV2Request build() {
            return new GetLinearRestrictionsV2Request(this);
        }
    }

    /**
     * Holds one sub-parser per value type and keeps no per-call state, because each parseInternal
     * call makes its own Builder.
     */
    public static class Parser extends JacksonJsonParserBase<GetLinearRestrictionsV2Request>
    {
        private final ClientDetails.Parser mClientDetailsParser;
        private final SimpleParsers.StringParser mcurrentTimezoneParser;
        /**
         * Shared by startTime and endTime, which are both epoch-millisecond longs.
         */
        private final SimpleParsers.LongParser mepochMilliParser;
        private final SimpleParsers.StringParser midentifierParser;
        private final SimpleParsers.StringParser mgeoTokenParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Passes the same ObjectMapper on to the nested client parser.
            this.mClientDetailsParser = new ClientDetails.Parser(objectMapper);
            this.mcurrentTimezoneParser = SimpleParsers.StringParser.INSTANCE;
            this.mepochMilliParser = SimpleParsers.LongParser.INSTANCE;
            this.midentifierParser = SimpleParsers.StringParser.INSTANCE;
            this.mgeoTokenParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public GetLinearRestrictionsV2Request parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parseInternal throws, so every beginTrace
            // is paired with an endTrace.
            final Object traceToken = proxy.beginTrace("GetLinearRestrictionsV2Request:Parse");
            try {
                return this.parseInternal(jsonParser);
            }
            finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public GetLinearRestrictionsV2Request parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same wrapping as the streaming overload, under a separate ParseTree trace name for
            // the JsonNode path.
            final Object traceToken = proxy.beginTrace("GetLinearRestrictionsV2Request:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            }
            finally {
                proxy.endTrace(traceToken);
            }
        }

        /**
         * Consumes one object field by field until JsonValidator.isInsideObject returns false for
         * the next token.
         */
        private GetLinearRestrictionsV2Request parseInternal(final JsonParser startParser) throws IOException, JsonParseException, JsonContractException {
            final Builder returnBuilder = new Builder();
            // Fails at once when the parser is not positioned on START_OBJECT, for example when it
            // is given an array or a scalar.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, startParser.getCurrentToken(), startParser);
            // Remembered so the catch block can tell when the stream is back at this object's
            // level after a nested value failed midway.
            final JsonStreamContext objectContext = startParser.getParsingContext();
            JsonToken jsonToken;
            while (JsonValidator.isInsideObject(jsonToken = startParser.nextToken())) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String currentFieldName = startParser.getCurrentName();
                    // Moves from the FIELD_NAME token to the value's first token. That token is
                    // VALUE_NULL for a JSON null and START_OBJECT for the client object.
                    startParser.nextToken();
                    final JsonToken currentToken = startParser.getCurrentToken();
                    try {

                        String fieldName = currentFieldName;
                        byte fieldIndex = -1;
                        // Maps each known name to an index. Any other name keeps -1 and falls to
                        // the default branch below. Matching is exact, so "StartTime" counts as
                        // unknown.
                        switch(fieldName) {
                            case "startTime":
                                fieldIndex = 5;
                                break;
                            case "customerTimezone":
                                fieldIndex = 2;
                                break;
                            case "endTime":
                                fieldIndex = 3;
                                break;
                            case "client":
                                fieldIndex = 1;
                                break;
                            case "channelId":
                                fieldIndex = 4;
                                break;
                            case "geoToken":
                                fieldIndex = 0;
                        }

                        switch(fieldIndex) {
                            case 0:
                                String value = null;
                                // A JSON null stores null without calling the sub-parser. So
                                // {"geoToken": null} leaves geoToken null, and the required check
                                // after the loop sees it.
                                returnBuilder.geoToken = currentToken == JsonToken.VALUE_NULL?value:this.mgeoTokenParser.parse(startParser);
                                break;
                            case 1:
                                ClientDetails value1 = null;
                                returnBuilder.client = currentToken == JsonToken.VALUE_NULL?value1:this.mClientDetailsParser.parse(startParser);
                                break;
                            case 2:
                                String value2 = null;
                                // customerTimezone is the only field in this switch that may stay
                                // null; the constructor turns null into Optional.absent().
                                returnBuilder.customerTimezone = currentToken == JsonToken.VALUE_NULL?value2:this.mcurrentTimezoneParser.parse(startParser);
                                break;
                            case 3:
                                Long value3 = null;
                                returnBuilder.endTime = currentToken == JsonToken.VALUE_NULL?value3:this.mepochMilliParser.parse(startParser);
                                break;
                            case 4:
                                String value4 = null;
                                returnBuilder.channelId = currentToken == JsonToken.VALUE_NULL?value4:this.midentifierParser.parse(startParser);
                                break;
                            case 5:
                                Long value5 = null;
                                returnBuilder.startTime = currentToken == JsonToken.VALUE_NULL?value5:this.mepochMilliParser.parse(startParser);
                                break;
                            default:
                                // For an unknown field holding an object or array, skipChildren
                                // moves to its matching end token, so {"extra": {"a": 1}} is
                                // dropped whole. For a scalar it does nothing, and the loop's
                                // nextToken moves on.
                                startParser.skipChildren();
                        }
                    }
                    catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (startParser.getParsingContext() != objectContext && startParser.nextToken() != null) { }
                        // Logs the failure and continues. The field keeps whatever it held before
                        // this value, which is null if it was never set.
                        ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing GetLinearRestrictionsV2Request so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Runs only after the whole object is read, so the fields may arrive in any order.
            // Each value left null by absence, JSON null or a failed parse is checked here through
            // JsonParsingUtils.checkNotNull.
            JsonParsingUtils.checkNotNull(returnBuilder.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(returnBuilder.client, this, "client");
            JsonParsingUtils.checkNotNull(returnBuilder.endTime, this, "endTime");
            JsonParsingUtils.checkNotNull(returnBuilder.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(returnBuilder.startTime, this, "startTime");
            // The constructor checks endTime, channelId and startTime once more with
            // Preconditions.
            return returnBuilder.build();
        }

        /**
         * Tree form of the streaming parse. The whole object is already in memory, so unknown
         * names need no skipping and a failed field needs no stream recovery.
         */
        private GetLinearRestrictionsV2Request parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object and names this type in the report.
            JsonParsingUtils.throwIfNotObject(rootNode, "GetLinearRestrictionsV2Request");
            final Builder returnBuilder = new Builder();
            final Iterator<String> it = rootNode.fieldNames();
            while (it.hasNext()) {
                final String currentFieldName = it.next();
                // A JSON null arrives here as a node whose isNull() is true, which the branches
                // below map to a Java null.
                final JsonNode currentValue = rootNode.get(currentFieldName);
                try {

                    String fieldName = currentFieldName;
                    byte fieldIndex = -1;
                    switch(fieldName) {
                        case "startTime":
                            fieldIndex = 5;
                            break;
                        case "customerTimezone":
                            fieldIndex = 2;
                            break;
                        case "endTime":
                            fieldIndex = 3;
                            break;
                        case "client":
                            fieldIndex = 1;
                            break;
                        case "channelId":
                            fieldIndex = 4;
                            break;
                        case "geoToken":
                            fieldIndex = 0;
                    }

                    // There is no default branch, because an unknown name needs no skipping and
                    // simply leaves the builder untouched.
                    switch(fieldIndex) {
                        case 0:
                            String value = null;
                            returnBuilder.geoToken = currentValue.isNull()?value:this.mgeoTokenParser.parse(currentValue);
                            break;
                        case 1:
                            ClientDetails value1 = null;
                            returnBuilder.client = currentValue.isNull()?value1:this.mClientDetailsParser.parse(currentValue);
                            break;
                        case 2:
                            String value2 = null;
                            returnBuilder.customerTimezone = currentValue.isNull()?value2:this.mcurrentTimezoneParser.parse(currentValue);
                            break;
                        case 3:
                            Long value3 = null;
                            returnBuilder.endTime = currentValue.isNull()?value3:this.mepochMilliParser.parse(currentValue);
                            break;
                        case 4:
                            String value4 = null;
                            returnBuilder.channelId = currentValue.isNull()?value4:this.midentifierParser.parse(currentValue);
                            break;
                        case 5:
                            Long value5 = null;
                            returnBuilder.startTime = currentValue.isNull()?value5:this.mepochMilliParser.parse(currentValue);
                    }
                }
                catch (JsonContractException e) {
                    // Only logs; the loop goes on with the next name from the iterator.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing GetLinearRestrictionsV2Request so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required fields as the streaming path, so either input form needs geoToken,
            // client, endTime, channelId and startTime.
            JsonParsingUtils.checkNotNull(returnBuilder.geoToken, this, "geoToken");
            JsonParsingUtils.checkNotNull(returnBuilder.client, this, "client");
            JsonParsingUtils.checkNotNull(returnBuilder.endTime, this, "endTime");
            JsonParsingUtils.checkNotNull(returnBuilder.channelId, this, "channelId");
            JsonParsingUtils.checkNotNull(returnBuilder.startTime, this, "startTime");
            return returnBuilder.build();
        }
    }
}
