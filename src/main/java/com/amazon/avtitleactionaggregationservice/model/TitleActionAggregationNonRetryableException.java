package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;

/**
 * The abstract class implemented by subclasses of {@link TitleActionAggregationException}
 * that are to be returned if an error that occurs while processing a request
 * is non-retryable.
 */
public abstract class TitleActionAggregationNonRetryableException
        extends TitleActionAggregationException {

    /**
     * Takes the shared Builder so all fields are set by the common base class constructor.
     */
    protected TitleActionAggregationNonRetryableException(@Nonnull final Builder builder) {
         super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TitleActionAggregationNonRetryableException)) {
            return false;
        }
        final TitleActionAggregationNonRetryableException other =
                (TitleActionAggregationNonRetryableException) obj;
        // Equality is whatever the base compares, limited to non-retryable instances by the
        // instanceof check.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    @Override
    @Nonnull
    public String toString() {
        // Prints only the class name; the base fields are left out of this string.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Parser for {@link TitleActionAggregationNonRetryableException}.
     */
    public static class Parser extends PolymorphicJsonParser<TitleActionAggregationNonRetryableException> {

        /**
         * @param objectMapper The objectMapper object to use.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            // The concrete subtype to build is chosen through the type-to-parser map for
            // non-retryable exceptions, so a new subtype must be added there to be parsed.
            super(objectMapper,
                    ParserConstants.TITLEACTIONAGGREGATIONNONRETRYABLEEXCEPTION_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    /**
     * Builder for {@link TitleActionAggregationNonRetryableException} objects.
     */
    public abstract static class Builder extends TitleActionAggregationException.Builder {
    }
}
