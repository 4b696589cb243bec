/*
 * Immutable parental controls settings for a legacy client: a list of allowed ratings plus a flag
 * for whether ratings are restricted, with value equality and a JSON parser. Either parse entry
 * point opens a trace, runs the matching parseInternal and ends the trace in finally. Both paths
 * fill a mutable Builder from the object's fields, report and move past a field that throws
 * JsonContractException, then check allowedRatings and call build(). The constructor rejects a
 * null list.
 */
package com.amazon.atv.parentalcontrols.legacysupport;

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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

public class LegacyClientParentalControlsSettings {

    /**
     * Ratings the client allows; never null once constructed.
     */
    public final ImmutableList<com.amazon.atv.catalog.ratings.Rating> allowedRatings;

    /**
     * A primitive, so a missing or failed value leaves it false rather than null.
     */
    public final boolean ratingsRestricted;

    @java.lang.SuppressWarnings({"PMD.UnusedModifier", "PMD.UselessOverridingMethod"})
    private LegacyClientParentalControlsSettings(final LegacyClientParentalControlsSettings.Builder builder) {
        // Throws NullPointerException with this message if the builder's list was never set or was
        // set to null; the boolean needs no such check.
        this.allowedRatings = Preconditions.checkNotNull(builder.allowedRatings, "Unexpected null field: allowedRatings");
        this.ratingsRestricted = builder.ratingsRestricted;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LegacyClientParentalControlsSettings)) {
            return false;
        }

        final LegacyClientParentalControlsSettings other = (LegacyClientParentalControlsSettings) obj;

        // Both fields take part: Objects.equal boxes the booleans to compare them, and the lists
        // compare element by element in order.
        return Objects.equal(this.allowedRatings,
                              other.allowedRatings)
           && Objects.equal(this.ratingsRestricted,
                             other.ratingsRestricted);
    }

    @java.lang.Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal settings hash alike.
        return Objects.hashCode(this.allowedRatings
            ,this.ratingsRestricted
        );
    }

    @java.lang.Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                           .add("allowedRatings", this.allowedRatings)

                           .add("ratingsRestricted", this.ratingsRestricted)
                           .toString();
    }

    /**
     * Mutable staging area: allowedRatings starts null and ratingsRestricted starts false until
     * they are assigned.
     */
    static public class Builder {
        public ImmutableList<com.amazon.atv.catalog.ratings.Rating> allowedRatings;

        public boolean ratingsRestricted;

        /**
         * Each call builds a new settings object from the builder's current values, so it may be
         * called more than once.
         */
        public LegacyClientParentalControlsSettings build() {
            return new LegacyClientParentalControlsSettings(this);
        }
    }

    static public class Parser extends JacksonJsonParserBase<LegacyClientParentalControlsSettings> {

        /**
         * Wraps a Rating.Parser so that a JSON array becomes the list stored in allowedRatings.
         */
        private final com.amazon.avod.util.json.ListParser<com.amazon.atv.catalog.ratings.Rating> mratingsListParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);

            this.mratingsListParser = com.amazon.avod.util.json.ListParser.newParser(new com.amazon.atv.catalog.ratings.Rating.Parser(mapper));
        }

        /**
         * Precondition: the current token is this object's START_OBJECT. objectContext lets the
         * error path return to this level after a failed value.
         */
        private LegacyClientParentalControlsSettings parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final LegacyClientParentalControlsSettings.Builder builder = new LegacyClientParentalControlsSettings.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token; JsonValidator.isInsideObject(token = parser.nextToken());) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();

                token = parser.nextToken();
                final JsonToken inner = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "allowedRatings":
                            // A JSON null stores null here, which the required check after the
                            // loop then catches; a repeated key overwrites the earlier list.
                            builder.allowedRatings = inner == JsonToken.VALUE_NULL ? null : this.mratingsListParser.parse(parser);
                            break;
                        case "ratingsRestricted":

                            // A null cannot go into a boolean, so it becomes a contract error. The
                            // catch reports it, and because the parser is still at this object's
                            // level on a scalar, the skip loop does nothing. For example, an
                            // object with an empty allowedRatings array and a null
                            // ratingsRestricted reports the error and yields ratingsRestricted
                            // false.
                            if (inner == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field ratingsRestricted can't be null");
                            }
                            builder.ratingsRestricted = com.amazon.avod.util.json.SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        // For unknown keys, skipChildren steps over a nested object or array in
                        // one go.
                        default:
                        	parser.skipChildren();
                            break;
                    }
                } catch (com.amazon.avod.util.json.JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the failed field and keep parsing the remaining ones
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing LegacyClientParentalControlsSettings so we may drop this from the response (if field was required). "
                             + "Will try to continue parsing.");
                }
            }

            // allowedRatings is the field whose absence matters; a missing or failed
            // ratingsRestricted keeps the builder's default of false.
            JsonParsingUtils.checkNotNull(builder.allowedRatings, this, "allowedRatings");
            JsonParsingUtils.checkNotNull(builder.ratingsRestricted, this, "ratingsRestricted");

            return builder.build();
        }

        /**
         * Tree form of the same parse: the node must be a JSON object, fields are read by name,
         * and an unknown key is simply ignored.
         */
        private LegacyClientParentalControlsSettings parseInternal(final JsonNode node) throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(node, "LegacyClientParentalControlsSettings");

            final LegacyClientParentalControlsSettings.Builder builder = new LegacyClientParentalControlsSettings.Builder();

            final Iterator<String> iterator = node.fieldNames();
            for (String fieldName; iterator.hasNext();) {
                fieldName = iterator.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "allowedRatings":
                            builder.allowedRatings = jsonNode.isNull() ? null : this.mratingsListParser.parse(jsonNode);
                            break;
                        case "ratingsRestricted":

                            // Same rule as the streaming path: a JSON null for the primitive is
                            // reported and the field keeps false.
                            if (jsonNode.isNull()) {
                                throw new JsonContractException("primitive field ratingsRestricted can't be null");
                            }
                            builder.ratingsRestricted = com.amazon.avod.util.json.SimpleParsers.parsePrimitiveBoolean(jsonNode);
                            break;
                        default:

                            break;
                    }
                } catch (com.amazon.avod.util.json.JsonContractException ex) {
                    // Report the failed field and keep parsing the remaining ones
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing LegacyClientParentalControlsSettings so we may drop this from the response (if field was required). "
                             + "Will try to continue parsing.");
                }

            }

            JsonParsingUtils.checkNotNull(builder.allowedRatings, this, "allowedRatings");
            JsonParsingUtils.checkNotNull(builder.ratingsRestricted, this, "ratingsRestricted");

            return builder.build();
        }

        /**
         * The Parse label marks the streaming path; the finally ends the trace whether parsing
         * returns or throws.
         */
        @Override
        public LegacyClientParentalControlsSettings parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final com.amazon.avod.servicetypes.ServiceTypesProxy proxy = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("LegacyClientParentalControlsSettings:Parse");

            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * The ParseTree label tells the tree path apart from the streaming one in traces.
         */
        @Override
        public LegacyClientParentalControlsSettings parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final com.amazon.avod.servicetypes.ServiceTypesProxy proxy = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("LegacyClientParentalControlsSettings:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
