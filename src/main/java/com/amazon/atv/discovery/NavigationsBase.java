/*
 * Serves as the abstract shared parent of the navigation widget types; it adds no fields of its
 * own to Widget. Its Parser hands the mapping function from ParserConstants to
 * PolymorphicJsonParser, which uses it to parse values typed only as NavigationsBase.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public abstract class NavigationsBase extends Widget {

    protected NavigationsBase(final NavigationsBase.Builder builder) {
        super(builder);
    }

    /**
     * With no fields of its own, equality rests only on super.equals, after the instanceof check.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NavigationsBase)) {
            return false;
        }
        NavigationsBase that = (NavigationsBase)other;
        return  super.equals(other) &&
            true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                super.hashCode());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    /**
     * Subclass parsers such as NavigationsV2.Parser are reached through the mapping function in
     * ParserConstants, not through this class.
     */
    public static class Parser extends PolymorphicJsonParser<NavigationsBase> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.NAVIGATIONSBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    public static abstract class Builder extends Widget.Builder {
        
        public Builder() {}
    }
}
