/*
 * Abstract base for items, holding the fields every item shares: optional analytics, debug
 * attributes and string metadata, a required type and a version. Subclasses extend both the class
 * and its Builder, and pass their Builder to the protected constructor. That constructor checks
 * and copies the shared fields before the subclass sets its own. Parsing goes through a
 * polymorphic parser configured from ParserConstants.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

public abstract class Item {

    public final Optional<Analytics> analytics;
    public final Optional<String> debugAttributes;
    public final Optional<ImmutableMap<String, String>> metadata;
    public final ItemType type;
    public final int version;

    /**
     * A null type throws NullPointerException. The three optional fields become Optional.absent()
     * when null, and version takes the builder's int, which is 0 if unset.
     */
    protected Item(final Builder builder) {
        this.analytics = Optional.fromNullable(builder.analytics);
        this.debugAttributes = Optional.fromNullable(builder.debugAttributes);
        this.metadata = Optional.fromNullable(builder.metadata);
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        this.version = builder.version;
    }

    
    public static abstract class Builder {

        public Analytics analytics;
        public String debugAttributes;
        public ImmutableMap<String, String> metadata;
        public ItemType type;
        public int version;
    }


    /**
     * Compares only the shared fields and accepts any Item subclass. Subclasses call this first,
     * then compare their own fields.
     */
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Item)) {
            return false;
        }

        final Item rhs = (Item) obj;
        return !(!Objects.equal(this.analytics, rhs.analytics) 
                || !Objects.equal(this.debugAttributes, rhs.debugAttributes) 
                || !Objects.equal(this.metadata, rhs.metadata) 
                || !Objects.equal(this.type, rhs.type) 
                || !Objects.equal(this.version, rhs.version));
    }

    public int hashCode() {
        return Objects.hashCode(this.analytics, this.debugAttributes, this.metadata, this.type, this.version);
    }

    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("analytics", analytics)
                .add("debugAttributes", debugAttributes)
                .add("metadata", metadata)
                .add("type", type)
                .add("version", version)
                .toString();
    }

    /**
     * PolymorphicJsonParser picks the concrete item parser through ITEM_TYPE_PARSER_MAP_FUNCTION.
     * This class adds no parsing of its own.
     */
    public static class Parser extends PolymorphicJsonParser<Item> {

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.ITEM_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
