/*
 * Turns a JSON object into an immutable Promotion holding an optional id, pre-promotion price and
 * end date. Parser has two entry points, one reading from a streaming JsonParser and one from an
 * already built JsonNode tree. Each wraps its work in a trace and delegates to a matching
 * parseInternal. That method fills a mutable Builder field by field, then calls build, which turns
 * every null into an absent Optional. A field whose value fails with JsonContractException is
 * reported and left unset while the rest of the object is still read, so one bad field does not
 * fail the whole promotion.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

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
import java.util.Date;
import java.util.Iterator;

/**
 * An object that holds information related to a promotion.
 */
public class Promotion {

    /**
     * Each field is absent when its key was missing, was JSON null, or failed to parse; these
     * cases are not told apart.
     */
    public final Optional<String> id;
    public final Optional<Price> nonPromoPrice;
    public final Optional<Date> promotionEndDate;

    /**
     * Each builder value is wrapped once, so reassigning builder fields afterwards does not change
     * this instance.
     */
    private Promotion(final Builder builder) {
        this.id = Optional.fromNullable(builder.id);
        this.nonPromoPrice = Optional.fromNullable(builder.nonPromoPrice);
        this.promotionEndDate = Optional.fromNullable(builder.promotionEndDate);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof Promotion)) {
            return false;
        }

        final Promotion promotion = (Promotion) o;

        // Compares the Optional wrappers, so two absent ids are equal and an absent id never
        // equals a present one.
        return Objects.equal(this.id, promotion.id) &&
               Objects.equal(this.nonPromoPrice, promotion.nonPromoPrice) &&
               Objects.equal(this.promotionEndDate, promotion.promotionEndDate);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal instances get equal hash codes.
        return Objects.hashCode(this.id, this.nonPromoPrice, this.promotionEndDate);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", this.id)
                .add("nonPromoPrice", this.nonPromoPrice)
                .add("promotionEndDate", this.promotionEndDate)
                .toString();
    }

    /**
     * Public mutable fields let both parse paths assign values directly; a field left null ends up
     * absent.
     */
    public static class Builder {

        public String id;
        public Price nonPromoPrice;
        public Date promotionEndDate;

        /**
         * @return A {@link Promotion} object that aggregates the information from the builder's attributes.
         */
        public Promotion build() {
            // Can be called more than once; each call returns a new instance built from the
            // builder's fields at that moment.
            return new Promotion(this);
        }
    }

    /**
     * Responsible for parsing {@link Promotion} response data.
     */
    public static class Parser extends JacksonJsonParserBase<Promotion> {

        /**
         * Nested price values go to a Price parser built from the same mapper, while the string
         * and date parsers are shared singletons.
         */
        private final Price.Parser mPriceParser;
        private final SimpleParsers.DateParser mTimeStampParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mPriceParser = new Price.Parser(mapper);
            this.mTimeStampParser = SimpleParsers.DateParser.INSTANCE;
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private Promotion parseInternal(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final Builder promotionBuilder = new Builder();

            // Do format validation - throw if the Promotion object isn't an object literal
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the recovery loop in the catch block can tell when the stream is back at
            // this object's own nesting level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Runs until the validator reports the stream has left this object; each pass handles
            // at most one field.
            for (JsonToken nextToken = parser.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = parser.nextToken()) {
                // Only a field name starts a field; any other token here is stepped over.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = parser.getCurrentName();

                // Advance from field name to value and get current token
                parser.nextToken();
                // After the advance, valueToken is the first token of the value, for example
                // START_OBJECT for a nested price or VALUE_STRING for an id.
                final JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (name) {
                        case "id":
                            // An explicit JSON null is stored as null without calling the value
                            // parser, and a repeated key overwrites the earlier value.
                            promotionBuilder.id = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mStringParser.parse(parser);
                            break;
                        case "nonPromoPrice":
                            promotionBuilder.nonPromoPrice = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mPriceParser.parse(parser);
                            break;
                        case "promotionEndDate":
                            promotionBuilder.promotionEndDate = valueToken == JsonToken.VALUE_NULL ?
                                    null :
                                    this.mTimeStampParser.parse(parser);
                            break;
                        default:
                            // Unknown keys are skipped whole, including nested objects or arrays,
                            // so the next loop step lands on the following field name.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: if nonPromoPrice fails inside its nested object, the loop above
                    // reads on to that object's END_OBJECT, the failure is reported with the field
                    // name, and parsing continues with the next key; the builder field keeps
                    // whatever it held before.
                    ServiceTypesProxy.getInstance().exception(
                            e, name +
                                    " failed to parse when parsing Promotion so we may drop this from the response (if field was required)." +
                                    " Will try to continue parsing."
                    );
                }
            }

            return promotionBuilder.build();
        }

        /**
         * Tree version of the same rules: there is no stream position to restore, so a failing
         * field only needs to be reported and unknown keys need no skipping.
         */
        private Promotion parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "Promotion");
            final Builder promotionBuilder = new Builder();

            // Walks the node's own field names, each paired with its child node.
            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String name = iterator.next();
                final JsonNode valueToken = node.get(name);

                try {
                    switch (name) {
                        case "id":
                            promotionBuilder.id = valueToken.isNull() ?
                                    null :
                                    this.mStringParser.parse(valueToken);
                            break;
                        case "nonPromoPrice":
                            promotionBuilder.nonPromoPrice = valueToken.isNull() ?
                                    null :
                                    this.mPriceParser.parse(valueToken);
                            break;
                        case "promotionEndDate":
                            promotionBuilder.promotionEndDate = valueToken.isNull() ?
                                    null :
                                    this.mTimeStampParser.parse(valueToken);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The field stays unset in the builder, so it comes out absent in the built
                    // Promotion.
                    ServiceTypesProxy.getInstance().exception(
                            e, name +
                                    " failed to parse when parsing Promotion so we may drop this from the response (if field was required)." +
                                    " Will try to continue parsing."
                    );
                }
            }

            return promotionBuilder.build();
        }

        @Override
        public Promotion parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it is closed even when parsing throws;
            // its label differs from the tree entry point so the two paths can be told apart.
            final Object traceToken = proxy.beginTrace("Promotion:Parse");

            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public Promotion parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceToken = proxy.beginTrace("Promotion:ParseTree");

            try {
                return this.parseInternal(jsonNode);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
