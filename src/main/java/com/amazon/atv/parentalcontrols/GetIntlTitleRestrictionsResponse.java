/*
 * Holds the reply to a title restrictions request and builds it from JSON: an optional list of
 * restricted titles, optional metadata and an optional list of invalid title identifiers. Every
 * field is wrapped in a Guava Optional, so any of them may be missing and build never fails on a
 * null. The streaming and tree parsers fill a Builder the same way. Titles and invalid titles go
 * to list parsers wrapping per-item parsers, and metadata goes to its own parser. Unknown keys are
 * skipped, and a field that fails with JsonContractException is reported before parsing moves on.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class GetIntlTitleRestrictionsResponse {
    /**
     * An absent list and a present empty list are unequal under equals, so code that only cares
     * about the contents has to handle both.
     */
    public final Optional<ImmutableList<InternationalRestrictedTitle>> titles;
    
    public final Optional<GetIntlTitleRestrictionsResponseMetadata> metadata;
    
    
    /**
     * Filled the same way as titles, through its own list parser.
     */
    public final Optional<ImmutableList<InvalidTitleIdentifier>> invalidTitles;
    
    
    // CHECKSTYLE:OFF
    public static class Builder {
        /**
         * Builder fields may stay null; the constructor turns each null into an absent Optional.
         */
        public ImmutableList<InternationalRestrictedTitle> titles;
        
        public GetIntlTitleRestrictionsResponseMetadata metadata;
        
        public ImmutableList<InvalidTitleIdentifier> invalidTitles;
        
        
        public GetIntlTitleRestrictionsResponse build() {
            return new GetIntlTitleRestrictionsResponse(this);
        }
        
    }
    // CHECKSTYLE:ON
    
    private GetIntlTitleRestrictionsResponse(final Builder builder) {
        // Nothing is checked, so a Builder with nothing set builds a response whose three fields
        // are all absent.
        titles = Optional.fromNullable(builder.titles);
        metadata = Optional.fromNullable(builder.metadata);
        invalidTitles = Optional.fromNullable(builder.invalidTitles);
        
       
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof GetIntlTitleRestrictionsResponse)) {
            return false;
        }
        
        final GetIntlTitleRestrictionsResponse other = (GetIntlTitleRestrictionsResponse) obj;
        
        // There is no superclass state, so these three fields alone decide equality, and hashCode
        // uses the same three.
        return 
               Objects.equal(titles, other.titles)
               && Objects.equal(metadata, other.metadata)
               && Objects.equal(invalidTitles, other.invalidTitles)
        ;
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(titles, metadata, invalidTitles);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
               .add("titles", titles)
               .add("metadata", metadata)
               .add("invalidTitles", invalidTitles)
               .toString();
    }
    
    /**
     * Parser for {@link GetIntlTitleRestrictionsResponse}
     */
    public static class Parser extends JacksonJsonParserBase<GetIntlTitleRestrictionsResponse> {
        private final com.amazon.avod.util.json.ListParser<InternationalRestrictedTitle> minternationalRestrictedTitlesListParser;
        
        private final GetIntlTitleRestrictionsResponseMetadata.Parser mGetIntlTitleRestrictionsResponseMetadataParser;
        
        private final com.amazon.avod.util.json.ListParser<InvalidTitleIdentifier> minvalidTitlesListParser;
        
        /**
         * Creates a parser using the given mapper.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mGetIntlTitleRestrictionsResponseMetadataParser = new GetIntlTitleRestrictionsResponseMetadata.Parser(objectMapper);
            // Each list parser wraps a per-item parser built from the same mapper; all three are
            // made once here and reused.
            this.minternationalRestrictedTitlesListParser = ListParser.newParser(new InternationalRestrictedTitle.Parser(objectMapper));
            this.minvalidTitlesListParser = ListParser.newParser(new InvalidTitleIdentifier.Parser(objectMapper));
        }
        
        @Override
        public GetIntlTitleRestrictionsResponse parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is closed in the finally block even when parseInternal throws.
            Object token = proxy.beginTrace("GetIntlTitleRestrictionsResponse:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        private GetIntlTitleRestrictionsResponse parseInternal(final JsonParser p)
        	throws IOException, JsonParseException, JsonContractException {
        	final Builder builder = new GetIntlTitleRestrictionsResponse.Builder();
        
	        // The caller must already have moved the parser onto this object's START_OBJECT token.
	        JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
	        // Kept so the error path can read forward until it is back at this object's own level.
	        final JsonStreamContext objectContext = p.getParsingContext();
	        for (JsonToken token = p.nextToken(); JsonValidator.isInsideObject(token); token = p.nextToken()) {
	            if (token == JsonToken.FIELD_NAME) {
	                final String fieldName = p.getCurrentName();
	                // Moves from the field name onto its value.
	                p.nextToken();
	                final JsonToken currentToken = p.getCurrentToken();
	                try {
	                    switch (fieldName) {
	                        case "titles":
	                            // An explicit null leaves titles null, and so absent, exactly like
	                            // a missing key.
	                            builder.titles = (currentToken == JsonToken.VALUE_NULL) ? null : minternationalRestrictedTitlesListParser.parse(p);
	                        break;
	                        case "metadata":
	                            builder.metadata = (currentToken == JsonToken.VALUE_NULL) ? null : mGetIntlTitleRestrictionsResponseMetadataParser.parse(p);
	                        break;
	                        case "invalidTitles":
	                            builder.invalidTitles = (currentToken == JsonToken.VALUE_NULL) ? null : minvalidTitlesListParser.parse(p);
	                        break;
	                        default:
	                        // Skips a nested object or array under an unknown key so the loop
	                        // lands on the next field name.
	                        p.skipChildren();
	                        break;
	                    }
	                } catch (final JsonContractException e) {
	                	// Skips what is left of the failed value, so the loop resumes at this object's own level.
	                	while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
	                	// When the exception escapes a list parser, the whole list stays unset
	                	// rather than partly filled, because the assignment never ran.
	                	ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetIntlTitleRestrictionsResponse so we may drop this from the "
	                			+ "response (if field was required). Will try to continue parsing.");
	                }
	            }
	        }
	        
	        
	        // No required-field checks follow, so an object holding only unknown keys still yields
	        // a response.
	        return builder.build();
    	}
        
        @Override
        public GetIntlTitleRestrictionsResponse parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object token = proxy.beginTrace("GetIntlTitleRestrictionsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        private GetIntlTitleRestrictionsResponse parseInternal(final JsonNode node)
        	throws IOException, JsonContractException {
        	// Anything other than a JSON object is rejected before any field is read.
        	JsonParsingUtils.throwIfNotObject(node, "GetIntlTitleRestrictionsResponse");final Builder builder = new GetIntlTitleRestrictionsResponse.Builder();
        
	        for (final Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
	            final String fieldName = it.next();
	            // child cannot be null because the name came from the node itself; isNull only
	            // catches an explicit JSON null.
	            final JsonNode child = node.get(fieldName);
	            try {
	                switch (fieldName) {
	                    case "titles":
	                        builder.titles = (child.isNull()) ? null : minternationalRestrictedTitlesListParser.parse(child);
	                    break;
	                    case "metadata":
	                        builder.metadata = (child.isNull()) ? null : mGetIntlTitleRestrictionsResponseMetadataParser.parse(child);
	                    break;
	                    case "invalidTitles":
	                        builder.invalidTitles = (child.isNull()) ? null : minvalidTitlesListParser.parse(child);
	                    break;
	                    default:
	                    // A tree has no cursor to move past, so unknown keys are just ignored.
	                    break;
	                }
	            } catch (final JsonContractException e) {
	            	// No position needs restoring here; the failed field stays unset and the next
	            	// name is read.
	            	ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetIntlTitleRestrictionsResponse so we may drop this from the "
	            			+ "response (if field was required). Will try to continue parsing.");
	            }
	        }
	        
	        
	        return builder.build();
    	}
        
    }
}
