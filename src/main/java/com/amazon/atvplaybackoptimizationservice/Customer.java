/*
 * Holds a customer record and builds it from JSON, either from a streaming JsonParser or from a
 * JsonNode tree that is already parsed. Both parse paths fill a mutable Builder one field at a
 * time and then call build(). The private constructor wraps each optional value in Optional and
 * rejects a null encryptedCustomerId. When a field's value fails with JsonContractException, the
 * failure is reported through ServiceTypesProxy and that field is left unset, so the remaining
 * fields are still read. Nested geoInfo objects go to a GeoInfo.Parser built on the same
 * ObjectMapper, and each public parse runs inside a trace that is ended even when it throws.
 */
package com.amazon.atvplaybackoptimizationservice;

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
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * Instances are immutable: every field is final and the constructor is private, so Builder.build()
 * is the only way to create one.
 */
@Nonnull
public class Customer {

    @Nonnull
    public final Optional<String> geoToken;

    @Nonnull
    public final Optional<String> ip;

    /**
     * This is the one required field. The constructor throws NullPointerException with an
     * "Unexpected null field" message when the builder left it null.
     */
    @Nonnull
    public final String encryptedCustomerId;

    @Nonnull
    public final Optional<GeoInfo> geoInfo;

    @Nonnull
    public final Optional<String> marketplaceId;

    @Nonnull
    public final Optional<String> countryOfResidence;

    private Customer(@Nonnull final Builder builder) {
        // A JSON null and a missing key both leave the builder field null, so both become
        // Optional.absent() here and can't be told apart afterwards.
        this.geoToken = Optional.fromNullable(builder.geoToken);
        this.ip = Optional.fromNullable(builder.ip);
        this.encryptedCustomerId = Preconditions.checkNotNull(builder.encryptedCustomerId, "Unexpected null field: encryptedCustomerId");
        this.geoInfo = Optional.fromNullable(builder.geoInfo);
        this.marketplaceId = Optional.fromNullable(builder.marketplaceId);
        this.countryOfResidence = Optional.fromNullable(builder.countryOfResidence);
    }

    /**
     * Compares the same six fields that hashCode uses, so equal customers always hash alike. The
     * Optional fields compare by content, so absent equals absent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Customer)) {
            return false;
        }
        final Customer other = (Customer) obj;
        return true
           && Objects.equal(geoToken, other.geoToken)
           && Objects.equal(ip, other.ip)
           && Objects.equal(encryptedCustomerId, other.encryptedCustomerId)
           && Objects.equal(geoInfo, other.geoInfo)
           && Objects.equal(marketplaceId, other.marketplaceId)
           && Objects.equal(countryOfResidence, other.countryOfResidence);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(geoToken, ip, encryptedCustomerId, geoInfo, marketplaceId, countryOfResidence);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("geoToken", geoToken)
                .add("ip", ip)
                .add("encryptedCustomerId", encryptedCustomerId)
                .add("geoInfo", geoInfo)
                .add("marketplaceId", marketplaceId)
                .add("countryOfResidence", countryOfResidence)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<Customer> {

        /**
         * Parses the nested geoInfo object and shares this parser's ObjectMapper.
         */
        private final com.amazon.atvplaybackoptimizationservice.GeoInfo.Parser mGeoInfoParser;

        private final com.amazon.avod.util.json.SimpleParsers.StringParser stringParser;

