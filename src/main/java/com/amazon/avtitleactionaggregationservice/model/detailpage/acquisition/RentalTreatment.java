/*
 * Parses a JSON object holding two nullable millisecond values into an immutable RentalTreatment,
 * reading either from a streaming Jackson parser or from an already built JsonNode tree. Each
 * public parse method opens a trace span and delegates to a private parseInternal. That method
 * fills a mutable Builder key by key, and build() wraps each nullable Builder field in a Guava
 * Optional. A missing key, a JSON null, or a value that fails its contract check on first
 * occurrence all leave the field absent, and parsing carries on with the next key.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition;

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
import javax.annotation.Nullable;

/**
 * Holds window information for a rental
 */
@SuppressWarnings("all")
public class RentalTreatment {

    public static class Parser extends JacksonJsonParserBase<RentalTreatment> {
        /**
         * The shared LongParser INSTANCE is reused for both fields and by both parse paths.
         */
        private final SimpleParsers.LongParser mLongParser
               = SimpleParsers.LongParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        private RentalTreatment parseInternal(@Nonnull final JsonParser p) 
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // Throws through the validator unless the parser already sits on START_OBJECT, so
            // callers must advance onto the object itself, not onto the key before it.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Captured once, before any member is read, so the catch block can compare against it
            // and climb back to this object's level after a nested value fails.
            final JsonStreamContext objectContext = p.getParsingContext();
            while (true) {
                JsonToken t = p.nextToken();
                if (!JsonValidator.isInsideObject(t)) {
                    break;
                }
                // Only a FIELD_NAME starts a member, so any other token met at this level is
                // passed over.
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentName = p.getCurrentName();
                // Moves onto the value, so the null check and the value parser below see the value
                // token rather than the key.
                p.nextToken();
                final JsonToken fieldValueType = p.getCurrentToken();

                try {

                    switch (currentName) {
                        case "rentalWindowFromPurchaseMillis": {
                             // Example: {"rentalWindowFromPurchaseMillis": 5000} stores 5000,
                             // while a JSON null stores null, which build() turns into
                             // Optional.absent(), the same as a missing key. A repeated key
                             // overwrites the earlier value.
                             builder.rentalWindowFromPurchaseMillis = fieldValueType == JsonToken.VALUE_NULL ? null : mLongParser.parse(p);
                            break;
                        }
                        case "rentalWindowFromFirstPlayMillis": {
                             builder.rentalWindowFromFirstPlayMillis = fieldValueType == JsonToken.VALUE_NULL ? null : mLongParser.parse(p);
                            break;
                        }
                        default: {
                            // For an unknown key, skipChildren jumps over a nested object or array
                            // and does nothing for a scalar. For example, {"extra": {"a": 1}} does
                            // not feed its inner "a" into this loop.
                            p.skipChildren();
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                    // Only JsonContractException is caught, so IOException and JsonParseException
                    // from malformed input still escape parse.
                    ServiceTypesProxy.getInstance().exception(e, currentName +  " failed to parse when parsing RentalTreatment so we may " + 
                            "drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The tree variant reads keys from an in-memory node, so unknown keys need no skipping and
         * no context has to be restored after a failure.
         */
        private RentalTreatment parseInternal(@Nonnull final JsonNode jn) 
                throws IOException, JsonContractException {

            // Rejects an array or scalar node before any field is read.
            JsonParsingUtils.throwIfNotObject(jn, "RentalTreatment");
            final Builder builder = new Builder();

            for (final Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext(); ) {
                final String currentName = fieldNames.next();
                final JsonNode fieldValue = jn.get(currentName);
                try {

                    switch (currentName) {
                        case "rentalWindowFromPurchaseMillis": {
                             builder.rentalWindowFromPurchaseMillis = fieldValue.isNull() ? null : mLongParser.parse(fieldValue);
                            break;
                        }
                        case "rentalWindowFromFirstPlayMillis": {
                             builder.rentalWindowFromFirstPlayMillis = fieldValue.isNull() ? null : mLongParser.parse(fieldValue);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // A failed key keeps whatever value the builder already held, and the
                    // remaining keys are still read.
                    ServiceTypesProxy.getInstance().exception(e, currentName +  " failed to parse when parsing RentalTreatment so we may " + 
                            "drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        @Nonnull
        public RentalTreatment parse(@Nonnull final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The span is ended in finally, so it closes even when parseInternal throws.
            final Object handle = proxy.beginTrace("RentalTreatment:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        @Nonnull
        public RentalTreatment parse(@Nonnull final JsonNode jn)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("RentalTreatment:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }


    /**
     * A mutable holder with public fields and no checks. build() accepts any combination of nulls
     * and returns a new instance on each call.
     */
    public static class Builder {

        @Nullable
        public Long rentalWindowFromPurchaseMillis;

        @Nullable
        public Long rentalWindowFromFirstPlayMillis;

        @Nonnull
        public RentalTreatment build() {
            return new RentalTreatment(this);
        }
    }

    public final Optional<Long> rentalWindowFromPurchaseMillis;
    public final Optional<Long> rentalWindowFromFirstPlayMillis;


    private RentalTreatment(@Nonnull final Builder builder) {
        // fromNullable maps null to absent, so the public fields themselves are never null.
        this.rentalWindowFromPurchaseMillis = Optional.fromNullable(builder.rentalWindowFromPurchaseMillis);
        this.rentalWindowFromFirstPlayMillis = Optional.fromNullable(builder.rentalWindowFromFirstPlayMillis);

    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof RentalTreatment) {
            final RentalTreatment other = (RentalTreatment) obj;
            // Optional equality compares the wrapped Long values, so two objects parsed from the
            // same JSON are equal and share a hashCode.
            return Objects.equal(rentalWindowFromPurchaseMillis, other.rentalWindowFromPurchaseMillis)
                    && Objects.equal(rentalWindowFromFirstPlayMillis, other.rentalWindowFromFirstPlayMillis)
;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(rentalWindowFromPurchaseMillis, rentalWindowFromFirstPlayMillis
);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("rentalWindowFromPurchaseMillis", rentalWindowFromPurchaseMillis).add("rentalWindowFromFirstPlayMillis", rentalWindowFromFirstPlayMillis
).toString();
    }
}
