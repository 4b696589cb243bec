/*
 * Turns a JSON object describing an SVOD acquisition offer into an immutable value class with
 * seven optional fields. Some fields are scalars (rank, flags, benefit strings); linearData and
 * offerStages are nested objects handled by their own Parser classes. The nested Parser reads a
 * streaming JsonParser or a JsonNode tree, fills a mutable Builder key by key and calls build(),
 * which wraps every value in a Guava Optional. A JSON null or a missing key gives an absent field,
 * and unknown keys are ignored. A JsonContractException from any sub-parser, including the nested
 * ones, is reported through ServiceTypesProxy and drops only that key. Each public parse method is
 * wrapped in a trace.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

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

import java.io.IOException;
import java.util.Iterator;

/**
 * Immutable once built: every field is final and set only from a Builder.
 */
public class SvodAcquisition {
    /**
     * Like every field of this class, rank is absent when its key is missing, null, or failed to
     * parse, so readers should check isPresent() before calling get().
     */
    public final Optional<Integer> rank;
    public final Optional<Boolean> isLinear;
    public final Optional<LinearData> linearData;
    public final Optional<String> benefitName;
    public final Optional<String> benefitId;
    public final Optional<Boolean> isFreeTrialOffered;
    public final Optional<OfferStages> offerStages;

