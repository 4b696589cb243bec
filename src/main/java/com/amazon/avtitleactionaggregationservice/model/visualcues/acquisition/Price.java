/*
 * Models a price as an optional currency code string and an optional decimal amount, and reads it
 * from JSON given either as a token stream or as a parsed tree. Both Parser entry points trace the
 * call, fill a fresh Builder, and turn its nulls into absent Optionals on build. A field whose
 * value raises JsonContractException is reported through ServiceTypesProxy and left absent while
 * the rest of the object is still read, and unknown names are ignored; a Price can therefore come
 * back with either or both parts missing.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues.acquisition;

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

public class Price {
    public final Optional<String> currencyCode;

    /**
     * BigDecimal keeps the scale of the parsed number, and Optional equality uses
     * BigDecimal.equals, so prices of 1.5 and 1.50 in the same currency are not equal even though
     * compareTo ranks them the same.
     */
    public final Optional<BigDecimal> value;

    /**
     * Each field becomes absent when the builder left it null, which covers a missing key, an
     * explicit JSON null and a failed parse.
     */
    private Price(Builder builder) {
        this.currencyCode = Optional.fromNullable(builder.currencyCode);
        this.value = Optional.fromNullable(builder.value);
    }

    /**
     * Filled in place by the parsers; every build call makes a new Price from the values set at
     * that time.
     */
    public static class Builder {
        public String currencyCode;

        public BigDecimal value;

        public Price build() {
            return new Price(this);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Price)) {
            return false;
        }
        final Price other = (Price) obj;
        // Both fields must match by content; two Prices with everything absent are equal, and
        // hashCode below uses the same pair of fields.
        return Objects.equal(this.currencyCode, other.currencyCode) && Objects.equal(this.value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(currencyCode, value);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).
               add("currencyCode", currencyCode).
               add("value", value).
               toString();
    }

    public static class Parser extends JacksonJsonParserBase<Price> {

        /**
         * Decimal parsing avoids the rounding a binary floating type would bring to amounts such
         * as 0.1.
         */
        private final SimpleParsers.BigDecimalParser mBigDecimalValueParser = SimpleParsers.BigDecimalParser.INSTANCE;

        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser (final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private Price parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // jp must already be on this object's START_OBJECT. The saved context is the level
            // that recovery skips back to after a bad value.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Field values are read inside the FIELD_NAME case; any other token at this level goes
            // to the default case and is ignored.
            for (JsonToken token; JsonValidator.isInsideObject(token = jp.nextToken());) {
                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        // Steps onto the value's first token so an explicit null can be told apart
                        // from a value to parse.
                        jp.nextToken();
                        final JsonToken currentToken = jp.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "currencyCode":
                                    builder.currencyCode = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                case "value":
                                    // A JSON null sets null without calling the decimal parser; on
                                    // a repeated key, the later successful value wins.
                                    builder.value = currentToken == JsonToken.VALUE_NULL ? null : mBigDecimalValueParser.parse(jp);
                                    break;
                                default:
                                    // skipChildren moves past a whole nested object or array and
                                    // does nothing for a scalar, so unknown fields cost one pass
                                    // each.
                                    jp.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException jce) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // The exception is reported and not rethrown, so the caller still gets
                            // a Price. If the value failed, that field keeps its earlier builder
                            // value, which is null unless an earlier copy of the same key was set.
                            ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Price so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }
            return builder.build();
        }

        private Price parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // The node must be an object. Each field is read from its own child node, so a failed
            // field cannot disturb the position of the others.
            JsonParsingUtils.throwIfNotObject(jn, "Price");

            final Builder builder = new Builder();

            for (Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext();) {
                final String fieldName = fieldNames.next();
                final JsonNode currentToken = jn.get(fieldName);
                try {
                    switch (fieldName) {
                        case "currencyCode":
                            // A JSON null child stores null; a key missing from the tree is never
                            // iterated, so it stays null as well.
                            builder.currencyCode = currentToken.isNull() ? null : mStringParser.parse(currentToken);
                            break;
                        case "value":
                            builder.value = currentToken.isNull() ? null : mBigDecimalValueParser.parse(currentToken);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Reported and swallowed the same way as in the streaming path; the failed
                    // field stays absent in the result.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Price so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The trace span is closed in finally, so it ends even when the opening-token check or an
         * IOException aborts the parse.
         */
        @Override
        public Price parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object method = proxy.beginTrace("Price:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(method);
            }
        }

        /**
         * Tree input gets its own trace label, separate from the streaming one.
         */
        @Override
        public Price parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object method = proxy.beginTrace("Price:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(method);
            }
        }
    }
}
