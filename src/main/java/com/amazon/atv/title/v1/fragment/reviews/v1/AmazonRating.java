/*
 * Holds one star rating as an immutable count and value, built through a mutable Builder. The
 * Parser fills that Builder from either a streaming JsonParser or a JsonNode tree. Both paths
 * start with count 0 and value 0.0, set only the two known fields, and pass over any other field.
 * A field that breaks its contract is logged through ServiceTypesProxy and left at its prior
 * value, so a rating object is still returned. The streaming path requires the parser to be on the
 * object's START_OBJECT token when called.
 */
package com.amazon.atv.title.v1.fragment.reviews.v1;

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

import java.io.IOException;
import java.util.Iterator;

public class AmazonRating {
    /** The number of reviews for the associated star value. */
    public final long count;
    /** The star value on the AmazonRating object. */
    public final double value;
    
    /**
     * The builder's current values are copied, so changing the builder after build() does not
     * affect this instance.
     */
    private AmazonRating(Builder builder) {
        count = builder.count;
        value = builder.value;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AmazonRating)) {
            return false;
        }
        final AmazonRating other = (AmazonRating) o;
        // Objects.equal boxes both primitives, so value is compared with Double.equals: NaN equals
        // NaN, while 0.0 and -0.0 are unequal.
        return com.google.common.base.Objects.equal(count, other.count)
        && com.google.common.base.Objects.equal(value, other.value);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same boxed values that equals compares, which keeps the two consistent.
        return com.google.common.base.Objects.hashCode(
                count, 
                value);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("count", count)
            .add("value", value)
            .toString();
    }
    
    /**
     * Fields keep the Java defaults 0 and 0.0 until set, so a rating whose JSON lacks count yields
     * count 0; each build() call returns a new instance.
     */
    public static class Builder {
        public long count;
        public double value;
        
        public AmazonRating build() {
            return new AmazonRating(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<AmazonRating> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }
        
        @Override
        public AmazonRating parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The trace ends in the finally block, so it is closed even when parsing throws.
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceProxy.beginTrace("AmazonRating:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceProxy.endTrace(trace);
            }
        }
        
        @Override
        public AmazonRating parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object trace = serviceProxy.beginTrace("AmazonRating:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceProxy.endTrace(trace);
            }
        }
        
        private AmazonRating parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final AmazonRating.Builder builder = new AmazonRating.Builder();
            
            // The caller must already have advanced onto START_OBJECT; the context recorded here
            // marks this object's own nesting level for the recovery loop below.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            
            JsonToken jsonToken = null;
            // Each pass reads one token, and only FIELD_NAME tokens are acted on; value tokens are
            // consumed by the case that handles their field.
            while (JsonValidator.isInsideObject(jsonToken = parser.nextToken())) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                
                    // Moves onto the field's value, so fieldValueToken is the value's first token
                    // and not the name.
                    jsonToken = parser.nextToken();
                
                    final JsonToken fieldValueToken = parser.getCurrentToken();
                
                    try {
                        switch(fieldName) {
                                case "count": 
                                    // A primitive cannot hold null, so null is rejected; the catch
                                    // below logs it and count keeps its earlier value. For example
                                    // {"count":null,"value":4.5} gives count 0 and value 4.5.
                                    if (fieldValueToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field count can't be null");
                                    }
                                
                                    // If a key repeats, each occurrence overwrites the last, so
                                    // the final one wins.
                                    builder.count = SimpleParsers.parsePrimitiveLong(parser);
                                    break;
                                case "value": 
                                    if (fieldValueToken == JsonToken.VALUE_NULL) {
                                        throw new JsonContractException("primitive field value can't be null");
                                    }
                                
                                    builder.value = SimpleParsers.parsePrimitiveDouble(parser);
                                    break;
                                default: 
                                    // For an unknown object or array value, skipChildren jumps to
                                    // its matching end token; for a scalar it leaves the parser in
                                    // place.
                                    parser.skipChildren();
                                
                                    break;
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The error is logged and not rethrown, so the remaining fields are still
                        // read.
                        final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
                        serviceProxy.exception(e, fieldName + " failed to parse when parsing " + "AmazonRating" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }    
                }
            }
        
            // Built even when no known field was present, giving count 0 and value 0.0.
            return builder.build();
        }
        
        /**
         * The tree path needs no token positioning, but a node that is not an object is rejected
         * before any field is read.
         */
        private AmazonRating parseInternal(final JsonNode jsonObject) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonObject, "AmazonRating");
            final AmazonRating.Builder builder = new AmazonRating.Builder();
        
            final Iterator<String> fieldNamesIter = jsonObject.fieldNames();
        
            while (fieldNamesIter.hasNext()) {
                final String fieldName = fieldNamesIter.next();
                // The value is fetched by name from the same node whose field names are being
                // iterated.
                final JsonNode fieldValue = jsonObject.get(fieldName);
                try {
                    switch(fieldName) {
                            case "count": 
                                if (fieldValue.isNull()) {
                                    throw new JsonContractException("primitive field count can't be null");
                                }
                            
                                builder.count = SimpleParsers.parsePrimitiveLong(fieldValue);
                                break;
                            case "value": 
                                if (fieldValue.isNull()) {
                                    throw new JsonContractException("primitive field value can't be null");
                                }
                            
                                builder.value = SimpleParsers.parsePrimitiveDouble(fieldValue);
                                break;
                            // Unknown fields need no skipping here because each value is a
                            // separate node.
                            default: 
                                break;
                    }
                } catch (final JsonContractException e) {
                    // No resynchronising is needed on the tree path; the failure is only logged
                    // and iteration moves on to the next name.
                    final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
                    serviceProxy.exception(e, fieldName + " failed to parse when parsing " + "AmazonRating" + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            return builder.build();
        }
    }	
}
