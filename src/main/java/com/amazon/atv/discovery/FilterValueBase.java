/*
 * Abstract base holding eight shared filter-value fields. Subclasses set these fields through a
 * Builder subclass and the protected constructor, which requires text and value. The nested Parser
 * does no field work itself. Instead, it hands parsing to PolymorphicJsonParser together with a
 * mapping function from ParserConstants.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public abstract class FilterValueBase {
    /**
     * Subclass builders extend this to add their own fields. Unset primitives default to 0 or
     * false, and unset references default to null.
     */
    public static abstract class Builder {
        public Analytics analytics;
        public String text;
        public boolean currentlyApplied;
        public int version;
        public PrefetchPolicy prefetchPolicy;
        public String value;
        public int expectedItemCount;
        public boolean enabled;
    }

    public final Optional<Analytics> analytics;
    public final String text;
    public final boolean currentlyApplied;
    public final int version;
    public final Optional<PrefetchPolicy> prefetchPolicy;
    public final String value;
    public final int expectedItemCount;
    public final boolean enabled;

    /**
     * Throws a NullPointerException naming the field if text or value is null. A null analytics or
     * prefetchPolicy becomes Optional.absent().
     */
    protected FilterValueBase(final Builder builder) {
        this.analytics = Optional.fromNullable(builder.analytics);
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        this.currentlyApplied = builder.currentlyApplied;
        this.version = builder.version;
        this.prefetchPolicy = Optional.fromNullable(builder.prefetchPolicy);
        this.value = Preconditions.checkNotNull(builder.value, "Unexpected null field: value");
        this.expectedItemCount = builder.expectedItemCount;
        this.enabled = builder.enabled;
    }

    /**
     * Compares only these eight base fields and accepts any FilterValueBase through instanceof.
     * The concrete subclass plays no part unless a subclass overrides this method.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FilterValueBase)) {
            return false;
        }
        final FilterValueBase other = (FilterValueBase) obj;
        if (!(Objects.equal(this.analytics, other.analytics)
                && Objects.equal(this.text, other.text)
                && Objects.equal(this.currentlyApplied, other.currentlyApplied)
                && Objects.equal(this.version, other.version)
                && Objects.equal(this.prefetchPolicy, other.prefetchPolicy)
                && Objects.equal(this.value, other.value)
                && Objects.equal(this.expectedItemCount, other.expectedItemCount)
                && Objects.equal(this.enabled, other.enabled))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal objects hash alike.
        return Objects.hashCode(analytics, text, currentlyApplied, version, prefetchPolicy, value, expectedItemCount, enabled);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
        .add("analytics", this.analytics)
        .add("text", this.text)
        .add("currentlyApplied", this.currentlyApplied)
        .add("version", this.version)
        .add("prefetchPolicy", this.prefetchPolicy)
        .add("value", this.value)
        .add("expectedItemCount", this.expectedItemCount)
        .add("enabled", this.enabled)
        .toString();
    }

    /**
     * Passes the object mapper and ParserConstants.FILTERVALUEBASE_TYPE_PARSER_MAP_FUNCTION to
     * PolymorphicJsonParser and adds no parsing logic of its own.
     */
    public static class Parser extends PolymorphicJsonParser<FilterValueBase> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.FILTERVALUEBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
