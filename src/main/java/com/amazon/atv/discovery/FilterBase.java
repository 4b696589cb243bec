/*
 * Abstract base for filters that holds display text, a FilterType, an int version and a filter
 * key, with no debug attribute. Subclasses fill the nested Builder and pass it to the protected
 * constructor, which rejects a null text, type or filterKey. The nested Parser is a
 * PolymorphicJsonParser configured with ParserConstants.FILTERBASE_TYPE_PARSER_MAP_FUNCTION.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class FilterBase {
    public final String text;
    public final FilterType type;
    public final int version;



    public final String filterKey;

    /**
     * version is a primitive copied as it is with no check, so a Builder that never set it yields
     * 0; the three reference fields throw a NullPointerException naming the field when null.
     */
    protected FilterBase(Builder builder) {
        text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        version = builder.version;

        filterKey = Preconditions.checkNotNull(builder.filterKey, "Unexpected null field: filterKey");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FilterBase)) {
            return false;
        }
        final FilterBase other = (FilterBase) obj;
        // Objects.equal boxes both int versions and compares their values, so 3 and 3 match; any
        // FilterBase instance is accepted, so subclass fields are not compared.
        return Objects.equal(text, other.text) && Objects.equal(type, other.type) && Objects.equal(version, other.version) && Objects.equal(filterKey, other.filterKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text, type, version, filterKey);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("text", text).add("type", type).add("version", version).add("filterKey", filterKey).toString();
    }

    public static abstract class Builder {
        public String text;
        public FilterType type;
        public int version;
        public String filterKey;
    }

    public static class Parser extends PolymorphicJsonParser<FilterBase> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.FILTERBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

}
