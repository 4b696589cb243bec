/*
 * Abstract base shared by every kind of item: a required ItemType, a version, and optional
 * metadata, analytics and debugAttributes. Concrete item classes extend Builder, fill in these
 * shared fields, and pass the builder to the protected constructor. Parser hands JSON to
 * PolymorphicJsonParser along with the mapping function from ParserConstants, which is used to
 * choose the concrete item parser.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

public abstract class Item {
    public abstract static class Builder {
        public ItemType type;
        /**
         * Primitive, so when it is never assigned it stays 0 and is copied as is.
         */
        public int version;
        public ImmutableMap<String, String> metadata;
        public Analytics analytics;
        public String debugAttributes;
    }

    public final ItemType type;
    public final int version;
    public final Optional<ImmutableMap<String, String>> metadata;
    public final Optional<Analytics> analytics;
    public final Optional<String> debugAttributes;


    protected Item(Builder builder) {
        // Throws NullPointerException with this message when no type was set, so every constructed
        // Item has a non-null type.
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        this.version = builder.version;
        this.metadata = Optional.fromNullable(builder.metadata);
        this.analytics = Optional.fromNullable(builder.analytics);
        this.debugAttributes = Optional.fromNullable(builder.debugAttributes);
    }


    @Override
    public boolean equals(final Object obj) {
        if (obj == this) { return true; }
        // Uses instanceof Item and compares only these base fields. Two instances of different
        // subclasses with equal base fields are therefore equal here, unless a subclass overrides
        // equals.
        if (!(obj instanceof Item)) { return false; }
        Item that = (Item) obj;
        return Objects.equal(type, that.type)
                && Objects.equal(version, that.version)
                && Objects.equal(metadata, that.metadata)
                && Objects.equal(analytics, that.analytics)
                && Objects.equal(debugAttributes, that.debugAttributes);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type, version, metadata, analytics, debugAttributes);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("type", type)
            .add("version", version)
            .add("metadata", metadata)
            .add("analytics", analytics)
            .add("debugAttributes", debugAttributes)
        .toString();
    }

    // Special parser for this polymorphic type
    public static class Parser extends PolymorphicJsonParser<Item> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.ITEM_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
