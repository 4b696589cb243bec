/*
 * Abstract base for filters that holds display text, a FilterType, a filter key, an optional debug
 * attribute and a version stored as a String. Subclasses fill the nested Builder and pass it to
 * the protected constructor, which rejects null in every field except debugAttribute. equals,
 * hashCode and toString all cover these same five fields. The nested Parser is a
 * PolymorphicJsonParser configured with a type-to-parser map function taken from ParserConstants.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public abstract class Filter {
    public final String text;
    public final FilterType type;
    public final String filterKey;
    public final Optional<String> debugAttribute;

    public final String version;

    /**
     * Each checkNotNull throws a NullPointerException whose message names the missing field; a
     * null debugAttribute becomes Optional.absent() instead.
     */
    protected Filter(Builder builder) {
        text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        filterKey = Preconditions.checkNotNull(builder.filterKey, "Unexpected null field: filterKey");
        debugAttribute = Optional.fromNullable(builder.debugAttribute);

        version = Preconditions.checkNotNull(builder.version, "Unexpected null field: version");
    }

    /**
     * Accepts any Filter instance, so the comparison covers only these five fields; equal values
     * in two objects of different subclasses give true.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Filter)) {
            return false;
        }
        final Filter other = (Filter) obj;
        return Objects.equal(text, other.text) && Objects.equal(type, other.type) && Objects.equal(filterKey, other.filterKey) && Objects.equal(debugAttribute, other.debugAttribute) && Objects.equal(version, other.version);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text, type, filterKey, debugAttribute, version);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("text", text).add("type", type).add("filterKey", filterKey).add("debugAttribute", debugAttribute).add("version", version).toString();
    }

    public static abstract class Builder {
        public String text;
        public FilterType type;
        public String filterKey;
        public String debugAttribute;

        public String version;
    }

    /**
     * Parsing is delegated to PolymorphicJsonParser together with
     * ParserConstants.FILTER_TYPE_PARSER_MAP_FUNCTION.
     */
    public static class Parser extends PolymorphicJsonParser<Filter> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.FILTER_TYPE_PARSER_MAP_FUNCTION);
        }
    }

}
