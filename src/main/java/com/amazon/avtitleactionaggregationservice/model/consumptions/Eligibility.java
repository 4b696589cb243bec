package com.amazon.avtitleactionaggregationservice.model.consumptions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Represents the criteria that decide whether a playback is allowed.
 */
public class Eligibility {
    /**
     * The list of reasons why this user cannot play the playable.
     */
    public final Optional<ImmutableList<NonPlayableConsumptionReason>> nonPlayableConsumptionReasons;
    
    /**
     * A boolean value indicating whether a playback can be allowed or not.
     */
    public final Optional<Boolean> canPlay;
    
    @SuppressWarnings("deprecation")
    private Eligibility(final Builder builder) {
        // A null list and an empty list differ here: null gives absent, while [] gives a present
        // empty list.
        this.nonPlayableConsumptionReasons = Optional.fromNullable(builder.nonPlayableConsumptionReasons);
        this.canPlay = Optional.fromNullable(builder.canPlay);
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Eligibility)) {
            return false;
        }
        
        Eligibility other = (Eligibility) obj;
        // Guava Optional equality delegates to the wrapped ImmutableList, so reason lists compare
        // element by element and in order.
        return Objects.equal(nonPlayableConsumptionReasons, other.nonPlayableConsumptionReasons) &&
                Objects.equal(canPlay, other.canPlay);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(nonPlayableConsumptionReasons, canPlay);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("nonPlayableConsumptionReasons", nonPlayableConsumptionReasons)
                .add("canPlay", canPlay)
                .toString();
    }
    
    /**
     * Parses the JSON representation of {@link Eligibility} into an instance of the class.
     */
    
    public static class Parser extends JacksonJsonParserBase<Eligibility> {
        private final ListParser<NonPlayableConsumptionReason> mNonPlayableConsumptionReasonsParser;
        private final SimpleParsers.BooleanParser mBooleanParser;
        
        public Parser(final ObjectMapper parentObjectMapper) {
            super(parentObjectMapper);
            
            // Each list element is parsed by NonPlayableConsumptionReason.Parser built on the same
            // ObjectMapper.
            this.mNonPlayableConsumptionReasonsParser = ListParser.newParser(new NonPlayableConsumptionReason.Parser(parentObjectMapper));
            this.mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
        }
        
        /**
         * Parse an instance of {@link Eligibility} from a streaming parser that points to the
         * JsonToken.START_OBJECT of its JSON representation. Fields that fail to parse are reported and skipped;
         * unknown fields are ignored.
         *
         * @param parser the source {@link JsonParser} that points to the raw JSON
         *      representation of {@link Eligibility}.
         *
         * @return an instance of {@link Eligibility}. This value will not be {@code null}.
         *
         * @throws IOException if reading from the parser fails.
         */
        private Eligibility parseInternal(final JsonParser parser) throws
                IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            
            // Iterate over the object fields and perform parsing on each.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            JsonStreamContext objectContext = parser.getParsingContext();
            // Ends on this object's END_OBJECT, leaving the parser ready for the enclosing
            // structure.
            for (JsonToken jsonToken = parser.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = parser.nextToken()) {
                // Only field names start a new field.
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                String fieldName = parser.getCurrentName();
                
                // Get the value of the field by moving to the next token.
                jsonToken = parser.nextToken();
                
                try {
                    switch (fieldName) {
                        case "nonPlayableConsumptionReasons":
                            // If any element fails, the exception comes out of the list parse and
                            // the whole list stays unset instead of being partial.
                            builder.nonPlayableConsumptionReasons = jsonToken != JsonToken.VALUE_NULL ? mNonPlayableConsumptionReasonsParser.parse(
                                    parser) : null;
                            break;
                        case "canPlay":
                            builder.canPlay = jsonToken != JsonToken.VALUE_NULL ? mBooleanParser.parse(parser) : null;
                            break;
                        default:
                            // Unknown field: skip its value and any children.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs and continues with the next field. Only contract errors are caught; I/O
                    // and syntax errors still stop the parse.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing Eligibility so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.");
                }
            }
            
            // For {} this builds an Eligibility with both fields absent, so canPlay being absent
            // does not mean false.
            return builder.build();
        }
        
        private Eligibility parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Ensure that the node is an object.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Eligibility");
            
            Builder builder = new Builder();
            
            // Iterate over the object fields and perform parsing on each.
            Iterator<String> fieldNameIterator = jsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                String fieldName = fieldNameIterator.next();
                // get on a name from fieldNames always returns a node, so childNode is never Java
                // null here.
                JsonNode childNode = jsonNode.get(fieldName);
                
                try {
                    switch (fieldName) {
                        case "nonPlayableConsumptionReasons":
                            builder.nonPlayableConsumptionReasons = !childNode.isNull() ? mNonPlayableConsumptionReasonsParser.parse(
                                    childNode) : null;
                            break;
                        case "canPlay":
                            builder.canPlay = !childNode.isNull() ? mBooleanParser.parse(childNode) : null;
                            break;
                        default:
                            // Unknown field: ignore it.
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing Eligibility so we may drop this from the "
                            + "response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        @Override
        public Eligibility parse(final JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace name tells the streaming parse ("Parse") apart from the tree parse
            // ("ParseTree").
            Object nativeTrace = proxy.beginTrace("Eligibility:Parse");
            try{
                return parseInternal(parser);
            } finally {
                proxy.endTrace(nativeTrace);
            }
        }
        
        @Override
        public Eligibility parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object nativeTrace = proxy.beginTrace("Eligibility:ParseTree");
            try{
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(nativeTrace);
            }
        }
    }
    
    public static class Builder {
        public ImmutableList<NonPlayableConsumptionReason> nonPlayableConsumptionReasons;
        public Boolean canPlay;
        
        public Eligibility build() {
            return new Eligibility(this);
        }
    }
}
