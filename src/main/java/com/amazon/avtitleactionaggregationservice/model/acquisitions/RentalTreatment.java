/*
 * Holds two optional Long values, rentalWindowFromFirstPlayMillis and
 * rentalWindowFromPurchaseMillis, and reads them from JSON as either a token stream or a tree.
 * Both parse paths fill a Builder from the matching keys with one shared Long parser, then call
 * build, which maps each null to an absent Optional. A JsonContractException on either field is
 * reported, that field stays unset, and parsing goes on. Unknown keys are skipped in the stream
 * path and ignored in the tree path.
 */
package com.amazon.avtitleactionaggregationservice.model.acquisitions;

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
import java.util.Iterator;

import javax.annotation.Nonnull;

public class RentalTreatment {
    /**
     * Values pass through from the parser as read; the constructor does no unit conversion or sign
     * or range check.
     */
    public final Optional<Long> rentalWindowFromFirstPlayMillis;
    public final Optional<Long> rentalWindowFromPurchaseMillis;
    private RentalTreatment(@Nonnull final Builder builder) {
        rentalWindowFromFirstPlayMillis = Optional.fromNullable(builder.rentalWindowFromFirstPlayMillis);
        rentalWindowFromPurchaseMillis = Optional.fromNullable(builder.rentalWindowFromPurchaseMillis);
    }
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RentalTreatment)) {
            return false;
        }
        final RentalTreatment other = (RentalTreatment) o;
        // Both windows are compared with null-safe Optional equality, and hashCode covers the same
        // two fields.
        return Objects.equal(rentalWindowFromFirstPlayMillis, other.rentalWindowFromFirstPlayMillis)
                && Objects.equal(rentalWindowFromPurchaseMillis, other.rentalWindowFromPurchaseMillis);
    }
    @Override
    public int hashCode() {
        return Objects.hashCode(rentalWindowFromFirstPlayMillis, rentalWindowFromPurchaseMillis);
    }
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("rentalWindowFromFirstPlayMillis", rentalWindowFromFirstPlayMillis)
                .add("rentalWindowFromPurchaseMillis", rentalWindowFromPurchaseMillis)
                .toString();
    }
    /**
     * Assigning null, or never assigning a field, makes it absent after build.
     */
    public static class Builder {
        public Long rentalWindowFromFirstPlayMillis;
        public Long rentalWindowFromPurchaseMillis;
        @Nonnull
        public RentalTreatment build() {
            return new RentalTreatment(this);
        }
    }
    public static class Parser extends JacksonJsonParserBase<RentalTreatment> {
        private final SimpleParsers.LongParser mLongParser;
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
            // The Long parser is a shared singleton instance, reused for both fields.
            this.mLongParser = SimpleParsers.LongParser.INSTANCE;
        }
        @Nonnull
        private RentalTreatment parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must place the parser on START_OBJECT; objectContext below marks this
            // object's level for error recovery.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    final String currentName = parser.getCurrentName();
                    // Steps onto the value so the Long parser reads that token and skipChildren
                    // starts at the value.
                    parser.nextToken();
                    final JsonToken value = parser.getCurrentToken();

                    try {
                        switch (currentName) {
                            case "rentalWindowFromFirstPlayMillis":
                                // Example: {"rentalWindowFromFirstPlayMillis": null,
                                // "rentalWindowFromPurchaseMillis": 1000} leaves the first-play
                                // window absent and stores the Long parser's result for 1000 as
                                // the purchase window.
                                builder.rentalWindowFromFirstPlayMillis = (value == JsonToken.VALUE_NULL) ? null : mLongParser.parse(parser);
                                break;
                            case "rentalWindowFromPurchaseMillis":
                                builder.rentalWindowFromPurchaseMillis = (value == JsonToken.VALUE_NULL) ? null : mLongParser.parse(parser);
                                break;
                            default:
                                // Other keys are skipped: an object or array value is passed over
                                // up to its closing token, while a scalar needs no move.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // A failed window keeps its previous builder value, so with a duplicate
                        // key an earlier good value survives a later bad one. If the failure
                        // happened inside a nested value, the loop above has already moved back to
                        // this object's level.
                        ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing RentalTreatment so we may drop this from"
                                                                         + " the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Fields never seen, null or failed all come out absent.
            return builder.build();
        }
        @Nonnull
        private RentalTreatment parseInternal(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            // Rejects a non-object node before iterating.
            JsonParsingUtils.throwIfNotObject(node, "RentalTreatment");
            final Builder builder = new Builder();
            // Each field name is visited once from the tree, so no token skipping or context
            // tracking is needed here.
            final Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
                final String currentName = it.next();
                final JsonNode value = node.get(currentName);

                try {
                    switch (currentName) {
                        case "rentalWindowFromFirstPlayMillis":
                            builder.rentalWindowFromFirstPlayMillis = (value.isNull()) ? null : mLongParser.parse(value);
                            break;
                        case "rentalWindowFromPurchaseMillis":
                            builder.rentalWindowFromPurchaseMillis = (value.isNull()) ? null : mLongParser.parse(value);
                            break;
                        // Unknown keys fall here and are ignored.
                        default:
                    }
                } catch (final JsonContractException e) {
                    // Reports the failing field and continues with the next name, leaving this one
                    // unset.
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing RentalTreatment so we may drop this from"
                                                                         + " the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        @Nonnull
        @Override
        public RentalTreatment parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when the stream parse throws; the tree
            // overload below uses the ParseTree name.
            final Object trace = proxy.beginTrace("RentalTreatment:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }
        @Nonnull
        @Override
        public RentalTreatment parse(@Nonnull final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("RentalTreatment:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
