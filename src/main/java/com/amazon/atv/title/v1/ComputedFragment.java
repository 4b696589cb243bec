/*
 * Abstract computed fragment with no fields of its own, so it relies entirely on Fragment's
 * version and validUntil. Parser passes the computed map from ParserConstants to
 * PolymorphicJsonParser. That map's single match is ComputedFragmentV1.Parser for version "1.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 *  MDP title computed fragment.
 */
public abstract class ComputedFragment extends com.amazon.atv.title.v1.Fragment {

    protected ComputedFragment(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ComputedFragment)) {
            return false;
        }
        final ComputedFragment rhs = (ComputedFragment) o;
        // Once the type matches, two computed fragments are equal when their versions are equal
        // and their validUntil values are equal. Two absent validUntil values count as equal.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public abstract static class Builder extends com.amazon.atv.title.v1.Fragment.Builder {
    }

    public static class Parser extends PolymorphicJsonParser<ComputedFragment> {

        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.COMPUTEDFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
