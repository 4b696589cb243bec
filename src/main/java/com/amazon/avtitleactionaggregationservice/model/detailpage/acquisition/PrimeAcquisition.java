/*
 * Holds the Prime-related details of an offer: an offer token string, a list of offer stages, a
 * list of offer-level suppressions, and an offer type enum, each as a Guava Optional. The nested
 * Parser builds one sub-parser per field type in its constructor and routes each JSON field name
 * to the matching one, from either a token stream or a tree. Both paths fill a mutable Builder and
 * then call build, so a missing, null, or failed field becomes absent. A failed field is reported
 * while parsing carries on with the rest, and unknown fields are ignored.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

/** Details that describe the available prime related information of an offer. */
public class PrimeAcquisition {
    /**
     * Absent unless the JSON held a non-null value that the string parser accepted.
     */
    public final Optional<String> offerToken;
    public final Optional<ImmutableList<OfferStage>> offerStages;
    public final Optional<ImmutableList<PrimeAcquisitionOfferLevelSuppression>> suppression;
    /**
     * Filled by the enum parser built for PrimeOfferType.
     */
    public final Optional<PrimeOfferType> offerType;

    /**
     * Wraps each nullable builder field in an Optional, reading the builder's values only at this
     * moment.
     */
    private PrimeAcquisition(@Nonnull final Builder builder) {
        this.offerToken = Optional.fromNullable(builder.offerToken);
        this.offerStages = Optional.fromNullable(builder.offerStages);
        this.suppression = Optional.fromNullable(builder.suppression);
        this.offerType = Optional.fromNullable(builder.offerType);
    }


