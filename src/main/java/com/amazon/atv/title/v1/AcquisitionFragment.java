/*
 * Abstract acquisition fragment with no fields beyond Fragment's version and validUntil. Concrete
 * instances come from the acquisition map in ParserConstants. That map holds a single match,
 * AcquisitionFragmentV1.Parser for version "1.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 *  MDPTitle acquisition fragment. This fragment contains information that is related to the acquisition experience.
 */
public abstract class AcquisitionFragment extends com.amazon.atv.title.v1.Fragment {

    protected AcquisitionFragment(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AcquisitionFragment)) {
            return false;
        }
        final AcquisitionFragment rhs = (AcquisitionFragment) o;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Guava wraps the argument in an array, so the result is 31 plus Fragment's hash; a parent
        // hash of 0 gives 31.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public abstract static class Builder extends com.amazon.atv.title.v1.Fragment.Builder {
    }

    public static class Parser extends PolymorphicJsonParser<AcquisitionFragment> {

        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.ACQUISITIONFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
