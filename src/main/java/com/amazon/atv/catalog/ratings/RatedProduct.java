/*
 * Models a product extended with an optional simplified rating, an optional title, an optional
 * list of ratings and a required adult flag, and parses it from JSON either by streaming tokens or
 * from a tree. Both parse paths fill a mutable Builder field by field. Each path reports and
 * swallows a JsonContractException on any single field so parsing continues, then checks asin and
 * adult before building. The constructor wraps each nullable builder reference in a Guava
 * Optional, so a JSON null and an absent key both end up as Optional.absent().
 */
package com.amazon.atv.catalog.ratings;

import com.amazon.atv.catalog.Product;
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

public class RatedProduct extends Product {

    public final Optional<Rating> simplifiedRating;

    public final Optional<String> title;

    public final Optional<ImmutableList<Rating>> ratings;

    public final boolean adult;

    /**
     * The four fields declared here are read from the builder once; Optional.fromNullable maps a
     * null reference to absent().
     */
    private RatedProduct(final Builder builder) {
        super(builder);
        this.simplifiedRating = Optional.fromNullable(builder.simplifiedRating);
        this.title = Optional.fromNullable(builder.title);
        this.ratings = Optional.fromNullable(builder.ratings);
        this.adult = builder.adult;
    }

    /**
     * Equality requires Product's own equality plus a match on all four fields declared here; the
     * primitive adult is boxed for Objects.equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj == this) {
            isEqual = true;
        } else if (!(obj instanceof RatedProduct)) {
            isEqual = false;
        } else {
            RatedProduct that = (RatedProduct) obj;
            isEqual = super.equals(obj)
                    && Objects.equal(simplifiedRating, that.simplifiedRating)
                    && Objects.equal(title, that.title)
                    && Objects.equal(ratings, that.ratings)
                    && Objects.equal(adult, that.adult);
        }
        return isEqual;
    }

    /**
     * Mixes the Product hash with the same four fields that equals compares, so equal instances
     * hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), this.simplifiedRating, this.title, this.ratings, this.adult);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("simplifiedRating", this.simplifiedRating)
                .add("title", this.title)
                .add("ratings", this.ratings)
                .add("adult", this.adult)
                .toString();
    }

    /**
     * Fields are public and mutable; unset references become absent Optionals and an unset adult
     * stays false. RatedProduct's constructor adds no checks, so the required-field checks live in
     * Parser.
     */
    public static class Builder extends Product.Builder {

        public Rating simplifiedRating;

        public String title;

        public ImmutableList<Rating> ratings;

        public boolean adult;

        @Override
        public RatedProduct build() {
            return new RatedProduct(this);
        }

    }

    /**
     * Uses one Rating parser for the single simplifiedRating object and a separate list parser,
     * wrapping another Rating parser, for the ratings array. Strings go through the shared
     * StringParser singleton.
     */
    public static class Parser extends JacksonJsonParserBase<RatedProduct> {

