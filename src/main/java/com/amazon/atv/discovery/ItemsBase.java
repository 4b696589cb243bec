/*
 * Abstract base for collections of items: a required ordered itemList and a version, which
 * subclasses such as Items extend through Builder. Parser passes JSON to PolymorphicJsonParser
 * with the mapping function from ParserConstants, which is used to choose the concrete collection
 * parser.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

public abstract class ItemsBase {
    public abstract static class Builder {
        public ImmutableList<Item> itemList;
        /**
         * Primitive, so it is 0 unless set.
         */
        public int version;

    }

    /**
     * An ordered list of Items.
     */
    public final ImmutableList<Item> itemList;
    public final int version;


    protected ItemsBase(Builder builder) {
        // Throws NullPointerException when no list was set, so every instance has a list, which
        // may be empty.
        this.itemList = Preconditions.checkNotNull(builder.itemList, "Unexpected null field: itemList");
        this.version = builder.version;
    }


    @Override
    public boolean equals(final Object obj) {
        if (obj == this) { return true; }
        // Compares only the base fields, so a subclass must add its own fields in its equals, as
        // Items does.
        if (!(obj instanceof ItemsBase)) { return false; }
        ItemsBase that = (ItemsBase) obj;
        return Objects.equal(itemList, that.itemList)
                && Objects.equal(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(itemList, version);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("itemList", itemList)
            .add("version", version)
        .toString();
    }

    // Special parser for this polymorphic type
    public static class Parser extends PolymorphicJsonParser<ItemsBase> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.ITEMSBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