    /**
     * Copies each builder slot through Optional.fromNullable, so an unset slot becomes absent
     * rather than null.
     */
    private SvodAcquisition(final Builder builder) {
        this.rank = Optional.fromNullable(builder.rank);
        this.isLinear = Optional.fromNullable(builder.isLinear);
        this.linearData = Optional.fromNullable(builder.linearData);
        this.benefitName = Optional.fromNullable(builder.benefitName);
        this.benefitId = Optional.fromNullable(builder.benefitId);
        this.isFreeTrialOffered = Optional.fromNullable(builder.isFreeTrialOffered);
        this.offerStages = Optional.fromNullable(builder.offerStages);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SvodAcquisition)) {
            return false;
        }
        final SvodAcquisition other = (SvodAcquisition) obj;
        // Nested values are compared with their own equals; for example, two offers that differ
        // only inside linearData are unequal.
        return (Objects.equal(rank, other.rank)
             && Objects.equal(isLinear, other.isLinear)
             && Objects.equal(linearData, other.linearData)
             && Objects.equal(benefitName, other.benefitName)
             && Objects.equal(benefitId, other.benefitId)
             && Objects.equal(isFreeTrialOffered, other.isFreeTrialOffered)
             && Objects.equal(offerStages, other.offerStages));
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, keeping the two methods consistent.
        return Objects.hashCode(rank, isLinear, linearData, benefitName, benefitId, isFreeTrialOffered, offerStages);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("rank", rank)
                .add("isLinear", isLinear)
                .add("linearData", linearData)
                .add("benefitName", benefitName)
                .add("benefitId", benefitId)
                .add("isFreeTrialOffered", isFreeTrialOffered)
                .add("offerStages", offerStages)
                .toString();
    }

    /**
     * Holds one reader per value type; the scalar readers are shared INSTANCE singletons, while
     * the nested object parsers are created per Parser.
     */
    public static class Parser extends JacksonJsonParserBase<SvodAcquisition> {
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final LinearData.Parser mLinearDataParser;
        private final OfferStages.Parser mOfferStagesParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            this.mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            // Both nested parsers get the same ObjectMapper as this parser, so the whole tree is
            // read with one configuration.
            this.mLinearDataParser = new LinearData.Parser(objectMapper);
            this.mOfferStagesParser = new OfferStages.Parser(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private SvodAcquisition parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The parser must already be on the START_OBJECT of this offer; nested calls for
            // linearData and offerStages meet the same requirement because nextToken is called
            // before them.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // The parent context stays the same object while the parser is inside children, which
            // makes the identity comparison in the recovery loop reliable.
            final JsonStreamContext objectContext = parser.getParsingContext();
            // The loop ends when JsonValidator.isInsideObject rejects a token; tokens other than
            // FIELD_NAME are ignored.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // After this call, nextFieldToken is the value's first token: START_OBJECT for
                    // a nested value, or the scalar itself.
                    token = parser.nextToken();

                    // Token of the field's value
                    final JsonToken nextFieldToken = parser.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "rank":
                                // A repeated "rank" key overwrites the earlier value, so the last
                                // one read wins.
                                builder.rank = (nextFieldToken == JsonToken.VALUE_NULL ? null : mIntegerParser.parse(parser));
                                break;

                            case "isLinear":
                                builder.isLinear = (nextFieldToken == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(parser));
                                break;

                            case "linearData":
                                // The nested parser consumes the whole sub-object and stops on its
                                // END_OBJECT, so the for-update's nextToken reads the next key of
                                // this offer.
                                builder.linearData = (nextFieldToken == JsonToken.VALUE_NULL ? null : mLinearDataParser.parse(parser));
                                break;

                            case "benefitName":
                                // benefitName and benefitId use the same string reader but fill
                                // separate builder slots.
                                builder.benefitName = (nextFieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                                break;

                            case "benefitId":
                                builder.benefitId = (nextFieldToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                                break;

                            case "isFreeTrialOffered":
                                builder.isFreeTrialOffered = (nextFieldToken == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(parser));
                                break;

                            case "offerStages":
                                // Any failure deep inside offerStages comes back as a
                                // JsonContractException here, so the whole offerStages value is
                                // dropped while the other keys of this offer are kept.
                                builder.offerStages = (nextFieldToken == JsonToken.VALUE_NULL ? null : mOfferStagesParser.parse(parser));
                                break;

                            default:
                                // Skips a nested value of an unknown key so that its inner keys
                                // are not matched against this switch.
                                parser.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jce) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // After reporting, the key keeps its earlier builder value, normally null,
                        // and the loop goes on with the next key.
                        ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SvodAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }

            return builder.build();
        }

        private SvodAcquisition parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Runs outside the try block, so whatever it throws leaves parse instead of being
            // reported and skipped.
            JsonParsingUtils.throwIfNotObject(node, "SvodAcquisition");

            final Builder builder = new Builder();

            final Iterator<String> fields = node.fieldNames();
            while (fields.hasNext()) {
                final String fieldName = fields.next();
                // The name comes from this node's own fieldNames(), so get() finds a node; a JSON
                // null shows up as a node whose isNull() is true.
                final JsonNode nodeForField = node.get(fieldName);

                try {
                    switch(fieldName) {
                        case "rank":
                            builder.rank = (nodeForField.isNull() ? null : mIntegerParser.parse(nodeForField));
                            break;

                        case "isLinear":
                            builder.isLinear = (nodeForField.isNull() ? null : mBooleanParser.parse(nodeForField));
                            break;

                        case "linearData":
                            // The nested parser receives the child node directly; the tree path
                            // keeps no cursor state, so no recovery step is needed.
                            builder.linearData = (nodeForField.isNull() ? null : mLinearDataParser.parse(nodeForField));
                            break;

                        case "benefitName":
                            // A JSON null gives an absent benefitName; any other value is handed
                            // to the string reader.
                            builder.benefitName =   (nodeForField.isNull() ? null : mStringParser.parse(nodeForField));
                            break;

                        case "benefitId":
                            builder.benefitId = (nodeForField.isNull() ? null : mStringParser.parse(nodeForField));
                            break;

                        case "isFreeTrialOffered":
                            builder.isFreeTrialOffered = (nodeForField.isNull() ? null : mBooleanParser.parse(nodeForField));
                            break;

                        case "offerStages":
                            builder.offerStages = (nodeForField.isNull() ? null : mOfferStagesParser.parse(nodeForField));
                            break;

                        default:
                            // Unknown keys are ignored, and nothing has to be consumed in the tree
                            // path.
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // The offer is still built without this key; only a failure in the object
                    // guard above stops the whole parse.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing SvodAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public SvodAcquisition parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Streaming parses are labelled "Parse"; nested parses run inside this trace and open
            // their own.
            final Object traceToken = proxy.beginTrace("SvodAcquisition:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Closes the trace on every exit path, including exceptions that propagate from
                // parseInternal.
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public SvodAcquisition parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tree parses use the separate "ParseTree" label.
            final Object traceToken = proxy.beginTrace("SvodAcquisition:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    public static class Builder {
        /**
         * Public, mutable slots that the parser assigns directly; any slot left null becomes
         * Optional.absent() after build().
         */
        public Integer rank;
        public Boolean isLinear;
        public LinearData linearData;
        public String benefitName;
        public String benefitId;
        public Boolean isFreeTrialOffered;
        public OfferStages offerStages;

        /**
         * Creates a new SvodAcquisition from the slots' current values, so changing the builder
         * later does not alter instances already built.
         */
        public SvodAcquisition build() {
            return new SvodAcquisition(this);
        }
    }
}