    @Override
    public boolean equals(@Nullable final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PrimeAcquisition)) {
            return false;
        }
        PrimeAcquisition other = (PrimeAcquisition) o;
        // Guava Optional equality compares contents, so both lists must be equal element by
        // element and in order for instances to match.
        return Objects.equal(this.offerToken, other.offerToken) &&
                Objects.equal(this.offerStages, other.offerStages) &&
                Objects.equal(this.suppression, other.suppression) &&
                Objects.equal(this.offerType, other.offerType);
    }


    @Override
    public int hashCode() {
        // Covers the same four fields as equals, so equal instances hash alike.
        return Objects.hashCode(offerToken, offerStages, suppression, offerType);
    }


    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("offerToken", offerToken)
            .add("offerStages", offerStages)
            .add("suppression", suppression)
            .add("offerType", offerType)
            .toString();
    }

    /** Builder for {@link PrimeAcquisition}. */
    public static class Builder {
        /**
         * Public fields set directly by the parsers; null means absent, and build may be called
         * several times.
         */
        @Nullable
        public String offerToken;
        @Nullable
        public ImmutableList<OfferStage> offerStages;
        @Nullable
        public ImmutableList<PrimeAcquisitionOfferLevelSuppression> suppression;
        @Nullable
        public PrimeOfferType offerType;


        /** Build a new {@link PrimeAcquisition} from the builder values. */
        @Nonnull
        public PrimeAcquisition build() {
            return new PrimeAcquisition(this);
        }
    }

    /** Parser for {@link PrimeAcquisition}. */
    public static class Parser extends JacksonJsonParserBase<PrimeAcquisition> {
        /**
         * Each sub-parser is created once in the constructor and reused across parse calls, with
         * the two list parsers wrapping nested element parsers.
         */
        private final ListParser<OfferStage> mOfferStageListParser;
        private final ListParser<PrimeAcquisitionOfferLevelSuppression> mPrimeAcquisitionOfferLevelSuppressionListParser;
        private final SimpleParsers.StringParser mStringParser;
        private final EnumParser<PrimeOfferType> mPrimeOfferTypeParser;


        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            // The nested parsers receive the same ObjectMapper given to this Parser.
            mOfferStageListParser = ListParser.newParser(new OfferStage.Parser(objectMapper));
            mPrimeAcquisitionOfferLevelSuppressionListParser = ListParser.newParser(
                new PrimeAcquisitionOfferLevelSuppression.Parser(objectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
            mPrimeOfferTypeParser = EnumParser.newParser(PrimeOfferType.class);
        }


        private PrimeAcquisition parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException,
                                                                                    JsonContractException {
            final Builder builder = new Builder();

            // The stream must already sit on the object's opening brace. The saved context marks
            // this object's level so a failed value can be drained back to it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;

            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                // The parser advances onto the value token, so the null test and the sub-parser
                // both start at the value. Example: "offerType": null leaves offerType absent
                // without calling the enum parser.
                final String fieldName = jp.getCurrentName();
                token = jp.nextToken();

                try {
                    switch (fieldName) {
                        case "offerToken":
                            builder.offerToken = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(jp);
                            break;

                        case "offerStages":
                            // An array value is handed to the list parser at its opening token,
                            // and JSON null skips it.
                            builder.offerStages = (token == JsonToken.VALUE_NULL) ? null : mOfferStageListParser.parse(jp);
                            break;

                        case "suppression":
                            builder.suppression =
                                (token == JsonToken.VALUE_NULL) ? null : mPrimeAcquisitionOfferLevelSuppressionListParser.parse(
                                    jp);
                            break;

                        case "offerType":
                            // A non-null value goes to the enum parser, and any
                            // JsonContractException it raises is handled by the catch below like
                            // any other field failure.
                            builder.offerType = (token == JsonToken.VALUE_NULL) ? null : mPrimeOfferTypeParser.parse(jp);
                            break;

                        default:
                            // Jackson's skipChildren passes over the whole of an unknown object or
                            // array, so an unexpected nested structure cannot be mistaken for this
                            // object's own fields.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reported and swallowed, so the failed field keeps its earlier builder value
                    // (null unless the name appeared before) and the remaining fields still parse.
                    // Other exception types are not caught here.
                    ServiceTypesProxy.getInstance().exception(
                        jce, fieldName
                            + " failed to parse when parsing PrimeAcquisition so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private PrimeAcquisition parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PrimeAcquisition");
            final Builder builder = new Builder();

            // The tree is already fully read, so a failure needs no position recovery and unknown
            // names need no skipping.
            for (final Iterator<String> fieldIter = node.fieldNames(); fieldIter.hasNext();) {
                final String fieldName = fieldIter.next();
                final JsonNode fieldValue = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "offerToken":
                            builder.offerToken = (fieldValue.isNull()) ? null : mStringParser.parse(fieldValue);
                            break;

                        case "offerStages":
                            builder.offerStages = (fieldValue.isNull()) ? null : mOfferStageListParser.parse(fieldValue);
                            break;

                        case "suppression":
                            // A null node leaves suppression absent; otherwise the list parser
                            // reads the array node.
                            builder.suppression = (fieldValue.isNull()) ? null : mPrimeAcquisitionOfferLevelSuppressionListParser.parse(fieldValue);
                            break;

                        case "offerType":
                            builder.offerType = (fieldValue.isNull()) ? null : mPrimeOfferTypeParser.parse(fieldValue);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // The same reporting as the stream path: the error is logged, the field is
                    // left as it was, and iteration continues.
                    ServiceTypesProxy.getInstance().exception(
                        jce, fieldName
                            + " failed to parse when parsing PrimeAcquisition so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public PrimeAcquisition parse(@Nonnull final JsonParser jsonParser) throws IOException, JsonParseException,
                                                                                            JsonContractException {
            // The finally block ends the trace even if parsing throws.
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("PrimeAcquisition:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                stp.endTrace(token);
            }
        }

        @Override
        public PrimeAcquisition parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // A separate trace label distinguishes tree parses from stream parses.
            final Object token = stp.beginTrace("PrimeAcquisition:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                stp.endTrace(token);
            }
        }
    }
}
