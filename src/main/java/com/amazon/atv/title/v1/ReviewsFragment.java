package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;

/**
 * Abstract base for review fragments. It adds no fields, so equality and hashing come only from
 * Fragment. The concrete type is chosen by Parser.
 */
public abstract class ReviewsFragment extends Fragment {
    protected ReviewsFragment(Builder builder) {
        super(builder);
    }

    // Object Methods

    /**
     * Indicates whether some other object is "equal to" this one by using pair-wise comparison.
    */
    @Override
    public boolean equals (Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof ReviewsFragment)) {
            return false;
        }

        final ReviewsFragment other = (ReviewsFragment) object;
        // There are no fields of its own to compare, so equality is exactly Fragment's.
        return super.equals(other);
    }

    /**
     * Generate a hash code based on the fields of the class.
     */
    @Override
    public int hashCode() {
        // Guava wraps the single value in an array, so the result is 31 + super.hashCode(). It
        // stays consistent with equals because it depends only on the superclass hash.
        return Objects.hashCode(super.hashCode());
    }

    /**
     * Serialize the object into a String.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    // Builder

    public abstract static class Builder
            extends Fragment.Builder {
    }

    public static class Parser extends PolymorphicJsonParser<ReviewsFragment> {
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            // The type parser map chooses which concrete ReviewsFragment subclass is built from
            // the JSON.
            super(objectMapper, ParserConstants.REVIEWSFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
