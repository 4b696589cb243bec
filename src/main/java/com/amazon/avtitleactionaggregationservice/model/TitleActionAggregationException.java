package com.amazon.avtitleactionaggregationservice.model;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The base of the errors the title action aggregation service returns, retryable or not. Every
 * error carries an optional message; a null message in the builder becomes absent.
 */
public abstract class TitleActionAggregationException {
    /**
     * Error message
     */
    @Nonnull
    public final Optional<String> message;

    protected TitleActionAggregationException(@Nonnull final Builder builder) {
        // A null message becomes absent, so the field itself is never null.
        this.message = Optional.fromNullable(builder.message);
    }

    /**
     * Accepts any subclass and compares the message only. Two different error types with the same
     * message are equal here unless a subclass overrides equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TitleActionAggregationException)) {
            return false;
        }
        final TitleActionAggregationException other = (TitleActionAggregationException) obj;
        return Objects.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.message);
    }

    @Override
    @Nonnull
    public String toString() {
        // toStringHelper(this) prints the runtime class name, so the output tells the error types
        // apart.
        return MoreObjects.toStringHelper(this).add("message", this.message).toString();
    }

    /**
     * Parser for {@link TitleActionAggregationException}: picks the concrete error by its type.
     */
    public static class Parser extends PolymorphicJsonParser<TitleActionAggregationException> {
        /**
         * Uses the map of all five errors, so this parser reads any of them, retryable or not.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.TITLEACTIONAGGREGATIONEXCEPTION_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    /**
     * Builder for {@link TitleActionAggregationException} objects.
     */
    public abstract static class Builder {
        @Nullable
        public String message;
    }
}
