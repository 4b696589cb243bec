/*
 * Groups four optional nested parts (entitlement details, eligibility, language properties and
 * consumption details) and reads them from JSON in streaming or tree form. The Parser owns one
 * sub-parser per part, each built from the same ObjectMapper, and passes each known key's value to
 * the matching one; this class only routes keys and collects the results in a Builder. A missing
 * key, an explicit null or a part whose sub-parser throws JsonContractException leaves that part
 * without a new value, while the other parts still parse. Both public parse methods bracket their
 * work with a trace on ServiceTypesProxy.
 */
package com.amazon.avtitleactionaggregationservice.model.consumptions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avtitleactionaggregationservice.model.LanguageProperties;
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
 * A set of details about the user's consumption-state.
 */
public class Consumption {
    /**
     * Each part is absent when its key was missing, null or failed; a present part holds whatever
     * the matching sub-parser returned.
     */
    public final Optional<EntitlementDetails> entitlementDetails;
    public final Optional<Eligibility> eligibility;
    public final Optional<LanguageProperties> languageProperties;
    public final Optional<ConsumptionDetails> details;

    /**
     * Optional.fromNullable turns each builder field still null into absent.
     */
    private Consumption(final Builder builder) {
        entitlementDetails = Optional.fromNullable(builder.entitlementDetails);
        eligibility = Optional.fromNullable(builder.eligibility);
        languageProperties = Optional.fromNullable(builder.languageProperties);
        details = Optional.fromNullable(builder.details);
    }
    
    /**
     * Equality goes through Optional to the nested types' own equals, so two instances match only
     * when each part is absent on both sides or equal by that nested definition.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        
        if (!(o instanceof Consumption)) {
            return false;
        }
        
        final Consumption other = (Consumption) o;
        return Objects.equal(entitlementDetails, other.entitlementDetails)
            && Objects.equal(eligibility, other.eligibility)
            && Objects.equal(languageProperties, other.languageProperties)
            && Objects.equal(details, other.details);
    }
    
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, which keeps hashCode consistent with it.
        return Objects.hashCode(entitlementDetails, eligibility, languageProperties, details);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                       .add("entitlementDetails", entitlementDetails)
                       .add("eligibility", eligibility)
                       .add("languageProperties", languageProperties)
                       .add("details", details)
                       .toString();
    }
    
    /**
     * Public fields that start as null; build may be called repeatedly, and each call captures the
     * references current at that moment.
     */
    public static class Builder {
        public EntitlementDetails entitlementDetails;
        public Eligibility eligibility;
        public LanguageProperties languageProperties;
        public ConsumptionDetails details;
        
