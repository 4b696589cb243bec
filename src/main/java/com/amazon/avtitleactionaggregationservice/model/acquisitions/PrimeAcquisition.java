/*
 * Models one prime acquisition entry with six optional fields and reads it from JSON, either as a
 * token stream or as a parsed tree. Both paths fill a mutable Builder field by field and then call
 * build, which wraps each value in a Guava Optional. As a result, a missing key and a JSON null
 * both end up absent. Nested values go to child parsers created once in the Parser constructor: a
 * list parser over OfferStage entries, a LanguageProperties parser, and shared simple parsers for
 * strings, booleans and integers. A JsonContractException on one field is reported and swallowed,
 * so the rest of the object is still read.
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

public class PrimeAcquisition {
    /**
     * Each field is absent when the input lacked the key, held null for it, or its value threw a
     * JsonContractException that was reported.
     */
    public final Optional<ImmutableList<OfferStage>> offerStages;
    public final Optional<String> benefitId;
    public final Optional<String> benefitName;
    public final Optional<LanguageProperties> languageProperties;
    public final Optional<Boolean> isFreeTrialOffered;
    public final Optional<Integer> rank;
    /**
     * Copies the builder's current values, so the builder stays usable and later build calls give
     * separate instances.
     */
    private PrimeAcquisition(@Nonnull final Builder builder) {
        offerStages = Optional.fromNullable(builder.offerStages);
        benefitId = Optional.fromNullable(builder.benefitId);
        benefitName = Optional.fromNullable(builder.benefitName);
        languageProperties = Optional.fromNullable(builder.languageProperties);
        isFreeTrialOffered = Optional.fromNullable(builder.isFreeTrialOffered);
        rank = Optional.fromNullable(builder.rank);
    }
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PrimeAcquisition)) {
            return false;
        }
        final PrimeAcquisition other = (PrimeAcquisition) o;
        // Compares all six Optionals with null-safe equality, so two objects with the same fields
        // absent are equal; hashCode hashes the same six fields, which keeps the two consistent.
        return Objects.equal(offerStages, other.offerStages)
                && Objects.equal(benefitId, other.benefitId)
                && Objects.equal(benefitName, other.benefitName)
                && Objects.equal(languageProperties, other.languageProperties)
                && Objects.equal(isFreeTrialOffered, other.isFreeTrialOffered)
                && Objects.equal(rank, other.rank);
    }
    @Override
    public int hashCode() {
        return Objects.hashCode(offerStages, benefitId, benefitName, languageProperties, isFreeTrialOffered, rank);
    }
    @Override
    public String toString() {
        // Prints each Optional as Guava renders it, for example Optional.absent() for a missing
        // rank.
        return MoreObjects.toStringHelper(this)
                .add("offerStages", offerStages)
                .add("benefitId", benefitId)
                .add("benefitName", benefitName)
                .add("languageProperties", languageProperties)
                .add("isFreeTrialOffered", isFreeTrialOffered)
                .add("rank", rank)
                .toString();
    }
    /**
     * Any field left null becomes absent in the built object. A later assignment replaces an
     * earlier one, so with a duplicate key the last value that parsed wins.
     */
    public static class Builder {
        public ImmutableList<OfferStage> offerStages;
        public String benefitId;
        public String benefitName;
        public LanguageProperties languageProperties;
        public Boolean isFreeTrialOffered;
        public Integer rank;
        @Nonnull
        public PrimeAcquisition build() {
            return new PrimeAcquisition(this);
        }
    }
    public static class Parser extends JacksonJsonParserBase<PrimeAcquisition> {
        private final ListParser<OfferStage> mOfferStageListParser;
        private final SimpleParsers.BooleanParser mBooleanParser;
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final SimpleParsers.StringParser mStringParser;
        private final LanguageProperties.Parser mLanguagePropertiesParser;
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // Child parsers are built once here and reused for every parse call; the same mapper
            // is handed to the nested OfferStage and LanguageProperties parsers.
            mOfferStageListParser = ListParser.newParser(new OfferStage.Parser(mapper));
            this.mBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            this.mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
            mLanguagePropertiesParser = new LanguageProperties.Parser(mapper);
        }
        @Nonnull
        private PrimeAcquisition parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must position the parser on this object's START_OBJECT token before
            // calling.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembering this object's context lets the error recovery below tell when the parser
            // is back at this object's level rather than inside a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only field names start a step: after a value is consumed the parser rests on its
                // last token, and the next nextToken moves to the following field name.
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String currentName = parser.getCurrentName();
                    // Steps onto the value, so each child parser and skipChildren start on the
                    // value's first token.
                    parser.nextToken();
                    final JsonToken value = parser.getCurrentToken();

                    try {
                        switch (currentName) {
                            case "offerStages":
                                // A JSON null leaves the builder field null, which build turns
                                // into an absent Optional; any other token goes to the child
                                // parser.
                                builder.offerStages = (value == JsonToken.VALUE_NULL) ? null : mOfferStageListParser.parse(parser);
                                break;
                            case "benefitId":
                                builder.benefitId = (value == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                                break;
                            case "benefitName":
                                builder.benefitName = (value == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                                break;
                            case "languageProperties":
                                builder.languageProperties = (value == JsonToken.VALUE_NULL) ? null : mLanguagePropertiesParser.parse(parser);
                                break;
                            case "isFreeTrialOffered":
                                builder.isFreeTrialOffered = (value == JsonToken.VALUE_NULL) ? null : mBooleanParser.parse(parser);
                                break;
                            case "rank":
                                builder.rank = (value == JsonToken.VALUE_NULL) ? null : mIntegerParser.parse(parser);
                                break;
                            default:
                                // Unknown keys are skipped whole: skipChildren jumps to the
                                // closing token of an object or array value and does nothing for a
                                // scalar, which is already consumed.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Example: if offerStages is [{...}, {bad}] and the error escapes while
                        // the parser is inside the second stage, the loop above advances through
                        // that stage to the array's END_ARRAY, where the context is this object's
                        // again. For a failed scalar the context already matches, so nothing is
                        // skipped. The field keeps whatever the builder held before, usually null.
                        ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing PrimeAcquisition so we may drop this "
                                                                         + "from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Fields never seen, null or failed all come out absent.
            return builder.build();
        }
        @Nonnull
        private PrimeAcquisition parseInternal(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            // A non-object node is rejected here before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "PrimeAcquisition");
            final Builder builder = new Builder();
            // Iterates over the node's field names, so each key is visited once and no position
            // tracking or skipping is needed.
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String currentName = it.next();
                final JsonNode value = node.get(currentName);

                try {
                    switch (currentName) {
                        case "offerStages":
                            // Each known key goes to the tree form of the same child parser;
                            // value.isNull() mirrors the VALUE_NULL check in the stream path.
                            builder.offerStages = (value.isNull()) ? null : mOfferStageListParser.parse(value);
                            break;
                        case "benefitId":
                            builder.benefitId = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        case "benefitName":
                            builder.benefitName = (value.isNull()) ? null : mStringParser.parse(value);
                            break;
                        case "languageProperties":
                            builder.languageProperties = (value.isNull()) ? null : mLanguagePropertiesParser.parse(value);
                            break;
                        case "isFreeTrialOffered":
                            builder.isFreeTrialOffered = (value.isNull()) ? null : mBooleanParser.parse(value);
                            break;
                        case "rank":
                            builder.rank = (value.isNull()) ? null : mIntegerParser.parse(value);
                            break;
                        // Unknown keys are ignored, since the tree already holds them and nothing
                        // has to be skipped.
                        default:
                    }
                } catch (final JsonContractException e) {
                    // A failing field is reported and left unset, and the loop moves on to the
                    // next name.
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing PrimeAcquisition so we may drop this "
                                                                         + "from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        @Nonnull
        @Override
        public PrimeAcquisition parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it closes even when parsing throws
            // IOException or JsonContractException. The name ends in Parse for stream input and
            // ParseTree for tree input.
            final Object trace = proxy.beginTrace("PrimeAcquisition:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }
        @Nonnull
        @Override
        public PrimeAcquisition parse(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("PrimeAcquisition:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
