/*
 * Holds the lowest purchase price and the lowest rental price as optional Price values, read from
 * JSON by PriceSummaries.Parser. Both keys go to one shared Price.Parser, so each nested price
 * follows Price's own rules, including how it handles a null amount. A JsonContractException that
 * escapes the Price parser is logged here with the field name, and that price stays absent while
 * the other is still read. The Builder holds plain references, and build() wraps them in
 * Optionals.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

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

public class PriceSummaries {

    /**
     * Both fields start null and become absent unless their key holds a value that parses.
     */
    public static class Builder {
        public Price lowestPurchasePrice;
        public Price lowestRentalPrice;

        public PriceSummaries build() {
            return new PriceSummaries(this);
        }

        public Builder() {}
    }

    /**
     * Same structure as the other parsers here, with two known keys, each holding a Price.
     */
    public static class Parser extends JacksonJsonParserBase<PriceSummaries> {

        /**
         * One Price.Parser serves both fields because they share the same shape.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
        }

        /**
         * Trace "PriceSummaries:Parse" is ended in finally even when parsing throws.
         */
        @Override
        public PriceSummaries parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object object = proxy.beginTrace("PriceSummaries:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(object);
            }
        }

        /**
         * Tree entry traced as "PriceSummaries:ParseTree" and ended in finally the same way.
         */
        @Override
        public PriceSummaries parse(final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object object = proxy.beginTrace("PriceSummaries:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                proxy.endTrace(object);
            }
        }

        /**
         * Example: with {"lowestRentalPrice": {"value": null}, "lowestPurchasePrice": null}, the
         * inner Price parser catches its own null-amount error, so lowestRentalPrice comes back
         * present with value 0.0f. The explicit null leaves lowestPurchasePrice absent.
         */
        private PriceSummaries parseInternal(JsonParser jp) throws IOException, JsonParseException,
                JsonContractException {
            final PriceSummaries.Builder priceSummariesBuilder = new PriceSummaries.Builder();
            // Precondition: the parser must already be on this object's START_OBJECT.
            JsonValidator.checkEqual(
                JsonToken.START_OBJECT, jp.getCurrentToken(), jp
            );
            // Kept so the error path can move forward to this object's level after a failure
            // inside a nested price.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken jsonToken = jp.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = jp.nextToken()) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String intern = jp.getCurrentName();
                    // Moves onto the value, so Price.Parser starts on the START_OBJECT it checks
                    // for.
                    jp.nextToken();
                    final JsonToken currentToken = jp.getCurrentToken();
                    try {
                        switch (intern) {

                            case "lowestPurchasePrice":
                            {
                                final Price field = (currentToken != JsonToken.VALUE_NULL) ?
                                    mPriceParser.parse(jp) : null ;
                                priceSummariesBuilder.lowestPurchasePrice = field;
                                break;
                            }
                            case "lowestRentalPrice":
                            {
                                final Price field2 = (currentToken != JsonToken.VALUE_NULL) ?
                                    mPriceParser.parse(jp) : null ;
                                priceSummariesBuilder.lowestRentalPrice = field2;
                                break;
                            }

                            // Unknown keys are skipped whole, nested objects and arrays included.
                            default:
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jsonContractException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Reached only when the Price parser lets an exception out; errors in a
                        // price's own fields are caught inside Price.Parser and never reach this
                        // point.
                        ServiceTypesProxy.getInstance().exception(jsonContractException, intern + " failed to parse "
                                + "when parsing PriceSummaries so we may drop this from " + "the response (if field was required). Will "
                                + "try to continue parsing.");
                        continue;
                    }
                }
            }
            // Builds with whatever was read; either price may be absent.
            return priceSummariesBuilder.build();
        }

        private PriceSummaries parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects a non-object node before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "PriceSummaries");
            final PriceSummaries.Builder priceSummariesBuilder = new PriceSummaries.Builder();
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String intern = fieldNames.next();
                JsonNode jsonNode2 = jsonNode.get(intern);
                try {
                    // No default branch: unknown keys match no case and are ignored without any
                    // skipping.
                    switch (intern) {

                        case "lowestPurchasePrice":
                        {
                            final Price field = (!jsonNode2.isNull()) ? mPriceParser.parse(jsonNode2)
                                    : null;
                            priceSummariesBuilder.lowestPurchasePrice = field;
                            break;
                        }
                        case "lowestRentalPrice":
                        {
                            final Price field3 = (!jsonNode2.isNull()) ? mPriceParser.parse(jsonNode2)
                                    : null;
                            priceSummariesBuilder.lowestRentalPrice = field3;
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    // Logs and moves on to the next field name; the failed price stays null and
                    // becomes absent.
                    ServiceTypesProxy.getInstance().exception(ex, intern + " failed to parse when parsing "
                            + "PriceSummaries so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return priceSummariesBuilder.build();
        }

        private final Price.Parser mPriceParser;
    }

    /**
     * fromNullable turns a missing or failed price into absent.
     */
    private PriceSummaries(Builder b) {
        lowestPurchasePrice = Optional.fromNullable(b.lowestPurchasePrice);
        lowestRentalPrice = Optional.fromNullable(b.lowestRentalPrice);

    }

    /**
     * Equal when both Optionals are equal, which in turn uses Price.equals on the wrapped prices.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == this){
            return true;
        }
        if (!(other instanceof PriceSummaries)){
            return false;
        }
        final PriceSummaries that = (PriceSummaries) other;
        return true && Objects.equal(this.lowestPurchasePrice, that.lowestPurchasePrice) && Objects
            .equal(this.lowestRentalPrice, that.lowestRentalPrice);
    }
    public final Optional<Price> lowestPurchasePrice;
    public final Optional<Price> lowestRentalPrice;

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares.
        return Objects.hashCode(lowestPurchasePrice, lowestRentalPrice);
    }

    @Override
    public String toString()
    {
        // An absent price prints as Optional.absent().
        return MoreObjects.toStringHelper(this)
            .add("lowestPurchasePrice", lowestPurchasePrice)
            .add("lowestRentalPrice", lowestRentalPrice)
            .toString();
    }
}
