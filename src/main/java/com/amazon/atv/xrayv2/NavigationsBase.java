/*
 * Abstract base for navigation widgets. It adds no state of its own to Widget, and its Parser
 * selects a concrete subtype through the mapping function in ParserConstants.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Defines the polymorphic base for all Navigations resources.
 */
public abstract class NavigationsBase extends Widget {

    protected NavigationsBase(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NavigationsBase)) {
            return false;
        }
        final NavigationsBase other = (NavigationsBase)o;
        return super.equals(o)
                ;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode over one value gives 31 plus that value's hash, so a Widget hash of 5
        // gives 36; it still agrees with equals because no fields are added.
        return Objects.hashCode(super.hashCode()
                );
    }

    @Override
    public String toString() {
        // Prints only the runtime class's simple name with an empty field list.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    /**
     * Parser for NavigationsBase
     */
    public static class Parser extends PolymorphicJsonParser<NavigationsBase> {

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.NAVIGATIONSBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    /**
     * A Builder for NavigationsBase.
     */
    public abstract static class Builder extends Widget.Builder {
    }
}
