/*
 * Turns a JSON object into an immutable SvodAcquisition with seven optional members, read either
 * from a streaming Jackson parser or from a JsonNode tree. Each Parser builds its child parsers
 * once in its constructor. The suppression and offerStages arrays go through ListParser wrappers,
 * benefitAvailabilityWindow goes to its own Parser, and strings and booleans use shared simple
 * parsers. Both parse entry points run a private parseInternal inside a trace span; it fills a
 * mutable Builder key by key, and build() wraps each nullable field in a Guava Optional. A
 * contract failure in one member is reported, and the rest of the object is still parsed.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.detailpage.OfferStage;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Representation for SVOD Acquisition
 */
@SuppressWarnings("all")
public class SvodAcquisition {

    public static class Parser extends JacksonJsonParserBase<SvodAcquisition> {
        private final ListParser<SvodAcquisitionOfferLevelSuppression> mSvodAcquisitionOfferLevelSuppressionListParser;
        private final ListParser<OfferStage> mOfferStageListParser;
        private final BenefitAvailabilityWindow.Parser mBenefitAvailabilityWindowParser;
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Child parsers are created once per Parser, all with the same ObjectMapper, and reused
         * for every object this instance parses.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // The element parser is wrapped by ListParser.newParser, so the "suppression" value is
            // handed over as a whole array and comes back as the Builder's ImmutableList.
            mSvodAcquisitionOfferLevelSuppressionListParser = ListParser.newParser(new SvodAcquisitionOfferLevelSuppression.Parser(mapper));
            mOfferStageListParser = ListParser.newParser(new OfferStage.Parser(mapper));
            mBenefitAvailabilityWindowParser = new BenefitAvailabilityWindow.Parser(mapper);
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the parser to be on this object's START_OBJECT. Each key's value is consumed by
         * exactly one branch, either a child parser or skipChildren, so the next nextToken lands
         * on the following key or on the object's end.
         */
        private SvodAcquisition parseInternal(@Nonnull final JsonParser p) 
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Saved so that if a nested value throws partway through, the catch block can advance
            // until the context is this object again. One such case is a bad element inside
            // "offerStages".
            final JsonStreamContext objectContext = p.getParsingContext();
            while (true) {
                JsonToken t = p.nextToken();
                if (!JsonValidator.isInsideObject(t)) {
                    break;
                }
                // Only a FIELD_NAME begins a member; any other token at this level is passed over.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentName = p.getCurrentName();
                // Steps onto the value, so fieldValueType and the child parsers see the value's
                // first token.
                p.nextToken();
                final JsonToken fieldValueType = p.getCurrentToken();

                try {

                    switch (currentName) {
                        case "benefitId": {
                             builder.benefitId = fieldValueType == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                            break;
                        }
                        case "isLinear": {
                             builder.isLinear = fieldValueType == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(p);
                            break;
                        }
                        case "benefitAvailabilityWindow": {
                             // A JSON null short-circuits here, so
                             // BenefitAvailabilityWindow.Parser only ever receives a non-null
                             // value, positioned on its first token.
                             builder.benefitAvailabilityWindow = fieldValueType == JsonToken.VALUE_NULL ? null : mBenefitAvailabilityWindowParser.parse(p);
                            break;
                        }
                        case "offerToken": {
                             builder.offerToken = fieldValueType == JsonToken.VALUE_NULL ? null : mStringParser.parse(p);
                            break;
                        }
                        case "familyHasMultipleEligibleOffers": {
                             builder.familyHasMultipleEligibleOffers = fieldValueType == JsonToken.VALUE_NULL ? null : mBooleanParser.parse(p);
                            break;
                        }
                        case "suppression": {
                             // Only a JSON null or a missing key leaves suppression absent. Any
                             // other value, including an empty array, is passed to the list
                             // parser, so absent and an array stay distinguishable.
                             builder.suppression = fieldValueType == JsonToken.VALUE_NULL ? null : mSvodAcquisitionOfferLevelSuppressionListParser.parse(p);
                            break;
                        }
                        case "offerStages": {
                             builder.offerStages = fieldValueType == JsonToken.VALUE_NULL ? null : mOfferStageListParser.parse(p);
                            break;
                        }
                        default: {
                            // Unknown keys are skipped whole: skipChildren passes over a nested
                            // object or array and is a no-op for a scalar, which keeps the loop
                            // aligned on this object's keys.
                            p.skipChildren();
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // Only JsonContractException is caught here; IOException and
                    // JsonParseException from malformed JSON still propagate out of parse.
                    ServiceTypesProxy.getInstance().exception(e, currentName +  " failed to parse when parsing SvodAcquisition so we may " + 
                            "drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The tree variant reads each key by name from an in-memory node, so unknown keys just
         * fall through to default and no token skipping or context recovery is needed.
         */
        private SvodAcquisition parseInternal(@Nonnull final JsonNode jn) 
                throws IOException, JsonContractException {

            // Fails before any builder work if the node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(jn, "SvodAcquisition");
            final Builder builder = new Builder();

            for (final Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext(); ) {
                final String currentName = fieldNames.next();
                // jn.get always finds the key here, since it came from the node's own fieldNames
                // iterator.
                final JsonNode fieldValue = jn.get(currentName);
                try {

                    switch (currentName) {
                        case "benefitId": {
                             builder.benefitId = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        }
                        case "isLinear": {
                             builder.isLinear = fieldValue.isNull() ? null : mBooleanParser.parse(fieldValue);
                            break;
                        }
                        case "benefitAvailabilityWindow": {
                             builder.benefitAvailabilityWindow = fieldValue.isNull() ? null : mBenefitAvailabilityWindowParser.parse(fieldValue);
                            break;
                        }
                        case "offerToken": {
                             builder.offerToken = fieldValue.isNull() ? null : mStringParser.parse(fieldValue);
                            break;
                        }
                        case "familyHasMultipleEligibleOffers": {
                             builder.familyHasMultipleEligibleOffers = fieldValue.isNull() ? null : mBooleanParser.parse(fieldValue);
                            break;
                        }
                        case "suppression": {
                             builder.suppression = fieldValue.isNull() ? null : mSvodAcquisitionOfferLevelSuppressionListParser.parse(fieldValue);
                            break;
                        }
                        case "offerStages": {
                             builder.offerStages = fieldValue.isNull() ? null : mOfferStageListParser.parse(fieldValue);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // The failed member keeps its prior builder value, normally null and so
                    // absent, and the loop moves on to the next key.
                    ServiceTypesProxy.getInstance().exception(e, currentName +  " failed to parse when parsing SvodAcquisition so we may " + 
                            "drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        @Nonnull
        public SvodAcquisition parse(@Nonnull final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so the span closes on both normal return and
            // exception.
            final Object handle = proxy.beginTrace("SvodAcquisition:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        @Nonnull
        public SvodAcquisition parse(@Nonnull final JsonNode jn)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace name differs from the streaming one, so tree parses can be told apart from
            // streaming parses.
            final Object handle = proxy.beginTrace("SvodAcquisition:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }


    /**
     * A mutable, unchecked holder. Fields are public and may be set directly, build() may be
     * called with every field null, and each call returns a new SvodAcquisition.
     */
    public static class Builder {

        @Nullable
        public String benefitId;

        @Nullable
        public Boolean isLinear;

        @Nullable
        public BenefitAvailabilityWindow benefitAvailabilityWindow;

        @Nullable
        public String offerToken;

        @Nullable
        public Boolean familyHasMultipleEligibleOffers;

        @Nullable
        public ImmutableList<SvodAcquisitionOfferLevelSuppression> suppression;

        @Nullable
        public ImmutableList<OfferStage> offerStages;

        @Nonnull
        public SvodAcquisition build() {
            return new SvodAcquisition(this);
        }
    }

    /**
     * Each public field is non-null; a member that was missing, null or failed to parse is
     * Optional.absent().
     */
    @Nonnull
    public final Optional<String> benefitId;
    @Nonnull
    public final Optional<Boolean> isLinear;
    @Nonnull
    public final Optional<BenefitAvailabilityWindow> benefitAvailabilityWindow;
    @Nonnull
    public final Optional<String> offerToken;
    @Nonnull
    public final Optional<Boolean> familyHasMultipleEligibleOffers;
    @Nonnull
    public final Optional<ImmutableList<SvodAcquisitionOfferLevelSuppression>> suppression;
    @Nonnull
    public final Optional<ImmutableList<OfferStage>> offerStages;

    private SvodAcquisition(@Nonnull final Builder builder) {
        // fromNullable converts each builder null into absent, so readers test isPresent instead
        // of checking for null.
        this.benefitId = Optional.fromNullable(builder.benefitId);
        this.isLinear = Optional.fromNullable(builder.isLinear);
        this.benefitAvailabilityWindow = Optional.fromNullable(builder.benefitAvailabilityWindow);
        this.offerToken = Optional.fromNullable(builder.offerToken);
        this.familyHasMultipleEligibleOffers = Optional.fromNullable(builder.familyHasMultipleEligibleOffers);
        this.suppression = Optional.fromNullable(builder.suppression);
        this.offerStages = Optional.fromNullable(builder.offerStages);

    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof SvodAcquisition) {
            final SvodAcquisition other = (SvodAcquisition) obj;
            // Optional equality defers to the wrapped values' equals, so benefitAvailabilityWindow
            // and the list elements must themselves implement value equality for two parses of the
            // same JSON to compare equal.
            return Objects.equal(benefitId, other.benefitId)
                    && Objects.equal(isLinear, other.isLinear)
                    && Objects.equal(benefitAvailabilityWindow, other.benefitAvailabilityWindow)
                    && Objects.equal(offerToken, other.offerToken)
                    && Objects.equal(familyHasMultipleEligibleOffers, other.familyHasMultipleEligibleOffers)
                    && Objects.equal(suppression, other.suppression)
                    && Objects.equal(offerStages, other.offerStages)
;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven Optionals that equals compares, keeping hashCode consistent with
        // equals.
        return Objects.hashCode(benefitId, isLinear, benefitAvailabilityWindow, offerToken, familyHasMultipleEligibleOffers, suppression, offerStages
);
    }

    @Override
    public String toString() {
        // Prints each member through its Optional's own toString, so absent members still show up
        // by name.
        return MoreObjects.toStringHelper(this).add("benefitId", benefitId).add("isLinear", isLinear).add("benefitAvailabilityWindow", benefitAvailabilityWindow).add("offerToken", offerToken).add("familyHasMultipleEligibleOffers", familyHasMultipleEligibleOffers).add("suppression", suppression).add("offerStages", offerStages
).toString();
    }
}