        private final Rating.Parser mRatingParser;
        private final SimpleParsers.StringParser mbasicStringParser;
        private final ListParser<Rating> mratingsListParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mRatingParser = new Rating.Parser(mapper);
            this.mratingsListParser = ListParser.newParser(new Rating.Parser(mapper));
            this.mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: jp must already sit on the object's START_OBJECT token. Each field's value
         * is fully consumed by its sub-parser or by skipChildren, so the loop's next nextToken()
         * lands on the following field name or the object's end. objectContext records this
         * object's nesting level for error recovery.
         */
        private RatedProduct parseInternal(
                final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            JsonToken nextToken;
            while (JsonValidator.isInsideObject(nextToken = jp.nextToken())) {
                // Tokens other than FIELD_NAME are passed over; values are consumed inside the
                // switch.
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = jp.getCurrentName();
                // Advances from the field name onto its value, so valToken and the sub-parsers
                // both see the value.
                jp.nextToken();
                final JsonToken valToken = jp.getCurrentToken();
                try {
                switch (fieldName) {
                case "simplifiedRating":
                    // A JSON null stores null, which the constructor turns into Optional.absent();
                    // null is never handed to the Rating parser.
                    builder.simplifiedRating = valToken != JsonToken.VALUE_NULL ? this.mRatingParser.parse(jp) : null;
                    break;
                case "title":
                    builder.title = valToken != JsonToken.VALUE_NULL ? this.mbasicStringParser.parse(jp) : null;
                    break;
                case "ratings":
                    builder.ratings = valToken != JsonToken.VALUE_NULL ? this.mratingsListParser.parse(jp) : null;
                    break;
                case "asin":
                    builder.asin = valToken != JsonToken.VALUE_NULL ? this.mbasicStringParser.parse(jp) : null;
                    break;
                case "adult":
                    // adult maps to a primitive, so null is rejected. The exception is caught
                    // below like any other field failure, and adult keeps the builder default
                    // false.
                    if (valToken == JsonToken.VALUE_NULL) {
                        throw new JsonContractException("primitive field adult can't be null");
                    }
                    builder.adult = SimpleParsers.parsePrimitiveBoolean(jp);
                    break;
                default:
                    // Unknown fields are skipped whole, including nested content; for example,
                    // "extra":{"a":[1,2]} is consumed in one call.
                    jp.skipChildren();
                    break;
                }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // The failure is reported to the proxy and not rethrown, so one bad field does
                    // not abort the whole product.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing RatedProduct so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            // Required-field checks run only after the loop, so a missing, null or failed asin is
            // checked here once all fields are read.
            JsonParsingUtils.checkNotNull(builder.asin, this, "asin");
            JsonParsingUtils.checkNotNull(builder.adult, this, "adult");
            return builder.build();
        }

        /**
         * Applies the same field handling as the streaming version, over a fully built JsonNode
         * that must be an object. Unknown names match no case and are ignored. The catch needs no
         * token skipping because each value is a separate node.
         */
        private RatedProduct parseInternal(
                final JsonNode rootNode)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(rootNode, "RatedProduct");
            final Builder builder = new Builder();

            String fieldName;
            JsonNode value;
            for (final Iterator<String> iterator = rootNode.fieldNames();
                    iterator.hasNext();) {
                fieldName = iterator.next();
                value = rootNode.get(fieldName);
                try {
                    switch (fieldName) {

                    case "simplifiedRating":
                        builder.simplifiedRating = !value.isNull() ? this.mRatingParser.parse(value) : null;
                        break;
                    case "title":
                        builder.title = !value.isNull() ? this.mbasicStringParser.parse(value) : null;
                        break;
                    case "ratings":
                        builder.ratings = !value.isNull() ? this.mratingsListParser.parse(value) : null;
                        break;
                    case "asin":
                        builder.asin = !value.isNull() ? this.mbasicStringParser.parse(value) : null;
                        break;
                    case "adult":
                        if (value.isNull()) {
                            throw new JsonContractException("primitive field adult can't be null");
                        }
                        builder.adult = SimpleParsers.parsePrimitiveBoolean(value);
                        break;
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName
                            + " failed to parse when parsing RatedProduct so we may drop this from the response "
                            + "(if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.asin, this, "asin");
            JsonParsingUtils.checkNotNull(builder.adult, this, "adult");
            return builder.build();
        }

        /**
         * Wraps parseInternal in a named trace; endTrace runs in finally, so the trace is closed
         * even when parsing throws.
         */
        @Override
        public RatedProduct parse(
                final JsonParser jp
                ) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object initialTrace = proxy.beginTrace("RatedProduct:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(initialTrace);
            }
        }

        /**
         * The tree variant uses its own trace name, so streaming and tree parses are recorded
         * separately.
         */
        @Override
        public RatedProduct parse(
                final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object initialTrace = proxy.beginTrace("RatedProduct:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                proxy.endTrace(initialTrace);
            }
        }
    }
}
