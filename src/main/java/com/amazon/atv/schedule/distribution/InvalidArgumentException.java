/*
 * Describes a non-retryable error for a bad argument that carries only the parent-held message,
 * along with a JSON parser that constructs it. Each public parse call traces the work and defers
 * to a private parseInternal for the same input kind. The streaming form reads tokens starting at
 * the object's START_OBJECT, and the tree form loops over a JsonNode's field names. Both collect
 * values in a Builder and end with build. A contract error on any one field is logged and that
 * field dropped, so the rest of the object is still read.
 */
package com.amazon.atv.schedule.distribution;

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

public class InvalidArgumentException extends NonRetryableCSSException
{
    /**
     * Private; construction goes through Builder.build, and the parent constructor takes its state
     * from the builder.
     */
    private InvalidArgumentException(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Parent-type objects that are not this type fail here, before super.equals compares the
        // inherited state.
        if (!(obj instanceof InvalidArgumentException)) {
            return false;
        }
        final InvalidArgumentException other = (InvalidArgumentException)obj;
        return super.equals(obj);
    }
    
    @Override
    public int hashCode() {
        // Guava hashes the parent hash as a one-element array, 31 + h, so a parent hash of 10
        // yields 41, staying consistent with equals.
        return Objects.hashCode(super.hashCode());
    }
    
    @Override
    public String toString() {
        // Lists no fields, so the result is InvalidArgumentException{} with the message omitted.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Adds no state of its own: the parsers set the inherited message field, and build returns
     * this subtype.
     */
    public static class Builder extends NonRetryableCSSException.Builder
    {
            
        @Override
        public InvalidArgumentException build() {
            return new InvalidArgumentException(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<InvalidArgumentException>
    {
        private final SimpleParsers.StringParser mErrorMessageParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // The StringParser singleton handles message values, and the mapper is passed only to
            // the base class.
            this.mErrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * The stream must already be on START_OBJECT, which checkEqual checks before reading
         * fields.
         */
        private InvalidArgumentException parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            
            final Builder builder = new InvalidArgumentException.Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Recorded so that, after a failure inside a nested value, the catch knows when the
            // stream is back at this object's depth.
            final JsonStreamContext objectContext = p.getParsingContext();
            
            JsonToken token;
            while (JsonValidator.isInsideObject(token = p.nextToken())) {
                // Any token at this level that is not a field name is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = p.getCurrentName();
                // Steps to the value token so the null test and the sub-parser read the value
                // rather than the name.
                p.nextToken();
                final JsonToken currentToken = p.getCurrentToken();
                
                try
                {
                
                    int switchString = -1;
                    // The hash case only narrows the match; equals confirms it, and a mismatch
                    // keeps switchString at -1.
                    switch (fieldName.hashCode())
                    {
                    case 954925063:
                        if (fieldName.equals("message")) {
                            switchString = 0;
                        }
                        break;        
                                
                    default:
                        switchString = -1;
                        break;
                    }
                    
                    switch (switchString)
                    
                    {
                    
                    case 0:
                    
                        // An explicit JSON null stores null without parsing, and a duplicated
                        // message keeps only the last value. The continue skips skipChildren
                        // because the value has already been consumed.
                        builder.message = ((currentToken == JsonToken.VALUE_NULL) ? null : mErrorMessageParser.parse(p));
                        continue;
                        
                    default:
                        // An unknown field's whole object or array is passed over, and a scalar is
                        // left as is. For example, {"message":"bad","extra":{"k":true}} yields
                        // message bad.
                        p.skipChildren();
                    }
                    
                }
                catch (final JsonContractException e)
                
                {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                
                    // The error is logged, not rethrown, so message keeps its earlier value (null
                    // if never set) and the remaining fields are still read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName+" failed to parse when parsing InvalidArgumentException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                    
                }
            }
        
            return builder.build();
        
        }
        
        private InvalidArgumentException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            
            // A non-object node fails here, before the builder is created.
            JsonParsingUtils.throwIfNotObject(node, "InvalidArgumentException");
            
            final Builder builder = new InvalidArgumentException.Builder();
            
            final Iterator<String> fieldNames = node.fieldNames();
            String fieldName;
            while (fieldNames.hasNext()) {
                fieldName = fieldNames.next();
                final JsonNode fieldNode = node.get(fieldName);
                
                try
                
                {
                
                    int switchString = -1;
                    switch (fieldName.hashCode())
                    {
                        case 954925063:
                            if (fieldName.equals("message")) {
                                switchString = 0;
                            }
                            break;
                        default:
                            switchString = -1;
                            break;
                    }
                    
                    // Without a default branch, unknown fields are ignored.
                    switch (switchString)
                    {
                        
                        case 0:
                        
                            // Only an explicit JSON null takes the null branch; a missing field
                            // leaves message unset.
                            builder.message = (fieldNode.isNull() ? null : mErrorMessageParser.parse(fieldNode));
                            continue;
                        
                    }
                    
                }
                catch (final JsonContractException e)
                {
                    // Logged and passed over, with no stream position to recover in tree form.
                    ServiceTypesProxy.getInstance().exception(e, fieldName+" failed to parse when parsing InvalidArgumentException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            return builder.build();
        
        }
        
        @Override
        public InvalidArgumentException parse(final JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Tags streaming parses, while tree parses are traced as ":ParseTree".
            final Object handle = serviceTypesProxy.beginTrace("InvalidArgumentException:Parse");
            try
            {
                return parseInternal(p);
            } finally 
            {
                // The finally ensures the trace is closed even if parseInternal throws.
                serviceTypesProxy.endTrace(handle);
            }
        }
        
        @Override
        public InvalidArgumentException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object handle = serviceTypesProxy.beginTrace("InvalidArgumentException:ParseTree");
            try
            {
                return parseInternal(node);
            } finally 
            {
                serviceTypesProxy.endTrace(handle);
            }
        }
        
    }
}
