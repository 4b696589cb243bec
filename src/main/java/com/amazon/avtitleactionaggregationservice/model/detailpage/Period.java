/*
 * Reads a JSON object with an integer "duration" and a string "unit" into an immutable Period,
 * from either a streaming JsonParser or a JsonNode tree. Each path records values in a mutable
 * Builder, using shared SimpleParsers instances for the two scalar types, and build() then wraps
 * each in a Guava Optional. Null, missing or failed values come out absent, unknown keys are
 * ignored, and a failed key is handed to ServiceTypesProxy while parsing goes on.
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
import java.util.Iterator;

/**
 * This class is a POJO with Json parsing support for specific contract schema.
 */
public class Period{
    /**
     * Parses objects of type Period.
     */
    public static class Parser extends JacksonJsonParserBase<Period> {
        // value parsers
        private final SimpleParsers.IntegerParser mIntegerParser;
        private final SimpleParsers.StringParser mStringParser;

        /** Creates a parser using the given ObjectMapper. */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            // Both scalar parsers are shared INSTANCE objects, so the ObjectMapper is used only by
            // the base class.
            mIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /** Parses a data object from the given {@link JsonParser}. */
        @Override
        public Period parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            // The trace is closed in finally, so it ends even if parsing throws.
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object tracer = types.beginTrace("Period:Parse");
            try {
                return parseInternal(parser);
            } finally {
                types.endTrace(tracer);
            }
        }
        private Period parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Period.Builder builder = new Period.Builder();
            // Precondition: the caller has already advanced onto the object's START_OBJECT; being
            // outside the per-field try, a mismatch propagates to the caller.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String field = parser.getCurrentName();
                // Advances to the value token so the null test and the scalar parser see the
                // value, not the key.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (field) {
                            case "duration":
                            // JSON null leaves duration null, so Period.duration is absent; if the
                            // IntegerParser throws, the assignment never runs and duration keeps
                            // its previous value, null unless an earlier "duration" key set it.
                            builder.duration = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mIntegerParser.parse(parser);
                            break;
                            case "unit":
                            builder.unit = (valueToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mStringParser.parse(parser);
                            break;
                        default:
                            // For an unknown key holding {"a":[1,2]}, skipChildren moves to the
                            // matching END_OBJECT; for a scalar it does nothing.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failed key and goes on. A failure on a scalar value leaves the
                    // parser at this object's level, so the skip loop above advances nothing; a
                    // failure inside a nested value is first skipped to its end.
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            field + " failed to parse when parsing Period so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
        /** Parses a data object from the given {@link JsonNode} tree. */
        @Override
        public Period parse(final JsonNode jsonTree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy types = ServiceTypesProxy.getInstance();
            final Object tracer = types.beginTrace("Period:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                types.endTrace(tracer);
            }
        }
        /**
         * The tree is checked to be an object before the loop and outside its try, so a non-object
         * input is thrown to the caller.
         */
        private Period parseInternal(final JsonNode jsonTree)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonTree, "Period");
            final Period.Builder builder = new Period.Builder();
            final Iterator<String> fields = jsonTree.fieldNames();
            while (fields.hasNext()) {
                final String field = fields.next();
                // Each key appears once in an object node, so get returns its single value node.
                final JsonNode valueNode = jsonTree.get(field);
                try {
                    switch (field) {
                            case "duration":
                            builder.duration = valueNode.isNull() ? null : mIntegerParser.parse(valueNode);
                            break;
                            case "unit":
                            builder.unit = valueNode.isNull() ? null : mStringParser.parse(valueNode);
                            break;
                        default:
                            // Unknown field; ignore.
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(
                            jce,
                            field + " failed to parse when parsing Period so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Example: {"duration":7,"unit":null,"x":1} gives duration Optional.of(7) and unit
            // absent, with "x" ignored.
            return builder.build();
        }

    }

    /** Builder class for type Period. */
    public static class Builder {
        /**
         * Public fields written directly by the parsers; null means not set or not parsed.
         */
        public Integer duration;
        public String unit;

        public Period build() {
            return new Period(this);
        }
    }

    public final Optional<Integer> duration;
    public final Optional<String> unit;

    /**
     * null becomes Optional.absent(); these final fields are assigned only here.
     */
    private Period(final Builder builder) {
        duration = Optional.fromNullable(builder.duration);
        unit = Optional.fromNullable(builder.unit);
    }

    /**
     * Equal when both Optionals are equal; Integer compares by value, so two parses of duration 7
     * match.
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Period)) {
            return false;
        }
        final Period that = (Period)(object);
        return true
            && Objects.equal(this.duration, that.duration)
            && Objects.equal(this.unit, that.unit)
        ;
    }

    @Override
    public int hashCode() {
        // Uses the same two members as equals, so equal Periods hash alike.
        return Objects.hashCode(duration, unit);
    }

    @Override
    public String toString() {
        // Prints, e.g., Period{duration=Optional.of(7), unit=Optional.absent()}.
        return MoreObjects.toStringHelper(this)
            .add("duration", this.duration)
            .add("unit", this.unit)
        .toString();
    }
}
