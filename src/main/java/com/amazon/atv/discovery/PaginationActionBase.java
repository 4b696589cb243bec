/*
 * Holds the fields that PaginationAction and PaginationActionV2 share on top of what Action
 * carries: an optional parameter map, an optional list of substitution parameters and a required
 * api string. The constructor copies them from a Builder. equals, hashCode and toString include
 * them along with the Action-level result.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.PolymorphicJsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

@SuppressWarnings("all")
public abstract class PaginationActionBase extends Action {
    public final Optional<ImmutableMap<String, String>> parameters;
    public final Optional<ImmutableList<SubstitutionParameter>> substitutionParameters;
    public final String api;
    /**
     * Optional.fromNullable turns a missing map or list into Optional.absent(), so these two
     * fields are never null; api has no fallback, and a null one throws NullPointerException with
     * the message shown.
     */
    protected PaginationActionBase(final Builder builder) {
        super(builder);
        this.parameters = Optional.fromNullable(builder.parameters);
        this.substitutionParameters = Optional.fromNullable(builder.substitutionParameters);
        this.api = Preconditions.checkNotNull(builder.api, "Unexpected null field: api");
    }
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PaginationActionBase)) {
            return false;
        }
        final PaginationActionBase other = (PaginationActionBase)obj;
        return super.equals(obj) && Objects.equal(this.parameters, other.parameters) && Objects.equal(this.substitutionParameters, other.substitutionParameters) && Objects.equal(this.api, other.api);
    }
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), this.parameters, this.substitutionParameters, this.api);
    }
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("parameters", parameters)
                .add("substitutionParameters", substitutionParameters)
                .add("api", api)
                .toString();
    }
    /**
     * Hands the choice of concrete subtype to the function passed in from ParserConstants.
     */
    public static class Parser extends PolymorphicJsonParser<PaginationActionBase> {
        public Parser(final ObjectMapper jsonObjectMapper) {
            super(jsonObjectMapper, ParserConstants.PAGINATIONACTIONBASE_TYPE_PARSER_MAP_FUNCTION);
        }
    }
    /**
     * Fields are public and mutable; the parsers write them directly and each subclass's build()
     * passes the builder to its constructor.
     */
    public abstract static class Builder extends Action.Builder {
        public ImmutableMap<String, String> parameters;
        public ImmutableList<SubstitutionParameter> substitutionParameters;
        public String api;
    }
}
