/*
 * Holds the credit-related prices of an offer (price with credits, price without credits, total
 * credit amount) as Guava Optionals, and reads them from JSON either as a token stream or as an
 * already-built tree. Both read paths fill a mutable Builder one field at a time and then call
 * build, which wraps each null in an absent Optional. A field that is missing, is JSON null, or
 * fails to parse ends up absent, so callers cannot tell those cases apart. Unknown fields are
 * ignored, and a repeated field name overwrites the earlier value.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Information about the credit treatment of an offer. */
public class CreditsTreatment {
    /**
     * Holds whatever Price.Parser produced for the matching JSON field, or is absent in the cases
     * listed above.
     */
    public final Optional<Price> priceWithCredits;
    public final Optional<Price> priceWithoutCredits;
    public final Optional<Price> totalCreditAmount;

    /**
     * Reads the builder's values at the moment of the call and stores the Price references as they
     * are, so reassigning builder fields later leaves this instance unchanged.
     */
    private CreditsTreatment(@Nonnull final Builder builder) {
        this.priceWithCredits = Optional.fromNullable(builder.priceWithCredits);
        this.priceWithoutCredits = Optional.fromNullable(builder.priceWithoutCredits);
        this.totalCreditAmount = Optional.fromNullable(builder.totalCreditAmount);
    }


    @Override
    public boolean equals(@Nullable final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CreditsTreatment)) {
            return false;
        }
        CreditsTreatment other = (CreditsTreatment) o;
        // Guava Optional equality compares the wrapped values, so two instances match when each
        // field is absent in both or holds equal Prices.
        return Objects.equal(this.priceWithCredits, other.priceWithCredits) &&
                Objects.equal(this.priceWithoutCredits, other.priceWithoutCredits) &&
                Objects.equal(this.totalCreditAmount, other.totalCreditAmount);
    }


    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps the two consistent.
        return Objects.hashCode(priceWithCredits, priceWithoutCredits, totalCreditAmount);
    }


    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("priceWithCredits", priceWithCredits)
            .add("priceWithoutCredits", priceWithoutCredits)
            .add("totalCreditAmount", totalCreditAmount)
            .toString();
    }

    /** Builder for {@link CreditsTreatment}. */
    public static class Builder {
        /**
         * Public mutable fields with no validation, where null means absent; build can be called
         * repeatedly, and each call returns a new instance.
         */
        @Nullable
        public Price priceWithCredits;
        @Nullable
        public Price priceWithoutCredits;
        @Nullable
        public Price totalCreditAmount;


        /** Build a new {@link CreditsTreatment} from the builder values. */
        @Nonnull
        public CreditsTreatment build() {
            return new CreditsTreatment(this);
        }
    }

    /** Parser for {@link CreditsTreatment}. */
    public static class Parser extends JacksonJsonParserBase<CreditsTreatment> {
        /**
         * Built once per Parser and shared by all three price fields.
         */
        private final Price.Parser mPriceParser;


        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
        }


        private CreditsTreatment parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException,
                                                                                    JsonContractException {
            final Builder builder = new Builder();

            // The caller must leave the stream on this object's opening brace, because this check
            // reads the current token and does not advance first. The context captured here is the
            // level the recovery loop below returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;

            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                // The parser moves onto the value token, which both the null test and the
                // sub-parser read. Example: for "priceWithCredits": null the token is VALUE_NULL,
                // so no parser runs and the builder field stays null.
                final String fieldName = jp.getCurrentName();
                token = jp.nextToken();

                try {
                    switch (fieldName) {
                        case "priceWithCredits":
                            builder.priceWithCredits = (token == JsonToken.VALUE_NULL) ? null : mPriceParser.parse(jp);
                            break;

                        case "priceWithoutCredits":
                            builder.priceWithoutCredits = (token == JsonToken.VALUE_NULL) ? null : mPriceParser.parse(jp);
                            break;

                        case "totalCreditAmount":
                            builder.totalCreditAmount = (token == JsonToken.VALUE_NULL) ? null : mPriceParser.parse(jp);
                            break;

                        default:
                            // Jackson's skipChildren passes over a whole unknown object or array
                            // and leaves a scalar in place, so the next loop step reads the
                            // following field name. Example: "extra": {"a": [1, 2]} is skipped in
                            // one call.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Only JsonContractException is caught. The error is reported, the builder
                    // field keeps its earlier value, and the next field is read. IOException and
                    // JsonParseException still end the whole parse.
                    ServiceTypesProxy.getInstance().exception(
                        jce, fieldName
                            + " failed to parse when parsing CreditsTreatment so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private CreditsTreatment parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "CreditsTreatment");
            final Builder builder = new Builder();

            // The tree has already been fully read, so there is no stream position to restore
            // after a failure and unknown fields need no skipping.
            for (final Iterator<String> fieldIter = node.fieldNames(); fieldIter.hasNext();) {
                final String fieldName = fieldIter.next();
                final JsonNode fieldValue = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "priceWithCredits":
                            builder.priceWithCredits = (fieldValue.isNull()) ? null : mPriceParser.parse(fieldValue);
                            break;

                        case "priceWithoutCredits":
                            builder.priceWithoutCredits = (fieldValue.isNull()) ? null : mPriceParser.parse(fieldValue);
                            break;

                        case "totalCreditAmount":
                            builder.totalCreditAmount = (fieldValue.isNull()) ? null : mPriceParser.parse(fieldValue);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Same policy as the stream path: the error is reported, the field keeps its
                    // earlier value, and the remaining fields are still read.
                    ServiceTypesProxy.getInstance().exception(
                        jce, fieldName
                            + " failed to parse when parsing CreditsTreatment so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public CreditsTreatment parse(@Nonnull final JsonParser jsonParser) throws IOException, JsonParseException,
                                                                                            JsonContractException {
            // The trace is closed in finally, so it ends even when parsing throws; a different
            // label marks tree parses.
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("CreditsTreatment:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                stp.endTrace(token);
            }
        }

        @Override
        public CreditsTreatment parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("CreditsTreatment:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                stp.endTrace(token);
            }
        }
    }
}
