/*
 * Holds the pagination fields shared by PaginationAction and PaginationActionV2 on top of Action:
 * parameters, api and substitutionParameters. It also provides a polymorphic parser that picks a
 * concrete parser through ParserConstants. Subclass builders fill the public mutable fields of
 * Builder, and this constructor turns them into final values. Optional fields become Guava
 * Optionals, while a null api throws.
 */
package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Base type for pagination actions, which describe what should occur when a paging event occurs.
 */
public abstract class PaginationActionBase extends Action {

    /**
     * Key-value pairs of parameters.
     */
    public final Optional<ImmutableMap<String, String>> parameters;
    /**
     * The API to call.
     */
    public final String api;
    /**
     * A list of available parameters to be used in the API.
     */
    public final Optional<ImmutableList<SubstitutionParameter>> substitutionParameters;

    protected PaginationActionBase(Builder builder) {

        super(builder);

        // Absent whenever the builder field is null, whether the JSON key was missing or
        // explicitly null.
        this.parameters = Optional.fromNullable(builder.parameters);
        // Guava's checkNotNull throws NullPointerException with this message, so no instance can
        // exist without an api.
        this.api = Preconditions.checkNotNull(builder.api, "Unexpected null field: api");
        this.substitutionParameters = Optional.fromNullable(builder.substitutionParameters);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PaginationActionBase)) {
            return false;
        }

        final PaginationActionBase other = (PaginationActionBase) obj;

        // Compares the inherited Action state first, then the three fields here; an absent
        // Optional equals only another absent one.
        return (super.equals(obj))
            && Objects.equal(this.parameters, other.parameters)
            && Objects.equal(this.api, other.api)
            && Objects.equal(this.substitutionParameters, other.substitutionParameters)
            ;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return Objects.hashCode(result, parameters, api, substitutionParameters);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("parameters", parameters)
            .add("api", api)
            .add("substitutionParameters", substitutionParameters)
            .toString();
    }

    public static class Parser extends PolymorphicJsonParser<PaginationActionBase> {
        public Parser(ObjectMapper objectMapper) {
            // Which concrete parser handles a given object is decided by the mapping function from
            // ParserConstants, not by this class.
            super(objectMapper, ParserConstants.PAGINATIONACTIONBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }

    public static abstract class Builder extends Action.Builder {

        /**
         * Builder fields may stay null until build; only api is required by this constructor.
         */
        public ImmutableMap<String, String> parameters;
        public String api;
        public ImmutableList<SubstitutionParameter> substitutionParameters;
    }
}
