/*
 * Holds one purchase response: an optional status code, an optional error, an optional success
 * payload and a timestamp. Values are gathered in the mutable Builder, and build() freezes them,
 * turning each null reference into an absent Optional. The nested Parser fills a Builder either
 * from a streaming JsonParser or from a JsonNode tree, handing each known field to its own
 * sub-parser. A field that fails its contract check is reported through ServiceTypesProxy and left
 * at its earlier value, and parsing goes on with the next field. Each public parse call is wrapped
 * in a begin/end trace pair.
 */
package com.amazon.atv.purchase;

import com.amazon.atv.purchase.activity.StatusCode;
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
 * Represents the content of a response message from the Cdp PurchaseService.
 */

public class CdpPurchaseResponseMessage
{
     
    /**
     * Absent when the field is missing, is JSON null, or failed to parse.
     */
    public final Optional<StatusCode> statusCode;
    public final Optional<CdpError> error;
    public final Optional<PurchaseSuccess> purchaseSuccess;
    /**
     * Primitive field, so a message whose timestamp was missing or failed to parse carries 0; that
     * case cannot be told apart from a real 0.
     */
    public final long timestamp;
  
 
    /**
     * Reads the builder once, so reassigning builder fields after build() does not change this
     * message.
     */
    private CdpPurchaseResponseMessage(final Builder builder) {
        this.statusCode = Optional.fromNullable(builder.statusCode);
        this.error = Optional.fromNullable(builder.error);
        this.purchaseSuccess = Optional.fromNullable(builder.purchaseSuccess);
        this.timestamp = builder.timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CdpPurchaseResponseMessage)) {
            return false;
        }
        
        final CdpPurchaseResponseMessage that = 
                (CdpPurchaseResponseMessage) other;
        
        // The long timestamp is boxed for Objects.equal, so it is compared by value; an absent
        // Optional equals only another absent one.
        return Objects.equal(this.statusCode, that.statusCode) &&
                Objects.equal(this.error, that.error) &&
                Objects.equal(this.purchaseSuccess, that.purchaseSuccess) &&
                Objects.equal(this.timestamp, that.timestamp)
                ;
    }
    
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, keeping equal messages at equal hash codes.
        return Objects.hashCode(statusCode, error, purchaseSuccess, timestamp);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("statusCode", statusCode)
        .add("error", error)
        .add("purchaseSuccess", purchaseSuccess)
        .add("timestamp", timestamp)
        .toString();
    }
    
    /**
     * Plain public slots with no validation; every unset reference ends up absent, and the same
     * builder can produce several messages.
     */
    public static class Builder {
        public StatusCode statusCode;
        public CdpError error;
        public PurchaseSuccess purchaseSuccess;
        public long timestamp;
        public CdpPurchaseResponseMessage build() {
            return new CdpPurchaseResponseMessage(this);
        }
    }    
    
    public static class Parser extends JacksonJsonParserBase<CdpPurchaseResponseMessage>
    {   
        /**
         * Sub-parsers are built once in the constructor and reused for every parse call on this
         * Parser.
         */
        private final CdpError.Parser mCdpErrorParser;
        private final EnumParser<StatusCode> mstatusCodeParser;       //Enum Parser
        private final PurchaseSuccess.Parser mPurchaseSuccessParser;
        
 
        
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            mCdpErrorParser = new CdpError.Parser(mapper);
            mstatusCodeParser = EnumParser.newParser(StatusCode.class);
            mPurchaseSuccessParser = new PurchaseSuccess.Parser(mapper);
        }

        /**
         * Precondition: the parser's current token is the START_OBJECT of this message. The loop
         * advances one token at a time until JsonValidator.isInsideObject reports that the object
         * has ended.
         */
        private CdpPurchaseResponseMessage parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT,
                    parser.getCurrentToken(),
                    parser);
            // Recorded so that error recovery can skip tokens until it is back at this object's
            // own nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // After each value is consumed, the next token is normally the next field name or
                // the end of the object; any other token is passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String name = parser.getCurrentName();
                // Moves from the field name onto its value, which is where the sub-parsers and
                // skipChildren expect the parser to be.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                try {
                    switch (name) {
                        case "statusCode" :
                            // An explicit JSON null sets null without calling the enum parser; if
                            // the name repeats, the last occurrence wins.
                            builder.statusCode =
                                    (fieldToken != JsonToken.VALUE_NULL)
                                    ? mstatusCodeParser.parse(parser) : null;
                            break;
                        case "error" :
                            builder.error =
                                    (fieldToken != JsonToken.VALUE_NULL)
                                    ? mCdpErrorParser.parse(parser) : null;
                            break;
                        case "purchaseSuccess" :
                            builder.purchaseSuccess =
                                    (fieldToken != JsonToken.VALUE_NULL)
                                    ? mPurchaseSuccessParser.parse(parser) : null;
                            break;
                        case "timestamp" :
                            // Throwing here sends control to the catch below, so a null timestamp
                            // keeps the builder's earlier value (0 if none) rather than failing
                            // the whole message.
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field timestamp can't be null");
                            }
                            builder.timestamp = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        default :
                            // Skip subtree
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is caught here; IOException and
                    // JsonParseException still abort the whole parse.
                    ServiceTypesProxy.getInstance().exception(e, 
                            name +
                            " failed to parse when parsing CdpPurchaseResponseMessage" + 
                            " so we may drop this from the response (if field was required)." + 
                            " Will try to continue parsing.");
                }
            }
           
            return builder.build();
        }

        /**
         * Tree variant: the whole document is already in memory, so a failed field needs no token
         * skipping and the loop simply moves to the next name.
         */
        private CdpPurchaseResponseMessage parseInternal(final JsonNode json)
                throws IOException, JsonContractException 
        {
            JsonParsingUtils.throwIfNotObject(json, "CdpPurchaseResponseMessage");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = json.fieldNames();
            
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                
                // Not null, because the name came from this node's own field names; a JSON null
                // arrives as a null node and is checked with isNull().
                final JsonNode fieldToken = json.get(name);
                
                try {
                    switch (name) {
                        case "statusCode" :
                            builder.statusCode =
                                    (!fieldToken.isNull())
                                    ? mstatusCodeParser.parse(fieldToken) : null;
                            break;
                        case "error" :
                            builder.error =
                                    (!fieldToken.isNull())
                                    ? mCdpErrorParser.parse(fieldToken) : null;
                            break;
                        case "purchaseSuccess" :
                            builder.purchaseSuccess =
                                    (!fieldToken.isNull())
                                    ? mPurchaseSuccessParser.parse(fieldToken) : null;
                            break;
                        case "timestamp" :
                            if (fieldToken.isNull()) {
                                throw new JsonContractException("primitive field timestamp can't be null");
                            }
                            builder.timestamp = SimpleParsers.parsePrimitiveLong(fieldToken);
                            break;
                        default :
                            // Unknown fields are ignored, matching the skipChildren branch of the
                            // streaming variant.
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, 
                            name +
                            " failed to parse when parsing CdpPurchaseResponseMessage" + 
                            " so we may drop this from the response (if field was required)." +  
                            " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public CdpPurchaseResponseMessage parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The label ends in "Parse" for streaming input and "ParseTree" for tree input, which
            // tells the two paths apart in traces.
            final Object trace = proxy.beginTrace("CdpPurchaseResponseMessage:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                // Runs even when parseInternal throws, so every begun trace is ended.
                proxy.endTrace(trace);
            }
        }

        @Override
        public CdpPurchaseResponseMessage parse(final JsonNode json)
                throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("CdpPurchaseResponseMessage:ParseTree");
            try {
                return parseInternal(json);
            }
            finally {
                proxy.endTrace(trace);
            }
        }
    };
    
    
}
