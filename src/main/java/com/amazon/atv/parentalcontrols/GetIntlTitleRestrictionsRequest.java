/*
 * Holds a request made of an optional intent, a required list of identifiers and a required
 * current territory, on top of the client fields it inherits, and builds it from JSON. Both
 * parsers fill a mutable Builder one field at a time and then call build, whose constructor wraps
 * intent in a Guava Optional and rejects a null identifiers list or territory. The streaming
 * parser walks the tokens of one object and the tree parser walks a JsonNode's field names, and
 * both map the same four keys the same way. An explicit JSON null leaves a field null and unknown
 * keys are ignored. A value that fails with JsonContractException is reported and left unset while
 * parsing goes on.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class GetIntlTitleRestrictionsRequest extends InternationalCustomerClientRequest {
    /**
     * Absent whenever builder.intent was null at build time: a missing key, an explicit JSON null,
     * or a value whose only occurrence failed to parse.
     */
    public final Optional<RequestIntent> intent;
    
    
    /**
     * Never null in a built instance, because the constructor checks it; an empty list still
     * passes that check.
     */
    public final ImmutableList<String> identifiers;
    
    
    /**
     * Current cti's territory id
     */
    public final String currentTerritory;
    
    // CHECKSTYLE:OFF
    public static class Builder extends InternationalCustomerClientRequest.Builder {
        /**
         * May stay null, since build turns null into an absent Optional instead of failing.
         */
        public RequestIntent intent;
        
        /**
         * Must be set before build, or the constructor throws NullPointerException.
         */
        public ImmutableList<String> identifiers;
        
        public String currentTerritory;
        
        
        /**
         * Each call constructs a new instance from the fields as they stand now, so all checks run
         * here and not when a field is assigned.
         */
        public GetIntlTitleRestrictionsRequest build() {
            return new GetIntlTitleRestrictionsRequest(this);
        }
        
    }
    // CHECKSTYLE:ON
    
    private GetIntlTitleRestrictionsRequest(final Builder builder) {
        // The parent constructor takes the inherited client fields before this class checks its
        // own.
        super(builder);
        intent = Optional.fromNullable(builder.intent);
        // Guava's checkNotNull throws NullPointerException with the given message, so no request
        // can be built without identifiers and a territory.
        identifiers = Preconditions.checkNotNull(builder.identifiers, "Unexpected null field: identifiers");
        currentTerritory = Preconditions.checkNotNull(builder.currentTerritory, "Unexpected null field: "
        	    + "currentTerritory");
        
       
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof GetIntlTitleRestrictionsRequest)) {
            return false;
        }
        
        final GetIntlTitleRestrictionsRequest other = (GetIntlTitleRestrictionsRequest) obj;
        
        // Inherited state is compared through super.equals, then the three own fields;
        // Objects.equal treats two absent Optionals as equal.
        return super.equals(obj)
               && Objects.equal(intent, other.intent)
               && Objects.equal(identifiers, other.identifiers)
               && Objects.equal(currentTerritory, other.currentTerritory)
        ;
    }
    
    @Override
    public int hashCode() {
        // Includes super.hashCode because equals also compares inherited state, which keeps equal
        // requests on equal hashes.
        return Objects.hashCode(super.hashCode(), intent, identifiers, currentTerritory);
    }
    
    @Override
    public String toString() {
        // Shows only the three own fields, so inherited client data is left out of the text.
        return MoreObjects.toStringHelper(this)
               .add("intent", intent)
               .add("identifiers", identifiers)
               .add("currentTerritory", currentTerritory)
               .toString();
    }
    
    /**
     * Parser for {@link GetIntlTitleRestrictionsRequest}
     */
    public static class Parser extends JacksonJsonParserBase<GetIntlTitleRestrictionsRequest> {
        private final com.amazon.avod.util.json.EnumParser<RequestIntent> mrequestIntentParser = EnumParser.newParser(RequestIntent.class);
        
        private final Client.Parser mClientParser;
        
        private final com.amazon.avod.util.json.ListParser<String> midentifierListParser = ListParser.newParser(com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE);
        
        private final com.amazon.avod.util.json.SimpleParsers.StringParser mcurrentTerritoryParser;
        
        /**
         * Creates a parser using the given mapper.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The client parser gets the same mapper, and, like the other nested parsers, is made
            // once here and reused for every object this Parser reads.
            this.mClientParser = new Client.Parser(objectMapper);
            this.mcurrentTerritoryParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
        }
        
        @Override
        public GetIntlTitleRestrictionsRequest parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The token from beginTrace goes to endTrace in the finally block, so the trace is
            // closed even when parseInternal throws.
            Object token = proxy.beginTrace("GetIntlTitleRestrictionsRequest:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        private GetIntlTitleRestrictionsRequest parseInternal(final JsonParser p)
        	throws IOException, JsonParseException, JsonContractException {
        	final Builder builder = new GetIntlTitleRestrictionsRequest.Builder();
        
	        // The caller must already have moved the parser onto this object's START_OBJECT token;
	        // checkEqual compares the current token with it.
	        JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
	        // Keeps this object's own context so the error path can read forward until it is back
	        // at this level.
	        final JsonStreamContext objectContext = p.getParsingContext();
	        for (JsonToken token = p.nextToken(); JsonValidator.isInsideObject(token); token = p.nextToken()) {
	            if (token == JsonToken.FIELD_NAME) {
	                final String fieldName = p.getCurrentName();
	                // Moves from the field name onto its value, which each case then reads or
	                // skips from.
	                p.nextToken();
	                final JsonToken currentToken = p.getCurrentToken();
	                try {
	                    switch (fieldName) {
	                        case "client":
	                            // client is a field of the parent Builder; an explicit null is
	                            // stored without calling the nested parser.
	                            builder.client = (currentToken == JsonToken.VALUE_NULL) ? null : mClientParser.parse(p);
	                        break;
	                        case "intent":
	                            builder.intent = (currentToken == JsonToken.VALUE_NULL) ? null : mrequestIntentParser.parse(p);
	                        break;
	                        case "identifiers":
	                            builder.identifiers = (currentToken == JsonToken.VALUE_NULL) ? null : midentifierListParser.parse(p);
	                        break;
	                        case "currentTerritory":
	                            builder.currentTerritory = (currentToken == JsonToken.VALUE_NULL) ? null : mcurrentTerritoryParser.parse(p);
	                        break;
	                        default:
	                        // For an unknown key holding an object or array, skips the whole value
	                        // so the next step lands on the next field name; for a scalar it does
	                        // nothing.
	                        p.skipChildren();
	                        break;
	                    }
	                } catch (final JsonContractException e) {
	                	// Skips what is left of the failed value, so the loop resumes at this object's own level.
	                	while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
	                	// The loop then reads the next field. A repeated key overwrites earlier
	                	// values, but if a later copy fails, the earlier value stays because the
	                	// assignment never ran.
	                	ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetIntlTitleRestrictionsRequest so we may drop this from the "
	                			+ "response (if field was required). Will try to continue parsing.");
	                }
	            }
	        }
	        // Runs once all fields are read, so a required key that was missing, null or failed is
	        // caught here; intent is not checked because it may be absent.
	        JsonParsingUtils.checkNotNull(builder.client, this, "client");JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");JsonParsingUtils.checkNotNull(builder.currentTerritory, this, "currentTerritory");
	        
	        return builder.build();
    	}
        
        @Override
        public GetIntlTitleRestrictionsRequest parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("GetIntlTitleRestrictionsRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        private GetIntlTitleRestrictionsRequest parseInternal(final JsonNode node)
        	throws IOException, JsonContractException {
        	// Anything other than a JSON object is rejected before any field is read.
        	JsonParsingUtils.throwIfNotObject(node, "GetIntlTitleRestrictionsRequest");final Builder builder = new GetIntlTitleRestrictionsRequest.Builder();
        
	        for (final Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
	            final String fieldName = it.next();
	            // child cannot be null here because the name came from the node's own field names,
	            // so isNull only catches an explicit JSON null.
	            final JsonNode child = node.get(fieldName);
	            try {
	                switch (fieldName) {
	                    case "client":
	                        builder.client = (child.isNull()) ? null : mClientParser.parse(child);
	                    break;
	                    case "intent":
	                        builder.intent = (child.isNull()) ? null : mrequestIntentParser.parse(child);
	                    break;
	                    case "identifiers":
	                        builder.identifiers = (child.isNull()) ? null : midentifierListParser.parse(child);
	                    break;
	                    case "currentTerritory":
	                        builder.currentTerritory = (child.isNull()) ? null : mcurrentTerritoryParser.parse(child);
	                    break;
	                    default:
	                    // A tree has no cursor to move past, so unknown keys are simply ignored.
	                    break;
	                }
	            } catch (final JsonContractException e) {
	            	// Unlike the streaming path there is no position to restore; the failed field
	            	// stays unset and the next name is read.
	            	ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetIntlTitleRestrictionsRequest so we may drop this from the "
	            			+ "response (if field was required). Will try to continue parsing.");
	            }
	        }
	        // Applies the same required-field checks as the streaming path.
	        JsonParsingUtils.checkNotNull(builder.client, this, "client");JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");JsonParsingUtils.checkNotNull(builder.currentTerritory, this, "currentTerritory");
	        
	        return builder.build();
    	}
        
    }
}
