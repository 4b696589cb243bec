/*
 * Holds seven optional values for one acquisition entry, among them a nested availability window,
 * language properties and a list of offer stages, and builds them from JSON. The Parser reads
 * either a streaming JsonParser or a JsonNode tree. It hands nested objects and the list to
 * sub-parsers, all created once in its constructor from the same ObjectMapper. Each parsed value
 * is recorded on the mutable Builder, and build then wraps every value in a Guava Optional. A
 * JsonContractException escaping one field's parser is reported through ServiceTypesProxy, and
 * only that field is lost; the remaining keys are still read, and unknown keys are ignored.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SvodAcquisition {
    @Nonnull public final Optional<Boolean> isFreeTrialOffered;
    /**
     * Filled by BenefitAvailabilityWindow.Parser. Absent when the key is missing or null, or when
     * that parser threw JsonContractException out to this level.
     */
    @Nonnull public final Optional<BenefitAvailabilityWindow> benefitAvailabilityWindow;
    @Nonnull public final Optional<Integer> rank;
    @Nonnull public final Optional<String> benefitName;
    @Nonnull public final Optional<String> benefitId;
    @Nonnull public final Optional<LanguageProperties> languageProperties;
    /**
     * A missing or null key leaves this absent, which by Optional equality is not the same as
     * holding an empty list.
     */
    @Nonnull public final Optional<ImmutableList<OfferStage>> offerStages;

    /**
     * Reads the builder once; reassigning Builder fields afterwards does not change the Optionals
     * fixed here.
     */
    private SvodAcquisition(final Builder builder) {
        this.isFreeTrialOffered = Optional.fromNullable(builder.isFreeTrialOffered);
        this.benefitAvailabilityWindow = Optional.fromNullable(builder.benefitAvailabilityWindow);
        this.rank = Optional.fromNullable(builder.rank);
        this.benefitName = Optional.fromNullable(builder.benefitName);
        this.benefitId = Optional.fromNullable(builder.benefitId);
        this.languageProperties = Optional.fromNullable(builder.languageProperties);
        this.offerStages = Optional.fromNullable(builder.offerStages);
    }

    // STATIC HELPER CLASSES

    public static class Builder {
        public Boolean isFreeTrialOffered;
        public BenefitAvailabilityWindow benefitAvailabilityWindow;
        public Integer rank;
        public String benefitName;
        public String benefitId;
        public LanguageProperties languageProperties;
        /**
         * Null means unset. A JSON null writes null, and a repeated key overwrites the value from
         * an earlier occurrence.
         */
        public ImmutableList<OfferStage> offerStages;

        /**
         * @return A newly-constructed SvodAcquisition object.
         */
        @Nonnull
        public SvodAcquisition build() {
            // Each call builds a new SvodAcquisition from the builder's current values.
            return new SvodAcquisition(this);
        }
    }

    /**
     * Parsing one SvodAcquisition drives the OfferStage, BenefitAvailabilityWindow and
     * LanguageProperties parsers, which are held here and reused across calls.
     */
    public static class Parser extends JacksonJsonParserBase<SvodAcquisition> {
        private final ListParser<OfferStage> mOfferStageListParser;
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final BenefitAvailabilityWindow.Parser mBenefitAvailabilityWindowParser;
        private final SimpleParsers.StringParser mStringParser;
        private final LanguageProperties.Parser mLanguagePropertiesParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // OfferStage.Parser is wrapped in a ListParser, so the offerStages value is read as a
            // list of OfferStage.
            mOfferStageListParser = ListParser.newParser(new OfferStage.Parser(objectMapper));
            mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mBenefitAvailabilityWindowParser = new BenefitAvailabilityWindow.Parser(objectMapper);
            // The single StringParser instance serves both benefitName and benefitId, and the
            // single IntegerParser serves rank.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mLanguagePropertiesParser = new LanguageProperties.Parser(objectMapper);
        }

        /**
         * Must be entered with the parser on START_OBJECT. Nested values are handed to sub-parsers
         * at their first token, and each sub-parser must stop on that value's last token so the
         * loop's nextToken reaches the following key.
         */
        private SvodAcquisition parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Outside the per-field try, so whatever this check throws reaches the caller instead
            // of being logged and skipped.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured before the first field; the recovery loop in the catch block compares
            // against this exact context instance.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Iterate over contents of JSON object
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only field names start a case; any other token at this level is passed over.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Extract the field name
                final String fieldName = parser.getCurrentName();
                // Advance to the associated value
                parser.nextToken();
                // Read after advancing, so each case checks the value token, not the field name,
                // for VALUE_NULL.
                final JsonToken currentToken = parser.getCurrentToken();

                try {
                    // Every case follows the same rule: a JSON null stores null in the builder,
                    // and anything else is parsed by the matching parser, whose result is stored
                    // only if it returns normally.
                    switch (fieldName) {
                        case "isFreeTrialOffered": {
                            @Nonnull final Boolean isFreeTrialOffered;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                isFreeTrialOffered = null;
                            } else {
                                isFreeTrialOffered = mBooleanParser.parse(parser);
                            }

                            builder.isFreeTrialOffered = isFreeTrialOffered;
                            break;
                        }
                        case "benefitAvailabilityWindow": {
                            @Nonnull final BenefitAvailabilityWindow benefitAvailabilityWindow;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                benefitAvailabilityWindow = null;
                            } else {
                                // The nested parse starts on the window's START_OBJECT. A
                                // JsonContractException raised partway through leaves the parser
                                // inside that object, which the catch block below climbs back out
                                // of.
                                benefitAvailabilityWindow = mBenefitAvailabilityWindowParser.parse(parser);
                            }

                            builder.benefitAvailabilityWindow = benefitAvailabilityWindow;
                            break;
                        }
                        case "rank": {
                            @Nonnull final Integer rank;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                rank = null;
                            } else {
                                rank = mIntegerParser.parse(parser);
                            }

                            builder.rank = rank;
                            break;
                        }
                        case "benefitName": {
                            @Nonnull final String benefitName;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                benefitName = null;
                            } else {
                                benefitName = mStringParser.parse(parser);
                            }

                            builder.benefitName = benefitName;
                            break;
                        }
                        case "benefitId": {
                            @Nonnull final String benefitId;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                benefitId = null;
                            } else {
                                benefitId = mStringParser.parse(parser);
                            }

                            builder.benefitId = benefitId;
                            break;
                        }
                        case "languageProperties": {
                            @Nonnull final LanguageProperties languageProperties;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                languageProperties = null;
                            } else {
                                // Nested object handled the same way as the availability window. A
                                // failure inside it costs only this one field, not the other keys
                                // of SvodAcquisition.
                                languageProperties = mLanguagePropertiesParser.parse(parser);
                            }

                            builder.languageProperties = languageProperties;
                            break;
                        }
                        case "offerStages": {
                            @Nonnull final ImmutableList<OfferStage> offerStages;

                            if (currentToken == JsonToken.VALUE_NULL) {
                                offerStages = null;
                            } else {
                                // The list parser consumes the whole array. If it throws,
                                // builder.offerStages keeps its earlier value, so no partly built
                                // list is stored.
                                offerStages = mOfferStageListParser.parse(parser);
                            }

                            builder.offerStages = offerStages;
                            break;
                        }
                        // skipChildren jumps past a nested object or array and leaves a scalar in
                        // place. This keeps an unknown key's nested field names, such as a nested
                        // "rank", from being read as keys of this object.
                        default:
                        {
                            // Unknown object tag, skip it
                            parser.skipChildren();
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // For a scalar value that failed, the context already equals objectContext, so
                    // the skip loop above runs zero times and the outer loop continues at the next
                    // key.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when " +
                            "parsing SvodAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // An object is returned even when every field failed; an empty JSON object {} gives
            // seven absent Optionals.
            return builder.build();
        }

        /**
         * Tree form. Each value is a finished JsonNode, so neither unknown keys nor failures need
         * any token skipping.
         */
        private SvodAcquisition parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Called before the try, so whatever this check throws is not caught here.
            JsonParsingUtils.throwIfNotObject(tree, "SvodAcquisition");
            final Builder builder = new Builder();
            final Iterator<String> fieldIter = tree.fieldNames();

            while (fieldIter.hasNext()) {
                // Extract the field name
                final String fieldName = fieldIter.next();
                // Looked up by each name from fieldNames(), so each key present in the tree is
                // visited once.
                final JsonNode node = tree.get(fieldName);

                try {
                    switch (fieldName) {
                        case "isFreeTrialOffered": {
                            @Nonnull final Boolean isFreeTrialOffered;

                            // isNull() is true only for an explicit JSON null; a missing key never
                            // reaches this switch.
                            if (node.isNull()) {
                                isFreeTrialOffered = null;
                            } else {
                                // The field is not null: process as usual
                                isFreeTrialOffered = mBooleanParser.parse(node);
                            }

                            builder.isFreeTrialOffered = isFreeTrialOffered;
                            break;
                        }
                        case "benefitAvailabilityWindow": {
                            @Nonnull final BenefitAvailabilityWindow benefitAvailabilityWindow;

                            if (node.isNull()) {
                                benefitAvailabilityWindow = null;
                            } else {
                                // The field is not null: process as usual
                                benefitAvailabilityWindow = mBenefitAvailabilityWindowParser.parse(node);
                            }

                            builder.benefitAvailabilityWindow = benefitAvailabilityWindow;
                            break;
                        }
                        case "rank": {
                            @Nonnull final Integer rank;

                            if (node.isNull()) {
                                rank = null;
                            } else {
                                // The field is not null: process as usual
                                rank = mIntegerParser.parse(node);
                            }

                            builder.rank = rank;
                            break;
                        }
                        case "benefitName": {
                            @Nonnull final String benefitName;

                            if (node.isNull()) {
                                benefitName = null;
                            } else {
                                // The field is not null: process as usual
                                benefitName = mStringParser.parse(node);
                            }

                            builder.benefitName = benefitName;
                            break;
                        }
                        case "benefitId": {
                            @Nonnull final String benefitId;

                            if (node.isNull()) {
                                benefitId = null;
                            } else {
                                // The field is not null: process as usual
                                benefitId = mStringParser.parse(node);
                            }

                            builder.benefitId = benefitId;
                            break;
                        }
                        case "languageProperties": {
                            @Nonnull final LanguageProperties languageProperties;

                            if (node.isNull()) {
                                languageProperties = null;
                            } else {
                                // The field is not null: process as usual
                                languageProperties = mLanguagePropertiesParser.parse(node);
                            }

                            builder.languageProperties = languageProperties;
                            break;
                        }
                        case "offerStages": {
                            @Nonnull final ImmutableList<OfferStage> offerStages;

                            if (node.isNull()) {
                                offerStages = null;
                            } else {
                                // The field is not null: process as usual
                                offerStages = mOfferStageListParser.parse(node);
                            }

                            builder.offerStages = offerStages;
                            break;
                        }
                        // Nothing needs skipping for an unknown key here, because the tree is
                        // already fully read.
                        default:
                        {
                            // Unknown object tag, skip it
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // After the report, the builder field for this key keeps its earlier value,
                    // and iteration continues with the next key.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when " +
                            "parsing SvodAcquisition so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The finally block ends the trace whether parseInternal returns or throws.
         */
        @Override
        public SvodAcquisition parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stproxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = stproxy.beginTrace("SvodAcquisition:Parse");

            try {
                return parseInternal(parser);
            } finally {
                stproxy.endTrace(traceHandle);
            }
        }

        /**
         * Same trace pattern under a separate name for tree parses.
         */
        @Override
        public SvodAcquisition parse(final JsonNode tree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stproxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = stproxy.beginTrace("SvodAcquisition:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                stproxy.endTrace(traceHandle);
            }
        }
    }

    /**
     * Equal only when all seven Optionals are equal. The nested window, language properties and
     * offer-stage list are compared through their own equals methods.
     */
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) { return true; }
        if (!(other instanceof SvodAcquisition)) { return false; }

        final SvodAcquisition otherSvodAcquisition = (SvodAcquisition)other;
        // The negated OR of negations is true exactly when every Objects.equal check holds;
        // evaluation stops at the first field that differs.
        return !(!Objects.equal(isFreeTrialOffered, otherSvodAcquisition.isFreeTrialOffered)
                || !Objects.equal(benefitAvailabilityWindow, otherSvodAcquisition.benefitAvailabilityWindow)
                || !Objects.equal(rank, otherSvodAcquisition.rank)
                || !Objects.equal(benefitName, otherSvodAcquisition.benefitName)
                || !Objects.equal(benefitId, otherSvodAcquisition.benefitId)
                || !Objects.equal(languageProperties, otherSvodAcquisition.languageProperties)
                || !Objects.equal(offerStages, otherSvodAcquisition.offerStages));
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects get equal hash
        // codes.
        return Objects.hashCode(isFreeTrialOffered, benefitAvailabilityWindow, rank, benefitName, benefitId, languageProperties, offerStages);
    }

    @Override
    public String toString() {
        // Nested values appear through their own toString inside Optional's toString, and unset
        // fields show as Optional.absent().
        return MoreObjects.toStringHelper(this)
                .add("isFreeTrialOffered", isFreeTrialOffered)
                .add("benefitAvailabilityWindow", benefitAvailabilityWindow)
                .add("rank", rank)
                .add("benefitName", benefitName)
                .add("benefitId", benefitId)
                .add("languageProperties", languageProperties)
                .add("offerStages", offerStages).toString();
    }
}
