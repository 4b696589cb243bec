/*
 * Sits between Action and concrete navigational actions such as NavigationalAction without adding
 * any fields, so its equality, hashing and builder all defer to Action.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import javax.annotation.Nonnull;

/**
 * Base type for navigational actions; concrete subtypes are chosen by the polymorphic parser.
 *
 * @see Action
 */

public abstract class NavigationalActionBase extends Action{




    protected NavigationalActionBase(@Nonnull final NavigationalActionBase.Builder builder) {
        super(builder);
    }

    /**
     * Standard immutable class "equals" methods
     *
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof NavigationalActionBase)) {
            return false;
        }
        final NavigationalActionBase that = (NavigationalActionBase)object;
        // With no fields here, equality is decided entirely by Action's equals.
        return super.equals(object);
    }

    /**
     * Standard immutable class "hashCode" method
     *
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    @Nonnull
    @Override
    public String toString() {
        // No fields are added, so this prints only the runtime class's simple name with empty
        // braces.
        return MoreObjects.toStringHelper(this)
        .toString();
    }

    public static class Parser extends PolymorphicJsonParser<NavigationalActionBase> {
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            // The function from ParserConstants supplies the mapping the polymorphic base uses to
            // pick a concrete parser.
            super(objectMapper, ParserConstants.NAVIGATIONALACTIONBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    public static abstract class Builder extends Action.Builder {
    }
}
