/*
 * Wraps a single binary payload read from a JSON object under the key "content". Builder holds the
 * ByteBuffer until build() turns a null into an absent Optional. The nested Parser accepts either
 * a streaming JsonParser positioned on the object's START_OBJECT or a JsonNode tree. In both cases
 * the decoding of the value is left to the shared SimpleParsers.BlobParser. A failed contract
 * check is reported through ServiceTypesProxy and leaves content absent, and each public parse
 * call runs inside a begin/end trace.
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
import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Blob of bytes.
 *
 */

public class CdpPurchaseResponseRaw
{
    /**
     * Absent when "content" is missing, is JSON null, or failed to parse.
     */
    public final Optional<ByteBuffer> content;
    
    private CdpPurchaseResponseRaw(final Builder builder) {
        this.content = Optional.fromNullable(builder.content);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CdpPurchaseResponseRaw)) {
            return false;
        }
        
        final CdpPurchaseResponseRaw that = 
                (CdpPurchaseResponseRaw) other;
        
        // Compares through Optional.equals, so the result rests on ByteBuffer.equals, which looks
        // at the buffers' remaining bytes and not at their full backing arrays.
        return Objects.equal(this.content, that.content);
    }
    
    @Override
    public int hashCode() {
        // Uses ByteBuffer.hashCode, which depends on the buffer's current position, so moving the
        // position of the shared buffer changes this value.
        return Objects.hashCode(content);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("content", content)
        .toString();
    }
    
    public static class Builder {
        public ByteBuffer content;
        public CdpPurchaseResponseRaw build() {
            return new CdpPurchaseResponseRaw(this);
        }
    }    
    
    public static class Parser extends JacksonJsonParserBase<CdpPurchaseResponseRaw>
    {   
        //Blob Parser
        private final SimpleParsers.BlobParser mBlobParser = SimpleParsers.BlobParser.INSTANCE;
        
        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
        }

        /**
         * Precondition: the current token is START_OBJECT. Returns once
         * JsonValidator.isInsideObject reports the end of this object.
         */
        private CdpPurchaseResponseRaw parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT,
                    parser.getCurrentToken(),
                    parser);
            // Kept so that the recovery loop in the catch can stop once the parser is back at this
            // object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String name = parser.getCurrentName();
                // Moves onto the value token; BlobParser and skipChildren both expect the parser
                // to be there.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                try {
                    switch (name) {
                        case "content" :
                            // JSON null sets content to null without calling BlobParser; a
                            // repeated "content" key keeps the last value read.
                            builder.content =
                                    (fieldToken != JsonToken.VALUE_NULL)
                                    ? mBlobParser.parse(parser) : null;
                            break;
                        default :
                            // Skip subtree
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only contract failures are logged and survived here; I/O and syntax errors
                    // propagate to the caller.
                    ServiceTypesProxy.getInstance().exception(e, 
                            name +
                            " failed to parse when parsing CdpPurchaseResponseRaw" + 
                            " so we may drop this from the response (if field was required)." + 
                            " Will try to continue parsing.");
                }
            }
           
            return builder.build();
        }

        private CdpPurchaseResponseRaw parseInternal(final JsonNode json)
                throws IOException, JsonContractException 
        {
            // Rejects a non-object node with an exception before any builder is made, so nothing
            // is returned for such input.
            JsonParsingUtils.throwIfNotObject(json, "CdpPurchaseResponseRaw");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = json.fieldNames();
            
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                
                // Never null, because the name comes from this node's own field names; JSON null
                // shows up as a node for which isNull() is true.
                final JsonNode fieldToken = json.get(name);
                
                try {
                    switch (name) {
                        case "content" :
                            builder.content =
                                    (!fieldToken.isNull())
                                    ? mBlobParser.parse(fieldToken) : null;
                            break;
                        default :
                            break;
                    }
                } catch (final JsonContractException e) {
                    // No token skipping is needed in the tree variant, since leaving a node does
                    // not move any stream position.
                    ServiceTypesProxy.getInstance().exception(e, 
                            name +
                            " failed to parse when parsing CdpPurchaseResponseRaw" + 
                            " so we may drop this from the response (if field was required)." +  
                            " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public CdpPurchaseResponseRaw parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The label ends in "Parse" for streaming input and "ParseTree" for tree input, which
            // tells the two paths apart in traces.
            final Object trace = proxy.beginTrace("CdpPurchaseResponseRaw:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                // The trace is ended even when parseInternal throws.
                proxy.endTrace(trace);
            }
        }

        @Override
        public CdpPurchaseResponseRaw parse(final JsonNode json)
                throws IOException, JsonContractException 
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("CdpPurchaseResponseRaw:ParseTree");
            try {
                return parseInternal(json);
            }
            finally {
                proxy.endTrace(trace);
            }
        }
    };
    
    
}
