/*
 * Holds three optional prices: the price without credits, the price with credits and the total
 * credit amount. It reads them from JSON by streaming tokens or from a parsed tree. The Builder
 * gathers nullable Price values, and the private constructor wraps them in Optionals. Parser
 * delegates each of the three fields to one Price.Parser built on the same ObjectMapper. A field
 * whose value breaks the contract is reported and left absent while the other fields are still
 * parsed; each public parse call is wrapped in a trace that is closed in finally.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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
 * CreditsTreatment
 *
 * priceWithoutCredits – OPTIONAL – the price on the product without any credits
 *
 * priceWithCredits – OPTIONAL – the price on the product after credits applied
 *
 * totalCreditAmount – OPTIONAL – the total amount of credits available for the customer
 */

public class CreditsTreatment {

    /**
     * Absent if the key was missing, JSON null or unparsable. All three fields share the Price
     * type, so the key name alone decides which field a price fills.
     */
    public final Optional<Price> priceWithoutCredits;

    public final Optional<Price> priceWithCredits;

    public final Optional<Price> totalCreditAmount;

    /**
     * Runs only through Builder.build; Optional.fromNullable turns each unset builder field into
     * an absent value, never a null reference.
     */
    private CreditsTreatment(final Builder builder) {
        this.priceWithoutCredits = Optional.fromNullable(builder.priceWithoutCredits);
        this.priceWithCredits = Optional.fromNullable(builder.priceWithCredits);
        this.totalCreditAmount = Optional.fromNullable(builder.totalCreditAmount);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof CreditsTreatment)) {
            return false;
        }

        CreditsTreatment castOther = (CreditsTreatment) other;

        // Objects.equal on the Optionals compares the wrapped Price values, so equality depends on
        // Price's own equals.
        return Objects.equal(priceWithoutCredits, castOther.priceWithoutCredits)
                && Objects.equal(priceWithCredits, castOther.priceWithCredits)
                && Objects.equal(totalCreditAmount, castOther.totalCreditAmount);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(priceWithoutCredits, priceWithCredits, totalCreditAmount);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("priceWithoutCredits", priceWithoutCredits)
            .add("priceWithCredits", priceWithCredits)
            .add("totalCreditAmount", totalCreditAmount)
            .toString();
    }

    /**
     * The public fields may be set in any order or left null. build copies their current values
     * into Optionals, and the builder can be changed afterwards without affecting instances
     * already built.
     */
    public static class Builder {
        public Price priceWithoutCredits;

        public Price priceWithCredits;

        public Price totalCreditAmount;

        public CreditsTreatment build() {
            return new CreditsTreatment(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<CreditsTreatment> {

        /**
         * One Price.Parser instance serves all three fields, in both the streaming and the tree
         * path.
         */
        private final Price.Parser mPriceParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
        }

        /**
         * Requires jp to be on START_OBJECT. objectContext marks this object's level so the catch
         * block can skip forward to it after a nested Price fails part way.
         */
        private CreditsTreatment parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new CreditsTreatment.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken token = jp.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Steps onto the field's value so that a null check or the Price parser sees the
                // value token, not the field name.
                jp.nextToken();
                final JsonToken fieldValue = jp.getCurrentToken();
                try {
                    switch (fieldName) {
                            case "priceWithoutCredits":
                                    // JSON null stores null, which becomes an absent Optional,
                                    // without calling the Price parser. If the same key appears
                                    // twice, the later valid value wins.
                                    builder.priceWithoutCredits = fieldValue == JsonToken.VALUE_NULL ? null : mPriceParser.parse(jp);
                                    break;
                            case "priceWithCredits":
                                    builder.priceWithCredits = fieldValue == JsonToken.VALUE_NULL ? null : mPriceParser.parse(jp);
                                    break;
                            case "totalCreditAmount":
                                    builder.totalCreditAmount = fieldValue == JsonToken.VALUE_NULL ? null : mPriceParser.parse(jp);
                                    break;
                        default:
                            // Unrecognised keys are passed over: skipChildren skips a nested
                            // object or array to its end and leaves scalars alone, so the loop
                            // continues at the next key.
                            jp.skipChildren();
                    }
                } catch (JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Example: if priceWithCredits is an object and Price.Parser throws on a field
                    // inside it, the loop above advances until the context is back at this object,
                    // which happens at the nested END_OBJECT. The outer loop then goes on to
                    // totalCreditAmount. The failure is reported, not rethrown.
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing CreditsTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree path: it checks that the root is an object, then visits each field name once. Keys
         * with no case are ignored without any skipping, since the tree holds every value already.
         */
        private CreditsTreatment parseInternal(final JsonNode rootNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "CreditsTreatment");
            Builder builder = new CreditsTreatment.Builder();
            final Iterator<String> fieldNames = rootNode.fieldNames();

            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode node = rootNode.get(fieldName);

                try {
                    switch (fieldName) {
                            case "priceWithoutCredits":
                                    // Handles null the same way as the streaming path. A
                                    // JsonContractException from Price.Parser skips only this
                                    // assignment.
                                    builder.priceWithoutCredits = node.isNull() ? null : mPriceParser.parse(node);
                                    break;
                            case "priceWithCredits":
                                    builder.priceWithCredits = node.isNull() ? null : mPriceParser.parse(node);
                                    break;
                            case "totalCreditAmount":
                                    builder.totalCreditAmount = node.isNull() ? null : mPriceParser.parse(node);
                                    break;
                    }
                } catch (JsonContractException exception) {
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing CreditsTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public CreditsTreatment parse (final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // endTrace sits in finally so the trace closes whether parseInternal returns or
            // throws.
            ServiceTypesProxy STProxy = ServiceTypesProxy.getInstance();
            Object tCtx = STProxy.beginTrace("CreditsTreatment:Parse");
            try {
                return parseInternal(jp);
            } finally {
                STProxy.endTrace(tCtx);
            }
        }

        @Override
        public CreditsTreatment parse (final JsonNode node) throws IOException, JsonContractException {
            // The tree variant uses its own trace name, so the two parse paths are traced
            // separately.
            ServiceTypesProxy STProxy = ServiceTypesProxy.getInstance();
            Object tCtx = STProxy.beginTrace("CreditsTreatment:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                STProxy.endTrace(tCtx);
            }
        }
    }
}
