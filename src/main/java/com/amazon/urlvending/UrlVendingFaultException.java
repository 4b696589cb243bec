/*
 * Represents a service fault that carries only the message held by UrlVendingBaseException, and
 * reads that message from JSON. Parser.parse(JsonParser) walks a streaming token sequence that
 * must already sit on the object's opening brace. Parser.parse(JsonNode) walks a tree that is
 * already built. Both entries wrap their work in a ServiceTypesProxy trace and delegate to a
 * private parseInternal overload. That overload fills a fresh Builder from a "message" key, passes
 * over other keys, reports a bad value and keeps going, then calls build.
 */
package com.amazon.urlvending;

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

import java.io.IOException;
import java.util.Iterator;

public class UrlVendingFaultException extends UrlVendingBaseException {

    private UrlVendingFaultException(final Builder builder) {
        super(builder);
    }
 
    /**
     * Once the type matches, equality rests entirely on the superclass check, because this
     * subclass adds no fields.
     */
    public boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof UrlVendingFaultException)) { return false; }
        final UrlVendingFaultException otherUrlVendingFaultException = (UrlVendingFaultException) other;

            return super.equals(other) &&
            true;
        }

    /**
     * Guava puts the single value in an array, so the result is 31 plus the superclass hash. For
     * example, a superclass hash of 5 gives 36.
     */
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
        }

    /**
     * The output is only the simple class name with empty braces, UrlVendingFaultException{}, so
     * the message never appears in it.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }


        
    public static class Parser extends JacksonJsonParserBase<UrlVendingFaultException> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        
        public Parser(final ObjectMapper om) {
            super(om);
        }
        
        /**
         * Throws before reading anything if the current token is not START_OBJECT. It then reads
         * tokens until the validator reports that the loop has left this object.
         */
        private UrlVendingFaultException parseInternal(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            final Builder builder = new Builder();

                    
            // The current position must point at the "start of object" token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The error handler below compares against this context to tell when the parser is
            // back at this object's level rather than inside a child value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Loop through all the sub-nodes parsing the interesting ones into the builder
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                
                if (!JsonValidator.isInsideObject(nextToken)) {
                    // We've reached the end of the object.
                    break;
                }
                
                // We only care about "named" fields
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fieldName = parser.getCurrentName();
                // Steps from the key onto its value, so that the branches below and skipChildren
                // act on the value token.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "message":
                            // An explicit null stores null without calling the string parser. A
                            // missing key leaves message at the Builder's default. If a key
                            // repeats, the last value read wins.
                            builder.message = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Unknown properties are skipped.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failure is logged with the field name and the loop goes on, so a bad
                    // value loses only that field. The message keeps whatever value it had before
                    // the failure.
                    ServiceTypesProxy.getInstance()
                            .exception(jce, fieldName 
                            + " failed to parse when parsing UrlVendingFaultException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Rejects a non-object node up front and then visits each key once. No token recovery is
         * needed here after a failed value.
         */
        private UrlVendingFaultException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "UrlVendingFaultException");
            final Builder builder = new Builder();
            
            final Iterator<String> fieldNames = node.fieldNames();
            
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                            
                        case "message":
                                builder.message = fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                                break;
                            default:
                                // Unknown properties are ignored.
                                break;
                        }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance()
                            .exception(jce, fieldName 
                            + " failed to parse when parsing UrlVendingFaultException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }

        /**
         * The trace is closed in finally, so it ends whether parsing returns or throws.
         */
        @Override
        public UrlVendingFaultException parse(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("UrlVendingFaultException:Parse");
            
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }        
        }
        
        @Override
        public UrlVendingFaultException parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("UrlVendingFaultException:ParseTree");
            
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }        
        }
        
    }
    /**
     * Parser assigns the message field inherited from the base builder directly, then calls build
     * once all fields are read.
     */
    public static class Builder extends UrlVendingBaseException.Builder {
        
            public UrlVendingFaultException build() {
                return new UrlVendingFaultException(this);
            }
        }

            
}
