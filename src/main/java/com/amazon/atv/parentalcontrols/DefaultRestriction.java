/*
 * Pairs an optional linear restriction with an optional rating and builds them from JSON through
 * nested LinearRestriction and Rating parsers. Values flow from the public Builder fields, set by
 * hand or by either Parser path, through build into an instance whose fields are Guava Optionals.
 * The streaming and tree paths accept the same two keys and the same null rule. Each path logs and
 * skips a nested value that throws JsonContractException, and the whole object still parses.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.atv.catalog.ratings.Rating;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * This data type contains {@link LinearRestriction} and {@link Rating} both of which are optional.
 */
public class DefaultRestriction {

    /**
     * Absent for a missing key, a JSON null, or a nested value that threw JsonContractException.
     */
    public final Optional<LinearRestriction> restriction;
    public final Optional<Rating> rating;

    private DefaultRestriction(final Builder builder) {
        restriction = Optional.fromNullable(builder.restriction);
        rating = Optional.fromNullable(builder.rating);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DefaultRestriction)) {
            return false;
        } else {
            final DefaultRestriction o = (DefaultRestriction) obj;
            // Both fields must match, so an instance with only a rating is not equal to one with
            // the same rating plus a restriction.
            return Objects.equal(restriction, o.restriction)
                && Objects.equal(rating, o.rating);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(restriction, rating);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("restriction", restriction)
                .add("rating", rating)
                .toString();
    }

    /**
     * Builder for DefaultRestriction
     */
    public static class Builder {
        /**
         * Builder fields are read only at build time, so one builder can produce several instances
         * as its fields change.
         */
        public LinearRestriction restriction;
        public Rating rating;

        /**
         * Creates a DefaultRestriction from the values set on this builder.
         */
        public DefaultRestriction build() {
            return new DefaultRestriction(this);
        }
    }

    /**
     * Parser for DefaultRestriction
     */
    public static class Parser extends JacksonJsonParserBase<DefaultRestriction> {
        private final LinearRestriction.Parser mLinearRestrictionParser;
        private final Rating.Parser mRatingParser;

        /**
         * Creates a parser for DefaultRestriction objects given an instance of a Jackson
         * ObjectMapper
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Both nested parsers are built once with the same ObjectMapper and reused for every
            // parse call on this instance.
            mRatingParser = new Rating.Parser(mapper);
            mLinearRestrictionParser = new LinearRestriction.Parser(mapper);
        }

        private DefaultRestriction parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final DefaultRestriction.Builder builder = new DefaultRestriction.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Taken on the opening brace; after a failure the catch reads tokens until the parsing
            // context is this one again.
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken jt = jp.nextToken();
                 JsonValidator.isInsideObject(jt);
                 jt = jp.nextToken()) {
                if (jt == JsonToken.FIELD_NAME) {
                    final String field = jp.getCurrentName();
                    // Steps from the field name to its value, which is the token the null test and
                    // the nested parsers see.
                    jp.nextToken();
                    final JsonToken token = jp.getCurrentToken();
                    try {
                        switch (field) {
                            case "restriction":
                                // Example: {"restriction": null, "rating": {...}} leaves
                                // restriction absent and passes the rating object to the rating
                                // parser.
                                builder.restriction = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mLinearRestrictionParser.parse(jp);
                                break;
                            case "rating":
                                builder.rating = token == JsonToken.VALUE_NULL
                                        ? null
                                        : mRatingParser.parse(jp);
                                break;
                            default:
                                // Ignore unknown field
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The recovery loop stops on the failed value's closing token, because
                        // Jackson reports the parent context there, or it does not run at all for
                        // a failed scalar. The for loop's nextToken then reads the next field, so
                        // a failed restriction does not stop rating from being parsed.
                        ServiceTypesProxy.getInstance().exception(e, field
                                + " failed to parse when parsing DefaultRestriction so we may drop"
                                + " this from the response (if field was required). Will try to"
                                + " continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        private DefaultRestriction parseInternal(final JsonNode json)
                throws IOException, JsonContractException {
            // Non-object input is checked before the builder is made.
            JsonParsingUtils.throwIfNotObject(json, "DefaultRestriction");
            final DefaultRestriction.Builder builder = new DefaultRestriction.Builder();
            final Iterator<String> fieldNames = json.fieldNames();
            while (fieldNames.hasNext()) {
                final String field = fieldNames.next();
                final JsonNode node = json.get(field);
                try {
                    switch (field) {
                        case "restriction":
                            // There is no default branch, so unknown keys find no case and are
                            // passed over.
                            builder.restriction = node.isNull()
                                    ? null
                                    : mLinearRestrictionParser.parse(node);
                            break;
                        case "rating":
                            builder.rating = node.isNull()
                                    ? null
                                    : mRatingParser.parse(node);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // The failed key keeps the builder's null, because tree keys are unique and
                    // nothing set it before, so the built field is absent.
                    ServiceTypesProxy.getInstance().exception(e, field
                            + " failed to parse when parsing DefaultRestriction so we may drop"
                            + " this from the response (if field was required). Will try to"
                            + " continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public DefaultRestriction parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy sst = ServiceTypesProxy.getInstance();
            // Opened before parsing and closed in finally, so every call is bracketed whether it
            // returns or throws.
            final Object traceOperation = sst.beginTrace("DefaultRestriction:Parse");
            try {
                return parseInternal(jp);
            } finally {
                sst.endTrace(traceOperation);
            }
        }

        @Override
        public DefaultRestriction parse(final JsonNode jp)
                throws IOException, JsonContractException {
            final ServiceTypesProxy sst = ServiceTypesProxy.getInstance();
            final Object traceOperation = sst.beginTrace("DefaultRestriction:ParseTree");
            try {
                return parseInternal(jp);
            } finally {
                sst.endTrace(traceOperation);
            }
        }
    }
}
