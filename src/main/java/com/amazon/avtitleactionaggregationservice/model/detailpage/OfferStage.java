/*
 * Turns one JSON object into an immutable OfferStage with five optional members, from either a
 * streaming JsonParser or a ready JsonNode tree. Both paths fill a mutable Builder key by key,
 * handing each known key to a child parser made once in the Parser constructor, then call build(),
 * whose constructor wraps every value in a Guava Optional. A JSON null, a missing key or a value
 * whose child parser throws JsonContractException each end as an absent member, and unknown keys
 * are passed over. Equality, hashing and toString all work on the five Optionals.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avtitleactionaggregationservice.model.detailpage.acquisition.OfferStageType;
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
 * This class is a POJO with Json parsing support for specific contract schema.
 */
public class OfferStage{
    /**
     * Parses objects of type OfferStage.
     */
    public static class Parser extends JacksonJsonParserBase<OfferStage> {
        // the child type parsers
        private final Promotion.Parser mPromotionParser;
        private final Period.Parser mPeriodParser;
        private final EnumParser<OfferStageType> mOfferStageTypeParser;
        private final Settings.Parser mSettingsParser;
        private final Price.Parser mPriceParser;

        /** Creates a parser using the given ObjectMapper. */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // The ObjectMapper goes to every nested object parser; the enum parser two lines down
            // is built from OfferStageType.class alone and takes no mapper.
            mPromotionParser = new Promotion.Parser(objectMapper);
            mPeriodParser = new Period.Parser(objectMapper);
            mOfferStageTypeParser = EnumParser.newParser(OfferStageType.class);
            mSettingsParser = new Settings.Parser(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
        }

        /** Parses a data object from the given {@link JsonParser}. */
        @Override
        public OfferStage parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // The trace is opened before parsing and closed in finally, so it ends even when
            // parseInternal throws, for instance on a wrong starting token.
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object tracer = types.beginTrace("OfferStage:Parse");
            try {
                return parseInternal(parser);
            } finally {
                types.endTrace(tracer);
            }
        }
        /**
         * Precondition: the parser already sits on this object's START_OBJECT; the loop runs until
         * JsonValidator.isInsideObject returns false for the next token.
         */
        private OfferStage parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final OfferStage.Builder builder = new OfferStage.Builder();
            // This check is outside the per-field try, so a wrong starting token is not reported
            // and skipped but reaches the caller.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept for the recovery loop in the catch, which compares contexts by identity to know
            // when the parser is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String field = parser.getCurrentName();
                // Moves from the key onto its value, so the null test and the child parser both
                // start at the value's first token, e.g. START_OBJECT for "period".
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (field) {
                            case "period":
                            // A JSON null stores null, which the constructor turns into
                            // Optional.absent(). A key seen twice keeps the later value, but if
                            // the later one throws, the assignment never runs and the earlier
                            // value stays.
                            builder.period = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mPeriodParser.parse(parser);
                            break;
                            case "type":
                            builder.type = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mOfferStageTypeParser.parse(parser);
                            break;
                            case "promotion":
                            builder.promotion = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mPromotionParser.parse(parser);
                            break;
                            case "settings":
                            builder.settings = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mSettingsParser.parse(parser);
                            break;
                            case "price":
                            builder.price = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mPriceParser.parse(parser);
                            break;
                        // Unknown key: skipChildren jumps a nested object or array to its closing
                        // token and does nothing for a scalar, so the next nextToken lands on the
                        // following key.
                        default:
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is handled; IOException and JsonParseException
                    // from a child parser abort the whole parse. With a failing "price" followed
                    // by "type", price is reported here and type is still read.
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            field + " failed to parse when parsing OfferStage so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        /** Parses a data object from the given {@link JsonNode} tree. */
        @Override
        public OfferStage parse(final JsonNode jsonTree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object tracer = types.beginTrace("OfferStage:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                types.endTrace(tracer);
            }
        }
        private OfferStage parseInternal(final JsonNode jsonTree)
                throws IOException, JsonContractException {
            // Runs before the loop and outside its try, so a tree that is not an object is thrown
            // to the caller rather than reported as a field failure.
            JsonParsingUtils.throwIfNotObject(jsonTree, "OfferStage");
            final OfferStage.Builder builder = new OfferStage.Builder();
            final Iterator<String> fields = jsonTree.fieldNames();
            while (fields.hasNext()) {
                final String field = fields.next();
                // fieldNames yields each key of the object node once, so this path has no
                // duplicate-key overwriting.
                final JsonNode valueNode = jsonTree.get(field);
                try {
                    switch (field) {
                            case "period":
                            builder.period = valueNode.isNull() ? null : mPeriodParser.parse(valueNode);
                            break;
                            case "type":
                            builder.type = valueNode.isNull() ? null : mOfferStageTypeParser.parse(valueNode);
                            break;
                            case "promotion":
                            builder.promotion = valueNode.isNull() ? null : mPromotionParser.parse(valueNode);
                            break;
                            case "settings":
                            builder.settings = valueNode.isNull() ? null : mSettingsParser.parse(valueNode);
                            break;
                            case "price":
                            builder.price = valueNode.isNull() ? null : mPriceParser.parse(valueNode);
                            break;
                        // A tree needs no skipping, so unknown keys are simply left unread.
                        default:
                            // Unknown field; ignore.
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            field + " failed to parse when parsing OfferStage so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Members never seen, null or failed are still null in the builder and become absent
            // Optionals.
            return builder.build();
        }

    }

    /** Builder class for type OfferStage. */
    public static class Builder {
        /**
         * Public, nullable and written directly by the parsers; build() reads their current
         * values, so changing a field and calling build() again gives a separate OfferStage.
         */
        public Period period;
        public OfferStageType type;
        public Promotion promotion;
        public Settings settings;
        public Price price;

        public OfferStage build() {
            return new OfferStage(this);
        }
    }

    public final Optional<Period> period;
    public final Optional<OfferStageType> type;
    public final Optional<Promotion> promotion;
    public final Optional<Settings> settings;
    public final Optional<Price> price;

    /**
     * Optional.fromNullable maps null to Optional.absent() and anything else to
     * Optional.of(value); the final fields are set only here.
     */
    private OfferStage(final Builder builder) {
        period = Optional.fromNullable(builder.period);
        type = Optional.fromNullable(builder.type);
        promotion = Optional.fromNullable(builder.promotion);
        settings = Optional.fromNullable(builder.settings);
        price = Optional.fromNullable(builder.price);
    }

    /**
     * Equal when all five Optionals are equal: both absent, or both present with equal contents.
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof OfferStage)) {
            return false;
        }
        final OfferStage that = (OfferStage)(object);
        return true
            && Objects.equal(this.period, that.period)
            && Objects.equal(this.type, that.type)
            && Objects.equal(this.promotion, that.promotion)
            && Objects.equal(this.settings, that.settings)
            && Objects.equal(this.price, that.price)
        ;
    }

    @Override
    public int hashCode() {
        // Hashes the same five members that equals compares, so equal OfferStages hash alike.
        return Objects.hashCode(period, type, promotion, settings, price);
    }

    @Override
    public String toString() {
        // Each member prints through Optional's own toString, e.g. price=Optional.absent() when no
        // price was parsed.
        return MoreObjects.toStringHelper(this)
            .add("period", this.period)
            .add("type", this.type)
            .add("promotion", this.promotion)
            .add("settings", this.settings)
            .add("price", this.price)
        .toString();
    }
}
