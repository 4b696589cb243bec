/*
 * Holds one title's optional restriction list, optional artwork and a required identifier, and
 * builds that value from JSON. The nested Parser reads either a streaming JsonParser or a JsonNode
 * tree. Both paths copy recognised fields into a mutable Builder, hand nested values to the
 * TitleRestriction list parser and the ArtworkDecoration parser, log a JsonContractException on
 * one field and carry on, and then build the immutable object. A missing field or an explicit JSON
 * null leaves the builder field null; the constructor turns that into an absent Optional for
 * restrictions and artwork but rejects it for identifier.
 */
package com.amazon.atv.parentalcontrols;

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
 * An object that represents information about a given title's restrictions
 */
public class InternationalRestrictedTitle {
    /**
     * Absent when the JSON had no restrictions field, had null there, or its list failed to parse,
     * because in each case the builder field is never assigned.
     */
    public final Optional<ImmutableList<TitleRestriction>> restrictions;
    public final Optional<ArtworkDecoration> artwork;
    public final String identifier;

    /**
     * Optional.fromNullable turns null into absent for the two optional fields.
     * Preconditions.checkNotNull throws a NullPointerException with the given message when
     * identifier is null, so a Builder used by hand must set identifier before build().
     */
    private InternationalRestrictedTitle(final Builder builder) {
        this.restrictions = Optional.fromNullable(builder.restrictions);
        this.artwork = Optional.fromNullable(builder.artwork);
        this.identifier = Preconditions.checkNotNull(builder.identifier,
                "Unexpected null field: identifier");
    }

    /**
     * All three fields must match. Guava's Optional compares wrapped values, so two titles with
     * absent artwork count as equal on that field.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof InternationalRestrictedTitle)) {
            return false;
        }
        final InternationalRestrictedTitle o2 = (InternationalRestrictedTitle)o;
        return  (Objects.equal(this.restrictions, o2.restrictions)) &&
                (Objects.equal(this.artwork, o2.artwork)) &&
                (Objects.equal(this.identifier, o2.identifier));
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal titles always have equal hash
        // codes.
        return Objects.hashCode(
                this.restrictions,
                this.artwork,
                this.identifier
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("restrictions", this.restrictions)
                .add("artwork", this.artwork)
                .add("identifier", this.identifier)
                .toString();
    }

    /**
     * Jackson Parser for InternationalRestrictedTitle
     */
    public static class Parser extends JacksonJsonParserBase<InternationalRestrictedTitle> {
        /**
         * Created once per Parser, so every parse reuses the same element parser for the
         * restrictions array.
         */
        private final ListParser<TitleRestriction> mtitleRestrictionsListParser;
        private final ArtworkDecoration.Parser mArtworkDecorationParser;
        private final SimpleParsers.StringParser midentifierParser;

        /**
         * Constructs a new Parser.
         * @param objectMapper
         *      for parsing the object
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mtitleRestrictionsListParser = ListParser.newParser(new TitleRestriction.Parser(objectMapper));
            this.mArtworkDecorationParser = new ArtworkDecoration.Parser(objectMapper);
            this.midentifierParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser on this object's START_OBJECT. For {"identifier":"x","extra":[1,2]}
         * the loop stores "x" for identifier. It then reaches extra, where skipChildren jumps past
         * the array's closing bracket. The loop ends and the result is a title with identifier "x"
         * and absent restrictions and artwork.
         */
        private InternationalRestrictedTitle parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so that the error recovery below can tell when the parser is back at this
            // object's own depth rather than inside a nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Any token other than a field name is passed over without effect.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentName = parser.getCurrentName();
                // Steps onto the value, so both the null checks and the nested parsers start from
                // the value's first token.
                parser.nextToken();
                final JsonToken nextValueToken = parser.getCurrentToken();
                try {
                    switch(currentName) {
                        case "restrictions":
                            // A literal null stores null without calling the list parser. A
                            // repeated field name overwrites the earlier value, so the last
                            // occurrence wins.
                            builder.restrictions = (nextValueToken == JsonToken.VALUE_NULL) ? null : this.mtitleRestrictionsListParser.parse(parser);
                            break;
                        case "artwork":
                            builder.artwork = (nextValueToken == JsonToken.VALUE_NULL) ? null : this.mArtworkDecorationParser.parse(parser);
                            break;
                        case "identifier":
                            builder.identifier = (nextValueToken == JsonToken.VALUE_NULL) ? null : this.midentifierParser.parse(parser);
                            break;
                        default:
                            // Skip any unknown fields so that unexpected fields don't cause errors.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps whatever the builder already held, so an identifier
                    // that fails to parse is still caught by the required check after the loop.
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing InternationalRestrictedTitle so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Runs after the loop, so a missing, null or unparseable identifier fails here, before
            // build() reaches the constructor's own null check.
            JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
            return builder.build();
        }

        /**
         * Tree-based counterpart of the streaming parse, with the same field rules. The whole
         * value is already in memory, so unknown fields need no skipping and a failed field needs
         * no token recovery.
         */
        private InternationalRestrictedTitle parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "InternationalRestrictedTitle");
            final Builder builder = new Builder();
            for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
                final String currentName = it.next();
                final JsonNode nextValueToken = node.get(currentName);
                try {
                    switch(currentName) {
                        case "restrictions":
                            // JSON null is seen here as a NullNode, not as a missing key, and it
                            // clears the field just as the streaming path does.
                            builder.restrictions = (nextValueToken.isNull()) ? null : this.mtitleRestrictionsListParser.parse(nextValueToken);
                            break;
                        case "artwork":
                            builder.artwork = (nextValueToken.isNull()) ? null : this.mArtworkDecorationParser.parse(nextValueToken);
                            break;
                        case "identifier":
                            builder.identifier = (nextValueToken.isNull()) ? null : this.midentifierParser.parse(nextValueToken);
                            break;
                        default:
                            // Skip any unknown fields so that unexpected fields don't cause errors.
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, currentName + " failed to parse when parsing InternationalRestrictedTitle so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.identifier, this, "identifier");
            return builder.build();
        }

        @Override
        public InternationalRestrictedTitle parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so it closes even when parsing throws.
            Object tracer = proxy.beginTrace("InternationalRestrictedTitle:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(tracer);
            }
        }

        @Override
        public InternationalRestrictedTitle parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name keeps tree parses apart from streaming parses.
            Object tracer = proxy.beginTrace("InternationalRestrictedTitle:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                proxy.endTrace(tracer);
            }
        }
    }

    /**
     * {@link InternationalRestrictedTitle} builder
     */
    public static class Builder {
        /**
         * Public and mutable. The parsers write these fields directly, and each build() call
         * copies their current values into a new immutable object.
         */
        public String identifier;
        public ArtworkDecoration artwork;
        public ImmutableList<TitleRestriction> restrictions;

        /**
         * Construct a new {@link InternationalRestrictedTitle}
         * @return {@link InternationalRestrictedTitle} new object.
         */
        public InternationalRestrictedTitle build() {
            return new InternationalRestrictedTitle(this);
        }
    }
}