        /**
         * @return the immutable Consumption
         */
        public Consumption build() {
            return new Consumption(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<Consumption> {
        /**
         * Created once in the constructor and reused for every object this parser reads.
         */
        private final EntitlementDetails.Parser mEntitlementDetailsParser;
        private final Eligibility.Parser mEligibilityParser;
        private final LanguageProperties.Parser mLanguagePropertiesParser;
        private final ConsumptionDetails.Parser mConsumptionDetailsParser;
        
        public Parser(final ObjectMapper objectMapper) {
            // The same ObjectMapper goes to the base class and to every sub-parser, so every
            // nesting level shares one mapper.
            super(objectMapper);
            mEntitlementDetailsParser = new EntitlementDetails.Parser(objectMapper);
            mEligibilityParser = new Eligibility.Parser(objectMapper);
            mLanguagePropertiesParser = new LanguageProperties.Parser(objectMapper);
            mConsumptionDetailsParser = new ConsumptionDetails.Parser(objectMapper);
        }
        
        /**
         * Precondition: the parser must be positioned on this object's START_OBJECT. Each known
         * key's value is handed to its sub-parser, which reads the nested value from the stream;
         * the outer loop then continues from wherever that sub-parser left it.
         */
        private Consumption parseInternal(JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // The identity of this context marks the depth to return to after a nested parse
            // fails.
            final JsonStreamContext objectContext = p.getParsingContext();
            
            for (JsonToken t = p.nextToken(); JsonValidator.isInsideObject(t); t = p.nextToken()) {
                switch (t) {
                case FIELD_NAME:
                    String strField = p.getCurrentName();
                    // Steps onto the value so the null check and the sub-parser both start at the
                    // value token.
                    p.nextToken();
                    final JsonToken valueToken = p.getCurrentToken();
                    
                    try {
                        switch (strField) {
                        
                        case JSON_FIELD_ENTITLEMENT_DETAILS:
                            // An explicit null never reaches the sub-parser and leaves the part
                            // absent; a repeated key overwrites the earlier result.
                            builder.entitlementDetails = (valueToken == JsonToken.VALUE_NULL)
                                ? null
                                : mEntitlementDetailsParser.parse(p);
                            break;
                        
                        case JSON_FIELD_ELIGIBILITY:
                            builder.eligibility = (valueToken == JsonToken.VALUE_NULL)
                                ? null
                                : mEligibilityParser.parse(p);
                            break;
                        
                        case JSON_FIELD_LANGUAGE_PROPERTIES:
                            builder.languageProperties = (valueToken == JsonToken.VALUE_NULL)
                                ? null
                                : mLanguagePropertiesParser.parse(p);
                            break;
                        
                        case JSON_FIELD_DETAILS:
                            builder.details = (valueToken == JsonToken.VALUE_NULL)
                                ? null
                                : mConsumptionDetailsParser.parse(p);
                            break;
                            
                        default:
                            // Skips an unknown key's whole value, nested objects and arrays
                            // included, so their inner field names are not read as this object's
                            // keys.
                            p.skipChildren();
                            break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // Example: if the eligibility sub-parser fails two objects deep, the loop
                        // above reads tokens until the parser leaves those inner objects and is
                        // back in this object's context; the next key then parses normally and
                        // eligibility keeps its earlier value.
                        ServiceTypesProxy.getInstance().exception(e,
                                        strField + " failed to parse when parsing Consumption so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                    break;
                
                // Any other token is ignored and the loop just advances past it.
                default:
                }
            }
            
            return builder.build();
        }
        
        /**
         * throwIfNotObject guards the root, then each value node goes whole to its sub-parser's
         * tree method, so a failure cannot leave a stream position out of step.
         */
        private Consumption parseInternal(JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "Consumption");
            
            final Builder builder = new Builder();
            
            for (Iterator<String> iterator = rootNode.fieldNames(); iterator.hasNext(); ) {
                final String strField = iterator.next();
                // For a key written as null Jackson gives a NullNode rather than Java null, which
                // the isNull checks below catch.
                final JsonNode valueNode = rootNode.get(strField);
                
                try {
                    switch (strField) {
                    
                    case JSON_FIELD_ENTITLEMENT_DETAILS:
                        // The sub-parser reads the nested node on its own, with no shared cursor
                        // to keep in step.
                        builder.entitlementDetails = (valueNode.isNull())
                            ? null
                            : mEntitlementDetailsParser.parse(valueNode);
                        break;
                    
                    case JSON_FIELD_ELIGIBILITY:
                        builder.eligibility = (valueNode.isNull())
                            ? null
                            : mEligibilityParser.parse(valueNode);
                        break;
                    
                    case JSON_FIELD_LANGUAGE_PROPERTIES:
                        builder.languageProperties = (valueNode.isNull())
                            ? null
                            : mLanguagePropertiesParser.parse(valueNode);
                        break;
                    
                    case JSON_FIELD_DETAILS:
                        builder.details = (valueNode.isNull())
                            ? null
                            : mConsumptionDetailsParser.parse(valueNode);
                        break;
                        
                    default:
                        // Unknown keys are ignored; nothing needs skipping in a tree.
                        break;
                    }
                } catch (JsonContractException e) {
                    // Logs and moves on to the next name; parts already parsed stay in the
                    // builder.
                    ServiceTypesProxy.getInstance().exception(e,
                                    strField + " failed to parse when parsing Consumption so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }
        
        /**
         * Instantiates one Consumption from the given JSON.
         *
         * @param p the parser wrapping the JSON from which to derive the Consumption instance.
         * @return the derived Consumption instance.
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public Consumption parse(JsonParser p) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The tag differs from the tree path's, so traces tell the two parse paths apart.
            final Object trace = proxy.beginTrace("Consumption:Parse");
            try {
                return parseInternal(p);
            } finally {
                // Runs on success and on any exception, so every trace begun above is ended.
                proxy.endTrace(trace);
            }
        }
        
        /**
         * Instantiates one Consumption from the given JSON node.
         *
         * @param rootNode the root-node of the JSON from which to derive the Consumption instance.
         * @return the derived Consumption instance.
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public Consumption parse(JsonNode rootNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("Consumption:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                proxy.endTrace(trace);
            }
        }
        
        /* JSON->PROPERTY FIELD MAP. */
        private static final String JSON_FIELD_ENTITLEMENT_DETAILS = "entitlementDetails";
        private static final String JSON_FIELD_ELIGIBILITY = "eligibility";
        private static final String JSON_FIELD_LANGUAGE_PROPERTIES = "languageProperties";
        private static final String JSON_FIELD_DETAILS = "details";
    }
}
