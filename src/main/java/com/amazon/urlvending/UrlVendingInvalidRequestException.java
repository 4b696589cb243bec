/*
 * Represents an invalid-request error that carries only the message held by
 * UrlVendingBaseException, and builds it from JSON. There are two entry points: a streaming one
 * that expects the parser to be positioned on the opening brace, and a tree one that takes a
 * JsonNode. Each entry opens a ServiceTypesProxy trace and calls a private parseInternal overload.
 * That overload copies a "message" value into a new Builder and ignores all other keys. A value
 * that fails is logged and the parse continues, and build turns the Builder into the exception.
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

public class UrlVendingInvalidRequestException extends UrlVendingBaseException {

    private UrlVendingInvalidRequestException(final Builder builder) {
        super(builder);
    }
 
    /**
     * No fields are declared here, so after the type check the result is whatever the superclass
     * equality returns.
     */
    public boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof UrlVendingInvalidRequestException)) { return false; }
        final UrlVendingInvalidRequestException otherUrlVendingInvalidRequestException = (UrlVendingInvalidRequestException) other;

            return super.equals(other) &&
            true;
        }

    /**
     * The superclass hash is wrapped in a one-element array and hashed by Guava, which yields 31
     * plus that hash. For example, 10 becomes 41.
     */
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
        }

    /**
     * Produces only UrlVendingInvalidRequestException{} because no fields are added to the helper,
     * so the message is not printed.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }


        
    public static class Parser extends JacksonJsonParserBase<UrlVendingInvalidRequestException> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        
        public Parser(final ObjectMapper om) {
            super(om);
        }
        
        /**
         * Requires the current token to be START_OBJECT and throws otherwise. It then consumes
         * tokens until the validator says the loop is no longer inside this object.
         */
        private UrlVendingInvalidRequestException parseInternal(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            final Builder builder = new Builder();

                    
            // The current position must point at the "start of object" token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's nesting level so that recovery after a failed value can stop
            // exactly when the parser returns to it.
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
                // Advances past the key so that the parsers and skipChildren see the value itself.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "message":
                            // A JSON null gives null directly. An absent key leaves the Builder
                            // default in place. With duplicate keys, the later value overwrites
                            // the earlier one.
                            builder.message = (fieldValueToken == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Unknown properties are skipped.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure together with the field name, then lets the loop read
                    // the next key. The message field keeps its earlier value.
                    ServiceTypesProxy.getInstance()
                            .exception(jce, fieldName 
                            + " failed to parse when parsing UrlVendingInvalidRequestException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Throws if the node is not an object and then walks its keys. A failed value needs no
         * skipping in a tree, so the catch only reports it.
         */
        private UrlVendingInvalidRequestException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "UrlVendingInvalidRequestException");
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
                            + " failed to parse when parsing UrlVendingInvalidRequestException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }

        /**
         * The trace is ended in finally, so an exception from parseInternal still closes it.
         */
        @Override
        public UrlVendingInvalidRequestException parse(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("UrlVendingInvalidRequestException:Parse");
            
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }        
        }
        
        /**
         * Uses the same tracing pattern as the streaming entry, under a trace name of its own for
         * the tree path.
         */
        @Override
        public UrlVendingInvalidRequestException parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("UrlVendingInvalidRequestException:ParseTree");
            
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }        
        }
        
    }
    /**
     * The inherited message field is set directly by Parser before build is called.
     */
    public static class Builder extends UrlVendingBaseException.Builder {
        
            public UrlVendingInvalidRequestException build() {
                return new UrlVendingInvalidRequestException(this);
            }
        }

            
}
