/*
 * Parses a JSON object with three required strings, productType, applicationId and asin, into an
 * immutable value compared on all three. The nested Parser has a streaming path over a JsonParser
 * and a tree path over a JsonNode. Both paths fill a Builder key by key and log a value that fails
 * to parse through ServiceTypesProxy without aborting. They then check each of the three fields
 * for null in turn and call build, whose constructor checks them again. The public parse methods
 * bracket the work in a trace started and finished through ServiceTypesProxy.
 */
package com.amazon.avod.xray;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

/**
 * Defines a link to an external application.
 */
public class ExternalApplicationLink {
    
    public final String productType;
    
    public final String applicationId;
    
    public final String asin;
    
    /**
     * Checks the fields in declaration order, so when several are null the exception names
     * productType first, then applicationId, then asin.
     */
    private ExternalApplicationLink(final Builder builder) {
        this.productType = Preconditions.checkNotNull(builder.productType, "Unexpected null field: productType");
        this.applicationId = Preconditions.checkNotNull(builder.applicationId, "Unexpected null field: applicationId");
        this.asin = Preconditions.checkNotNull(builder.asin, "Unexpected null field: asin");
    }
    
    /**
     * All three fields must match for equality, and hashCode combines the same three in the same
     * order, keeping equal objects' hashes equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof ExternalApplicationLink)) {
            return false;
        }
        
        final ExternalApplicationLink other = (ExternalApplicationLink) obj;
        return
               Objects.equal(this.productType, other.productType) && 
               Objects.equal(this.applicationId, other.applicationId) && 
               Objects.equal(this.asin, other.asin);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.productType, this.applicationId, this.asin);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("productType", productType)
                .add("applicationId", applicationId)
                .add("asin", asin)
                .toString();
    }
    
    /**
     * Builder for instances of {@link ExternalApplicationLink}.
     */
    public static class Builder {
        public String productType;
        
        public String applicationId;
        
        public String asin;
        
        /**
         * Each of the three public fields must be set first; the constructor throws on the first
         * one still null.
         */
        public ExternalApplicationLink build() {
            return new ExternalApplicationLink(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<ExternalApplicationLink> {
        
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            
            // Get references to the parsers for our member types.
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            
        }
        
        /**
         * The parser must sit on the START_OBJECT of this link. The three keys may appear in any
         * order and are each optional as far as the loop is concerned; only the checks after the
         * loop enforce presence.
         */
        private ExternalApplicationLink parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            // Instantiate a new Builder to hold field values from the parser.
            final Builder builder = new Builder();
            // Check that the input is legitimate.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Captured before the first nextToken so it is the context of this object, not of one
            // of its field values.
            final JsonStreamContext objectContext = jp.getParsingContext();
            // Iterate through all of the tokens in the object body, populating the field values as needed.
            while (true) {
                
                JsonToken token = jp.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                switch (token) {
                    case FIELD_NAME:
                        final String key = jp.getCurrentName();
                        // Advance to the field value token.
                        jp.nextToken();
                        // Read and store the token type for field validation.
                        token = jp.getCurrentToken();
                        
                        try {
                            switch (key) {
                                case "productType":
                                    // The same pattern repeats for all three fields: an explicit
                                    // null is stored as null, and anything else goes to the shared
                                    // string parser.
                                    builder.productType = (token == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp));
                                    break;
                                
                                case "applicationId":
                                    builder.applicationId = (token == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp));
                                    break;
                                
                                case "asin":
                                    builder.asin = (token == JsonToken.VALUE_NULL ? null : this.mStringParser.parse(jp));
                                    break;
                                
                                default:
                                    // Unknown keys, including ones holding nested objects or
                                    // arrays, are stepped over as a whole so the loop stays
                                    // aligned on this object's field names.
                                    jp.skipChildren();
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Swallow the exception and continue parsing.
                            ServiceTypesProxy.getInstance().exception(
                                    e,
                                    key + " failed to parse when parsing ExternalApplicationLink so we may drop this from " +
                                            "the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break; // Ignore tokens other than field names.
                }
            }
            // With input {"productType":"a","applicationId":"b"}, the first two checks pass and
            // the asin check fails because asin was never set.
            JsonParsingUtils.checkNotNull(builder.productType, this, "productType");
            JsonParsingUtils.checkNotNull(builder.applicationId, this, "applicationId");
            JsonParsingUtils.checkNotNull(builder.asin, this, "asin");
            return builder.build();
        }
        
        /**
         * Validates that the node is an object, then visits its keys in the node's own order,
         * setting the matching field. Keys that match none of the three are ignored without any
         * skipping, since the tree holds them already parsed.
         */
        private ExternalApplicationLink parseInternal(final JsonNode node) throws IOException, JsonContractException {
            
            JsonParsingUtils.throwIfNotObject(node, "ExternalApplicationLink");
            final Builder builder = new Builder();
            
            final Iterator<String> keysIter = node.fieldNames();
            while (keysIter.hasNext()) {
                final String key = keysIter.next();
                final JsonNode value = node.get(key);
                
                try {
                    switch (key) {
                        case "productType":
                            builder.productType = value.isNull() ? null : this.mStringParser.parse(value);
                            break;
                            
                        case "applicationId":
                            builder.applicationId = value.isNull() ? null : this.mStringParser.parse(value);
                            break;
                            
                        case "asin":
                            builder.asin = value.isNull() ? null : this.mStringParser.parse(value);
                            break;
                            
                    }
                } catch (final JsonContractException e) {
                    // Swallow the exception and continue parsing.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            key + " failed to parse when parsing ExternalApplicationLink so we may drop this from " +
                                    "the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.productType, this, "productType");
            JsonParsingUtils.checkNotNull(builder.applicationId, this, "applicationId");
            // The same three presence checks as the streaming path, so both entry points accept
            // and reject the same shapes.
            JsonParsingUtils.checkNotNull(builder.asin, this, "asin");
            return builder.build();
        }
        
        @Override
        public ExternalApplicationLink parse(final JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            
            // The begin and end calls are paired through the finally block, so the trace is closed
            // even when a required field is missing and parsing fails.
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object timer = types.beginTrace("ExternalApplicationLink:Parse");
            try {
                return parseInternal(jp);
            } finally {
                types.endTrace(timer);
            }
        }
        
        @Override
        public ExternalApplicationLink parse(final JsonNode node) throws IOException, JsonContractException {
            
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object timer = types.beginTrace("ExternalApplicationLink:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                types.endTrace(timer);
            }
        }
    }
}
