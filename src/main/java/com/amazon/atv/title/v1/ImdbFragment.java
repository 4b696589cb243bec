/*
 * Abstract Imdb fragment that carries only Fragment's version and validUntil. Parsing uses
 * PolymorphicJsonParser with the Imdb map in ParserConstants, whose single match is
 * ImdbFragmentV1.Parser for version "1.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 *  MDP title IMDB fragment.
 */
public abstract class ImdbFragment extends com.amazon.atv.title.v1.Fragment {

    protected ImdbFragment(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ImdbFragment)) {
            return false;
        }
        final ImdbFragment rhs = (ImdbFragment) o;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // The result is 31 plus Fragment's hash of version and validUntil, because of Guava's
        // one-element varargs array.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public abstract static class Builder extends com.amazon.atv.title.v1.Fragment.Builder {
    }

    public static class Parser extends PolymorphicJsonParser<ImdbFragment> {

        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.IMDBFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
