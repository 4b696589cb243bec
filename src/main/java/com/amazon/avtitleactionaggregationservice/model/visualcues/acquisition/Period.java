/*
 * Models a period as an optional integer duration and an optional unit string, and reads it from
 * JSON given either as a token stream or as a parsed tree. Each Parser entry point opens a trace
 * span, fills a fresh Builder field by field, and builds an immutable Period in which null builder
 * fields become absent Optionals. Both paths handle bad input one field at a time: a value that
 * raises JsonContractException is reported through ServiceTypesProxy and left absent while parsing
 * goes on, and field names other than duration and unit are ignored.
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
import java.util.Iterator;

public class Period {
    /**
     * Never null. It is absent when the JSON had no duration, had an explicit null, or had a value
     * that failed to parse, so those three cases look the same to callers.
     */
    public final Optional<Integer> duration;

    public final Optional<String> unit;

    /**
     * Takes the builder's values as they are at this moment, so later writes to the same builder
     * do not change this instance.
     */
    private Period(Builder builder) {
        this.duration = Optional.fromNullable(builder.duration);
        this.unit = Optional.fromNullable(builder.unit);
    }

    /**
     * Mutable holder that the parsers fill in. build may be called more than once, and each call
     * yields a separate Period from the values set at that time.
     */
    public static class Builder {
        public Integer duration;

        public String unit;

        public Period build() {
            return new Period(this);
        }
    }

    /**
     * Optionals compare by content, so two Periods with both fields absent are equal; hashCode
     * below hashes the same two fields, which keeps it consistent with this.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Period)) {
            return false;
        }
        final Period other = (Period) obj;
        return Objects.equal(this.duration, other.duration) && Objects.equal(this.unit, other.unit);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(duration, unit);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).
               add("duration", duration).
               add("unit", unit).
               toString();
    }

    /**
     * Its only fields are shared singleton value parsers, and each parse call creates its own
     * Builder, so no field values carry over from one call to the next.
     */
    public static class Parser extends JacksonJsonParserBase<Period> {

        private final SimpleParsers.IntegerParser mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;

        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser (final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private Period parseInternal(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // The parser must already sit on this object's START_OBJECT token. The context
            // captured next belongs to this object and is the level that the error recovery below
            // returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            // Each pass reads one token at this object's level; tokens other than FIELD_NAME fall
            // to the default case and are passed over.
            for (JsonToken token; JsonValidator.isInsideObject(token = jp.nextToken());) {
                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = jp.getCurrentName();
                        // Moves from the name to the value's first token, which decides between
                        // storing an explicit null and running a real parse.
                        jp.nextToken();
                        final JsonToken currentToken = jp.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "duration":
                                    // A repeated key overwrites the earlier value, but if the
                                    // later copy fails, the earlier value stays because the
                                    // assignment never happens.
                                    builder.duration = currentToken == JsonToken.VALUE_NULL ? null : mIntegerParser.parse(jp);
                                    break;
                                case "unit":
                                    builder.unit = currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                                    break;
                                default:
                                    // Unknown fields are skipped whole: skipChildren jumps past a
                                    // nested object or array and leaves a scalar where it is.
                                    jp.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException jce) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                            // Example: for "duration": {"x": 1}, if the failure leaves jp inside
                            // the nested object, the skip loop stops on that object's END_OBJECT,
                            // whose context is the Period's own, so the next pass reads the
                            // following field name.
                            ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Period so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;
                    default:
                        break;
                }
            }
            return builder.build();
        }

        private Period parseInternal(final JsonNode jn) throws IOException, JsonContractException {
            // Tree input is checked to be an object first. Each field is its own node, so a
            // failure here needs no token skipping.
            JsonParsingUtils.throwIfNotObject(jn, "Period");

            final Builder builder = new Builder();

            for (Iterator<String> fieldNames = jn.fieldNames(); fieldNames.hasNext();) {
                final String fieldName = fieldNames.next();
                final JsonNode currentToken = jn.get(fieldName);
                try {
                    switch (fieldName) {
                        case "duration":
                            // isNull is true only for a JSON null node; a field missing from the
                            // tree is never visited, so its builder value also stays null.
                            builder.duration = currentToken.isNull() ? null : mIntegerParser.parse(currentToken);
                            break;
                        case "unit":
                            builder.unit = currentToken.isNull() ? null : mStringParser.parse(currentToken);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing Period so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Streaming entry point. The finally block closes the trace span even when parseInternal
         * throws.
         */
        @Override
        public Period parse(final JsonParser jp)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object method = proxy.beginTrace("Period:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(method);
            }
        }

        /**
         * Tree entry point, traced under its own label so the two input paths can be told apart.
         */
        @Override
        public Period parse(final JsonNode jn) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object method = proxy.beginTrace("Period:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(method);
            }
        }
    }
}
