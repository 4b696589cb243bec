/*
 * Models a Prime acquisition entry made of a nested offer-stages object, a free-trial flag, a
 * rank, and a benefit name and id, all optional, and reads it from a JSON token stream or a parsed
 * tree. Each Parser entry point traces the call, fills a fresh Builder, and builds an immutable
 * instance whose null fields become absent Optionals. The nested object goes to an
 * OfferStages.Parser created once per Parser, and scalars go to shared singleton parsers. A field
 * that raises JsonContractException is reported through ServiceTypesProxy and left absent while
 * the remaining fields are still read, so one bad field does not lose the whole entry.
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

public class PrimeAcquisition {
    /**
     * Absent when the key is missing, explicitly null, or when the nested parse raised
     * JsonContractException.
     */
    public final Optional<OfferStages> offerStages;

    /**
     * Has three states: true, false, or absent. Absent means the flag was missing, null or
     * unparseable, not that it was false.
     */
    public final Optional<Boolean> isFreeTrialOffered;

    public final Optional<Integer> rank;

    public final Optional<String> benefitName;

    public final Optional<String> benefitId;

    /**
     * Copies all five builder values at once; a builder reused after build does not change this
     * instance.
     */
    private PrimeAcquisition(Builder builder) {
        this.offerStages = Optional.fromNullable(builder.offerStages);
        this.isFreeTrialOffered = Optional.fromNullable(builder.isFreeTrialOffered);
        this.rank = Optional.fromNullable(builder.rank);
        this.benefitName = Optional.fromNullable(builder.benefitName);
        this.benefitId = Optional.fromNullable(builder.benefitId);
    }

    /**
     * Public mutable holder used only during parsing; every build call creates a new
     * PrimeAcquisition from the values set at that time.
     */
    public static class Builder {
        public OfferStages offerStages;

        public Boolean isFreeTrialOffered;

        public Integer rank;

        public String benefitName;

        public String benefitId;

        public PrimeAcquisition build() {
            return new PrimeAcquisition(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PrimeAcquisition)) {
            return false;
        }
        final PrimeAcquisition other = (PrimeAcquisition) obj;
        // All five fields must match by content, and the nested OfferStages comparison uses its
        // own equals. hashCode below uses the same five fields in the same order.
        return Objects.equal(this.offerStages, other.offerStages) && Objects.equal(this.isFreeTrialOffered, other.isFreeTrialOffered) && Objects.equal(this.rank, other.rank) && Objects.equal(this.benefitName, other.benefitName) && Objects.equal(this.benefitId, other.benefitId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(offerStages, isFreeTrialOffered, rank, benefitName, benefitId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).
               add("offerStages", offerStages).
               add("isFreeTrialOffered", isFreeTrialOffered).
               add("rank", rank).
               add("benefitName", benefitName).
               add("benefitId", benefitId).
               toString();
    }

    public static class Parser extends JacksonJsonParserBase<PrimeAcquisition> {
        /**
         * Created once in the constructor with the same ObjectMapper and reused for every
         * offerStages value this Parser reads.
         */
        private final OfferStages.Parser mOfferStagesParser;

        private final SimpleParsers.BooleanParser mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;

        private final SimpleParsers.IntegerParser mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;

        /**
         * benefitName and benefitId share this parser, which is assigned in the constructor rather
         * than where it is declared.
         */
        private final SimpleParsers.StringParser mStringParser;

        public Parser (final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mOfferStagesParser = new OfferStages.Parser(objectMapper);
        }

        private PrimeAcquisition parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // jp must be on this object's START_OBJECT. The context saved next is this object's
            // level, the point that recovery returns to even when a failure happens deep inside
            // offerStages.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // One token per pass at this object's level; field values are consumed inside the
            // FIELD_NAME case, and other tokens are ignored.
            for (JsonToken token; JsonValidator.isInsideObject(token = jp.nextToken());) {
                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        // Moves onto the value's first token. For offerStages this is the token
                        // the nested parser starts from.
                        jp.nextToken();
                        final JsonToken currentToken = jp.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "offerStages":
                                    // The nested parser receives jp on the value's first token. If
                                    // it throws JsonContractException while inside the nested
                                    // object, the catch below skips the rest of it, so a bad
                                    // offerStages costs only that field.
                                    builder.offerStages = currentToken == JsonToken.VALUE_NULL ? null : mOfferStagesParser.parse(jp);
                                    break;
                                case "isFreeTrialOffered":
                                    // Example: "isFreeTrialOffered": null stores null, so the
                                    // result holds an absent flag rather than false.
                                    builder.isFreeTrialOffered = currentToken == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(jp);
                                    break;
                                case "rank":
                                    // rank is stored only as an Integer; there is no range check
                                    // here, so zero or negative values pass through unchanged.
                                    builder.rank = currentToken == JsonToken.VALUE_NULL ? null : mIntegerParser.parse(jp);
                                    break;
                                case "benefitName":
                                    builder.benefitName = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "benefitId":
                                    // Separate cases, so a failure in benefitId leaves an already
                                    // parsed benefitName intact.
                                    builder.benefitId = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                default:
                                    // Unknown keys are skipped whole, including nested objects and
                                    // arrays, so new server fields do not break parsing.
                                    jp.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException jce) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Reported and not rethrown. The failed field keeps its earlier
                            // builder value, null unless an earlier copy of the key succeeded.
                            ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing PrimeAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }
            return builder.build();
        }

        private PrimeAcquisition parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // The node must be an object. Each field is its own child node, so no skipping is
            // needed when a field fails.
            JsonParsingUtils.throwIfNotObject(jn, "PrimeAcquisition");

            final Builder builder = new Builder();

            for (Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext();) {
                final String fieldName = fieldNames.next();
                final JsonNode currentToken = jn.get(fieldName);
                try {
                    switch (fieldName) {
                        case "offerStages":
                            // The child node goes to the nested parser's tree entry point; a JSON
                            // null child stores null instead.
                            builder.offerStages = currentToken.isNull() ? null : mOfferStagesParser.parse(currentToken);
                            break;
                        case "isFreeTrialOffered":
                            builder.isFreeTrialOffered = currentToken.isNull() ? null : mBooleanParser.parse(currentToken);
                            break;
                        case "rank":
                            // A missing key is never iterated and stays null, the same result as
                            // an explicit null.
                            builder.rank = currentToken.isNull() ? null : mIntegerParser.parse(currentToken);
                            break;
                        case "benefitName":
                            builder.benefitName = currentToken.isNull() ? null : mStringParser.parse(currentToken);
                            break;
                        case "benefitId":
                            builder.benefitId = currentToken.isNull() ? null : mStringParser.parse(currentToken);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Failures are reported per field, and the loop moves on to the next name.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing PrimeAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Streaming entry point. The finally block ends the trace span even when parsing throws.
         */
        @Override
        public PrimeAcquisition parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object method = proxy.beginTrace("PrimeAcquisition:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(method);
            }
        }

        /**
         * Tree entry point, traced under its own label so the two input paths show up separately.
         */
        @Override
        public PrimeAcquisition parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object method = proxy.beginTrace("PrimeAcquisition:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(method);
            }
        }
    }
}
