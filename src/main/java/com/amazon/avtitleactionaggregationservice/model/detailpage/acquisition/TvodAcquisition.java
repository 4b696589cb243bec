/*
 * Holds one TVOD acquisition offer as immutable Optional fields and reads it from JSON, either as
 * a token stream or as a parsed tree. Both parse paths fill a mutable Builder one field at a time
 * and then call build, which turns every null into an absent Optional. The public parse methods
 * wrap each internal method in a trace that is begun and ended through ServiceTypesProxy. A field
 * whose value throws JsonContractException is reported to the proxy and left as it was, and
 * parsing goes on with the remaining fields instead of failing the object.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.acquisitions.TvodOfferType;
import com.amazon.avtitleactionaggregationservice.model.detailpage.Price;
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
 * Value object with no setters; instances come only from Builder.build, since the constructor is
 * private.
 */
public class TvodAcquisition {
    /**
     * A field is absent when its key was missing, held an explicit JSON null, or failed to parse,
     * and afterwards these cases cannot be told apart.
     */
    public final Optional<String> offerAsin;
    public final Optional<String> contractId;
    public final Optional<String> offerToken;
    public final Optional<Price> originalPrice;
    public final Optional<Long> offerStartDate;
    public final Optional<Treatments> treatments;
    public final Optional<TvodOfferMetadata> metadata;
    public final Optional<Price> finalPrice;
    public final Optional<TvodOfferType> offerType;

    /**
     * Reads the builder once; reassigning a builder field later does not change an instance
     * already built, because each Optional keeps the reference it was given here.
     */
    private TvodAcquisition(final Builder builder) {
        offerAsin = Optional.fromNullable(builder.offerAsin);
        contractId = Optional.fromNullable(builder.contractId);
        offerToken = Optional.fromNullable(builder.offerToken );
        originalPrice = Optional.fromNullable(builder.originalPrice);
        offerStartDate = Optional.fromNullable(builder.offerStartDate);
        treatments = Optional.fromNullable(builder.treatments);
        metadata = Optional.fromNullable(builder.metadata);
        finalPrice = Optional.fromNullable(builder.finalPrice);
        offerType = Optional.fromNullable(builder.offerType);
    }

    /**
     * Uses Guava Optional equality, so two absent fields match and two present fields compare
     * their contents; equality of prices, treatments and metadata therefore depends on those
     * types' own equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test also returns false for null, so no separate null check is needed.
        if (!(obj instanceof TvodAcquisition)) {
            return false;
        }
        final TvodAcquisition other = (TvodAcquisition) obj;
        return Objects.equal(offerAsin, other.offerAsin) &&
               Objects.equal(contractId, other.contractId) &&
               Objects.equal(offerToken, other.offerToken) &&
               Objects.equal(originalPrice, other.originalPrice) &&
               Objects.equal(offerStartDate, other.offerStartDate) &&
               Objects.equal(treatments, other.treatments) &&
               Objects.equal(metadata, other.metadata) &&
               Objects.equal(finalPrice, other.finalPrice) &&
               Objects.equal(offerType, other.offerType);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, in a fixed order, which keeps hashCode
        // consistent with equals.
        return Objects.hashCode(offerAsin,
                                contractId,
                                offerToken,
                                originalPrice,
                                offerStartDate,
                                treatments,
                                metadata,
                                finalPrice,
                                offerType);
    }

    @Override
    public String toString() {
        // Guava prints each field in Optional form, for example offerAsin=Optional.absent() for a
        // missing ASIN, not just the raw value.
        return MoreObjects.toStringHelper(this)
                          .add("offerAsin", offerAsin)
                          .add("contractId", contractId)
                          .add("offerToken", offerToken)
                          .add("originalPrice", originalPrice)
                          .add("offerStartDate", offerStartDate)
                          .add("treatments", treatments)
                          .add("metadata", metadata)
                          .add("finalPrice", finalPrice)
                          .add("offerType", offerType)
                          .toString();
    }

    /**
     * Nested parsers are built once per Parser instance and reused for every call; the one Price
     * parser serves both originalPrice and finalPrice.
     */
    public static class Parser extends JacksonJsonParserBase<TvodAcquisition> {
        private final Treatments.Parser mTreatmentsParser;
        private final Price.Parser mPriceParser;
        private final EnumParser<TvodOfferType> mTvodOfferTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        private final SimpleParsers.LongParser mLongParser;
        private final TvodOfferMetadata.Parser mTvodOfferMetadataParser;

