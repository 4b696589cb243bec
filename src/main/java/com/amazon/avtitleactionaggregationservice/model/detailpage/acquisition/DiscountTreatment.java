/*
 * Holds the discounted price of an offer and the list of promotion reason strings, both as Guava
 * Optionals, and reads them from a JSON token stream or a JSON tree. Each read path creates a
 * fresh Builder, sets a field only for a recognised name with a non-null value, and calls build,
 * which turns each remaining null into an absent Optional. A field that fails to parse is reported
 * and left unset while the other field is still read. Unrecognised fields are passed over.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Information about the discount treatment of an offer. */
public class DiscountTreatment {
    public final Optional<Price> priceAfterDiscount;
    /**
     * The list comes from the list parser built around the string parser; absent means the field
     * was missing, null, or failed to parse.
     */
    public final Optional<ImmutableList<String>> promotionReasons;

    /**
     * Stores the builder's current references, so later assignments to the builder do not reach
     * this instance.
     */
    private DiscountTreatment(@Nonnull final Builder builder) {
        this.priceAfterDiscount = Optional.fromNullable(builder.priceAfterDiscount);
        this.promotionReasons = Optional.fromNullable(builder.promotionReasons);
    }


    @Override
    public boolean equals(@Nullable final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DiscountTreatment)) {
            return false;
        }
        DiscountTreatment other = (DiscountTreatment) o;
        // Optional equality compares the wrapped Price and list by value, and hashCode below uses
        // the same two fields.
        return Objects.equal(this.priceAfterDiscount, other.priceAfterDiscount) &&
                Objects.equal(this.promotionReasons, other.promotionReasons);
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


    /** Builder for {@link DiscountTreatment}. */
    public static class Builder {
        /**
         * Public, unvalidated fields; null becomes an absent Optional in build, and one builder
         * can produce any number of instances.
         */
        @Nullable
        public Price priceAfterDiscount;
        @Nullable
        public ImmutableList<String> promotionReasons;


        /** Build a new {@link DiscountTreatment} from the builder values. */
        @Nonnull
        public DiscountTreatment build() {
            return new DiscountTreatment(this);
        }
    }

    /** Parser for {@link DiscountTreatment}. */
    public static class Parser extends JacksonJsonParserBase<DiscountTreatment> {
        /**
         * The field initializer runs before the constructor body, and this list parser is created
         * once and reused for every parse call on this Parser.
         */
        private final ListParser<String> mPromotionReasonListParser = ListParser.newParser(
                SimpleParsers.StringParser.INSTANCE);
        private final Price.Parser mPriceParser;


        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
        }


        private DiscountTreatment parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException,
                                                                                    JsonContractException {
            final Builder builder = new Builder();

            // Parsing begins on the current token, which must be the object's opening brace. The
            // context saved next lets the catch block find its way back to this object's level
            // after a failed value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            JsonToken token;

            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                // Moving onto the value before the switch means each branch sees the value's first
                // token. VALUE_NULL leaves the field null, which gives an absent Optional.
                final String fieldName = jp.getCurrentName();
                token = jp.nextToken();

                try {
                    switch (fieldName) {
                        case "priceAfterDiscount":
                            builder.priceAfterDiscount = (token == JsonToken.VALUE_NULL) ? null : mPriceParser.parse(jp);
                            break;

                        case "promotionReasons":
                            // Example: "promotionReasons": null skips the list parser, while an
                            // array value is handed to it starting at the array's opening token.
                            builder.promotionReasons = (token == JsonToken.VALUE_NULL) ? null
                                    : mPromotionReasonListParser.parse(jp);
                            break;

                            default:
                            // Jackson's skipChildren passes over the whole of an unknown object or
                            // array value, and a scalar needs no skipping, so the loop stays in
                            // step with the field names.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The error is logged and not rethrown, so one bad field does not lose the
                    // other. Only JsonContractException is handled here; I/O and syntax errors
                    // still propagate.
                    ServiceTypesProxy.getInstance().exception(
                        jce, fieldName
                            + " failed to parse when parsing DiscountTreatment so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private DiscountTreatment parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "DiscountTreatment");
            final Builder builder = new Builder();

            // Field names come straight from the node, so each lookup finds a value. Unknown names
            // fall to the default branch and are simply ignored, since no stream needs advancing.
            for (final Iterator<String> fieldIter = node.fieldNames(); fieldIter.hasNext();) {
                final String fieldName = fieldIter.next();
                final JsonNode fieldValue = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "priceAfterDiscount":
                            builder.priceAfterDiscount = (fieldValue.isNull()) ? null : mPriceParser.parse(fieldValue);
                            break;

                        case "promotionReasons":
                            // A JSON null node is treated like a missing field and leaves
                            // promotionReasons absent.
                            builder.promotionReasons = (fieldValue.isNull()) ? null : mPromotionReasonListParser.parse(fieldValue);
                            break;

                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Matches the stream path: the failed field stays unset and the loop moves on
                    // to the next name.
                    ServiceTypesProxy.getInstance().exception(
                        jce, fieldName
                            + " failed to parse when parsing DiscountTreatment so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public DiscountTreatment parse(@Nonnull final JsonParser jsonParser) throws IOException, JsonParseException,
                                                                                            JsonContractException {
            // The finally block closes the trace whether parsing returns or throws, and "Parse"
            // and "ParseTree" tell the stream and tree paths apart in traces.
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("DiscountTreatment:Parse");
            try {
                return this.parseInternal(jsonParser);
            } finally {
                stp.endTrace(token);
            }
        }

        @Override
        public DiscountTreatment parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("DiscountTreatment:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                stp.endTrace(token);
            }
        }
    }
}
