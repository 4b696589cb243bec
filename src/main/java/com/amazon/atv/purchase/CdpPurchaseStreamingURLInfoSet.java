/*
 * Carries an optional session identifier taken from the "sessionId" key of a JSON object. Builder
 * collects the string, and build() wraps a null as an absent Optional. The nested Parser reads the
 * value either from a streaming JsonParser that starts on the object's START_OBJECT or from a
 * JsonNode tree, passing it to the shared SimpleParsers.StringParser. Unknown keys are skipped. A
 * contract failure is logged through ServiceTypesProxy and leaves sessionId unset rather than
 * failing the whole object. Both public parse entry points run inside a begin/end trace.
 */
package com.amazon.atv.purchase;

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
import java.util.Iterator;

public class CdpPurchaseStreamingURLInfoSet 
{
    /**
     * Absent when "sessionId" is missing, is JSON null, or failed to parse as a string.
     */
    public final Optional<String> sessionId;

    /**
     * Reads the builder's field once; later reassignment of builder.sessionId does not affect this
     * instance.
     */
    private CdpPurchaseStreamingURLInfoSet(final Builder builder) {
        this.sessionId = Optional.fromNullable(builder.sessionId);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CdpPurchaseStreamingURLInfoSet)) {
            return false;
        }
        
        final CdpPurchaseStreamingURLInfoSet that = 
                (CdpPurchaseStreamingURLInfoSet) other;
        
        // Equality and hashing use only sessionId, so two sets with the same identifier, or both
        // absent, are equal.
        return Objects.equal(this.sessionId, that.sessionId);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(sessionId);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("sessionId", sessionId)
        .toString();
    }
    
    /**
     * No validation is done here; build() on a fresh builder gives an object whose sessionId is
     * absent.
     */
    public static class Builder {
        public String sessionId;
        public CdpPurchaseStreamingURLInfoSet build() {
            return new CdpPurchaseStreamingURLInfoSet(this);
        }
    }    
    
    public static class Parser extends JacksonJsonParserBase<CdpPurchaseStreamingURLInfoSet>
    {   
        /**
         * A singleton shared across parsers rather than created per Parser, so it is the same
         * object for every CdpPurchaseStreamingURLInfoSet.Parser.
         */
        private final SimpleParsers.StringParser msessionIDParser = SimpleParsers.StringParser.INSTANCE;

        
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
        }

        /**
         * Precondition: the current token is START_OBJECT. The loop ends once
         * JsonValidator.isInsideObject reports that this object is finished.
         */
        private CdpPurchaseStreamingURLInfoSet parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT,
                    parser.getCurrentToken(),
                    parser);
            // Marks this object's nesting level; the catch uses it to return here after a failed
            // value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // After a value is consumed, the next token is normally another field name or the
                // end of the object, so other tokens are passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String name = parser.getCurrentName();
                // Steps from the key onto its value, which is where StringParser and skipChildren
                // expect to start.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                try {
                    switch (name) {
                        case "sessionId" :
                            // JSON null gives null without calling StringParser; if "sessionId"
                            // appears twice, the later value wins.
                            builder.sessionId =
                                    (fieldToken != JsonToken.VALUE_NULL)
                                    ? msessionIDParser.parse(parser) : null;
                            break;
                        default :
                            // Skip subtree
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is handled; IOException and JsonParseException
                    // still end the parse.
                    ServiceTypesProxy.getInstance().exception(e, 
                            name +
                            " failed to parse when parsing CdpPurchaseStreamingURLInfoSet" + 
                            " so we may drop this from the response (if field was required)." + 
                            " Will try to continue parsing.");
                }
            }
           
            return builder.build();
        }

        private CdpPurchaseStreamingURLInfoSet parseInternal(final JsonNode json)
                throws IOException, JsonContractException 
        {
            // Throws for a non-object node, so nothing is built from such input.
            JsonParsingUtils.throwIfNotObject(json, "CdpPurchaseStreamingURLInfoSet");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = json.fieldNames();
            
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                
                // Cannot be null, because the name came from this node's field names; a JSON null
                // arrives as a node for which isNull() is true.
                final JsonNode fieldToken = json.get(name);
                
                try {
                    switch (name) {
                        case "sessionId" :
                            builder.sessionId =
                                    (!fieldToken.isNull())
                                    ? msessionIDParser.parse(fieldToken) : null;
                            break;
                        default :
                            break;
                    }
                } catch (final JsonContractException e) {
                    // In the tree variant a failure needs no token recovery; the loop just
                    // continues with the next field name.
                    ServiceTypesProxy.getInstance().exception(e, 
                            name +
                            " failed to parse when parsing CdpPurchaseStreamingURLInfoSet" + 
                            " so we may drop this from the response (if field was required)." +  
                            " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public CdpPurchaseStreamingURLInfoSet parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // "Parse" marks the streaming path and "ParseTree" the tree path, so the trace names
            // tell the two apart.
            final Object trace = proxy.beginTrace("CdpPurchaseStreamingURLInfoSet:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                // The finally block ends the trace even when parsing throws.
                proxy.endTrace(trace);
            }
        }

        @Override
        public CdpPurchaseStreamingURLInfoSet parse(final JsonNode json)
                throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("CdpPurchaseStreamingURLInfoSet:ParseTree");
            try {
                return parseInternal(json);
            }
            finally {
                proxy.endTrace(trace);
            }
        }
    };
    
    
}
