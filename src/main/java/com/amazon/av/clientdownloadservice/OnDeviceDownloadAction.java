/*
 * Turns one JSON object describing an action on a downloaded title into an OnDeviceDownloadAction
 * value with five Optional fields. Parser reads from either a streaming Jackson JsonParser or a
 * JsonNode tree and fills a Builder whose build() creates the value. The actionData field is read
 * by a nested OnDeviceDownloadActionData.Parser, which shares this parser's ObjectMapper. Unknown
 * fields are ignored, nulls and missing fields become absent, and a field that throws
 * JsonContractException is reported and skipped. equals, hashCode and toString cover all five
 * fields.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import java.util.Iterator;

/**
 * Every field is final and is set only through the private constructor from a Builder.
 */
public class OnDeviceDownloadAction {

    /**
     * Holds one instance of each element parser for its whole life, including the nested
     * actionData parser built in the constructor.
     */
    public static class Parser extends JacksonJsonParserBase<OnDeviceDownloadAction> {
        private final EnumParser<ErrorCodeType> merrorCodeTypeParser = EnumParser.newParser(ErrorCodeType.class);
        /**
         * Used for both status and action; it is the same shared instance as the titleId parser.
         */
        private final SimpleParsers.StringParser mstringTypeParser = SimpleParsers.StringParser.INSTANCE;
        private final OnDeviceDownloadActionData.Parser mOnDeviceDownloadActionDataParser;
        private final SimpleParsers.StringParser mtitleIdentifierTypeParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Constructor
         * @param objectMapper The Jackson object mapper.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            // This assignment must follow super(objectMapper), and it hands the nested parser the
            // same mapper so both levels parse with one configuration.
            this.mOnDeviceDownloadActionDataParser = new OnDeviceDownloadActionData.Parser(objectMapper);
        }

        /**
         * Reads fields until the loop leaves the object, then returns what was set. For example,
         * {"action":"a","errorCode":null,"titleId":"t"} gives action and titleId present and
         * errorCode absent. A repeated key keeps the last value that parsed successfully.
         */
        private OnDeviceDownloadAction parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on the object's opening token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // This context is the level the catch block steps back to after a failed value.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while(JsonValidator.isInsideObject(jp.nextToken())) {
        		final JsonToken nextToken = jp.getCurrentToken();	
                // Only field names start an entry; any other token is passed over.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = jp.getCurrentName();
        		// Positions jp on the value so the element parsers read it from its first token.
        		jp.nextToken();
        		final JsonToken valueToken = jp.getCurrentToken();	

