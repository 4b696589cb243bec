/*
 * Holds the landing-page response as an immutable object with a required page and optional debug
 * attributes, and reads it from JSON. Parser has two routes that fill the same mutable Builder:
 * one walks JsonParser tokens, the other walks the fields of a JsonNode tree. In both, each field
 * is read in its own try block, so a JsonContractException on one field is reported through
 * ServiceTypesProxy and the loop goes on to the next field. Only after the loop is the required
 * landingPage checked. Then build passes the builder to the private constructor, which copies its
 * fields.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class GetLandingPageResponse {

    /**
     * Never null in a built object, since the constructor rejects a null builder value.
     */
    public final Page landingPage;
    /**
     * Absent when the JSON left out debugAttributes or set it to null; otherwise each DebugType
     * maps to its list of attributes.
     */
    public final Optional<ImmutableMap<DebugType,ImmutableList<DebugAttribute>>> debugAttributes;

    
    /**
     *  Private constructor to ensure build through Builder to validate integrity of object
     */
    private GetLandingPageResponse(final Builder builder) {
        // Throws NullPointerException with this message if the builder still holds no page.
        this.landingPage = Preconditions.checkNotNull(builder.landingPage, "Unexpected null field: landingPage");
        // fromNullable turns a null map into Optional.absent, so this field itself is never null.
        this.debugAttributes = Optional.fromNullable(builder.debugAttributes);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetLandingPageResponse)) {
            return false;
        }
        
        final GetLandingPageResponse other = (GetLandingPageResponse) o;
        // Both fields must match; two absent Optionals count as equal.
        return (Objects.equal(this.landingPage, other.landingPage) &&
                Objects.equal(this.debugAttributes, other.debugAttributes));
    }
    
    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects give equal hash codes.
        return Objects.hashCode(
                this.landingPage,
                this.debugAttributes);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("landingPage", this.landingPage)
            .add("debugAttributes", this.debugAttributes)
            .toString();
    }
    
    /**
     * Mutable holder that the parser fills one field at a time; a later assignment overwrites an
     * earlier one until build is called.
     */
    public static class Builder {
    	public Page landingPage;
    	public ImmutableMap<DebugType,ImmutableList<DebugAttribute>> debugAttributes;
        
        public GetLandingPageResponse build() {
            return new GetLandingPageResponse(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<GetLandingPageResponse> {
        
        private final Page.Parser mPageParser;
        /**
         * Keys are read by EnumParser into DebugType values, and each value is a list whose
         * elements DebugAttribute.Parser reads.
         */
        private final MapParser<DebugType,ImmutableList<DebugAttribute>> mDebugAttributesParser;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mPageParser = new Page.Parser(objectMapper);
            this.mDebugAttributesParser = MapParser.newParser(
                    EnumParser.newParser(DebugType.class), ListParser.newParser(new DebugAttribute.Parser(objectMapper)));
        }
        
        private GetLandingPageResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The streaming route must start with the parser on the object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can tell when the parser is back at this object's own level
            // after a failed nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            for (JsonToken token = parser.nextToken();
                    JsonValidator.isInsideObject(token);
                    token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fieldName = parser.getCurrentName();
                // Moves onto the value, so each sub-parser starts on the value's first token, such
                // as START_OBJECT for landingPage.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                // Try-catch each parsed field because some will be partially mandatory,
                // meaning it's ok to miss their value.
                try {
                    // A field that appears twice is parsed twice, and the later value replaces the
                    // earlier one in the builder.
                    switch (fieldName) {
                    
                        case "landingPage":
                            // An explicit JSON null leaves landingPage null, which the check after
                            // the loop then reports.
                            builder.landingPage = (fieldToken == JsonToken.VALUE_NULL) ? null : 
                                mPageParser.parse(parser);
                            break;
                            
                        case "debugAttributes":
                            builder.debugAttributes = fieldToken == JsonToken.VALUE_NULL ? null : mDebugAttributesParser.parse(parser);
                            break;
                            
                        default:
                            // Unknown fields are skipped whole: on START_OBJECT or START_ARRAY
                            // Jackson jumps to the matching end token, and on a scalar it does
                            // nothing, so the next nextToken reaches the following field name or
                            // the end of this object.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // log and continue
                	ServiceTypesProxy.getInstance().exception(e, fieldName
                			+ " failed to parse when parsing GetLandingPageResponse"
                			+ " so we may drop this from the response (if field was required)."
                			+ " Will try to continue parsing.");
                }
            }
            
            // Runs after the loop because landingPage may appear anywhere in the object; a page
            // that was missing, null or failed to parse is caught here, before build.
            JsonParsingUtils.checkNotNull(builder.landingPage, this, "landingPage");
            return builder.build();
        }

        private GetLandingPageResponse parseInternal(final JsonNode node) throws IOException, JsonContractException {
        	JsonParsingUtils.throwIfNotObject(node, "GetLandingPageResponse");
        	
        	final Builder builder = new Builder();
        	
        	// The tree is already built, so no token skipping or context restore is needed, and
        	// names with no case below are simply ignored.
        	final Iterator<String> objectIter = node.fieldNames();
            while(objectIter.hasNext()){
                final String fieldName  = objectIter.next();
                final JsonNode fieldNode = node.get(fieldName);
                 
                // Try-catch each parsed field because some will be partially mandatory,
                // meaning it's ok to miss their value.
                try {
                    switch (fieldName) {
                        case "landingPage":
                            builder.landingPage = fieldNode.isNull() ? null : 
                            	mPageParser.parse(fieldNode);
                            break;
                            
                        case "debugAttributes":
                            builder.debugAttributes = fieldNode.isNull() ? null : 
                            	mDebugAttributesParser.parse(fieldNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    // log and continue
                	ServiceTypesProxy.getInstance().exception(e, fieldName
                			+ " failed to parse when parsing GetLandingPageResponse"
                			+ " so we may drop this from the response (if field was required)."
                			+ " Will try to continue parsing.");
                }
            }
            
            JsonParsingUtils.checkNotNull(builder.landingPage, this, "landingPage");
            return builder.build();
        }

        @Override
        public GetLandingPageResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
        	final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object trace = service.beginTrace("GetLandingPageResponse:Parse");
            // endTrace is in finally, so the trace is closed even when parseInternal throws.
            try{ return parseInternal(parser); } finally { service.endTrace(trace); }
        }

        @Override
        public GetLandingPageResponse parse(final JsonNode node) throws IOException, JsonContractException {
        	final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object trace = service.beginTrace("GetLandingPageResponse:ParseTree");
            // Same tracing as the streaming overload, under its own name so the two routes can be
            // told apart.
            try{ return parseInternal(node); } finally { service.endTrace(trace); }
        }
    }
}
