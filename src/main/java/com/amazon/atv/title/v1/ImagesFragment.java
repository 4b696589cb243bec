/*
 * Abstract images fragment that adds no fields to Fragment, so its identity is just version plus
 * optional validUntil. Its Parser gives PolymorphicJsonParser the images map from ParserConstants.
 * That map's one entry is ImagesFragmentV1.Parser matched with version "1.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 *  MDP title images fragment. Exposes fields representing image metadata.
 */
public abstract class ImagesFragment extends com.amazon.atv.title.v1.Fragment {

    /**
     * Building fails with a NullPointerException when the builder's version is null. validUntil is
     * optional and may be left null.
     */
    protected ImagesFragment(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ImagesFragment)) {
            return false;
        }
        final ImagesFragment rhs = (ImagesFragment) o;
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

    public static class Parser extends PolymorphicJsonParser<ImagesFragment> {

        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.IMAGESFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
