/*
 * Holds the optional ratings data for one product: a list of per-territory ratings, a single
 * decision rating and an identifier. It parses that data from JSON either token by token from a
 * stream or from an already-built tree. Both public parse methods open a trace, delegate to the
 * matching parseInternal that fills a Builder field by field, and close the trace in a finally
 * block. A field that is absent, explicitly null, or fails to parse stays null in the Builder and
 * becomes Optional.absent after build, so no field is required and one bad field does not fail the
 * whole object.
 */
package com.amazon.atv.catalog.ratings;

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

public class InternationalProduct {
    public final Optional<ImmutableList<InternationalRating>> availableRatings;
    public final Optional<Rating> decisionRating;
    public final Optional<String> identifier;

    /**
     * Private, so instances come only from Builder.build; fromNullable turns each null builder
     * field into absent, so these three fields are themselves never null.
     */
    private InternationalProduct(final Builder builder) {
        this.availableRatings = Optional.fromNullable(builder.availableRatings);
        this.decisionRating = Optional.fromNullable(builder.decisionRating);
        this.identifier = Optional.fromNullable(builder.identifier);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof InternationalProduct)) {
            return false;
        }

        final InternationalProduct other = (InternationalProduct) o;
        // Compares all three Optionals, so two products with the same identifier but different
        // ratings are unequal; hashCode uses the same three fields to stay consistent with this.
        return Objects.equal(availableRatings, other.availableRatings) &&
               Objects.equal(decisionRating, other.decisionRating) &&
               Objects.equal(identifier, other.identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(availableRatings,
                                decisionRating,
                                identifier);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                          .add("availableRatings", availableRatings)
                          .add("decisionRating", decisionRating)
                          .add("identifier", identifier)
                          .toString();
    }

    /**
     * Builder to construct instances of InternationalProduct.
     */
    public static class Builder {
        /**
         * Public and mutable, and build reads whatever they hold at that moment, so calling build
         * again on the same builder yields another instance wrapping the same list and rating
         * references.
         */
        public ImmutableList<InternationalRating> availableRatings;
        public Rating decisionRating;
        public String identifier;

        public InternationalProduct build() {
            return new InternationalProduct(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InternationalProduct> {
        
        /**
         * Handles decisionRating as a plain Rating, while the list parser below applies
         * InternationalRating.Parser to every array element, and that parser requires each
         * element's name and type.
         */
        private final Rating.Parser ratingParser;
        private final ListParser<InternationalRating> internationalRatingListParser;
        private final SimpleParsers.StringParser identifierParser;

        /**
         * @param mapper An ObjectMapper that can parse required subtypes deeper in the tree.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            
            // The sub-parsers are built once per Parser from the same mapper and reused on every
            // call.
            this.ratingParser = new Rating.Parser(mapper);
            this.internationalRatingListParser = ListParser.newParser(new InternationalRating.Parser(mapper));
            this.identifierParser = SimpleParsers.StringParser.INSTANCE;
        }

        private InternationalProduct parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The caller must already have moved the stream onto the object's opening token. The
            // context recorded next is what the catch block compares against to climb back to this
            // object's level after a failed value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {
                final JsonToken token = jp.getCurrentToken();

                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Advances from the field name to its value, so the null check sees the value
                    // token and the sub-parser starts on the value's first token.
                    jp.nextToken();
                    final JsonToken fieldToken = jp.getCurrentToken();

                    try { 
                        switch (fieldName) {
        
                            // A repeated key overwrites the earlier value. Example: if the second
                            // element of a three-element availableRatings array throws, the catch
                            // block reads tokens until the context is back at this object,
                            // discarding the rest of the array, and the field keeps whatever it
                            // held before, null if not yet set.
                            case "availableRatings":
                                builder.availableRatings = fieldToken == JsonToken.VALUE_NULL 
                                                                      ? null
                                                                      : internationalRatingListParser.parse(jp);
                                break;
        
                            case "decisionRating":
                                builder.decisionRating = fieldToken == JsonToken.VALUE_NULL 
                                                                      ? null
                                                                      : ratingParser.parse(jp);
                                break;
        
                            case "identifier":
                                builder.identifier = fieldToken == JsonToken.VALUE_NULL 
                                                                  ? null
                                                                  : identifierParser.parse(jp);
                                break;
        
                            // skipChildren jumps past a nested object or array so the next
                            // nextToken lands on the following field; a scalar value is already a
                            // single token, so nothing is skipped.
                            default:
                                // Skip any fields we don't yet have a parser for.
                                jp.skipChildren();
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // This subField is missing or contains invalid data.
                        ServiceTypesProxy.getInstance().exception(ex, fieldName +
                                " failed to parse when parsing InternationalProduct so we may drop this from the response" +
                                " (if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Unlike InternationalRating, no field is checked for null here, so an empty object {}
            // yields a product with all three fields absent.
            return builder.build();
        }

        private InternationalProduct parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Rejects any node that is not a JSON object before anything is built.
            JsonParsingUtils.throwIfNotObject(tree, "InternationalProduct");

            final Builder builder = new Builder();

            // Each subtree is a separate node, so a failing field needs no token skipping as in
            // the stream path; the loop simply moves on to the next key.
            for (Iterator<String> it = tree.fieldNames(); it.hasNext(); ) {
                final String fieldName = it.next();
                final JsonNode subTree = tree.get(fieldName);

                try { 
                    switch (fieldName) {
        
                        case "availableRatings":
                            builder.availableRatings = subTree.isNull()
                                                                  ? null
                                                                  : internationalRatingListParser.parse(subTree);
                            break;
        
                        case "decisionRating":
                            builder.decisionRating = subTree.isNull()
                                                                  ? null
                                                                  : ratingParser.parse(subTree);
                            break;
        
                        case "identifier":
                            builder.identifier = subTree.isNull()
                                                              ? null
                                                              : identifierParser.parse(subTree);
                            break;
        
                        // Unknown keys fall through without any action, since there are no tokens
                        // to consume.
                        default:
                            // Skip any fields we don't yet have a parser for.
                    }
                } catch (final JsonContractException ex) {
                    // This subField is missing or contains invalid data.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName +
                            " failed to parse when parsing InternationalProduct so we may drop this from the response" +
                            " (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Parses an InternationalProduct from the JSON stream.
         *
         * @param jp The JSON stream.
         * @return The parsed object with all known fields populated, and all unknown fields skipped without error.
         */
        @Override
        public InternationalProduct parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace names differ between the stream and tree paths, so the two can be told
            // apart in the recorded traces.
            final Object handle = proxy.beginTrace("InternationalProduct:Parse");
            try {
                return parseInternal(jp);
            } finally {
                // Runs even when parseInternal throws, for example when the stream is not
                // positioned on an object, so every begun trace is ended.
                proxy.endTrace(handle);
            }
        }

        /**
         * Parses an InternationalProduct from the JSON tree.
         *
         * @param tree The JSON tree.
         * @return The parsed object with all known fields populated, and all unknown fields skipped without error.
         */
        @Override
        public InternationalProduct parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same trace pattern as the stream path, with its own name for the tree parse.
            final Object handle = proxy.beginTrace("InternationalProduct:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
