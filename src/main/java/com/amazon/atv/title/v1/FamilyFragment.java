/*
 * Abstract family fragment that holds only what Fragment defines, namely version and optional
 * validUntil. Reading family JSON goes through PolymorphicJsonParser with the family map in
 * ParserConstants. That map pairs FamilyFragmentV1.Parser with version "1.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 *  MDP title family fragment. Exposes fields representing family metadata.
 */
public abstract class FamilyFragment extends com.amazon.atv.title.v1.Fragment {

    protected FamilyFragment(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FamilyFragment)) {
            return false;
        }
        final FamilyFragment rhs = (FamilyFragment) o;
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

    /**
     * Adds no parsing logic; the family map passed to the superclass is the only thing it
     * supplies.
     */
    public static class Parser extends PolymorphicJsonParser<FamilyFragment> {

        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.FAMILYFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
