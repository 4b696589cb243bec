/*
 * Defines the shared base of every action. A subclass hands a filled Builder to the protected
 * constructor, which wraps the optional analytics and text in Optional, requires a non-null type
 * and copies version. Equality, hashing and printing cover exactly these four fields. The nested
 * Parser passes the mapper and the type-keyed mapping function from ParserConstants to
 * PolymorphicJsonParser, which parses JSON into the matching Action subclass.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * An action that can be carried out on a presentation.
 */
public abstract class Action {
    protected Action(final Builder builder) {
        analytics = Optional.fromNullable(builder.analytics);
        text = Optional.fromNullable(builder.text);
        // Preconditions.checkNotNull throws NullPointerException with this message when the
        // builder has no type, so no Action exists without one.
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        // version is a primitive, so a builder that never sets it yields 0.
        version = builder.version;
    }
    /**
     * Analytics data associated with this Action.
     */
    public final Optional<Analytics> analytics;
    /**
     * Additional info about the Action.
     */
    public final Optional<String> text;
    /**
     * The ActionType represented by this object.
     */
    public final ActionType type;
    /**
     * A version of the data contract.
     */
    public final int version;
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Action)) {
            return false;
        }
        final Action rhs = (Action)o;
        return Objects.equal(analytics, rhs.analytics) &&
                Objects.equal(text, rhs.text) &&
                Objects.equal(type, rhs.type) &&
                Objects.equal(version, rhs.version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                analytics,
                text,
                type,
                version);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("analytics", analytics)
                .add("text", text)
                .add("type", type)
                .add("version", version)
                .toString();
    }
    
    /**
     * Holds the raw, possibly null values that the Action constructor reads; being abstract, it is
     * only used through subclasses.
     */
    public abstract static class Builder {
        public Analytics analytics;
        public String text;
        public ActionType type;
        public int version;
    }
    
    /**
     * Polymorphic parser for Action.
     */
    public static class Parser extends PolymorphicJsonParser<Action> {
        public Parser(final ObjectMapper mapper) {
            super(mapper, ParserConstants.ACTION_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
