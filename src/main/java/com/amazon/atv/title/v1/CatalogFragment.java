/*
 * Abstract catalog fragment that adds nothing to Fragment's version and validUntil. Catalog JSON
 * is read by handing the mapper and the catalog entry of ParserConstants to PolymorphicJsonParser.
 * That entry matches CatalogFragmentV1.Parser with version "1.0".
 */
package com.amazon.atv.title.v1;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 *  Catalog title fragment. Exposes fields representing catalog metadata.
 */
public abstract class CatalogFragment extends com.amazon.atv.title.v1.Fragment {

    protected CatalogFragment(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CatalogFragment)) {
            return false;
        }
        final CatalogFragment rhs = (CatalogFragment) o;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Prints only the runtime class's simple name with empty braces; version and validUntil do
        // not appear, although Fragment's own toString includes them.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public abstract static class Builder extends com.amazon.atv.title.v1.Fragment.Builder {
    }

    public static class Parser extends PolymorphicJsonParser<CatalogFragment> {

        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.CATALOGFRAGMENT_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
