/*
 * Holds a response that maps each SectionType to its section on top of the fields of BaseResponse,
 * and reads it from JSON. Parser fills a GetPageSectionsResponse.Builder, whose debugAttributes
 * field is inherited from BaseResponse.Builder. It walks either JsonParser tokens or a JsonNode's
 * fields. Each field is read inside its own try block, so a JsonContractException is reported and
 * the rest of the object is still read. Once the loop ends the sections map must be present. Then
 * build passes the builder to the private constructor, which calls the BaseResponse constructor
 * and then copies sections.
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

public class GetPageSectionsResponse extends BaseResponse {

    /**
     * Never null in a built object; keyed by SectionType with one SectionBase per key.
     */
    public final ImmutableMap<SectionType,SectionBase> sections;

    /**
     *  Private constructor to ensure build through Builder to validate integrity of object
     */
    private GetPageSectionsResponse(final GetPageSectionsResponse.Builder builder) {
        super(builder);
        // Throws NullPointerException with this message when sections was never set on the
        // builder.
        this.sections = Preconditions.checkNotNull(builder.sections, "Unexpected null field: sections");
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetPageSectionsResponse)) {
            return false;
        }
        
        final GetPageSectionsResponse other = (GetPageSectionsResponse) o;
        // Inherited fields are compared by BaseResponse.equals and sections by map equality.
        return super.equals(o) &&
               Objects.equal(this.sections, other.sections);
    }
    
    @Override
    public int hashCode() {
        // Combines the BaseResponse hash with sections, the same fields that equals uses.
        return Objects.hashCode(super.hashCode(), this.sections);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("sections", this.sections)
            .toString();
    }
    
    /**
     * Mutable holder for the parser; sections is set here and debugAttributes on the inherited
     * part, and either can be overwritten until build.
     */
    public static class Builder extends BaseResponse.Builder {
    	public ImmutableMap<SectionType,SectionBase> sections;
        
        public GetPageSectionsResponse build() {
            return new GetPageSectionsResponse(this);
        }
    }
    
    //  Parser
    public static class Parser extends JacksonJsonParserBase<GetPageSectionsResponse> {
        
        /**
         * Reads a JSON object whose keys EnumParser turns into SectionType values and whose values
         * SectionBase.Parser reads.
         */
        private final MapParser<SectionType,SectionBase> mSectionMapBaseParser;
        private final MapParser<DebugType,ImmutableList<DebugAttribute>> mDebugAttributesParser;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Both child parsers are built once here and reused on every parse call.
            this.mSectionMapBaseParser = MapParser.newParser(
                    EnumParser.newParser(SectionType.class), new SectionBase.Parser(objectMapper));
            this.mDebugAttributesParser = MapParser.newParser(
                    EnumParser.newParser(DebugType.class), ListParser.newParser(new DebugAttribute.Parser(objectMapper)));
        }
        
        private GetPageSectionsResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final GetPageSectionsResponse.Builder builder = new GetPageSectionsResponse.Builder();
            // The streaming route must begin on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The catch block reads tokens until the parser's context is this one again, which
            // leaves it on the closing token of the failed value; if the value failed at this
            // level already, it reads nothing.
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            for (JsonToken token = parser.nextToken();
                    JsonValidator.isInsideObject(token);
                    token = parser.nextToken()) {
                // Skips tokens that do not name a field, so the value-handling code below always
                // starts from a field name.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fieldName = parser.getCurrentName();
                // After this, the current token is the first token of the value, which the
                // sub-parsers expect.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                
                // Try-catch each parsed field because some will be partially mandatory,
                // meaning it's ok to miss their value.
                try {
                    switch (fieldName) {
                        case "debugAttributes":
                            builder.debugAttributes = fieldToken == JsonToken.VALUE_NULL ? null : mDebugAttributesParser.parse(parser);
                            break;
                            
                        case "sections":
                            // A JSON null leaves sections null, and a second sections key
                            // overwrites the first.
                            builder.sections = fieldToken == JsonToken.VALUE_NULL ? null : mSectionMapBaseParser.parse(parser);
                            break;
                            
                        default:
                            // Any other field is skipped, including nested objects and arrays, so
                            // the loop's next token is the next field name or the end of this
                            // object.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // log and continue
                	ServiceTypesProxy.getInstance().exception(e, fieldName
                			+ " failed to parse when parsing GetPageSectionsResponse"
                			+ " so we may drop this from the response (if field was required)."
                			+ " Will try to continue parsing.");
                }
            }
            
            // Checked only after every field is read, as sections can appear anywhere; a missing,
            // null or failed sections map is caught here, before build.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
            return builder.build();
        }

        private GetPageSectionsResponse parseInternal(final JsonNode node) throws IOException, JsonContractException {
        	// Anything other than a JSON object is rejected before fields are read.
        	JsonParsingUtils.throwIfNotObject(node, "GetPageSectionsResponse");
        	
        	final GetPageSectionsResponse.Builder builder = new GetPageSectionsResponse.Builder();
        	
        	final Iterator<String> objectIter = node.fieldNames();
            while(objectIter.hasNext()){
                final String fieldName  = objectIter.next();
                // Each named field is read from the already built tree, so a failure needs no
                // token recovery, and unknown names fall through the switch untouched.
                final JsonNode fieldNode = node.get(fieldName);
                 
                // Try-catch each parsed field because some will be partially mandatory,
                // meaning it's ok to miss their value.
                try {
                    switch (fieldName) {
                        case "debugAttributes":
                            builder.debugAttributes = fieldNode.isNull() ? null : 
                            	mDebugAttributesParser.parse(fieldNode);
                            break;
                        
                        case "sections":
                            builder.sections = fieldNode.isNull() ? null : 
                            	mSectionMapBaseParser.parse(fieldNode);
                            break;
                    }
                } catch (JsonContractException e) {
                    // log and continue
                	ServiceTypesProxy.getInstance().exception(e, fieldName
                			+ " failed to parse when parsing GetPageSectionsResponse"
                			+ " so we may drop this from the response (if field was required)."
                			+ " Will try to continue parsing.");
                }
            }
            
            // Same rule as the streaming route: sections must be set before build.
            JsonParsingUtils.checkNotNull(builder.sections, this, "sections");
            return builder.build();
        }

        @Override
        public GetPageSectionsResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
        	final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object trace = service.beginTrace("GetPageSectionsResponse:Parse");
            // endTrace runs in finally, so the trace closes whether parsing returns or throws.
            try{ return parseInternal(parser); } finally { service.endTrace(trace); }
        }

        @Override
        public GetPageSectionsResponse parse(final JsonNode node) throws IOException, JsonContractException {
        	final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object trace = service.beginTrace("GetPageSectionsResponse:ParseTree");
            // The tree route is traced under its own name, apart from the streaming route.
            try{ return parseInternal(node); } finally { service.endTrace(trace); }
        }
    }

}
