/*
 * Holds the single optional customer PIN part of the response metadata and builds it from JSON.
 * Parsing fills a Builder whose one field the constructor wraps in a Guava Optional, so a missing,
 * null or failed customerPin gives absent and never stops the build. Both parsers hand the value
 * to the PIN info parser. The streaming parser skips unknown keys and recovers from a failed value
 * by reading back to the object's own level; the tree parser simply ignores unknown keys.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
 * used to send back additional metadata to the user.
 */
public class GetIntlTitleRestrictionsResponseMetadata {
    
    /**
     * Absent for a missing key, an explicit JSON null, or a PIN value that failed to parse.
     */
    public final Optional<IntlCustomerPinInfo> customerPin;
    
    // CHECKSTYLE:OFF
    public static class Builder {
        /**
         * May stay null; build turns null into absent.
         */
        public IntlCustomerPinInfo customerPin;
        
        public GetIntlTitleRestrictionsResponseMetadata build() {
            return new GetIntlTitleRestrictionsResponseMetadata(this);
        }
        
    }
    // CHECKSTYLE:ON
    
    private GetIntlTitleRestrictionsResponseMetadata(final Builder builder) {
        // No checks, so an empty Builder builds a valid instance with an absent PIN.
        customerPin = Optional.fromNullable(builder.customerPin);
        
       
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof GetIntlTitleRestrictionsResponseMetadata)) {
            return false;
        }
        
        final GetIntlTitleRestrictionsResponseMetadata other = (GetIntlTitleRestrictionsResponseMetadata) obj;
        
        // Equality rests on customerPin alone, and hashCode uses the same field, so the two stay
        // consistent.
        return 
               Objects.equal(customerPin, other.customerPin)
        ;
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(customerPin);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
               .add("customerPin", customerPin)
               .toString();
    }
    
    /**
     * Parser for {@link GetIntlTitleRestrictionsResponseMetadata}
     */
    public static class Parser extends JacksonJsonParserBase<GetIntlTitleRestrictionsResponseMetadata> {
        private final IntlCustomerPinInfo.Parser mIntlCustomerPinInfoParser;
        
        /**
         * Creates a parser using the given mapper.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The nested parser is made once from the same mapper and reused for every object.
            this.mIntlCustomerPinInfoParser = new IntlCustomerPinInfo.Parser(objectMapper);
        }
        
        @Override
        public GetIntlTitleRestrictionsResponseMetadata parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The token is passed to endTrace in the finally block, so the trace is closed even if
            // parsing throws.
            Object token = proxy.beginTrace("GetIntlTitleRestrictionsResponseMetadata:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        private GetIntlTitleRestrictionsResponseMetadata parseInternal(final JsonParser p)
        	throws IOException, JsonParseException, JsonContractException {
        	final Builder builder = new GetIntlTitleRestrictionsResponseMetadata.Builder();
        
	        // The caller must already have moved the parser onto this object's START_OBJECT token.
	        JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
	        // Lets the error path read forward until it is back at this object's own level.
	        final JsonStreamContext objectContext = p.getParsingContext();
	        for (JsonToken token = p.nextToken(); JsonValidator.isInsideObject(token); token = p.nextToken()) {
	            if (token == JsonToken.FIELD_NAME) {
	                final String fieldName = p.getCurrentName();
	                // Moves from the field name onto its value.
	                p.nextToken();
	                final JsonToken currentToken = p.getCurrentToken();
	                try {
	                    switch (fieldName) {
	                        case "customerPin":
	                            // An explicit null leaves the PIN null without calling the nested
	                            // parser.
	                            builder.customerPin = (currentToken == JsonToken.VALUE_NULL) ? null : mIntlCustomerPinInfoParser.parse(p);
	                        break;
	                        default:
	                        // Skips an unknown key's nested object or array so the loop lands on
	                        // the next field name.
	                        p.skipChildren();
	                        break;
	                    }
	                } catch (final JsonContractException e) {
	                	// Skips what is left of the failed value, so the loop resumes at this object's own level.
	                	while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
	                	// The PIN stays as it was before this value, null unless an earlier copy
	                	// of the key parsed, and the loop goes on to the next field.
	                	ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetIntlTitleRestrictionsResponseMetadata so we may drop this from the "
	                			+ "response (if field was required). Will try to continue parsing.");
	                }
	            }
	        }
	        
	        
	        // No required-field check follows, so an empty JSON object yields an instance with an
	        // absent PIN.
	        return builder.build();
    	}
        
        @Override
        public GetIntlTitleRestrictionsResponseMetadata parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("GetIntlTitleRestrictionsResponseMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        private GetIntlTitleRestrictionsResponseMetadata parseInternal(final JsonNode node)
        	throws IOException, JsonContractException {
        	// Anything other than a JSON object is rejected before any field is read.
        	JsonParsingUtils.throwIfNotObject(node, "GetIntlTitleRestrictionsResponseMetadata");final Builder builder = new GetIntlTitleRestrictionsResponseMetadata.Builder();
        
	        for (final Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
	            final String fieldName = it.next();
	            // child cannot be null because its name came from the node itself, so isNull only
	            // tests for an explicit JSON null.
	            final JsonNode child = node.get(fieldName);
	            try {
	                switch (fieldName) {
	                    case "customerPin":
	                        builder.customerPin = (child.isNull()) ? null : mIntlCustomerPinInfoParser.parse(child);
	                    break;
	                    default:
	                    break;
	                }
	            } catch (final JsonContractException e) {
	            	// No cursor needs restoring in a tree, so after reporting, the next field name
	            	// is read directly.
	            	ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetIntlTitleRestrictionsResponseMetadata so we may drop this from the "
	            			+ "response (if field was required). Will try to continue parsing.");
	            }
	        }
	        
	        
	        return builder.build();
    	}
        
    }
}