        /**
         * The mapper goes to the base class and to every nested parser that needs it, so one
         * mapper configuration applies to the whole object tree.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mTreatmentsParser = new Treatments.Parser(mapper);
            mPriceParser = new Price.Parser(mapper);
            mTvodOfferTypeParser = EnumParser.newParser(TvodOfferType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mLongParser = SimpleParsers.LongParser.INSTANCE;
            mTvodOfferMetadataParser = new TvodOfferMetadata.Parser(mapper);
        }

        /**
         * Precondition: the parser must already sit on this object's START_OBJECT, which
         * checkEqual verifies before anything is read.
         */
        private TvodAcquisition parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final TvodAcquisition.Builder builder = new TvodAcquisition.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This context is the recovery point the catch block winds back to, so a bad nested
            // value cannot leave the loop reading inside that value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                final JsonToken token = parser.nextToken();
                // When isInsideObject rejects a token, the object is treated as finished and
                // whatever the builder holds is returned, so keys that never appeared stay null.
                if (!(JsonValidator.isInsideObject(token))) {
                    return builder.build();
                } else if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value; fieldToken is its first token, for example START_OBJECT
                // for a price or VALUE_STRING for offerAsin.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch(fieldName) {
                        case "offerAsin":
                            // An explicit null never reaches the string parser: {"offerAsin":
                            // null} leaves the field null, and build makes it absent. A repeated
                            // key overwrites the earlier value, so the last one wins.
                            builder.offerAsin = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        case "contractId":
                            builder.contractId = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        case "offerToken":
                            builder.offerToken = fieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            continue;
                        case "originalPrice":
                            // The price parser receives the parser on the value's first token and
                            // reads the whole nested price object.
                            builder.originalPrice = fieldToken == JsonToken.VALUE_NULL ? null : mPriceParser.parse(parser);
                            continue;
                        case "offerStartDate":
                            // The number is stored as read, with no unit conversion.
                            builder.offerStartDate = fieldToken == JsonToken.VALUE_NULL ? null : mLongParser.parse(parser);
                            continue;
                        case "treatments":
                            builder.treatments = fieldToken == JsonToken.VALUE_NULL ? null : mTreatmentsParser.parse(parser);
                            continue;
                        case "metadata":
                            builder.metadata = fieldToken == JsonToken.VALUE_NULL ? null : mTvodOfferMetadataParser.parse(parser);
                            continue;
                        case "finalPrice":
                            builder.finalPrice = fieldToken == JsonToken.VALUE_NULL ? null : mPriceParser.parse(parser);
                            continue;
                        case "offerType":
                            // The enum parser built from TvodOfferType maps the JSON value onto a
                            // constant.
                            builder.offerType = fieldToken == JsonToken.VALUE_NULL ? null : mTvodOfferTypeParser.parse(parser);
                            continue;
                        default:
                            // skipChildren skips a nested object or array of an unknown key as a
                            // whole, so in {"extra":{"offerAsin":"x"}} the inner offerAsin is not
                            // read as this offer's. For a scalar it does nothing, and the next
                            // nextToken moves past it.
                            parser.skipChildren();
                            continue;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reporting replaces rethrowing, so the object is still built; the failed
                    // field keeps any value an earlier duplicate key gave it, otherwise it stays
                    // null.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TvodAcquisition " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        }

        /**
         * Tree variant: the whole value is already in memory, so a failed field needs no skipping
         * and unknown keys are just ignored.
         */
        private TvodAcquisition parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "TvodAcquisition");

            final TvodAcquisition.Builder builder = new TvodAcquisition.Builder();

            // Only keys present in the node are visited; a missing key is never seen and its
            // builder field stays null.
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldNode = node.get(fieldName);

                try {
                    switch(fieldName) {
                        case "offerAsin":
                            // isNull is true only for an explicit JSON null node, which gives the
                            // same absent result as a missing key.
                            builder.offerAsin = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            continue;
                        case "contractId":
                            builder.contractId = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            continue;
                        case "offerToken":
                            builder.offerToken = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                            continue;
                        case "originalPrice":
                            builder.originalPrice = fieldNode.isNull() ? null : mPriceParser.parse(fieldNode);
                            continue;
                        case "offerStartDate":
                            builder.offerStartDate = fieldNode.isNull() ? null : mLongParser.parse(fieldNode);
                            continue;
                        case "treatments":
                            builder.treatments = fieldNode.isNull() ? null : mTreatmentsParser.parse(fieldNode);
                            continue;
                        case "metadata":
                            builder.metadata = fieldNode.isNull() ? null : mTvodOfferMetadataParser.parse(fieldNode);
                            continue;
                        case "finalPrice":
                            builder.finalPrice = fieldNode.isNull() ? null : mPriceParser.parse(fieldNode);
                            continue;
                        case "offerType":
                            builder.offerType = fieldNode.isNull() ? null : mTvodOfferTypeParser.parse(fieldNode);
                            continue;
                        default:
                            // Unknown keys are dropped; unlike the stream path, nothing has to be
                            // consumed.
                            continue;
                    }
                } catch (final JsonContractException e) {
                    // After a failure the loop moves to the next key name, and the failed field
                    // keeps its earlier value.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing TvodAcquisition " +
                                "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Built only after every key has been visited, so a contract failure in one field
            // cannot stop the others from being read.
            return builder.build();
        }

        @Override
        public TvodAcquisition parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodAcquisition:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public TvodAcquisition parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("TvodAcquisition:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
    /**
     * Mutable, public-field staging object for the parsers; null means absent. Each build call
     * makes a new instance from the current field values, so one builder can produce several.
     */
    public static class Builder {
        public String offerAsin;
        public String contractId;
        public String offerToken;
        public Price originalPrice;
        public Long offerStartDate;
        public Treatments treatments;
        public TvodOfferMetadata metadata;
        public Price finalPrice;
        public TvodOfferType offerType;

        public TvodAcquisition build() {
            return new TvodAcquisition(this);
        }
    }

}
