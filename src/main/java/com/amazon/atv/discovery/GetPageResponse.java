/*
 * Holds a response that carries one required PageBase on top of the fields of BaseResponse, and
 * reads it from JSON. Parser fills a GetPageResponse.Builder, whose debugAttributes field comes
 * from BaseResponse.Builder. It does this either by walking JsonParser tokens or by walking a
 * JsonNode's fields. Each field is read in its own try block, so a JsonContractException on one
 * field is reported and parsing continues. After the loop page must be set. Then build passes the
 * builder to the private constructor, which hands it to the BaseResponse constructor first and
 * then copies page.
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class GetPageResponse extends BaseResponse {

    /**
     * Never null in a built object; the constructor throws NullPointerException if the builder's
     * page is null.
     */
    public final PageBase page;

    /**
     *  Private constructor to ensure build through Builder to validate integrity of object
     */
    private GetPageResponse(final GetPageResponse.Builder builder) {
        // The fields inherited from BaseResponse.Builder, such as debugAttributes, are passed up
        // with the builder to the BaseResponse constructor.
        super(builder);
        this.page = Preconditions.checkNotNull(builder.page, "Unexpected null field: page");
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetPageResponse)) {
            return false;
        }
        
        final GetPageResponse other = (GetPageResponse) o;
        // Relies on BaseResponse.equals for the inherited fields and adds page.
        return super.equals(o) &&
               Objects.equal(this.page, other.page);
    }
    
    @Override
    public int hashCode() {
        // Mixes the BaseResponse hash with page, matching the fields equals compares.
        return Objects.hashCode(super.hashCode(), this.page);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("page", this.page)
            .toString();
    }
    
    /**
     * Only page is declared here; the parser also assigns debugAttributes, a field this builder
     * inherits.
     */
    public static class Builder extends BaseResponse.Builder {
    	public PageBase page;
        
        public GetPageResponse build() {
            return new GetPageResponse(this);
        }
    }
    
    //  Parser
    public static class Parser extends JacksonJsonParserBase<GetPageResponse> {
        
        private final PageBase.Parser mPageBaseParser;
        private final MapParser<DebugType,ImmutableList<DebugAttribute>> mDebugAttributesParser;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Keys go through EnumParser into DebugType, and values are lists whose elements
            // DebugAttribute.Parser reads.
            this.mDebugAttributesParser = MapParser.newParser(
                    EnumParser.newParser(DebugType.class), ListParser.newParser(new DebugAttribute.Parser(objectMapper)));
            this.mPageBaseParser = new PageBase.Parser(objectMapper);
        }
        
        private GetPageResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final GetPageResponse.Builder builder = new GetPageResponse.Builder();
            // The streaming route must start on the object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Suppose page is the object {a: [1, x]} and x breaks the contract. The catch block
            // reads on through the ] and the } of page. On that } the context is this one again,
            // so the catch loop stops and the for loop moves to the next field.
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            for (JsonToken token = parser.nextToken();
                    JsonValidator.isInsideObject(token);
                    token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fieldName = parser.getCurrentName();
                // Advances to the field's value so the sub-parser or skipChildren starts on its
                // first token.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                // Try-catch each parsed field because some will be partially mandatory,
                // meaning it's ok to miss their value.
                try {
                    switch (fieldName) {
                        case "debugAttributes":
                            builder.debugAttributes = fieldToken == JsonToken.VALUE_NULL ? null : mDebugAttributesParser.parse(parser);
                            break;
                            
                        case "page":
                            // A JSON null leaves page null, which the check after the loop
                            // reports; a repeated page key replaces the earlier value.
                            builder.page = fieldToken == JsonToken.VALUE_NULL ? null : mPageBaseParser.parse(parser);
                            break;
                        
                        default:
                            // Skips an unknown object or array up to its matching end token; a
                            // scalar needs no skipping.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // log and continue
                	ServiceTypesProxy.getInstance().exception(e, fieldName
                			+ " failed to parse when parsing GetPageResponse"
                			+ " so we may drop this from the response (if field was required)."
                			+ " Will try to continue parsing.");
                }
            }
            
            // Checked after the loop since page may come at any position; a missing, null or
            // failed page is caught here, before build.
            JsonParsingUtils.checkNotNull(builder.page, this, "page");
            return builder.build();
        }

        private GetPageResponse parseInternal(final JsonNode node) throws IOException, JsonContractException {
        	JsonParsingUtils.throwIfNotObject(node, "GetPageResponse");
        	
        	final GetPageResponse.Builder builder = new GetPageResponse.Builder();
        	
        	final Iterator<String> objectIter = node.fieldNames();
            while(objectIter.hasNext()){
                final String fieldName  = objectIter.next();
                final JsonNode fieldNode = node.get(fieldName);
                 
                // Try-catch each parsed field because some will be partially mandatory,
                // meaning it's ok to miss their value.
                try {
                    // There is no default branch: the tree already holds every field, so unknown
                    // names need no skipping.
                    switch (fieldName) {
                        case "debugAttributes":
                            builder.debugAttributes = fieldNode.isNull() ? null : 
                            	mDebugAttributesParser.parse(fieldNode);
                            break;
                        
                        case "page":
                            builder.page = fieldNode.isNull() ? null : 
                            	mPageBaseParser.parse(fieldNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    // log and continue
                	ServiceTypesProxy.getInstance().exception(e, fieldName
                			+ " failed to parse when parsing GetPageResponse"
                			+ " so we may drop this from the response (if field was required)."
                			+ " Will try to continue parsing.");
                }
            }
            
            JsonParsingUtils.checkNotNull(builder.page, this, "page");
            return builder.build();
        }

        @Override
        public GetPageResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
        	final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object trace = service.beginTrace("GetPageResponse:Parse");
            // Closes the trace in finally, so it ends even when parsing throws.
            try{ return parseInternal(parser); } finally { service.endTrace(trace); }
        }

        @Override
        public GetPageResponse parse(final JsonNode node) throws IOException, JsonContractException {
        	final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object trace = service.beginTrace("GetPageResponse:ParseTree");
            // The tree route is traced under a separate name from the streaming route.
            try{ return parseInternal(node); } finally { service.endTrace(trace); }
        }
    }

}
