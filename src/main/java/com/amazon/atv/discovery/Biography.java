/*
 * Holds an optional action and an optional short text, and converts JSON objects into that form.
 * Builder fields are plain public values that the private constructor wraps with
 * Optional.fromNullable, so null means absent. The Parser accepts a JsonNode tree or a streaming
 * JsonParser, and each public parse opens a ServiceTypesProxy trace around its parseInternal.
 * parseInternal copies the seeMore and shortDescription keys into a Builder. No field is required,
 * so an empty object yields a Biography with both values absent.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * <p>
 * A class to provide biographical information.
 * </p>
 * A Biography contains these properties:
 * <ul>
 * <li>seeMore: an optional Action.</li>
 * <li>shortDescription: an optional description text.</li>
 * </ul>
 */
public class Biography {
    /**
     * Absent when the JSON value was missing, null or failed to parse.
     */
    public final Optional<Action> seeMore;
    public final Optional<String> shortDescription;

    private Biography(final Builder builder)
    {
        this.seeMore = Optional.fromNullable(builder.seeMore);
        this.shortDescription = Optional.fromNullable(builder.shortDescription);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } 
        if (!(obj instanceof Biography)) {
            return false;
        }
        
        final Biography other = (Biography) obj;
        // Both Optionals are compared, and hashCode uses the same two fields, so equal biographies
        // hash alike.
        return (Objects.equal(seeMore, other.seeMore) &&
                Objects.equal(shortDescription, other.shortDescription));
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(seeMore, shortDescription);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("seeMore", seeMore)
                .add("shortDescription", shortDescription)
                .toString();
    }
    
    public static class Builder {
        public Action seeMore;
        public String shortDescription;

        /**
         * May be called with neither field set; the result then has two absent Optionals.
         */
        public Biography build() {
                return new Biography(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<Biography>
    {
        public Parser(ObjectMapper mapper)
        {
            super(mapper);
            mActionParser = new Action.Parser(mapper);
        }
        
        /**
         * This initializer runs after super(mapper) and before the constructor body, so both
         * sub-parsers are ready before any parse call.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        private final Action.Parser mActionParser;

        @Override
        public Biography parse(final JsonNode node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("Biography:ParseTree");
            // The finally block ends the trace even when parsing throws, pairing each beginTrace
            // with one endTrace.
            try {
        	return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }

        private Biography parseInternal(final JsonNode node) throws IOException, JsonContractException
        {
    	    // Non-object nodes are rejected before the builder is created.
    	    JsonParsingUtils.throwIfNotObject(node, "Biography");
    	    
    	    final Builder builder = new Builder();
	    
    	    final Iterator<String> fieldNames = node.fieldNames();
    	    while (fieldNames.hasNext()) {
    		final String key = fieldNames.next();
                final JsonNode value = node.get(key);
                
    		try {
    			// The switch has no default, so keys other than seeMore and shortDescription are
    			// ignored.
    			switch (key) {
    			case "seeMore":
    			    // A JSON null leaves the builder field null, which the constructor turns into
    			    // an absent Optional.
    			    builder.seeMore = (!value.isNull()) ? mActionParser.parse(value) : null;
    			    break;
    	        case "shortDescription":
    	            builder.shortDescription = (!value.isNull()) ? mStringParser.parse(value) : null; 
    	            break;
    			}
    		} catch (JsonContractException e) {
    		    // A failing key is logged and the other key is still read. The builder field for
    		    // the failing key keeps its earlier value, normally null.
    		    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
    		    proxy.exception(e, key + " failed to parse when parsing Biography so we may drop this from the response (if field was required). Will try to continue parsing.");
    		}
    	    }
    	    
    	    return builder.build();
        }

        @Override
        public Biography parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object token = proxy.beginTrace("Biography:Parse");
            try {
        	return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        /**
         * Expects the parser to be on START_OBJECT, then reads key/value pairs while
         * JsonValidator.isInsideObject accepts the next token.
         */
        private Biography parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonParser valueParser = parser;
            JsonValidator.checkEqual(JsonToken.START_OBJECT, valueParser.getCurrentToken(), valueParser);

    	    while (JsonValidator.isInsideObject(valueParser.nextToken())) {
    		final JsonToken token = valueParser.getCurrentToken();
    		if (token != JsonToken.FIELD_NAME) {
    		    continue;
    		}
    		
    		// The key is captured before advancing to its value, so it is still available for the
    		// switch and the error message.
    		final String text = valueParser.getCurrentName();
    		valueParser.nextToken();
                final JsonToken value = valueParser.getCurrentToken();
                
    		try {
    		    switch (text) {
    		    case "seeMore":
    			builder.seeMore = (value != JsonToken.VALUE_NULL) ? mActionParser.parse(valueParser) : null;
    			break;
    	            case "shortDescription":
    	        	builder.shortDescription = (value != JsonToken.VALUE_NULL) ? mStringParser.parse(valueParser) : null; 
    	        	break;
    		    default:
    			// Skips an unknown key's whole nested object or array so its inner names are not
    			// read as Biography keys.
    			valueParser.skipChildren();
    			break;
    		    }
    		} catch (JsonContractException e) {
    		    // Same recovery as the tree path: the error is reported and the remaining keys are
    		    // still read.
    		    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
    		    proxy.exception(e, text + " failed to parse when parsing Biography so we may drop this from the response (if field was required). Will try to continue parsing.");
    		}
    	    }

    	    // Returns with both fields absent if the object had neither key.
    	    return builder.build();
        }
    }
}
