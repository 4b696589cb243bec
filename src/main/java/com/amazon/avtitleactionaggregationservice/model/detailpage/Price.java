/*
 * Reads a JSON object with a string "currencyCode" and a decimal "value" into an immutable Price,
 * from either a streaming JsonParser or a JsonNode tree. Both routes fill a mutable Builder, then
 * build() wraps each member in a Guava Optional, so a JSON null, a missing key or a value that
 * fails its parser each give an absent member. Unknown keys are skipped, and a failed key is
 * handed to ServiceTypesProxy while the rest of the object is still read.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;

/**
 * This class is a POJO with Json parsing support for specific contract schema.
 */
public class Price{
    /**
     * Parses objects of type Price.
     */
    public static class Parser extends JacksonJsonParserBase<Price> {
        // value parsers
        private final SimpleParsers.BigDecimalParser mValueParser;
        private final SimpleParsers.StringParser mStringParser;

        /** Creates a parser using the given ObjectMapper. */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Both scalar parsers are shared INSTANCE objects and need no ObjectMapper.
            mValueParser = SimpleParsers.BigDecimalParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /** Parses a data object from the given {@link JsonParser}. */
        @Override
        public Price parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // The trace is closed in finally, so it ends even when parseInternal throws.
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object tracer = types.beginTrace("Price:Parse");
            try {
                return parseInternal(parser);
            } finally {
                types.endTrace(tracer);
            }
        }
        private Price parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Price.Builder builder = new Price.Builder();
            // Precondition: the parser already sits on START_OBJECT; this check is outside the
            // per-field try, so a mismatch is thrown to the caller.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved for the recovery loop in the catch, which compares contexts by identity to
            // return to this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String field = parser.getCurrentName();
                // Steps from the key to its value so the null test and the value parser start on
                // the value token.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (field) {
                            case "currencyCode":
                            builder.currencyCode = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mStringParser.parse(parser);
                            break;
                            case "value":
                            // A JSON null gives an absent value; if the BigDecimal parser throws,
                            // the assignment is skipped and value keeps whatever an earlier
                            // "value" key set, else null.
                            builder.value = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mValueParser.parse(parser);
                            break;
                        default:
                            // skipChildren passes over a nested object or array for an unknown key
                            // and is a no-op for a scalar.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is handled here; I/O and syntax errors propagate.
                    // If "value" fails, it stays absent while a later "currencyCode" is still
                    // read.
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            field + " failed to parse when parsing Price so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        /** Parses a data object from the given {@link JsonNode} tree. */
        @Override
        public Price parse(final JsonNode jsonTree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object tracer = types.beginTrace("Price:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                types.endTrace(tracer);
            }
        }
        private Price parseInternal(final JsonNode jsonTree)
                throws IOException, JsonContractException {
            // Checked before the loop and outside its try, so a non-object tree is thrown, not
            // reported as a field failure.
            JsonParsingUtils.throwIfNotObject(jsonTree, "Price");
            final Price.Builder builder = new Price.Builder();
            final Iterator<String> fields = jsonTree.fieldNames();
            while (fields.hasNext()) {
                final String field = fields.next();
                // Each key occurs once in an object node, so this reads its only value node.
                final JsonNode valueNode = jsonTree.get(field);
                try {
                    switch (field) {
                            case "currencyCode":
                            builder.currencyCode = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                            break;
                            case "value":
                            builder.value = valueNode.isNull() ? null : mValueParser.parse(valueNode);
                            break;
                        default:
                            // Unknown field; ignore.
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            field + " failed to parse when parsing Price so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Unseen, null or failed members are still null in the builder and end up absent.
            return builder.build();
        }

    }

    /** Builder class for type Price. */
    public static class Builder {
        /**
         * Public fields set directly by the parsers; null means not set.
         */
        public String currencyCode;
        public BigDecimal value;

        public Price build() {
            return new Price(this);
        }
    }

    public final Optional<String> currencyCode;
    public final Optional<BigDecimal> value;

    /**
     * null becomes Optional.absent(); these final fields are set only here.
     */
    private Price(final Builder builder) {
        currencyCode = Optional.fromNullable(builder.currencyCode);
        value = Optional.fromNullable(builder.value);
    }

    /**
     * Equal when both Optionals are equal; BigDecimal.equals also compares scale, so a value of
     * 4.99 and one of 4.990 make unequal Prices.
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Price)) {
            return false;
        }
        final Price that = (Price)(object);
        return true
            && Objects.equal(this.currencyCode, that.currencyCode)
            && Objects.equal(this.value, that.value)
        ;
    }

    @Override
    public int hashCode() {
        // BigDecimal.hashCode depends on scale too, which keeps hashing in line with equals.
        return Objects.hashCode(currencyCode, value);
    }

    @Override
    public String toString() {
        // Prints, e.g., Price{currencyCode=Optional.absent(), value=Optional.of(4.99)}.
        return MoreObjects.toStringHelper(this)
            .add("currencyCode", this.currencyCode)
            .add("value", this.value)
        .toString();
    }
}
