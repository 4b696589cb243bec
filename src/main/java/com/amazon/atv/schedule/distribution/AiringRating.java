/*
 * Holds an airing id together with its list of ratings, and reads both from JSON. Both fields are
 * Optional and are built from a mutable Builder, where null means absent; Parser fills that
 * Builder from either a streaming JsonParser or a JsonNode tree. The ratings array goes to a
 * ListParser that is given Rating's own Parser, so nested rating data follows that type's rules.
 * Field names not known here are skipped. A field whose value breaks the contract is reported and
 * left unset, and parsing goes on. Each public parse call runs inside a trace closed in a finally
 * block.
 */
package com.amazon.atv.schedule.distribution;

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
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * List of ratings associated with an airing id.
 */
public class AiringRating {

    /**
     * The ID of the airing.
     */
    public final Optional<String> airingId;

    /**
     * List of ratings for the airing.
     */
    public final Optional<ImmutableList<Rating>> ratings;

    /**
     * Null builder values become absent Optionals, so neither field is ever null on the built
     * object; e.g. a Builder with only airingId "a1" gives airingId present and ratings absent.
     */
    private AiringRating(final Builder builder) {
        ratings = Optional.fromNullable(builder.ratings);
        airingId = Optional.fromNullable(builder.airingId);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AiringRating)) {
            return false;
        }
        final AiringRating that = (AiringRating) obj;
        // Compares the Optionals, so two absent fields are equal, while a present empty list
        // differs from an absent one.
        return Objects.equal(ratings, that.ratings)
                && Objects.equal(airingId, that.airingId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hashCode(ratings, airingId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("ratings", ratings)
                .add("airingId", airingId)
                .toString();
    }

    /**
     * The public mutable fields are set by Parser or by callers; build() accepts either of them
     * left null.
     */
    public static class Builder {
        public ImmutableList<Rating> ratings;

        public String airingId;

        public AiringRating build() {
            return new AiringRating(this);
        }
    }

    /**
     * From json
     */
    public static class Parser extends JacksonJsonParserBase<AiringRating> {

        /**
         * Built once per Parser and reused for every "ratings" value.
         */
        private final ListParser<Rating> mRatingListParser;

        private final SimpleParsers.StringParser mAiringIdParser;


        /**
         * Constructor
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);

            // Passes a Rating.Parser that shares this mapper into ListParser, which uses it for
            // the ratings array.
            mRatingListParser = ListParser.newParser(new Rating.Parser(mapper));

            mAiringIdParser = SimpleParsers.StringParser.INSTANCE;

        }

        private AiringRating parseInternal(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();
            // Requires the parser to be on the object's opening token; the context captured next
            // is the level the catch block drains back to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {

                final JsonToken token = parser.getCurrentToken();

                // Skips any token that is not a field name, so only names start a field.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps from the name onto its value; both the null check and the field parsers
                // read from this value token.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "ratings":
                            // A JSON null gives an absent list; otherwise the whole array value is
                            // handed to the list parser.
                            builder.ratings = (fieldToken == JsonToken.VALUE_NULL) ? null : mRatingListParser.parse(parser);
                            break;
                        case "airingId":
                            // e.g. {"airingId":"a1","ratings":null} sets airingId to "a1" and
                            // leaves ratings absent.
                            builder.airingId = (fieldToken == JsonToken.VALUE_NULL) ? null : mAiringIdParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped together with their nested content,
                            // keeping the loop at this object's level.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the field and carries on, so a bad value loses only that one field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing AiringRating so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private AiringRating parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Tree input is checked up front to be an object; each field node is then parsed on
            // its own.
            JsonParsingUtils.throwIfNotObject(tree, "AiringRating");
            final Builder builder = new Builder();

            for (Iterator<String> fieldNameItr = tree.fieldNames(); fieldNameItr.hasNext();) {
                final String fieldName = fieldNameItr.next();
                final JsonNode fieldNode = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "ratings":
                            // Uses the same null rule as the streaming path; the list parser is
                            // given the array node.
                            builder.ratings = fieldNode.isNull() ? null : mRatingListParser.parse(fieldNode);
                            break;
                        case "airingId":
                            builder.airingId = fieldNode.isNull() ? null : mAiringIdParser.parse(fieldNode);
                            break;
                        default:
                            // Unknown names are ignored; nothing needs skipping in a tree.
                            break;
                    }
                } catch (JsonContractException e) {
                    // No draining is needed here because nodes are independent; the failure is
                    // reported and the next field is read.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing AiringRating so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public AiringRating parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is always ended in finally, even if parsing throws.
            final Object token = proxy.beginTrace("AiringRating:Parse");
            try {
                return parseInternal(parser);
            } finally { proxy.endTrace(token); }
        }

        @Override
        public AiringRating parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace label marks the tree path.
            final Object token = proxy.beginTrace("AiringRating:ParseTree");
            try {
                return parseInternal(tree);
            } finally { proxy.endTrace(token); }
        }
    }
}
