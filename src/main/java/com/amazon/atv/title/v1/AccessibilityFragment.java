/*
 * Abstract accessibility fragment that adds no state of its own to Fragment, so version and
 * validUntil are all it carries, compares and hashes. Its Parser defers to PolymorphicJsonParser
 * with the accessibility map from ParserConstants. That map's only entry pairs
 * AccessibilityFragmentV1.Parser with version "1.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 *  MDP title Accessibility fragment. Exposes fields representing accessibility metadata.
 */
public abstract class AccessibilityFragment extends com.amazon.atv.title.v1.Fragment {

    /**
     * Fragment's constructor throws a NullPointerException if builder.version is null; a null
     * validUntil just becomes an absent Optional.
     */
    protected AccessibilityFragment(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AccessibilityFragment)) {
            return false;
        }
        final AccessibilityFragment rhs = (AccessibilityFragment) o;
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

    public static class Parser extends PolymorphicJsonParser<AccessibilityFragment> {

        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.ACCESSIBILITYFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