        public Parser(final ObjectMapper om) {
            super(om);
            this.mGeoInfoParser = new com.amazon.atvplaybackoptimizationservice.GeoInfo.Parser(om);
            this.stringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token, and reads fields until
         * JsonValidator.isInsideObject reports that the object has ended. Each field name is
         * followed by one nextToken(), so the value parsers start on the value itself. For
         * example, {"ip":null,"encryptedCustomerId":"abc","extra":{"a":1}} gives ip absent, skips
         * extra entirely and returns a Customer with encryptedCustomerId "abc". When a key
         * repeats, the last value that parses wins.
         */
        @Nonnull
        private Customer parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Customer.Builder builder = new Customer.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept so that the recovery loop in the catch block can tell when the parser is back
            // at this object's own level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken t;
            while (JsonValidator.isInsideObject(t = jp.nextToken())) {
                // Only field names start a read. A value's tokens are consumed inside the switch,
                // so the token after it is normally the next field name or the end of the object.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = jp.getCurrentName();
                jp.nextToken();
                final JsonToken fieldToken = jp.getCurrentToken();
                try {
                    switch(currentName) {
                        case "geoToken": 
                            builder.geoToken = ((fieldToken == JsonToken.VALUE_NULL) ? null : stringParser.parse(jp));
                            break;
                        case "ip": 
                            builder.ip = ((fieldToken == JsonToken.VALUE_NULL) ? null : stringParser.parse(jp));
                            break;
                        case "encryptedCustomerId": 
                            builder.encryptedCustomerId = ((fieldToken == JsonToken.VALUE_NULL) ? null : stringParser.parse(jp));
                            break;
                        case "geoInfo": 
                            builder.geoInfo = ((fieldToken == JsonToken.VALUE_NULL) ? null : mGeoInfoParser.parse(jp));
                            break;
                        case "marketplaceId": 
                            builder.marketplaceId = ((fieldToken == JsonToken.VALUE_NULL) ? null : stringParser.parse(jp));
                            break;
                        case "countryOfResidence": 
                            builder.countryOfResidence = ((fieldToken == JsonToken.VALUE_NULL) ? null : stringParser.parse(jp));
                            break;
                        // Unknown keys are ignored. skipChildren jumps past a nested object or
                        // array, and does nothing for a scalar value, because that value is
                        // already the current token.
                        default: 
                            jp.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is handled here; any other exception ends the
                    // whole parse. The failed field keeps whatever the builder held before,
                    // normally null, so a bad encryptedCustomerId still reaches the required-field
                    // check after the loop with no value.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing Customer so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Runs once, after every field has been read, with this parser as context. If it ever
            // let a null through, the constructor's Preconditions check would still throw.
            JsonParsingUtils.checkNotNull(builder.encryptedCustomerId, this, "encryptedCustomerId");
            return builder.build();
        }

        @Nonnull
        private Customer parseInternal(@Nonnull final JsonNode objectNode) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(objectNode, "Customer");
            final Customer.Builder builder = new Customer.Builder();
            final Iterator<String> fieldNames = objectNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode fieldNode = objectNode.get(currentName);
                try {
                    switch(currentName) {
                        case "geoToken": 
                            builder.geoToken = (fieldNode.isNull() ? null : stringParser.parse(fieldNode));
                            break;
                        case "ip": 
                            builder.ip = (fieldNode.isNull() ? null : stringParser.parse(fieldNode));
                            break;
                        case "encryptedCustomerId": 
                            builder.encryptedCustomerId = (fieldNode.isNull() ? null : stringParser.parse(fieldNode));
                            break;
                        case "geoInfo": 
                            builder.geoInfo = (fieldNode.isNull() ? null : mGeoInfoParser.parse(fieldNode));
                            break;
                        case "marketplaceId": 
                            builder.marketplaceId = (fieldNode.isNull() ? null : stringParser.parse(fieldNode));
                            break;
                        case "countryOfResidence": 
                            builder.countryOfResidence = (fieldNode.isNull() ? null : stringParser.parse(fieldNode));
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // As in the stream parser, a field that fails is logged and left unset, and
                    // the loop moves on to the next field name.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing Customer so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.encryptedCustomerId, this, "encryptedCustomerId");
            return builder.build();
        }

        /**
         * Begins a trace before parsing and ends it in finally, so the trace is closed whether
         * parsing returns or throws. The label "Customer:Parse" marks stream input, apart from
         * "Customer:ParseTree" for tree input below.
         */
        @Nonnull
        @Override
        public Customer parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceImpl = serviceTypesProxy.beginTrace("Customer:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(traceImpl);
            }
        }

        @Nonnull
        @Override
        public Customer parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object traceImpl = serviceTypesProxy.beginTrace("Customer:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(traceImpl);
            }
        }
    }

    /**
     * A mutable holder with public fields and no checks of its own. Nulls are allowed until
     * build(), where only encryptedCustomerId must be set. build() may be called more than once,
     * and each call creates a new Customer from the current field values.
     */
    public static class Builder {

        public String geoToken;

        public String ip;

        public String encryptedCustomerId;

        public GeoInfo geoInfo;

        public String marketplaceId;

        public String countryOfResidence;

        @Nonnull
        public Customer build() {
            return new Customer(this);
        }
    }
}
