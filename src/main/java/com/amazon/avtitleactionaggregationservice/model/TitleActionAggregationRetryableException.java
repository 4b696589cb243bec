package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;

/**
 * The abstract class implemented by subclasses of {@link TitleActionAggregationException}
 * that are to be returned if an error that occurs while processing a request
 * is retryable.
 */
public abstract class TitleActionAggregationRetryableException
        extends TitleActionAggregationException {

    /**
     * Passes the builder on so the common base class constructor fills in the shared fields.
     */
    protected TitleActionAggregationRetryableException(@Nonnull final Builder builder) {
         super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TitleActionAggregationRetryableException)) {
            return false;
        }
        final TitleActionAggregationRetryableException other = (TitleActionAggregationRetryableException) obj;
        // Equality defers to the base; the instanceof check keeps non-retryable exceptions from
        // ever matching.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    @Override
    @Nonnull
    public String toString() {
        // Only the class name is printed; base fields are not listed.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Parser for {@link TitleActionAggregationRetryableException}.
     */
    public static class Parser extends PolymorphicJsonParser<TitleActionAggregationRetryableException> {

        /**
         * @param objectMapper The objectMapper object to use.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            // Subtype selection goes through the map for retryable exceptions, so a subtype
            // missing from that map cannot be parsed through this parser.
            super(objectMapper, ParserConstants.TITLEACTIONAGGREGATIONRETRYABLEEXCEPTION_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    /**
     * Builder for {@link TitleActionAggregationRetryableException} objects.
     */
    public abstract static class Builder extends TitleActionAggregationException.Builder {
    }
}
