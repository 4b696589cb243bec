/*
 * Base type for the fields every widget shares, with the concrete subtype picked at parse time.
 * Subclass builders fill the public fields of Widget.Builder and pass it to the protected
 * constructor, which wraps the optional values and requires type. Parser reads no fields itself;
 * it hands PolymorphicJsonParser a map function from ParserConstants.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * Base type for widgets; the concrete subtype is chosen by {@code type} when parsing.
 */
public abstract class Widget {

    public final Optional<Analytics> analytics;
    public final int version;
    public final Optional<Blueprint> blueprint;
    public final Optional<String> debugAttributes;
    public final Optional<String> id;
    /**
     * Identifies which type of widget to be used.
     */
    public final String type;

    protected Widget(final Widget.Builder builder) {
        this.analytics = Optional.fromNullable(builder.analytics);
        this.version = builder.version;
        this.blueprint = Optional.fromNullable(builder.blueprint);
        this.debugAttributes = Optional.fromNullable(builder.debugAttributes);
        this.id = Optional.fromNullable(builder.id);
        // type is the one required field: a null here throws NullPointerException with this
        // message instead of building a widget.
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Widget)) {
            return false;
        }
        final Widget that = (Widget) object;
        // type takes part in equality, so widgets that differ only in type are not equal.
        return Objects.equal(this.analytics, that.analytics) && Objects.equal(this.version, that.version) && Objects.equal(this.blueprint, that.blueprint) && Objects.equal(this.debugAttributes, that.debugAttributes) && Objects.equal(this.id, that.id) && Objects.equal(this.type, that.type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(analytics, version, blueprint, debugAttributes, id, type);
    }

    /**
     * @return a {@link String} representing the object.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("analytics", analytics)
                          .add("version", version)
                          .add("blueprint", blueprint)
                          .add("debugAttributes", debugAttributes)
                          .add("id", id)
                          .add("type", type)
                          .toString();
    }

    /**
     * Has no build method of its own, so it cannot produce a Widget by itself.
     */
    public abstract static class Builder {

        public Analytics analytics;
        /**
         * Stays 0 if never set, since an int cannot be null.
         */
        public int version;
        public Blueprint blueprint;
        public String debugAttributes;
        public String id;
        public String type;
    }

    /**
    * A {@link PolymorphicJsonParser} for parsing {@link Widget}.
    */
    public static class Parser extends PolymorphicJsonParser<Widget> {

        public Parser(final ObjectMapper parentMapper) {
            // Choosing the subtype depends entirely on the function passed here; this class adds
            // no parsing of its own.
            super(parentMapper, ParserConstants.WIDGET_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
