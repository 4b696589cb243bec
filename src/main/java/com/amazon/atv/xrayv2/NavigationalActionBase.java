/*
 * Abstract layer between Action and concrete navigation actions that adds no fields of its own;
 * its Parser hands the mapper and a type-to-parser map function from ParserConstants to
 * PolymorphicJsonParser.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * A common base for all actions which have navigation to another content, for example:
 * NavigationalAction.
 */
public abstract class NavigationalActionBase extends Action
{

    protected NavigationalActionBase(final Builder builder)
    {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof NavigationalActionBase))
        {
            return false;
        }
        NavigationalActionBase other = (NavigationalActionBase) obj;

        return super.equals(obj);
    }

    @Override
    public int hashCode()
    {
        // Wrapping the single base hash in Objects.hashCode gives 31 plus that hash, which stays
        // consistent with equals, since equals only defers to super.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString()
    {
        // Yields just the simple class name followed by empty braces, because no fields are added.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static abstract class Builder extends Action.Builder
    {
    }

    public static class Parser extends PolymorphicJsonParser<NavigationalActionBase>
    {

        public Parser(final ObjectMapper mapper)
        {
            super(mapper, ParserConstants.NAVIGATIONALACTIONBASE_TYPE_PARSER_MAP_FUNCTION);
        }

    }

}
