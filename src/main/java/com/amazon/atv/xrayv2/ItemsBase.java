/*
 * Holds the version number and the required item list shared by item-list payloads, filled from a
 * mutable Builder whose subclasses supply the concrete type. Construction fails fast when the
 * builder's itemList is null, so every instance carries a non-null list, and equality and hashing
 * combine both fields.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * This class represents the base set of fields shared by objects which are part of an Items list.
 *
 * Example:
 * {
 *     "version": 1,
 *     "itemList": [
 *     ]
 * }
 */
public abstract class ItemsBase {
    public final int version;
    public final ImmutableList<Item> itemList;

    protected ItemsBase(
            final Builder builder) {
        this.version = builder.version;
        // Preconditions throws NullPointerException with this message when itemList was never set,
        // for example on a builder that only had version = 1 assigned.
        this.itemList = Preconditions.checkNotNull(builder.itemList, "Unexpected null field: itemList");
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        // Any ItemsBase subclass passes this check, so only version and itemList are compared here
        // and subclasses add their own fields on top.
        if (!(other instanceof ItemsBase)) {
            return false;
        }

        final ItemsBase otherItemsBase = (ItemsBase) other;
        return Objects.equal(this.version, otherItemsBase.version)
                && Objects.equal(this.itemList, otherItemsBase.itemList)
                ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.version, this.itemList);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("version", this.version)
            .add("itemList", this.itemList)
            .toString();
    }

    /**
     * Passes the mapper and a type-to-parser function from ParserConstants to
     * PolymorphicJsonParser, which does the actual parsing.
     */
    public static class Parser extends PolymorphicJsonParser<ItemsBase> {
        public Parser(final ObjectMapper jsonParser) {
            super(jsonParser, ParserConstants.ITEMSBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    public static abstract class Builder {
        /**
         * The version of this items payload.
         */
        public int version;

        /**
         * The items on the current page. Required.
         */
        public ImmutableList<Item> itemList;

    }
}
