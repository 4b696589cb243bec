package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * A base model object representing an abstract filter
 */
public abstract class FilterBase {

    /** Display text describing the filter. */
    public final String text;

    /** Type of filter */
    public final FilterType type;

    /** Version of the filter. */
    public final int version;

    /** A key identifying a filter. */
    public final String filterKey;

    /**
     * text, type and filterKey must be non-null or construction throws; version is a primitive
     * that defaults to 0 if never set.
     */
    protected FilterBase(final Builder builder) {
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
        this.type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
        this.version = builder.version;
        this.filterKey = Preconditions.checkNotNull(builder.filterKey, "Unexpected null field: filterKey");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FilterBase)) {
            return false;
        }

        // Any FilterBase subclass instance can be equal to another with the same four fields,
        // because the check is instanceof FilterBase rather than an exact class match.
        final FilterBase x = (FilterBase) o;
        return Objects.equal(this.text, x.text) &&
                Objects.equal(this.type, x.type) &&
                Objects.equal(this.version, x.version) &&
                Objects.equal(this.filterKey, x.filterKey);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.text, this.type, this.version, this.filterKey);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("text", this.text)
                .add("type", this.type)
                .add("version", this.version)
                .add("filterKey", this.filterKey)
                .toString();
    }

    /**
     * Builder class, subclassed by the concrete filter types.
     */
    public abstract static class Builder {
        /** See the associated field in {@link FilterBase} for documentation. */
        public String text;

        /** See the associated field in {@link FilterBase} for documentation. */
        public FilterType type;

        /** See the associated field in {@link FilterBase} for documentation. */
        public int version;

        /** See the associated field in {@link FilterBase} for documentation. */
        public String filterKey;
    }

    /**
     * Per-model Parser class for the FilterBase model.
     */
    public static class Parser extends PolymorphicJsonParser<FilterBase> {
        /**
         * The concrete subclass is picked by the type-to-parser map function in ParserConstants,
         * so a new FilterType needs an entry there.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper, ParserConstants.FILTERBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }
}
