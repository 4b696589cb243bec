/*
 * Holds one program's rating, optional linear restriction, start time and identifier list, and
 * builds that value from JSON. The nested Parser reads either a streaming JsonParser or a JsonNode
 * tree. Both paths fill the same public Builder fields one JSON field at a time. A field whose
 * value fails to parse is logged and parsing carries on, and required-field checks run before
 * Builder.build() calls the private constructor. The constructor is the last gate: it rejects a
 * null rating, startTime or identifiers and wraps a null restriction as Optional.absent(), so a
 * built object never holds a null field.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.atv.catalog.ratings.Rating;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * A restricted program.
 */
public class RestrictedProgram {
    /**
     * The program's rating.
     */
    public final Rating rating;

    /**
     * The restriction that is in place, if any.
     */
    public final Optional<LinearRestriction> restriction;

    /**
     * Start time in epoch milliseconds.
     */
    public final Long startTime;

    /**
     * Identifiers of the program.
     */
    public final ImmutableList<String> identifiers;

    /**
     * Private constructor, this object only ever built by the inner Builder class.
     */
    private RestrictedProgram(final Builder builder) {
        // Preconditions.checkNotNull throws NullPointerException with the given message, so a
        // Builder missing any of these three fields cannot be built, whether the Parser filled it
        // or it was filled by hand.
        rating = Preconditions.checkNotNull(builder.rating, "Unexpected null field: rating");
        // restriction is the only optional field: a null builder value becomes Optional.absent(),
        // and a set one becomes a present Optional holding it.
        restriction = Optional.fromNullable(builder.restriction);
        startTime = Preconditions.checkNotNull(builder.startTime, "Unexpected null field: startTime");
        // Being an ImmutableList, the identifiers cannot be changed through this object.
        identifiers = Preconditions.checkNotNull(builder.identifiers, "Unexpected null field: identifiers");
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof RestrictedProgram)) {
            return false;
        }

        final RestrictedProgram other = (RestrictedProgram) o;

        // True only when all four fields are pairwise equal, because the nested negations amount
        // to ANDing the four Objects.equal checks; Optional compares by contents, so two absent
        // restrictions count as equal.
        return !(!Objects.equal(rating, other.rating)
            || !Objects.equal(restriction, other.restriction)
            || !Objects.equal(startTime, other.startTime)
            || !Objects.equal(identifiers, other.identifiers));
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects get equal hash codes.
        return Objects.hashCode(rating, restriction, startTime, identifiers);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("rating", rating)
            .add("restriction", restriction)
            .add("startTime", startTime)
            .add("identifiers", identifiers)
            .toString();
    }

    /**
     * Parser for parsing JSON into a RestrictedProgram.
     */
    public static class Parser extends JacksonJsonParserBase<RestrictedProgram> {
        /**
         * Sub-parsers are created once in the constructor and shared by the streaming and tree
         * paths and across every parse call.
         */
        private final Rating.Parser ratingParser;
        private final LinearRestriction.Parser linearRestrictionParser;
        private final ListParser<String> identifierListParser;
        private final SimpleParsers.LongParser epochMilliParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            ratingParser = new Rating.Parser(mapper);
            linearRestrictionParser = new LinearRestriction.Parser(mapper);
            // identifiers is read as a list whose every element goes through the shared string
            // parser.
            identifierListParser = ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            epochMilliParser = SimpleParsers.LongParser.INSTANCE;
        }

        /**
         * Streaming path: each value is handed to its sub-parser at the value's first token, and
         * unknown names are skipped whole. A JsonContractException from one field is logged and
         * that builder field keeps its earlier value, so if startTime's value fails in
         * {"rating":{...},"startTime":...,"identifiers":[]}, builder.startTime stays null and the
         * check after the loop reports it.
         */
        private RestrictedProgram parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Context of this object, captured before any nested value is entered; the catch block
            // compares against it to return to this object's level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                // Only name/value pairs reach the switch; any other token is passed over.
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = jp.getCurrentName();

                // Steps from the field name onto the value's first token, so tok is VALUE_NULL, a
                // scalar, START_OBJECT or START_ARRAY, and each sub-parser starts on that token.
                jp.nextToken();

                final JsonToken tok = jp.getCurrentToken();

                try {
                    switch (name) {
                        case "rating": {
                            final Rating field;
                            // An explicit JSON null sets the field to null without calling the
                            // sub-parser; if a name repeats, the last occurrence wins, because
                            // each occurrence assigns the builder field.
                            if (tok == JsonToken.VALUE_NULL) {
                                field = null;
                            } else {
                                field = ratingParser.parse(jp);
                            }
                            builder.rating = field;
                            break;
                        }
                        case "restriction": {
                            final LinearRestriction field;
                            if (tok == JsonToken.VALUE_NULL) {
                                field = null;
                            } else {
                                field = linearRestrictionParser.parse(jp);
                            }
                            builder.restriction = field;
                            break;
                        }
                        case "startTime": {
                            final Long field;
                            if (tok == JsonToken.VALUE_NULL) {
                                field = null;
                            } else {
                                field = epochMilliParser.parse(jp);
                            }
                            builder.startTime = field;
                            break;
                        }
                        case "identifiers": {
                            final ImmutableList<String> field;
                            if (tok == JsonToken.VALUE_NULL) {
                                field = null;
                            } else {
                                field = identifierListParser.parse(jp);
                            }
                            builder.identifiers = field;
                            break;
                        }
                        default:
                            // skipChildren jumps to the matching end token of an object or array
                            // value and does nothing for a scalar, so the loop's next nextToken()
                            // lands on the following field name; for {"extra":[1,[2]]} the whole
                            // array is passed over.
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Reports the failure and keeps going; the builder field for this name keeps
                    // its earlier value, usually null, which the required checks below then meet.
                    ServiceTypesProxy.getInstance().exception(
                            e, name + " failed to parse when parsing "
                                    + "RestrictedProgram so we may drop this from the response (if field was required). "
                                    + "Will try to continue parsing.");
                }
            }

            // Runs after every field has been read, on the three fields the constructor also
            // rejects when null; restriction is not checked because it may be missing.
            JsonParsingUtils.checkNotNull(builder.rating, this, "rating");
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");

            return builder.build();
        }

        /**
         * Tree path: the JsonNode is already fully read, so this walks field names in the node's
         * order and needs no token skipping or context resync after a failure.
         */
        private RestrictedProgram parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "RestrictedProgram");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                // name comes from this node's own field list, so get(name) finds a value; a JSON
                // null arrives as a null node, which isNull() catches below.
                final JsonNode value = node.get(name);

                try {
                    switch (name) {
                        case "rating": {
                            final Rating field;
                            if (value.isNull()) {
                                field = null;
                            } else {
                                field = ratingParser.parse(value);
                            }
                            builder.rating = field;
                            break;
                        }
                        case "restriction": {
                            final LinearRestriction field;
                            if (value.isNull()) {
                                field = null;
                            } else {
                                field = linearRestrictionParser.parse(value);
                            }
                            builder.restriction = field;
                            break;
                        }
                        case "startTime": {
                            final Long field;
                            if (value.isNull()) {
                                field = null;
                            } else {
                                field = epochMilliParser.parse(value);
                            }
                            builder.startTime = field;
                            break;
                        }
                        case "identifiers": {
                            final ImmutableList<String> field;
                            if (value.isNull()) {
                                field = null;
                            } else {
                                field = identifierListParser.parse(value);
                            }
                            builder.identifiers = field;
                            break;
                        }
                        // Unknown names are ignored, and nothing needs skipping in a tree.
                        default:
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e, name + " failed to parse when parsing "
                                    + "RestrictedProgram so we may drop this from the response (if field was required). "
                                    + "Will try to continue parsing.");
                }
            }

            // Same three required-field checks as the streaming path, made before build().
            JsonParsingUtils.checkNotNull(builder.rating, this, "rating");
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");
            JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");

            return builder.build();
        }

        @Override
        public RestrictedProgram parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Wraps the streaming parse in a named trace; the finally block ends the trace even
            // when parsing throws, so begin and end stay paired.
            final Object traceToken = proxy.beginTrace("RestrictedProgram:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public RestrictedProgram parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tree parses use their own trace name, so the two paths can be told apart.
            final Object traceToken = proxy.beginTrace("RestrictedProgram:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    /**
     * Builder for RestrictedProgram.
     */
    public static class Builder {
        /**
         * Builder fields are public, mutable and start null; build() may be called at any time and
         * leaves all validation to the constructor.
         */
        public Rating rating;

        public LinearRestriction restriction;

        public Long startTime;

        public ImmutableList<String> identifiers;

        public RestrictedProgram build() {
            // Each call creates a new object from the fields' current values, so one Builder can
            // be reused after a field is changed.
            return new RestrictedProgram(this);
        }
    }
}
