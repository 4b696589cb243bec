/*
 * Models a price as a float amount plus an optional currency code, read from streaming or tree
 * JSON by Price.Parser into a Price.Builder. The amount is a primitive, so it is never absent. A
 * missing "value" key leaves the default 0.0f, and a JSON null for it is raised as a contract
 * error. That error is caught and logged, parsing goes on, and the amount stays 0.0f.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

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
import java.util.Iterator;

public class Price {

    /**
     * value starts at 0.0f and currencyCode at null until a matching key is read.
     */
    public static class Builder {
        public String currencyCode;
        public float value;

        public Price build() {
            return new Price(this);
        }

        public Builder() {}
    }

    /**
     * Reads only "value" and "currencyCode"; the streaming path skips any other key and the tree
     * path ignores it.
     */
    public static class Parser extends JacksonJsonParserBase<Price> {

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming entry traced as "Price:Parse", with the trace ended in finally even on
         * failure.
         */
        @Override
        public Price parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object object = proxy.beginTrace("Price:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(object);
            }
        }

        @Override
        public Price parse(final JsonNode jsonTree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object object = proxy.beginTrace("Price:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                proxy.endTrace(object);
            }
        }

        /**
         * Example: with {"value": null, "currencyCode": "USD"}, the null value throws. The parser
         * is already at this object's level, so the catch skips nothing, logs the error and moves
         * on. The result has value 0.0f and currencyCode present.
         */
        private Price parseInternal(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Price.Builder priceBuilder = new Price.Builder();
            JsonValidator.checkEqual(
                JsonToken.START_OBJECT, jp.getCurrentToken(), jp
            );
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken jsonToken = jp.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = jp.nextToken()) {
                if (jsonToken == JsonToken.FIELD_NAME) {
                    final String intern = jp.getCurrentName();
                    jp.nextToken();
                    final JsonToken currentToken = jp.getCurrentToken();
                    try {
                        switch (intern) {

                            case "value":
                            {
                                // Null cannot be held by the float field, so it is rejected here,
                                // while the string field turns null into absent.
                                if (currentToken == JsonToken.VALUE_NULL) {
                                    throw new JsonContractException("primitive field value can't be null");
                                }
                                // A decimal such as 4.99 is stored as the nearest float, so it is
                                // not held exactly.
                                priceBuilder.value = SimpleParsers.parsePrimitiveFloat(jp);
                                break;
                            }
                            case "currencyCode":
                            {
                                final String field = (currentToken != JsonToken.VALUE_NULL) ?
                                    mbasicStringParser.parse(jp) : null ;
                                priceBuilder.currencyCode = field;
                                break;
                            }

                            default:
                                // skipChildren passes a whole nested object or array under an
                                // unknown key.
                                jp.skipChildren();
                                break;
                        }
                    } catch (final JsonContractException jsonContractException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Logs with the field name and leaves the builder field as it was: 0.0f
                        // for value unless an earlier key set it.
                        ServiceTypesProxy.getInstance().exception(jsonContractException, intern + " failed to parse "
                                + "when parsing Price so we may drop this from " + "the response (if field was required). Will "
                                + "try to continue parsing.");
                        continue;
                    }
                }
            }
            return priceBuilder.build();
        }

        /**
         * Tree version with the same null rule for value; any other key matches no case and is
         * ignored.
         */
        private Price parseInternal(JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "Price");
            final Price.Builder priceBuilder = new Price.Builder();
            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String intern = fieldNames.next();
                JsonNode jsonNode2 = jsonNode.get(intern);
                try {
                    switch (intern) {

                        case "value":
                        {
                            if (jsonNode2.isNull()) {
                                throw new JsonContractException("primitive field value can't be null");
                            }
                            priceBuilder.value = SimpleParsers.parsePrimitiveFloat(jsonNode2);
                            break;
                        }
                        case "currencyCode":
                        {
                            final String field = (!jsonNode2.isNull()) ?
                                mbasicStringParser.parse(jsonNode2) : null ;
                            priceBuilder.currencyCode = field;
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, intern + " failed to parse when parsing Price"
                            + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return priceBuilder.build();
        }

        private final SimpleParsers.StringParser mbasicStringParser;
    }

    /**
     * Copies the float directly and wraps the currency code, so a null becomes absent.
     */
    private Price(Builder b) {
        value = b.value;
        currencyCode = Optional.fromNullable(b.currencyCode);

    }

    /**
     * Objects.equal boxes the floats and uses Float.equals, which compares bit patterns, so two
     * NaN amounts count as equal while 0.0f and -0.0f do not.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == this){
            return true;
        }
        if (!(other instanceof Price)){
            return false;
        }
        final Price that = (Price) other;
        return true && Objects.equal(this.value, that.value) && Objects
            .equal(this.currencyCode, that.currencyCode);
    }
    /**
     * Never null itself; absent when the key was missing, null or failed to parse.
     */
    public final Optional<String> currencyCode;
    public final float value;

    @Override
    public int hashCode()
    {
        // Hashes the boxed value and currencyCode, the same two fields equals compares.
        return Objects.hashCode(value, currencyCode);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("value", value)
            .add("currencyCode", currencyCode)
            .toString();
    }
}
