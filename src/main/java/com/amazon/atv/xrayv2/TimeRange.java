/*
 * Holds a pair of long times, startTime and endTime, and parses them from JSON through either a
 * streaming JsonParser or a JsonNode tree. Both paths fill a mutable Builder, ignore unknown keys,
 * and treat an explicit null for either time as a contract error that is logged and skipped. The
 * parse methods wrap the work in a ServiceTypesProxy trace. Because both fields are primitive
 * longs, a time that is missing or fails to parse keeps the Java default of 0.
 */
package com.amazon.atv.xrayv2;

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

import java.io.IOException;
import java.util.Iterator;

public class TimeRange {

    public final long endTime;
    public final long startTime;

    /**
     * Copies both primitives as they stand; nothing here can be null.
     */
    private TimeRange(final TimeRange.Builder builder) {
        this.endTime = builder.endTime;
        this.startTime = builder.startTime;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TimeRange)) {
            return false;
        }

        final TimeRange casted = ((TimeRange) obj);
        // Objects.equal boxes both longs and compares them by value, so two ranges are equal
        // exactly when both times match.
        return Objects.equal(this.endTime, casted.endTime) &&
                Objects.equal(this.startTime, casted.startTime);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.endTime,
                this.startTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("endTime", this.endTime)
                .add("startTime", this.startTime)
                .toString();
    }

    /**
     * Both fields start at 0, so build() on an untouched builder gives a range from 0 to 0.
     */
    public static class Builder {
        public long endTime;
        public long startTime;

        public TimeRange build() {
            return new TimeRange(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<TimeRange> {
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private TimeRange parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final TimeRange.Builder builder = new TimeRange.Builder();
            // The stream must be on this object's START_OBJECT. The saved context marks the level
            // that the catch below skips back to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String id = parser.getCurrentName();
                parser.nextToken();

                JsonToken current = parser.getCurrentToken();
                try {
                    switch (id) {
                        case "endTime":
                            // Worked case: {"startTime":5,"endTime":null} throws here and the
                            // catch logs it. The builder is left untouched, so endTime stays 0
                            // while startTime becomes 5.
                            if (current == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field endTime can't be null");
                            }
                            // parsePrimitiveLong reads the current value token. A later duplicate
                            // endTime key overwrites this value.
                            builder.endTime = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        case "startTime":
                            if (current == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field startTime can't be null");
                            }
                            builder.startTime = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        default:
                            // For an unknown key, an object or array value is skipped whole; a
                            // scalar needs no skipping.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logging instead of rethrowing keeps one bad time from failing the whole
                    // range; the loop moves on to the next key.
                    ServiceTypesProxy.getInstance().exception(e, id + " failed to parse when parsing TimeRange so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.endTime, this, "endTime");
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");

            return builder.build();
        }

        /**
         * Applies the same rules to a tree. The switch below has no default, so unknown keys fall
         * through and are ignored with no skipping needed.
         */
        private TimeRange parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "TimeRange");

            final Builder builder = new Builder();

            for (Iterator<String> it = tree.fieldNames(); it.hasNext();) {
                String id = it.next();
                JsonNode node = tree.get(id);
                try {
                    switch (id) {
                        case "endTime":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field endTime can't be null");
                            }
                            builder.endTime = SimpleParsers.parsePrimitiveLong(node);
                            break;
                        case "startTime":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field startTime can't be null");
                            }
                            builder.startTime = SimpleParsers.parsePrimitiveLong(node);
                            break;
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, id + " failed to parse when parsing TimeRange so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.endTime, this, "endTime");
            JsonParsingUtils.checkNotNull(builder.startTime, this, "startTime");

            return builder.build();
        }

        @Override
        public TimeRange parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The two entry points use different trace names, TimeRange:Parse here and
            // TimeRange:ParseTree below. finally closes the trace even when parsing throws.
            Object handle = serviceTypesProxy.beginTrace("TimeRange:Parse");

            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }

        @Override
        public TimeRange parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object handle = serviceTypesProxy.beginTrace("TimeRange:ParseTree");

            try {
                return parseInternal(tree);
            } finally {
                serviceTypesProxy.endTrace(handle);
            }
        }
    }
}
