/*
 * Holds the entitlement facts for a playback entry as an immutable value: type, source id, end
 * date, benefit tier id and rental policy, each wrapped in a Guava Optional. It can also read that
 * value from JSON. Callers fill the mutable Builder, and build() turns each null field into an
 * absent Optional. The nested Parser fills a new Builder the same way, from either a streaming
 * JsonParser or a JsonNode tree, and calls build() at the end. Both parse paths log a field that
 * breaks its contract and keep going, so one bad field does not sink the whole object.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.detailpage.RentalPolicyMetadata;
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
import java.util.Date;
import java.util.Iterator;

public class EntitlementDetails {
    
    /**
     * This is a mutable staging area. Any field left null, or set to null, is absent in the built
     * object. Each build() call makes a new EntitlementDetails from the current field values, so
     * one Builder can produce several objects.
     */
    public static class Builder {
        
        public EntitlementType entitlementType;
        public String entitlementSourceId;
        public Date entitlementEndDate;
        public String benefitTierId;
        public RentalPolicyMetadata rentalPolicy;
        
        public EntitlementDetails build() {
            
            return new EntitlementDetails(
                this);
        }
    }
    /**
     * None of the five fields is ever null itself, because Optional.fromNullable maps null to
     * Optional.absent().
     */
    public final Optional<EntitlementType> entitlementType;
    public final Optional<String> entitlementSourceId;
    public final Optional<Date> entitlementEndDate;
    public final Optional<String> benefitTierId;
    public final Optional<RentalPolicyMetadata> rentalPolicy;
    
    private EntitlementDetails(final Builder builder) {
        this.entitlementType  = Optional.fromNullable(builder.entitlementType);
        this.entitlementSourceId  = Optional.fromNullable(builder.entitlementSourceId);
        this.entitlementEndDate  = Optional.fromNullable(builder.entitlementEndDate);
        this.benefitTierId  = Optional.fromNullable(builder.benefitTierId);
        this.rentalPolicy  = Optional.fromNullable(builder.rentalPolicy);
    }
    
    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (obj == this) {
            return result;
        }
        if (!(obj instanceof EntitlementDetails)) {
            result = false;
        } else {
            final EntitlementDetails other = (EntitlementDetails)obj;
            // The two negations cancel out, so the result is true only when all five Optional
            // pairs are equal. Optional equality compares the wrapped values, so two absent fields
            // match each other.
            result = !(!(Objects.equal(this.entitlementType, other.entitlementType)) ||
                        !(Objects.equal(this.entitlementSourceId, other.entitlementSourceId)) ||
                        !(Objects.equal(this.entitlementEndDate, other.entitlementEndDate)) ||
                        !(Objects.equal(this.benefitTierId, other.benefitTierId)) ||
                        !(Objects.equal(this.rentalPolicy, other.rentalPolicy)) 
                        );
        }
        return result;
    }
    
    @Override
    public int hashCode() {
         // Hashes the same five fields that equals compares, so equal objects always get equal
         // hash codes.
         return Objects.hashCode(
             this.entitlementType, 
             this.entitlementSourceId, 
             this.entitlementEndDate, 
             this.benefitTierId, 
             this.rentalPolicy);
    }
    
    @Override
    public String toString() {
        // Prints the Optional wrappers themselves, so an unset field shows as Optional.absent()
        // and a set one as Optional.of(...).
        return MoreObjects.toStringHelper(this)
            .add("entitlementType", entitlementType)
            .add("entitlementSourceId", entitlementSourceId)
            .add("entitlementEndDate", entitlementEndDate)
            .add("benefitTierId", benefitTierId)
            .add("rentalPolicy", rentalPolicy)
        .toString();
    } 
    
    /**
     * Holds one parser per field type. The string and date parsers are shared singleton instances,
     * while each Parser creates its own rental policy parser from the mapper it is given.
     */
    public static class Parser extends JacksonJsonParserBase<EntitlementDetails> {

        private final EnumParser<EntitlementType> mEntitlementTypeParser =
                EnumParser.newParser(EntitlementType.class);
        private final RentalPolicyMetadata.Parser mRentalPolicyMetadataParser;
        private final SimpleParsers.DateParser mDateTimeParser =
                SimpleParsers.DateParser.INSTANCE;
        private final SimpleParsers.StringParser mStringParser =
                SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Built here rather than in a field initializer because it needs the constructor's
            // ObjectMapper.
            mRentalPolicyMetadataParser = new RentalPolicyMetadata.Parser(objectMapper);
        }

        /**
         * The caller must already have the parser on this object's START_OBJECT token, or
         * checkEqual rejects it. The loop runs until isInsideObject returns false, and the method
         * returns whatever the Builder holds at that point.
         */
        private EntitlementDetails parseInternal(final JsonParser jParser)
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jParser.getCurrentToken(), jParser);
            // Remembered so the error path can tell when it has climbed out of a half-read nested
            // value back to this object's own level.
            final JsonStreamContext objectContext = jParser.getParsingContext();

            for (JsonToken token = jParser.nextToken(); JsonValidator.isInsideObject(token); token = jParser.nextToken()) {
                
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fname = jParser.getCurrentName();
                // Moves onto the value, so VALUE_NULL can be checked before any parser runs and
                // each field parser starts on the value's first token.
                jParser.nextToken();
                final JsonToken currentToken = jParser.getCurrentToken();
                
                try { 
                    switch (fname) {
                        
                        case "entitlementType":
                           // An explicit JSON null clears the field. If a key appears twice, the
                           // later value overwrites the earlier one.
                           builder.entitlementType =
                                    currentToken == JsonToken.VALUE_NULL ? null : mEntitlementTypeParser.parse(jParser);
                            break;
                        
                        case "entitlementSourceId":
                           builder.entitlementSourceId =
                                    currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jParser);
                            break;
                        
                        case "entitlementEndDate":
                           builder.entitlementEndDate =
                                    currentToken == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(jParser);
                            break;
                        
                        case "benefitTierId":
                           builder.benefitTierId =
                                    currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jParser);
                            break;
                        
                        case "rentalPolicy":
                           builder.rentalPolicy =
                                    currentToken == JsonToken.VALUE_NULL ? null : mRentalPolicyMetadataParser.parse(jParser);
                            break;
                        
                        // skipChildren consumes the whole nested object or array of an unknown
                        // field and does nothing for a scalar, so the next loop step lands on the
                        // following field name.
                        default:
                            // Just ignore and skip
                            jParser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jParser.getParsingContext() != objectContext && jParser.nextToken() != null) { }
                    // Only JsonContractException is caught here; an IOException or
                    // JsonParseException ends the whole parse. The failed field keeps whatever the
                    // Builder already held. For example, a bad enum string in entitlementType
                    // leaves the context at this object, so the skip loop above does nothing and
                    // parsing resumes at the next field.
                    ServiceTypesProxy.getInstance().exception(e, fname + " failed to parse when parsing EntitlementDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Applies the same field mapping to an already built tree, so no token skipping or context
         * tracking is needed. A node that is not an object is rejected up front.
         */
        private EntitlementDetails parseInternal(final JsonNode node)
                throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(node, "EntitlementDetails");
            final Builder builder = new Builder();

            for (Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                final String fname = it.next();
                // The lookup cannot miss, since the name comes from this node's own field names.
                final JsonNode fieldNode = node.get(fname);
                
                try { 
                    switch (fname) {
                        
                        case "entitlementType":
                           builder.entitlementType =
                                    fieldNode.isNull() ? null : mEntitlementTypeParser.parse(fieldNode);
                            break;
                        
                        case "entitlementSourceId":
                           builder.entitlementSourceId =
                                    fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        
                        case "entitlementEndDate":
                           builder.entitlementEndDate =
                                    fieldNode.isNull() ? null : mDateTimeParser.parse(fieldNode);
                            break;
                        
                        case "benefitTierId":
                           builder.benefitTierId =
                                    fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            break;
                        
                        case "rentalPolicy":
                           builder.rentalPolicy =
                                    fieldNode.isNull() ? null : mRentalPolicyMetadataParser.parse(fieldNode);
                            break;
                        

                        default:
                            // Just ignore
                            break;
                    }
                } catch (JsonContractException e) {
                    // Logs and moves on to the next name; the failed field keeps its earlier
                    // Builder value.
                    ServiceTypesProxy.getInstance().exception(e, fname + " failed to parse when parsing EntitlementDetails so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public EntitlementDetails parse(final JsonParser jParser) throws IOException, JsonParseException, JsonContractException {
            // Wraps the streaming parse in a trace that the finally block always closes, whether
            // parseInternal returns or throws.
            final ServiceTypesProxy svcTypesProxy = ServiceTypesProxy.getInstance();
            final Object trace = svcTypesProxy.beginTrace("EntitlementDetails:Parse");

            try {
                return parseInternal(jParser);
            } finally {
                svcTypesProxy.endTrace(trace);
            }
        }

        @Override
        public EntitlementDetails parse(final JsonNode jsonInput) throws IOException, JsonContractException {
            final ServiceTypesProxy svcTypesProxy = ServiceTypesProxy.getInstance();
            // Uses its own trace name so tree parses can be told apart from streaming ones.
            final Object trace = svcTypesProxy.beginTrace("EntitlementDetails:ParseTree");

            try {
                return parseInternal(jsonInput);
            } finally {
                svcTypesProxy.endTrace(trace);
            }
        }

    }
}