                try {
                    switch (fieldName) {
                        case "status": {
                            final String value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mstringTypeParser.parse(jp);
                            builder.status = value;
                            continue;
                        }
                        case "actionData": {
                            // Delegates to the nested parser with jp on the value's opening token.
                            // If that parser throws partway through the object, the catch block
                            // below reads on to the END_OBJECT of actionData, where the context
                            // becomes objectContext again and the next field is read normally.
                            final OnDeviceDownloadActionData value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mOnDeviceDownloadActionDataParser.parse(jp);
                            builder.actionData = value;
                            continue;
                        }
                        case "titleId": {
                            final String value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mtitleIdentifierTypeParser.parse(jp);
                            builder.titleId = value;
                            continue;
                        }
                        case "errorCode": {
                            final ErrorCodeType value = (valueToken == JsonToken.VALUE_NULL) ? null : this.merrorCodeTypeParser.parse(jp);
                            builder.errorCode = value;
                            continue;
                        }
                        case "action": {
                            final String value = (valueToken == JsonToken.VALUE_NULL) ? null : this.mstringTypeParser.parse(jp);
                            builder.action = value;
                            continue;
                        }
                        // skipChildren passes over a nested object or array in one step; a scalar
                        // value needs nothing more.
                        default: {
                        	/*
                             * Tolerant parsing - if there is a new field that we don't recognize we skip it accordingly.
                             */
                            jp.skipChildren();
                        }
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failed field's builder slot keeps its previous value, usually null, and
                    // the loop goes on to the next field.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing " + "OnDeviceDownloadAction" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    
        /**
         * Uses the same field mapping as the streaming version but iterates a ready-made tree, so
         * a failure needs no token cleanup and unknown fields are simply ignored.
         */
        private OnDeviceDownloadAction parseInternal(JsonNode node) throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "OnDeviceDownloadAction");

            final Builder builder = new Builder();

            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "status": {
                            final String value = (valueNode.isNull()) ? null : this.mstringTypeParser.parse(valueNode);
                            builder.status = value;
                            break;
                        }
                        case "actionData": {
                            // The nested parser receives the subtree for actionData. A
                            // JsonContractException it throws is caught below and leaves
                            // actionData absent.
                            final OnDeviceDownloadActionData value = (valueNode.isNull()) ? null : this.mOnDeviceDownloadActionDataParser.parse(valueNode);
                            builder.actionData = value;
                            break;
                        }
                        case "titleId": {
                            final String value = (valueNode.isNull()) ? null : this.mtitleIdentifierTypeParser.parse(valueNode);
                            builder.titleId = value;
                            break;
                        }
                        case "errorCode": {
                            final ErrorCodeType value = (valueNode.isNull()) ? null : this.merrorCodeTypeParser.parse(valueNode);
                            builder.errorCode = value;
                            break;
                        }
                        case "action": {
                            final String value = (valueNode.isNull()) ? null : this.mstringTypeParser.parse(valueNode);
                            builder.action = value;
                            break;
                        }
                        default: {
                        	/*
                             * Tolerant parsing - if there is a new field that we don't recognize we skip it accordingly.
                             */
                        }
                    }
                } catch (JsonContractException ex) {
                    // Reports the failure and moves on to the next field name from the iterator.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing " + "OnDeviceDownloadAction" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Parses the entire JSON data at once.
         */
        @Override
        public OnDeviceDownloadAction parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object traceToken = st.beginTrace("OnDeviceDownloadAction:Parse");
            try {
                return this.parseInternal(jp);
            } finally {
                st.endTrace(traceToken);
            }
        }
		
        /**
         * Parses the entire JSON data at once.
         */
        @Override
		public OnDeviceDownloadAction parse(JsonNode node) throws IOException, JsonContractException {
        	final ServiceTypesProxy st = ServiceTypesProxy.getInstance();
            final Object traceToken = st.beginTrace("OnDeviceDownloadAction:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                st.endTrace(traceToken);
            }
        }
    }

    /**
     * Public mutable slots; null means not set, and each build() call takes a snapshot of the
     * current values.
     */
    public static class Builder {
        public String status;
        public OnDeviceDownloadActionData actionData;
        public String titleId;
        public ErrorCodeType errorCode;
        public String action;

        public OnDeviceDownloadAction build() {
            return new OnDeviceDownloadAction(this);
        }
    }

    /**
     * Never null; absent stands for a missing, null or failed field.
     */
    public final Optional<String> status;
    public final Optional<OnDeviceDownloadActionData> actionData;
    public final Optional<String> titleId;
    public final Optional<ErrorCodeType> errorCode;
    public final Optional<String> action;

    /**
     * fromNullable turns each null slot into Optional.absent().
     */
    private OnDeviceDownloadAction(Builder builder) {
        this.status = Optional.fromNullable(builder.status);
        this.actionData = Optional.fromNullable(builder.actionData);
        this.titleId = Optional.fromNullable(builder.titleId);
        this.errorCode = Optional.fromNullable(builder.errorCode);
        this.action = Optional.fromNullable(builder.action);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof OnDeviceDownloadAction) {
            final OnDeviceDownloadAction that = (OnDeviceDownloadAction)other;
            // Compares Optional wrappers field by field; actionData relies on
            // OnDeviceDownloadActionData's own equals.
            return Objects.equal(this.status, that.status)
                && Objects.equal(this.actionData, that.actionData)
                && Objects.equal(this.titleId, that.titleId)
                && Objects.equal(this.errorCode, that.errorCode)
                && Objects.equal(this.action, that.action);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal instances hash alike.
        return Objects.hashCode(this.status, this.actionData, this.titleId, this.errorCode, this.action);
    }

    @Override
    public String toString() {
        // Shows each field as its Optional wrapper, so unset fields print as absent.
        return MoreObjects.toStringHelper(this)
            .add("status", this.status)
            .add("actionData", this.actionData)
            .add("titleId", this.titleId)
            .add("errorCode", this.errorCode)
            .add("action", this.action)
            .toString();
    }
}
