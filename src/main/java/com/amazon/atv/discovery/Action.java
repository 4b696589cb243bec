/*
 * Abstract base for parsed actions that holds optional display text and analytics, a required
 * action type and an integer version, all copied once from a Builder whose public fields
 * subclasses fill. Nullable builder values become Optionals here, so callers test presence instead
 * of null, while a missing type fails construction. Equality, hashing and toString all use these
 * four fields. The nested Parser hands decoding to PolymorphicJsonParser with a lookup function
 * from ParserConstants.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class Action {

    @Nonnull
    public final Optional<String> text;

    @Nonnull
    public final Optional<Analytics> analytics;

    @Nonnull
    public final ActionType type;

    public final int version;

    // ===========================================================================
    // Constructors
    // ===========================================================================

    protected Action(@Nonnull final Builder builder) {
        // An absent text or analytics in the builder becomes Optional.absent(), so these fields
        // are never null themselves.
        this.text = Optional.fromNullable(builder.text);
        this.analytics = Optional.fromNullable(builder.analytics);
        // Type is the only required field: a builder with no type makes the constructor throw
        // NullPointerException with this message.
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        // version is a primitive copied as is, so a builder that never set it yields 0.
        this.version = builder.version;
    }

    // ===========================================================================
    // Overridden methods
    // ===========================================================================

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Action)) {
            // The instanceof test is on Action, so two different subclasses compare equal when
            // these four fields match, unless a subclass overrides equals.
            return false;
        } else {
            final Action object = (Action) o;
            return Objects.equal(this.text, object.text)
                   && Objects.equal(this.analytics, object.analytics)
                   && Objects.equal(this.type, object.type)
                   && Objects.equal(this.version, object.version);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.text,
                this.analytics,
                this.type,
                this.version);
    }

    @Override
    @Nonnull
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("text", this.text)
                .add("analytics", this.analytics)
                .add("type", this.type)
                .add("version", this.version)
                .toString();
    }

    // ===========================================================================
    // Static inner classes
    // ===========================================================================

    /**
     * Dynamically checks the type enum value and returns the correct parser
     */
    public static class Parser extends PolymorphicJsonParser<Action> {

        // ===========================================================================
        // Constructors
        // ===========================================================================

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.ACTION_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    /**
     * Subclass builders inherit these public fields, and the Action constructor reads them
     * directly; nothing checks them until construction.
     */
    public abstract static class Builder {

        @Nullable
        public String text;

        @Nullable
        public Analytics analytics;

        @Nullable
        public ActionType type;

        public int version;
    }
}
