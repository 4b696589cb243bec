/*
 * Parses a JSON object holding an optional original price into an immutable DiscountTreatment,
 * from either a streaming JsonParser or a JsonNode tree. Both public parse methods wrap a private
 * parseInternal in a trace, and the price value itself is handed to Price.Parser. No field is
 * passed to checkNotNull, so an empty object {} gives a DiscountTreatment whose originalPrice is
 * absent.
 */
package com.amazon.atv.title.v1.fragment.acquisition.v1;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class DiscountTreatment {

    /**
     * Filled by Parser. build wraps originalPrice in an Optional, and each call makes a new
     * instance.
     */
    public static class Builder {
        public Price originalPrice;

        public DiscountTreatment build() { return new DiscountTreatment(this); }
    }

    /**
     * Keeps one Price.Parser made from the same ObjectMapper; each call uses a fresh Builder.
     */
    public static class Parser extends JacksonJsonParserBase<DiscountTreatment> {

        private final Price.Parser mPriceParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mPriceParser = new Price.Parser(objectMapper);
        }

        private DiscountTreatment parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The parser must be on the object's START_OBJECT when called. The context saved on
            // the next line is what the recovery loop compares against.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken t = jp.nextToken(); JsonValidator.isInsideObject(t); t = jp.nextToken()) {
                if (t != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = jp.getCurrentName();
                // Steps onto the value; a JSON null sets originalPrice to null without calling
                // Price.Parser.
                jp.nextToken();
                final JsonToken nextToken = jp.getCurrentToken();
                try {
                    switch (currentName) {
                        case "originalPrice":
                            builder.originalPrice = (nextToken == JsonToken.VALUE_NULL) ? null : mPriceParser.parse(jp);
                            break;
                        // Any other field, including a nested object or array, is skipped whole by
                        // skipChildren, so the loop stays on field names.
                        default:
                            jp.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // If Price.Parser fails, originalPrice keeps its earlier value, which is null
                    // unless the key appeared before, and the treatment is still built.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing DiscountTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            // No field is required: the result is built from whatever the loop managed to read.
            return builder.build();
        }

        /**
         * Tree form: no unwinding is needed on failure, because each value is a separate node.
         */
        private DiscountTreatment parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "DiscountTreatment");
            final Builder builder = new Builder();
            final Iterator<String> iterator = jsonNode.fieldNames();
            while (iterator.hasNext()) {
                final String currentName = iterator.next();
                final JsonNode nextToken = jsonNode.get(currentName);
                try {
                    // Names other than originalPrice match no case and are ignored.
                    switch (currentName) {
                        case "originalPrice":
                            builder.originalPrice = nextToken.isNull() ? null : mPriceParser.parse(nextToken);
                            break;
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing DiscountTreatment so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            return builder.build();
        }

        /**
         * The trace is ended in finally on both return and exception.
         */
        @Override
        public DiscountTreatment parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object trace = instance.beginTrace("DiscountTreatment:Parse");
            try {
                return parseInternal(jp);
            } finally {
                instance.endTrace(trace);
            }
        }

        /**
         * The ParseTree label keeps tree parsing apart from the streaming path in traces.
         */
        @Override
        public DiscountTreatment parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            Object trace = instance.beginTrace("DiscountTreatment:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                instance.endTrace(trace);
            }
        }
    }

    /**
     * Absent when originalPrice was missing, null or failed to parse.
     */
    public final Optional<Price> originalPrice;

    private DiscountTreatment(final Builder builder) {
        this.originalPrice = Optional.fromNullable(builder.originalPrice);
    }

    /**
     * Compares only originalPrice; instanceof lets subclasses compare equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DiscountTreatment)) {
            return false;
        }
        final DiscountTreatment other = (DiscountTreatment)obj;
        return Objects.equal(originalPrice, other.originalPrice);
    }

    /**
     * Hashes the single field that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(originalPrice);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("originalPrice", originalPrice)
                .toString();
    }
}
