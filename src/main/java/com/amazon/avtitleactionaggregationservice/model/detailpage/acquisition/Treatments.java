/*
 * Parses a JSON object into an immutable value with three optional treatments: discount, credits
 * and rental. Each treatment is decoded by its own nested parser, created once in the Parser's
 * constructor. Parsing runs either over a token stream or over an already built JsonNode tree.
 * Both routes open and close a trace span, fill a mutable Builder field by field, and keep one bad
 * field from failing the whole object by logging it and moving on. Any treatment can come out
 * absent, and keys other than the three are ignored.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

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
 * Fields are final and set only through Builder, so an instance never changes after construction.
 */
public class Treatments {
    public final Optional<DiscountTreatment> discountTreatment;

    public final Optional<CreditsTreatment> creditsTreatment;

    public final Optional<RentalTreatment> rentalTreatment;

    public static class Parser extends JacksonJsonParserBase<Treatments> {
        /**
         * One parser per treatment type, all sharing the mapper given to the constructor; the
         * switch cases pick among them by key.
         */
        private final DiscountTreatment.Parser mDiscountTreatmentParser;
        private final RentalTreatment.Parser mRentalTreatmentParser;
        private final CreditsTreatment.Parser mCreditsTreatmentParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mDiscountTreatmentParser = new DiscountTreatment.Parser(mapper);
            this.mRentalTreatmentParser = new RentalTreatment.Parser(mapper);
            this.mCreditsTreatmentParser = new CreditsTreatment.Parser(mapper);

        }

        @Override
        public Treatments parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy mService = ServiceTypesProxy.getInstance();
            final String OPERATION_NAME = "Treatments:Parse";
            // The streaming route uses "Treatments:Parse" and the tree route uses
            // "Treatments:ParseTree", so the two show up as separate spans; endTrace in finally
            // closes the span even when parsing throws.
            final Object method = mService.beginTrace(OPERATION_NAME);
            try {
                return this.parseInternal(jsonParser);
            } finally {
                mService.endTrace(method);
            }
        }

        private Treatments parseInternal(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            String fieldName = null;
            // Parsing must start on this object's START_OBJECT token; a mismatch is checked before
            // the per-field try, so it is not caught and logged like a field failure.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            // Captured once so that, after a field fails midway through a nested value, the catch
            // block can read tokens until the parser is back at this object's level.
            final JsonStreamContext objectContext = jsonParser.getParsingContext();
            // Each pass handles one field: a token that is not a field name is passed over, and
            // the field's value is consumed by a treatment parser, by skipChildren or by the
            // recovery loop.
            for (JsonToken token = jsonParser.nextToken(); JsonValidator.isInsideObject(token); token = jsonParser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                fieldName = jsonParser.getCurrentName();
                jsonParser.nextToken();
                final JsonToken valueToken = jsonParser.getCurrentToken();
                // Only JsonContractException is caught per field; IOException and
                // JsonParseException from malformed input propagate out of parse and abort the
                // whole object.
                try {
                    switch (fieldName) {

                    case "discountTreatment":
                        // Example: {"discountTreatment": null} stores null here and yields an
                        // absent discountTreatment, the same as a missing key.
                        builder.discountTreatment = valueToken == JsonToken.VALUE_NULL ? null : this.mDiscountTreatmentParser.parse(jsonParser);
                        break;

                    case "creditsTreatment":
                        builder.creditsTreatment = valueToken == JsonToken.VALUE_NULL ? null : this.mCreditsTreatmentParser.parse(jsonParser);
                        break;

                    case "rentalTreatment":
                        builder.rentalTreatment = valueToken == JsonToken.VALUE_NULL ? null : this.mRentalTreatmentParser.parse(jsonParser);
                        break;

                    default:
                        // Skips an unknown key's object or array up to its closing token, so the
                        // loop's next token is the following field name; a scalar value needs no
                        // skipping.
                        jsonParser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jsonParser.getParsingContext() != objectContext && jsonParser.nextToken() != null) { }
                    // Log the failed field and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing Treatments so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            // Example: for {"rentalTreatment": <valid object>, "promo": {"a": 1}}, promo is
            // skipped, rentalTreatment is present, and discount and credits stay absent.
            return builder.build();
        }

        @Override
        public Treatments parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy mService = ServiceTypesProxy.getInstance();
            final String OPERATION_NAME = "Treatments:ParseTree";
            final Object method = mService.beginTrace(OPERATION_NAME);
            try {
                return this.parseInternal(jsonNode);
            } finally {
                mService.endTrace(method);
            }
        }

        private Treatments parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // A non-object node is rejected here, outside the per-field try, so the caller
            // receives that failure directly.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Treatments");
            final Builder builder = new Builder();
            String key = null;
            JsonNode node = null;
            Iterator<String> fieldNamesItr = jsonNode.fieldNames();
            while (fieldNamesItr.hasNext()) {
                key = fieldNamesItr.next();
                node = jsonNode.get(key);
                try {
                    // Object keys in a Jackson tree are unique, so each case runs at most once per
                    // call, and an unknown key falls to the empty default with nothing to skip.
                    switch (key) {

                    case "discountTreatment":
                        builder.discountTreatment = node.isNull() ? null : this.mDiscountTreatmentParser.parse(node);
                        break;

                    case "creditsTreatment":
                        builder.creditsTreatment = node.isNull() ? null : this.mCreditsTreatmentParser.parse(node);
                        break;

                    case "rentalTreatment":
                        // If the rental parser fails, rentalTreatment keeps its null, so it comes
                        // out absent while the other two keep whatever they parsed.
                        builder.rentalTreatment = node.isNull() ? null : this.mRentalTreatmentParser.parse(node);
                        break;

                    default:
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Log the failed field and keep parsing the rest
                    ServiceTypesProxy.getInstance().exception(e, key + " failed to parse when parsing Treatments so we may drop this from the response (if field was required). Will try to continue parsing.");
                }

            }

            return builder.build();
        }

    }

    /**
     * Mutable holder the parsers fill field by field; any field left null becomes absent in the
     * built value.
     */
    public static class Builder {
        public DiscountTreatment discountTreatment;
        public CreditsTreatment creditsTreatment;
        public RentalTreatment rentalTreatment;

        public Treatments build() {
            return new Treatments(this);
        }
    }

    /**
     * Optional.fromNullable is where every null from the builder, whether missing, JSON null or
     * failed, becomes Optional.absent().
     */
    private Treatments(final Builder builder) {
        this.discountTreatment = Optional.fromNullable(builder.discountTreatment);
        this.creditsTreatment = Optional.fromNullable(builder.creditsTreatment);
        this.rentalTreatment = Optional.fromNullable(builder.rentalTreatment);

    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Treatments)) {
            return false;
        }
        final Treatments other = (Treatments) obj;
        // Equality compares all three Optional wrappers, so two instances with the same present
        // treatments and the same absent ones are equal; hashCode hashes the same three fields.
        return Objects.equal(this.discountTreatment, other.discountTreatment)
                && Objects.equal(this.creditsTreatment, other.creditsTreatment)
                && Objects.equal(this.rentalTreatment, other.rentalTreatment);

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.discountTreatment,
                this.creditsTreatment,
                this.rentalTreatment);
    }

    @Override
    public String toString() {
        // Each Optional is printed as stored, so an absent treatment shows as Optional.absent()
        // rather than being left out.
        return MoreObjects.toStringHelper(this)
                .add("discountTreatment", this.discountTreatment)
                .add("creditsTreatment", this.creditsTreatment)
                .add("rentalTreatment", this.rentalTreatment)
                .toString();
    }

}
