/*
 * Holds an optional price after discount and an optional list of promotion reason strings, read
 * from JSON either as a token stream or as a tree. Builder collects nullable values, and the
 * private constructor wraps them in Guava Optionals. Parser sends the price to a Price.Parser
 * sharing its ObjectMapper, and sends the reasons to a list parser made of string element parsers.
 * A value that fails with a JsonContractException is reported and left absent, the remaining
 * fields are still read, and each public parse call is traced, with the trace closed in finally.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * DiscountTreatment
 *
 * priceAfterDiscount – OPTIONAL – the price on the product after a discount is applied
 *
 * promotionReasons – OPTIONAL – a list of reasons why a customer would be entitled to this discount
 */

public class DiscountTreatment {

    public final Optional<Price> priceAfterDiscount;

    /**
     * Absent when the key was missing, JSON null or failed to parse. An empty JSON array is not
     * null, so it is passed to the list parser.
     */
    public final Optional<ImmutableList<String>> promotionReasons;

    /**
     * The only constructor, called from Builder.build; each null builder field becomes an absent
     * Optional.
     */
    private DiscountTreatment(final Builder builder) {
        this.priceAfterDiscount = Optional.fromNullable(builder.priceAfterDiscount);
        this.promotionReasons = Optional.fromNullable(builder.promotionReasons);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof DiscountTreatment)) {
            return false;
        }

        DiscountTreatment castOther = (DiscountTreatment) other;

        // The list Optional is compared by the wrapped lists' equals, so the order of promotion
        // reasons matters.
        return Objects.equal(priceAfterDiscount, castOther.priceAfterDiscount)
                && Objects.equal(promotionReasons, castOther.promotionReasons);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(priceAfterDiscount, promotionReasons);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("priceAfterDiscount", priceAfterDiscount)
            .add("promotionReasons", promotionReasons)
            .toString();
    }

    public static class Builder {
        public Price priceAfterDiscount;

        /**
         * May stay null, which builds an absent promotionReasons.
         */
        public ImmutableList<String> promotionReasons;

        public DiscountTreatment build() {
            return new DiscountTreatment(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<DiscountTreatment> {

        private final Price.Parser mPriceParser;

        private final ListParser<String> mPromotionReasonListParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
            // The list parser applies the string parser to each element of a JSON array.
            mPromotionReasonListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        }

        /**
         * Precondition: jp is on the object's START_OBJECT. objectContext keeps this object's
         * level so recovery after a failed price or list can return to it.
         */
        private DiscountTreatment parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new DiscountTreatment.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken token = jp.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Moves from the field name to its value, so the null check and the parsers see
                // the value's first token.
                jp.nextToken();
                final JsonToken fieldValue = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                            case "priceAfterDiscount":
                                    builder.priceAfterDiscount = fieldValue == JsonToken.VALUE_NULL ? null : mPriceParser.parse(jp);
                                    break;
                            case "promotionReasons":
                                    // A JSON null reasons value stores null without running the
                                    // list parser. A repeated key overwrites the earlier list only
                                    // when the new one parses.
                                    builder.promotionReasons = fieldValue == JsonToken.VALUE_NULL ? null : mPromotionReasonListParser.parse(jp);
                                    break;
                        default:
                            // Unknown keys are skipped: skipChildren jumps over an object or array
                            // value to its closing token and leaves a scalar as it is, so the next
                            // token is the following key or this object's end.
                            jp.skipChildren();
                    }
                } catch (JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Example: if the list parser throws on the second element of
                    // promotionReasons, the loop above reads to that array's END_ARRAY, where the
                    // context is this object's again, and parsing continues at the next key. A
                    // scalar failure needs no skipping. The error is reported here and not
                    // rethrown.
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing DiscountTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree variant: it rejects a non-object root and visits each field name. Keys without a
         * case are ignored, and a failed field is reported without stopping the loop.
         */
        private DiscountTreatment parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "DiscountTreatment");
            Builder builder = new DiscountTreatment.Builder();
            final Iterator<String> fieldNames = rootNode.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode node = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                            case "priceAfterDiscount":
                                    builder.priceAfterDiscount = node.isNull() ? null : mPriceParser.parse(node);
                                    break;
                            case "promotionReasons":
                                    // Matches the streaming path: JSON null gives an absent list,
                                    // and any other node goes to the list parser.
                                    builder.promotionReasons = node.isNull() ? null : mPromotionReasonListParser.parse(node);
                                    break;
                    }
                } catch (JsonContractException exception) {
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing DiscountTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DiscountTreatment parse (final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // The trace closes in finally, so a throw from parseInternal still ends it.
            ServiceTypesProxy STProxy = ServiceTypesProxy.getInstance();
            Object tCtx = STProxy.beginTrace("DiscountTreatment:Parse");
            try {
                return parseInternal(jp);
            } finally {
                STProxy.endTrace(tCtx);
            }
        }

        @Override
        public DiscountTreatment parse (final JsonNode node) throws IOException, JsonContractException {
            // Uses the separate ParseTree trace name for the tree path.
            ServiceTypesProxy STProxy = ServiceTypesProxy.getInstance();
            Object tCtx = STProxy.beginTrace("DiscountTreatment:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                STProxy.endTrace(tCtx);
            }
        }
    }
}
