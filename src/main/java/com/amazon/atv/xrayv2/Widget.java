/*
 * Holds the fields every widget shares and turns a Builder into an immutable value, wrapping
 * optional fields in Guava Optional and requiring type. Subclasses such as WidgetGroup extend both
 * Widget and Widget.Builder and run this constructor first. Widget.Parser picks a concrete parser
 * for each widget through the polymorphic base and the type-to-parser function in ParserConstants.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public abstract class Widget {

    public final Optional<Analytics> analytics;
    
    public final Optional<Blueprint> blueprint;
    
    public final Optional<String> debugAttributes;
    
    public final int version;
    
    public final String type;
    
    public final Optional<String> id;
    
    /**
     * Null builder values become Optional.absent(), and a null type throws NullPointerException
     * with the message below, so no Widget exists without a type. version is copied as is: it is 0
     * if it was never set.
     */
    protected Widget(Builder builder) {
        analytics = Optional.fromNullable(builder.analytics);
        blueprint = Optional.fromNullable(builder.blueprint);
        debugAttributes = Optional.fromNullable(builder.debugAttributes);
        version = builder.version;
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        id = Optional.fromNullable(builder.id);
    }
    
    public static abstract class Builder {
      
        public Analytics analytics;

        public Blueprint blueprint;

        public String debugAttributes;

        public int version;

        public String type;

        public String id;
    }
    

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Widget)) {
            return false;
        }
        final Widget other = (Widget) obj;
        // version is autoboxed for Objects.equal, and two absent Optionals count as equal.
        return Objects.equal(analytics, other.analytics)
                &&  Objects.equal(blueprint, other.blueprint)
                &&  Objects.equal(debugAttributes, other.debugAttributes)
                &&  Objects.equal(version,other.version)
                &&  Objects.equal(type, other.type)
                &&  Objects.equal(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(analytics, blueprint, debugAttributes, version, type, id);
    }


    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("analytics", analytics)
                .add("blueprint", blueprint)
                .add("debugAttributes", debugAttributes)
                .add("version", version)
                .add("type", type)
                .add("id", id)
            .toString();

    }
    /**
     * All type dispatch happens in PolymorphicJsonParser; this class only supplies the
     * ObjectMapper and the widget mapping function.
     */
    public static class Parser extends PolymorphicJsonParser<Widget> {

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.WIDGET_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
